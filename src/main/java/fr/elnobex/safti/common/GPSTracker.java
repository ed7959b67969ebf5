/*
 * Reads a last known position once, when the object is built, and keeps it for the getters and for
 * canGetLocation. The GPS provider is asked first and the network provider only if GPS gave
 * nothing, each only when enabled. With no position the coordinates read 0, so callers check
 * canGetLocation before trusting them, and showSettingsAlert lets the user turn location on.
 */
package fr.elnobex.safti.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Last known position from the GPS or the network provider.
 */
public class GPSTracker {
    private final Context mContext;
    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location permission surfaces here as a SecurityException; it is caught, so the
        // object is still built with a null location.
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // The null check keeps a GPS fix: the network provider is read only while no
                // position has been found yet.
                if (location == null && locationManager.isProviderEnabled(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        // False when both providers were off or had no cached fix.
        return location != null;
    }

    public double getLatitude() {
        // 0 is only a placeholder when there is no fix, and it is a real coordinate, so callers
        // must not use it without canGetLocation.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * Asks the user to turn location on, and opens the location settings on "Paramètres".
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS")
                .setMessage("La localisation n'est pas activée. Voulez-vous ouvrir les paramètres ?")
                .setPositiveButton("Paramètres", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the system location settings screen; the position is not read
                        // again afterwards, so a new GPSTracker is needed to pick up a fix.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Annuler", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
