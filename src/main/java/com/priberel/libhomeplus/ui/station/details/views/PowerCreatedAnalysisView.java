/*
 * Shows how the day's generated energy splits into self-consumption, grid feed-in and battery
 * charge, using a horizontal bar of weighted segments, three ring progress bars, legend dots and
 * text values. The four-argument constructor reads pixel sizes from dimension resources, and then
 * initView inflates the layout, caches the children and wires up the collapse arrow and two help
 * icons. bindData colors every piece from the bean's color map and always fills in today's energy
 * and total yield. It fills the detail rows, rates and segment weights only while the sub-panel is
 * visible. The last bean and battery flag are kept so that expanding the panel can replay
 * bindData.
 */
package com.priberel.libhomeplus.ui.station.details.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.priberel.isolarui.widget.CircleProgressBar;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.chart.household.ColorControl;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.CircleImageView;
import com.elmelin.widget.CommonDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

public class PowerCreatedAnalysisView extends LinearLayout {
    /**
     * arcSize and arcSpacing are pixel sizes read in the four-argument constructor; bindData
     * passes them to each ring progress bar.
     */
    private int arcSize;
    private int arcSpacing;
    private ImageView arrowTodayEnergy;
    private View chargeProgress;
    private TextView feedNetView;
    private TextView selfConsumptionView;
    private TextView batteryChargeView;
    private CircleImageView chargeCircle;
    private CircleProgressBar chargeProgressBar;
    /**
     * Width and height in pixels of the legend-dot bitmaps that bindData draws, so each dot is
     * square.
     */
    private int circleImageSize;
    private TextView totalYieldUnitView;
    private View feedProgress;
    private CircleImageView feedInCircle;
    private CircleProgressBar feedProgressBar;
    private View zfzyProgress;
    private View todayPowerSub;
    private TextView todayEnergyView;
    private int strokeWidth;
    private TextView totalYieldValueView;
    private CircleImageView zfzyCircle;
    private CircleProgressBar zfzyProgressBar;
    /**
     * The last bound data, kept so that expanding the sub-panel can rebind it; while it is still
     * null, expanding only shows the panel.
     */
    private PowerCreateAnalysisBean lastBean;
    private boolean lastHasBattery;

    /**
     * Delegates through the longer constructors, so every path ends in the four-argument one,
     * which loads the sizes and calls initView.
     */
    public PowerCreatedAnalysisView(Context context) {
        this(context, null);
    }

