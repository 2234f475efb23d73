package com.priberel.manager;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for AMap's camera, which its native map engine moves and which has no build for the host JVM
 * (registered for every test in robolectric.properties): moveCamera keeps the zoom it is given (zoomTo,
 * newLatLngZoom, newCameraPosition, zoomIn/zoomOut/zoomBy), within the map's zoom levels, and the target (bounds move it to their
 * centre); getCameraPosition reads it back, and the camera listener hears that the move ended, as AMap tells it.
 */
@Implements(AMap.class)
public class ShadowAMap {

    @RealObject
    private AMap realAMap;
    private CameraPosition camera;
    private AMap.OnCameraChangeListener listener;

    @Implementation
    protected CameraPosition getCameraPosition() {
        return camera != null ? camera : reflector(AMapReflector.class, realAMap).getCameraPosition();
    }

    @Implementation
    protected void setOnCameraChangeListener(AMap.OnCameraChangeListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        AbstractCameraUpdateMessage move = update.getCameraUpdateFactoryDelegate();
        CameraPosition now = getCameraPosition();
        LatLng target = move.cameraPosition != null ? move.cameraPosition.target : move.bounds != null
                ? new LatLng((move.bounds.southwest.latitude + move.bounds.northeast.latitude) / 2,
                (move.bounds.southwest.longitude + move.bounds.northeast.longitude) / 2) : now.target;
        float zoom = now.zoom;
        switch (move.nowType) {
            case newCameraPosition: zoom = move.zoom; break;
            case zoomIn: zoom += 1; break;
            case zoomOut: zoom -= 1; break;
            case zoomBy: zoom += move.amount; break;
            default: break;
        }
        zoom = Math.max(realAMap.getMinZoomLevel(), Math.min(realAMap.getMaxZoomLevel(), zoom));
        camera = new CameraPosition(target, zoom, now.tilt, now.bearing);
        CameraPosition moved = camera;
        AMap.OnCameraChangeListener heard = listener;
        if (heard != null) {
            new Handler(Looper.getMainLooper()).post(() -> heard.onCameraChangeFinish(moved));
        }
    }

    @ForType(AMap.class)
    interface AMapReflector {
        @Direct
        CameraPosition getCameraPosition();
    }
}
