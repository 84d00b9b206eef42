package tv.cylenor.x.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One target (work or user) of a DynamicVo: the target fields of a RemindVo; its target fields
 * are parcelled as the "dynamic_list" extra.
 */
public class DynamicData extends RemindVo implements Parcelable {
	public static final Creator<DynamicData> CREATOR = new Creator<DynamicData>() {
		@Override
		public DynamicData createFromParcel(Parcel in) {
			DynamicData data = new DynamicData();
			data.setTargetId(in.readInt());
			data.setTargetName(in.readString());
			data.setTargetPic(in.readString());
			data.setTargetDecs(in.readString());
			data.setCtime(in.readLong());
			return data;
		}

		@Override
		public DynamicData[] newArray(int size) {
			return new DynamicData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getTargetId());
		dest.writeString(getTargetName());
		dest.writeString(getTargetPic());
		dest.writeString(getTargetDecs());
		dest.writeLong(getCtime());
	}
}
