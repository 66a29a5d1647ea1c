package ru.fenvavo.mpos.service.transactions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import ru.fenvavo.mpos.service.transactions.dto.TransactionDto;
import timber.log.Timber;

/**
 * Listens to the device's location while a transaction is prepared, from its start until it is
 * sent online, and puts it into the transaction's DTO for the register request. Without a location
 * permission it listens to nothing.
 */
public class LocationListenerImpl implements LocationListener {

    private final Context context;
    private final TransactionDto transactionDto;

    /**
     * @param transactionDto gets each fix as its geolocation
     */
    public LocationListenerImpl(Context context, TransactionDto transactionDto) {
        this.context = context;
        this.transactionDto = transactionDto;
    }

    /**
     * Starts listening to the network provider and takes its last known fix.
     */
    public void init() {
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return;
        }
        try {
            Location known = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (known != null) {
                onLocationChanged(known);
            }
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            Timber.d(e, "Location is not available");
        }
    }

    public void tearDown() {
        LocationManager locationManager = getLocationManager();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        transactionDto.setGeoLocation(location.getLatitude() + "," + location.getLongitude());
    }

    private LocationManager getLocationManager() {
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