    /**
     * Draws the drawable onto a new ARGB_8888 bitmap of the given size; the bounds cover the whole
     * canvas, so an OVAL drawable with equal width and height comes out as a circle.
     */
    private Bitmap createCircleBitmap(GradientDrawable gradientDrawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        gradientDrawable.draw(canvas);
        return bitmap;
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.view_power_created_analysis, this);
        this.arrowTodayEnergy = root.findViewById(R.id.img_arrow_today_energy);
        // The tag holds the expanded state: TRUE means the sub-panel is shown, and the click
        // handler flips it.
        this.arrowTodayEnergy.setTag(Boolean.TRUE);
        this.todayPowerSub = root.findViewById(R.id.ll_today_power_sub);
        this.arrowTodayEnergy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When expanded, collapse by turning the arrow 180 degrees over 200 ms and hiding
                // the sub-panel with GONE, so it takes no space.
                if (((Boolean) arrowTodayEnergy.getTag()).booleanValue()) {
                    arrowTodayEnergy.setTag(Boolean.FALSE);
                    arrowTodayEnergy.animate().setDuration(200).rotation(180f);
                    todayPowerSub.setVisibility(View.GONE);
                    return;
                }
                // When collapsed, turn the arrow back and show the panel, then replay the last
                // bound data, because bindData skipped the detail rows while the panel was hidden.
                arrowTodayEnergy.animate().rotation(0f);
                arrowTodayEnergy.setTag(Boolean.TRUE);
                todayPowerSub.setVisibility(View.VISIBLE);
                if (lastBean != null) {
                    bindData(lastBean, lastHasBattery);
                }
            }
        });
        this.zfzyCircle = root.findViewById(R.id.view_zfzy_circle);
        this.chargeCircle = root.findViewById(R.id.view_charge_circle);
        this.feedInCircle = root.findViewById(R.id.circle_feed_in);
        this.todayEnergyView = root.findViewById(R.id.tv_today_energy);
        this.selfConsumptionView = root.findViewById(R.id.tv_self_consumption);
        // Field names and IDs cross over here: zfzyProgress and zfzyProgressBar hold the *_feed
        // views, while feedProgress and feedProgressBar hold the *_zfzy views. bindData colors and
        // fills each view to match its ID.
        this.zfzyProgress = root.findViewById(R.id.view_power_progress_feed);
        this.chargeProgress = root.findViewById(R.id.view_power_progress_charge);
        this.feedProgress = root.findViewById(R.id.view_power_progress_zfzy);
        this.zfzyProgressBar = root.findViewById(R.id.today_power_progress_feed);
        this.feedProgressBar = root.findViewById(R.id.today_power_progress_zfzy);
        this.chargeProgressBar = root.findViewById(R.id.today_power_progress_charge);
        this.feedNetView = root.findViewById(R.id.tv_feed_net);
        this.batteryChargeView = root.findViewById(R.id.tv_battery_charge);
        this.totalYieldValueView = root.findViewById(R.id.tv_total_yield_value);
        this.totalYieldUnitView = root.findViewById(R.id.tv_total_yield_unit);
        TextView yieldIcon = (FontIconView) root.findViewById(R.id.icon_yield);
        // One formatter is shared by all three rings. It prints the progress with one decimal,
        // rounding half up, plus a percent sign: 12.25 gives "12.3%", 0.5 gives "0.5%" and 0 gives
        // "0.0%".
        CircleProgressBar.ProgressFormatter progressFormatter = new CircleProgressBar.ProgressFormatter() {
            public String format(float progress, int max) {
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                return decimalFormat.format(progress) + "%";
            }
        };
        this.zfzyProgressBar.setProgressFormatter(progressFormatter);
        this.feedProgressBar.setProgressFormatter(progressFormatter);
        this.chargeProgressBar.setProgressFormatter(progressFormatter);
        // Both help icons open the same kind of dialog, each with its own localized message.
        root.findViewById(R.id.img_self_consumption_help).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHelpDialog(ResourceUtils.getString("I18N_COMMON_ENERGY_FLOW_EXPLAIN1"));
            }
        });
        yieldIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showHelpDialog(ResourceUtils.getString("I18N_COMMIN_ADD_TOTAL_POWER_EXPLAIN"));
            }
        });
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, or the cast throws a
     * ClassCastException; setting the params again makes the parent lay out with the new weight.
     */
    private void setLayoutWeight(View view, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    private void showHelpDialog(String message) {
        new CommonDialog.Builder(getContext()).setCancelable(false).setMessage(message).hideTitle().setPositiveButton(ResourceUtils.getString("I18N_COMMON_CLOSE")).show();
    }

    /**
     * The bean must not be null, because its color map is read first. Each call rebuilds the
     * drawables for all three series, so the colors follow the latest map even while the sub-panel
     * is collapsed.
     */
    public void bindData(PowerCreateAnalysisBean powerCreateAnalysisBean, boolean hasBattery) {
        this.lastBean = powerCreateAnalysisBean;
        this.lastHasBattery = hasBattery;
        Map<String, String> colorMap = powerCreateAnalysisBean.getColorMap();
        // Every series follows the same steps: look up its color with a resource default, make a
        // fill color with alpha 100 out of 255, and use the fill with a 2 px outline for the bar
        // segment, the legend dot and the ring. For example, 0xFF3366CC gives a fill of
        // 0x643366CC.
        int zfzyColor = ColorControl.ColorConstant.getColorByPoint("zfzy_map", colorMap, ContextCompat.getColor(getContext(), ColorControl.ColorConstant.getCOLOR_SELF_ZFZY()));
        int zfzyFillColor = Color.argb(100, Color.red(zfzyColor), Color.green(zfzyColor), Color.blue(zfzyColor));
        GradientDrawable zfzyBarDrawable = new GradientDrawable();
        zfzyBarDrawable.setColor(zfzyFillColor);
        zfzyBarDrawable.setStroke(2, zfzyColor);
        GradientDrawable zfzyDotDrawable = new GradientDrawable();
        zfzyDotDrawable.setColor(zfzyFillColor);
        zfzyDotDrawable.setStroke(2, zfzyColor);
        // OVAL makes the legend dot round. The bar segment keeps the
        // default rectangle.
        zfzyDotDrawable.setShape(GradientDrawable.OVAL);
        this.zfzyCircle.setImageBitmap(createCircleBitmap(zfzyDotDrawable, this.circleImageSize, this.circleImageSize));
        // The self-consumption color goes to feedProgress and feedProgressBar, which hold the
        // *_zfzy views.
        this.feedProgress.setBackground(zfzyBarDrawable);
        this.feedProgressBar.setProgressEndColor(zfzyFillColor);
        this.feedProgressBar.setRingWidthAndColor(this.strokeWidth, zfzyColor);
        this.feedProgressBar.setStyle(2);
        this.feedProgressBar.setArcSize(this.arcSize);
        this.feedProgressBar.setArcSpacing(this.arcSpacing);
        this.feedProgressBar.setProgressStartColor(zfzyFillColor);
        // The same steps for battery charge; chargeProgress and chargeProgressBar match their IDs.
        int chargeColor = ColorControl.ColorConstant.getColorByPoint("p83120_map", colorMap, ContextCompat.getColor(getContext(), ColorControl.ColorConstant.getCOLOR_BATTERY_CHARGE()));
        int chargeFillColor = Color.argb(100, Color.red(chargeColor), Color.green(chargeColor), Color.blue(chargeColor));
        GradientDrawable chargeBarDrawable = new GradientDrawable();
        chargeBarDrawable.setColor(chargeFillColor);
        chargeBarDrawable.setStroke(2, chargeColor);
        GradientDrawable chargeDotDrawable = new GradientDrawable();
        chargeDotDrawable.setColor(chargeFillColor);
        chargeDotDrawable.setStroke(2, chargeColor);
        chargeDotDrawable.setShape(GradientDrawable.OVAL);
        this.chargeCircle.setImageBitmap(createCircleBitmap(chargeDotDrawable, this.circleImageSize, this.circleImageSize));
        this.chargeProgress.setBackground(chargeBarDrawable);
        this.chargeProgressBar.setProgressEndColor(chargeFillColor);
        this.chargeProgressBar.setRingWidthAndColor(this.strokeWidth, chargeColor);
        this.chargeProgressBar.setStyle(2);
        this.chargeProgressBar.setArcSize(this.arcSize);
        this.chargeProgressBar.setArcSpacing(this.arcSpacing);
        this.chargeProgressBar.setProgressStartColor(chargeFillColor);
        int feedInColor = ColorControl.ColorConstant.getColorByPoint("p83119_map", colorMap, ContextCompat.getColor(getContext(), ColorControl.ColorConstant.getCOLOR_FEEDIN()));
        int feedInFillColor = Color.argb(100, Color.red(feedInColor), Color.green(feedInColor), Color.blue(feedInColor));
        GradientDrawable feedInBarDrawable = new GradientDrawable();
        feedInBarDrawable.setColor(feedInFillColor);
        feedInBarDrawable.setStroke(2, feedInColor);
        GradientDrawable feedInDotDrawable = new GradientDrawable();
        feedInDotDrawable.setColor(feedInFillColor);
        feedInDotDrawable.setStroke(2, feedInColor);
        feedInDotDrawable.setShape(GradientDrawable.OVAL);
        this.feedInCircle.setImageBitmap(createCircleBitmap(feedInDotDrawable, this.circleImageSize, this.circleImageSize));
        // The feed-in color goes to zfzyProgress and zfzyProgressBar, which hold the *_feed views.
        this.zfzyProgress.setBackground(feedInBarDrawable);
        this.zfzyProgressBar.setProgressEndColor(feedInFillColor);
        this.zfzyProgressBar.setRingWidthAndColor(this.strokeWidth, feedInColor);
        this.zfzyProgressBar.setStyle(2);
        this.zfzyProgressBar.setArcSize(this.arcSize);
        this.zfzyProgressBar.setArcSpacing(this.arcSpacing);
        this.zfzyProgressBar.setProgressStartColor(feedInFillColor);
        // A null value shows "--", and a null unit shows an empty string, so the value stands
        // alone.
        this.todayEnergyView.setText(powerCreateAnalysisBean.getTodayPower() == null ? "--" : powerCreateAnalysisBean.getTodayPower());
        this.totalYieldValueView.setText(powerCreateAnalysisBean.getTotalYieldValue() == null ? "--" : powerCreateAnalysisBean.getTotalYieldValue());
        this.totalYieldUnitView.setText(powerCreateAnalysisBean.getTotalYieldUnit() == null ? "" : powerCreateAnalysisBean.getTotalYieldUnit());
        // The detail rows, rates and bar weights are updated only while the sub-panel is visible.
        // Data bound while the panel is collapsed is applied when it expands.
        if (this.todayPowerSub.getVisibility() == View.VISIBLE) {
            findViewById(R.id.rl_battery).setVisibility(hasBattery ? View.VISIBLE : View.GONE);
            this.selfConsumptionView.setText(powerCreateAnalysisBean.getEnergyZfzy() == null ? "--" : powerCreateAnalysisBean.getEnergyZfzy());
            this.batteryChargeView.setText(powerCreateAnalysisBean.getEnergyToBattery() == null ? "--" : powerCreateAnalysisBean.getEnergyToBattery());
            this.feedNetView.setText(powerCreateAnalysisBean.getEnergyToGrid() == null ? "--" : powerCreateAnalysisBean.getEnergyToGrid());
            // A null rate becomes "0" before parsing, so a missing rate counts as zero in the ring
            // and in the bar.
            float zfzyRate = StringUtils.parseFloat(powerCreateAnalysisBean.getZfzyRate() == null ? "0" : powerCreateAnalysisBean.getZfzyRate(), 0.0f);
            this.feedProgressBar.setProgress(zfzyRate);
            float gridRate = StringUtils.parseFloat(powerCreateAnalysisBean.getGridRate() == null ? "0" : powerCreateAnalysisBean.getGridRate(), 0.0f);
            // The grid rate drives the ring on the *_feed view, which matches the feed-in color
            // given to it above.
            this.zfzyProgressBar.setProgress(gridRate);
            float batteryRate = StringUtils.parseFloat(powerCreateAnalysisBean.getBatteryRate() == null ? "0" : powerCreateAnalysisBean.getBatteryRate(), 0.0f);
            this.chargeProgressBar.setProgress(batteryRate);
            // These two weights are the progress values read back from the rings and cast to int,
            // so rates of 62.7 and 30.4 give weights 62 and 30. The charge weight set further down
            // keeps its fraction.
            setLayoutWeight(this.zfzyProgress, (int) this.zfzyProgressBar.getProgress());
            setLayoutWeight(this.feedProgress, (int) this.feedProgressBar.getProgress());
            findViewById(R.id.view_battery_legend).setVisibility(hasBattery ? View.VISIBLE : View.GONE);
            // Only exact zeros count here. When all three rates are zero there is nothing to
            // split, so a background view replaces the segments and the spacers are hidden; a rate
            // of 0.01 still shows the segments.
            if (zfzyRate == 0.0f && gridRate == 0.0f && batteryRate == 0.0f) {
                findViewById(R.id.view_background).setVisibility(View.VISIBLE);
                findViewById(R.id.view_space1).setVisibility(View.GONE);
                findViewById(R.id.view_space2).setVisibility(View.GONE);
                this.feedProgress.setVisibility(View.GONE);
                this.chargeProgress.setVisibility(View.GONE);
                this.zfzyProgress.setVisibility(View.GONE);
            } else {
                findViewById(R.id.view_background).setVisibility(View.GONE);
                findViewById(R.id.view_space1).setVisibility(View.VISIBLE);
                findViewById(R.id.view_space2).setVisibility(View.VISIBLE);
                this.feedProgress.setVisibility(View.VISIBLE);
                this.chargeProgress.setVisibility(View.VISIBLE);
                this.zfzyProgress.setVisibility(View.VISIBLE);
            }
            // Without a battery, the charge segment gets weight 0, so it takes no share of the
            // bar's leftover width, even though it stays VISIBLE when another rate is nonzero.
            if (hasBattery) {
                setLayoutWeight(this.chargeProgress, this.chargeProgressBar.getProgress());
            } else {
                setLayoutWeight(this.chargeProgress, 0.0f);
            }
        }
    }

    public PowerCreatedAnalysisView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PowerCreatedAnalysisView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * The sizes are read before initView runs. getDimension returns a float that the cast
     * truncates toward zero, so a dimension of 6.6 px becomes 6.
     */
    public PowerCreatedAnalysisView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.arcSize = (int) getResources().getDimension(R.dimen.px6);
        this.arcSpacing = (int) getResources().getDimension(R.dimen.px2);
        this.strokeWidth = (int) getResources().getDimension(R.dimen.px6);
        this.circleImageSize = (int) getResources().getDimension(R.dimen.px40);
        initView(context);
    }
}
