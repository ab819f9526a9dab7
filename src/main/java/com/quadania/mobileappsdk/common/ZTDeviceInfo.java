package com.quadania.mobileappsdk.common;

/**
 * What the SDK reports about the device; filled by ZTDeviceUtil.initDeviceInfo. Values are never
 * null: they go into request parameters and URLs.
 */
public class ZTDeviceInfo {
	/**
	 * One shared instance, created when the class loads.
	 */
	private static final ZTDeviceInfo instance = new ZTDeviceInfo();

	/**
	 * Package-private so ZTDeviceUtil can fill them. Each is "" until initDeviceInfo runs.
	 */
	String deviceModel = "";
	String deviceId = "";
	String appIp = "";
	String appMac = "";
	String appVersionName = "";
	String osVersion = "";

	private ZTDeviceInfo() {
	}

	public static ZTDeviceInfo getInstance() {
		return instance;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppIp() {
		return appIp;
	}

	public String getAppMac() {
		return appMac;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public String getOsVersion() {
		return osVersion;
	}
}
