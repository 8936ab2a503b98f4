/*
 * Wraps a location client whose listener saves each fix in Utils.location as a
 * "latitude,longitude" string. It then forwards that string as message what 1 to whatever handler
 * Utils holds at that moment.
 */
package com.elnovex.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.elnovex.utils.Utils;

/**
 * 定位:结果存入Utils.location,并以what 1交给Utils.setHandler给的handler
 */
public class LocationClients {
	public static LocationClient mLocationClient;
	public static MyBDLocationListener mBDLocationListener;

	public LocationClients(Context context) {
		mLocationClient = new LocationClient(context);
		mBDLocationListener = new MyBDLocationListener();
		mLocationClient.registerLocationListener(mBDLocationListener);
	}

	public static class MyBDLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			Utils.location = location.getLatitude() + "," + location.getLongitude();
			// With no handler set, the string is still stored; it just is not forwarded.
			if (Utils.handler != null)
				Utils.handler.obtainMessage(1, Utils.location).sendToTarget();
		}
	}
}
