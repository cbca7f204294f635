/*
 * Finds the newest last-known position among the enabled location providers, once when the object
 * is built and again on each getLocation call, and keeps that fix. The latitude and longitude
 * fields keep the values of the last successful lookup. A later lookup that finds nothing leaves
 * them unchanged, so the getters can return an older position, or 0.0 if no fix was ever found.
 */
package com.talletor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Gives the device's last known position. The values are 0.0 while no position is known or the
 * location permission is not granted.
 */
public class GPSTracker {

    private final Context mContext;
    private Location location;
    private boolean canGetLocation = false;
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough; without one the lookup stops before it
        // touches LocationManager.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Picks the most recent last-known fix among the enabled providers.
     */
    public Location getLocation() {
        // These are reset before any early return, so a failed lookup reports no location instead
        // of the previous one.
        canGetLocation = false;
        location = null;
        if (mContext == null || !hasPermission()) {
            return null;
        }
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            for (String provider : providers) {
                boolean enabled;
                // Any exception here counts as a disabled provider, so the remaining providers are
                // still tried.
                try {
                    enabled = locationManager.isProviderEnabled(provider);
                } catch (Exception e) {
                    enabled = false;
                }
                if (!enabled) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp, whatever the provider order: GPS at
                // t=1000 and network at t=2000 gives the network fix.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Thrown if the permission is withdrawn between the check and this call; the lookup
            // then reports no location.
            location = null;
        }
        if (location != null) {
            canGetLocation = true;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : latitude;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : longitude;
    }
}
