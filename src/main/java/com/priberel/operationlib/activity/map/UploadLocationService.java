package com.priberel.operationlib.activity.map;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.bean.AMapInfo;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libbase.utils.LocationHelper;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.ErrorOnlyCallback;

/**
 * Runs only while started and reports the device position every five minutes for the current user.
 * Binding is not supported.
 */
public class UploadLocationService extends Service implements LocationHelper.AddressCallback {

    private LocationHelper locationHelper;

    private void startLocating() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
        }
        // The interval is set in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes.
        locationHelper.setInterval(5 * 60 * 1000L);
        locationHelper.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startLocating();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so they do not keep arriving after the service is gone.
        if (locationHelper!=null){
            locationHelper.stop();
        }
    }

    @Override
    public void onAddressSuccess(AMapInfo location) {
        // Upload failures are ignored; the next location fix simply tries again.
        HttpRequest.updateUserPosition(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), BaseApplication.getInstance().getUser_id(), new ErrorOnlyCallback() {
            @Override
            public void onError(ErrorNetType errorNetType) {

            }
        });
    }

    @Override
    public void onAddressFailed() {

    }
}
