// Stand-in for AMap's ClusterMarkerOverlay (com.amap.api.maps.utils.overlay), which no AMap SDK jar holds,
// written from the app's calls.
package com.amap.api.maps.utils.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups map points that lie within the cluster size (dp) of each other on screen into one marker, drawn
 * from the renderer's drawable with the count on it; regroups when the camera stops moving; a tap on a
 * marker gives the listener the points behind it.
 */
public class ClusterMarkerOverlay {

    /** A point on the map. */
    public interface ClusterItemInterface {
        LatLng getPosition();
    }

    /** Gives the marker picture of a cluster of the given size. */
    public interface ClusterRender {
        Drawable getDrawAble(int clusterNum);
    }

    public interface ClusterMarkerClickListener {
        boolean onClusterMarkerClick(Marker marker, List<ClusterItemInterface> clusterItems);
    }

    private final AMap mAMap;
    private final Context mContext;
    private final List<ClusterItemInterface> mItems = new ArrayList<>();
    private final double mClusterDistancePx;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Map<Marker, List<ClusterItemInterface>> mClusterOfMarker = new HashMap<>();
    private ClusterRender mRender;
    private ClusterMarkerClickListener mClickListener;

    public ClusterMarkerOverlay(AMap amap, List<? extends ClusterItemInterface> clusterItems, int clusterSize, Context context) {
        this.mAMap = amap;
        this.mContext = context;
        if (clusterItems != null) {
            mItems.addAll(clusterItems);
        }
        mClusterDistancePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, clusterSize,
                context.getResources().getDisplayMetrics());
        amap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
                assignClusters();
            }
        });
        amap.setOnMarkerClickListener(marker -> {
            List<ClusterItemInterface> items = mClusterOfMarker.get(marker);
            return mClickListener != null && items != null && mClickListener.onClusterMarkerClick(marker, items);
        });
        assignClusters();
    }

    public void setClusterRenderer(ClusterRender render) {
        mRender = render;
        assignClusters();
    }

    public void setOnClusterClickListener(ClusterMarkerClickListener listener) {
        mClickListener = listener;
    }

    public void onDestroy() {
        removeMarkers();
        mItems.clear();
    }

    private void removeMarkers() {
        for (Marker m : mMarkers) {
            m.remove();
        }
        mMarkers.clear();
        mClusterOfMarker.clear();
    }

    /** Groups the points by screen distance and puts one marker per group. */
    private void assignClusters() {
        removeMarkers();
        List<List<ClusterItemInterface>> clusters = new ArrayList<>();
        List<Point> centers = new ArrayList<>();
        for (ClusterItemInterface item : mItems) {
            Point p = mAMap.getProjection() == null ? null : mAMap.getProjection().toScreenLocation(item.getPosition());
            int found = -1;
            if (p != null) {
                for (int i = 0; i < centers.size(); i++) {
                    Point c = centers.get(i);
                    if (c != null && Math.hypot(c.x - p.x, c.y - p.y) < mClusterDistancePx) {
                        found = i;
                        break;
                    }
                }
            }
            if (found < 0) {
                List<ClusterItemInterface> cluster = new ArrayList<>();
                cluster.add(item);
                clusters.add(cluster);
                centers.add(p);
            } else {
                clusters.get(found).add(item);
            }
        }
        for (List<ClusterItemInterface> cluster : clusters) {
            MarkerOptions options = new MarkerOptions().position(cluster.get(0).getPosition()).anchor(0.5f, 0.5f);
            Bitmap icon = icon(cluster.size());
            if (icon != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(icon));
            }
            Marker marker = mAMap.addMarker(options);
            if (marker != null) {
                mMarkers.add(marker);
                mClusterOfMarker.put(marker, cluster);
            }
        }
    }

    private Bitmap icon(int count) {
        Drawable drawable = mRender == null ? null : mRender.getDrawAble(count);
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        if (count > 1) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(h / 3f);
            canvas.drawText(String.valueOf(count), w / 2f, h / 2f + paint.getTextSize() / 3f, paint);
        }
        return bitmap;
    }
}
