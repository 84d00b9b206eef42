package com.tencent.map.config;

/**
 * A location update handed to {@link LocationOptions#onUpdate}.
 */
public class LocationInfo {
}
