/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), a vendor jar
 * that no registry serves and whose location service cannot be reached here. start() reads
 * Android's own LocationManager (the last known GPS, else network, location) and hands it to the
 * registered listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last == null)
				last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			last = null;
		}
		if (last == null)
			return;
		BDLocation location = new BDLocation(last.getLatitude(), last.getLongitude());
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(location);
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
