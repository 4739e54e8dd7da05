/*
 * Captures device and app properties from EnvironmentStorage once into a lazily created shared
 * instance and serves them through getters. The Context matters only on the first getInstance
 * call, which reads the package name; later calls return the cached instance whatever context they
 * pass.
 */
package com.ironsource.sdk.utils;

import android.content.Context;

import com.ironsource.environment.EnvironmentStorage;

public class DeviceInfo {
	private static DeviceInfo instance = null;
	private String osVersion = EnvironmentStorage.getOsVersion();
	private String manufacturer = EnvironmentStorage.getManufacturer();
	private String model = EnvironmentStorage.getModel();
	private String packageName;
	private String deviceId = EnvironmentStorage.getDeviceId();
	private int apiLevel = EnvironmentStorage.getApiLevel();
	
	private static final String VERSION = "5.99";

	/**
	 * Private constructor which creates a single instance of the model
	 */
	private DeviceInfo(Context context) {
		this.packageName = EnvironmentStorage.getPackageName(context);
	}

	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	public String getOsVersion() {
		return osVersion;
	}
	
	public String getManufacturer() {
		return manufacturer;
	}
	
	public String getModel() {
		return model;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public static String getVersion() {
		return VERSION;
	}

	/**
	 * Not cached: density is read from EnvironmentStorage on every call with the given context.
	 */
	public float getDensity(Context context){
		return EnvironmentStorage.getDensity(context);
	}

	public int getApiLevel() {
		return apiLevel;
	}
}
