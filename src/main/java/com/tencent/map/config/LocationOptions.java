/*
 * Holds the GPS mode, network mode and data type for a location request. The constructor takes
 * each argument only if it matches a listed constant and otherwise keeps the field's default. If
 * the network mode ends up always off, the data type is then forced to no data.
 */
package com.tencent.map.config;

import com.tencent.map.gps.DebugLog;

/**
 * The options for location service.
 */
public class LocationOptions {
	public static final int GPS_MODE_ALWAYS_ON = 0;
	public static final int GPS_MODE_POWER_SAVING = 1;

	public static final int NETWORK_MODE_ALWAYS_OFF = 0;
	public static final int NETWORK_MODE_POWER_SAVING = 1;

	public static final int DATA_TYPE_NO_DATA = 0;
	public static final int DATA_TYPE_INDOOR_RANDOM_DATA = 3;
	public static final int DATA_TYPE_OUTDOOR_RANDOM_DATA = 4;
	/**
	 * Equals the indoor and outdoor values combined bitwise: 3 | 4 = 7.
	 */
	public static final int DATA_TYPE_ALL_RANDOM_DATA = 7;

	private int gpsMode = GPS_MODE_POWER_SAVING;
	private int dataType = DATA_TYPE_NO_DATA;
	private int networkMode = NETWORK_MODE_POWER_SAVING;

	public LocationOptions(int gpsMode, int networkMode, int dataType, int interval) {
		DebugLog.log("argument: " + this.gpsMode + " " + this.networkMode + " " + this.dataType);

		// Only 0 and 1 pass; for example, 2 is ignored and the mode stays power saving.
		if (gpsMode >= GPS_MODE_ALWAYS_ON && gpsMode <= GPS_MODE_POWER_SAVING) {
			this.gpsMode = gpsMode;
		}

		if (networkMode >= NETWORK_MODE_ALWAYS_OFF && networkMode <= NETWORK_MODE_POWER_SAVING) {
			this.networkMode = networkMode;
		}

		// Needs an exact match with one of four values; for example, 5 is ignored and the type
		// stays no data.
		if (dataType == DATA_TYPE_NO_DATA || dataType == DATA_TYPE_INDOOR_RANDOM_DATA
				|| dataType == DATA_TYPE_OUTDOOR_RANDOM_DATA || dataType == DATA_TYPE_ALL_RANDOM_DATA) {
			this.dataType = dataType;
		}

		// Runs after the data type is set, so it overrides even a valid choice; for example,
		// network 0 and data 7 end with data 0.
		if (this.networkMode == NETWORK_MODE_ALWAYS_OFF) {
			this.dataType = DATA_TYPE_NO_DATA;
		}
	}

  /**
   * Get GpsMode.
   *
   * @return gpsMode
   */
	public int getGpsMode() {
		return gpsMode;
	}

	public void setGpsMode(int mode) {
  }

	public void onUpdate(LocationInfo data) {
    // noop
  }

	public void onData(byte[] data, int mode) {
	}

  /**
   * Get DataType.
   *
   * @return dataType
   */
	public int getDataType() {
		return dataType;
	}

	/**
	 * Get NetworkMode.
   * @return networkMode
   */
	public int getNetworkMode() {
		return networkMode;
	}
}
