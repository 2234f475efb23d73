/*
 * Inflates two standalone views from library layouts: a loading view whose image spins
 * continuously, and an error page.
 */
package com.priberel.managerlib.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.priberel.managerlib.R;

/**
 * Process-wide singleton; it keeps no reference to the views from any getChartView call.
 */
public class ProgressViewUtils {
    private static ProgressViewUtils progressViewUtils;

    private ProgressViewUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ProgressViewUtils getChartViewInstance(Context context) {
        if(progressViewUtils == null){
            progressViewUtils = new ProgressViewUtils();
        }
        return progressViewUtils;
    }

    public View getChartView(Context context) {
        // Inflated with a null parent, so the root's layout parameters are not applied until the
        // caller adds the view to a container.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        Animation an = AnimationUtils.loadAnimation(context, R.anim.map_rotate);
        // Replaces any interpolator from the animation resource, giving a constant rotation speed.
        LinearInterpolator lin = new LinearInterpolator();
        an.setInterpolator(lin);
        image.startAnimation(an);
        return view;
    }

    public View getErrorView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.error_page, null);
        return view;
    }
}
