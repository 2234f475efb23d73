/*
 * Binds one station record to a row of a stacked station list, which is hosted either by a
 * StackFragment or by a StationStackListActivity. Each constructor inflates the row layout, looks
 * up its views once and sets the fixed label texts. setData then fills in the values and colors
 * every label and value pair by the station's status. Finally it recolors the one pair, or the
 * name, that matches the host's current sort column. The host reference kept by the constructor is
 * read again on every bind.
 */
package com.priberel.managerlib.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.activity.stack.StationStackListActivity;
import com.priberel.managerlib.bean.StackStationListPo;
import com.priberel.managerlib.fragment.stack.StackFragment;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;

public class StackStationListViewHolder extends BaseViewHolder<StackStationListPo> {

    private TextView stationName ;//电站名

    private TextView currentPowerLabel ;//当前功率标签
    private TextView currentPowerValue ;//当前功率值
    private TextView dailyYieldLabel ;//日发电量标签
    private TextView dailyYieldValue ;//日发电量值
    private TextView equivalentHourLabel ;//等效小时标签
    private TextView equivalentHourValue ;//等效小时值
    private TextView totalEnergyLabel ;//总发电量标签
    private TextView totalEnergyValue ;//总发电量值
    private TextView totalCapacityLabel ;//总装机容量标签
    private TextView totalCapacityValue ;//总装机容量值
    private TextView offlineLabel ;//离线标签

    private ImageView stationImage ;//电站图片

    /**
     * Only one of these two host fields is set, depending on which constructor ran. setData checks
     * stackFragment first and otherwise assumes stationActivity is present.
     */
    private StackFragment stackFragment;

    private StationStackListActivity stationActivity ;//电站界面

    /**
     * Label texts are set here only once, because they do not depend on the bound record. Values
     * and colors change per record, so they are set in setData.
     */
    public StackStationListViewHolder(ViewGroup parent ,StackFragment stackFragment) {
        super(parent, R.layout.item_stack_station);
        this.stackFragment = stackFragment;
        stationName = (TextView)itemView.findViewById(R.id.mc);

        stationImage = (ImageView)itemView.findViewById(R.id.tp);

        currentPowerLabel = (TextView)itemView.findViewById(R.id.dangqian_power);
        // Each label is its localized caption followed by a localized colon string, joined in code
        // rather than in the resource.
        currentPowerLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        currentPowerValue = (TextView)itemView.findViewById(R.id.dgonglv);

        dailyYieldLabel = (TextView)itemView.findViewById(R.id.rifa_power);
        dailyYieldLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAILY_POWER_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        dailyYieldValue = (TextView)itemView.findViewById(R.id.rfa);

        equivalentHourLabel = (TextView)itemView.findViewById(R.id.dengxiao_hour);
        equivalentHourLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        equivalentHourValue = (TextView)itemView.findViewById(R.id.dxiao);

        totalEnergyLabel = (TextView)itemView.findViewById(R.id.zongfa_power);
        totalEnergyLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEIJI_POWER) +  ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        totalEnergyValue = (TextView)itemView.findViewById(R.id.zfa);

        // This label gets no text in code, so it shows whatever text the layout gives it.
        totalCapacityLabel = (TextView)itemView.findViewById(R.id.zongzhungjiliang);
        totalCapacityValue = (TextView)itemView.findViewById(R.id.ct);

        offlineLabel = (TextView) itemView.findViewById(R.id.off_line1);
        // Builds the offline marker from three localized pieces: left bracket, offline text, right
        // bracket. setData only toggles its visibility.
        offlineLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE)  + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
    }

    /**
     * The parameter is named stackFragment but holds the activity. The body matches the other
     * constructor except for which host field it stores.
     */
    public StackStationListViewHolder(ViewGroup parent ,StationStackListActivity stackFragment) {
        super(parent, R.layout.item_stack_station);
        this.stationActivity = stackFragment;
        stationName = (TextView)itemView.findViewById(R.id.mc);

        stationImage = (ImageView)itemView.findViewById(R.id.tp);

        currentPowerLabel = (TextView)itemView.findViewById(R.id.dangqian_power);
        currentPowerLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_CURRENT_POWER) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        currentPowerValue = (TextView)itemView.findViewById(R.id.dgonglv);

        dailyYieldLabel = (TextView)itemView.findViewById(R.id.rifa_power);
        dailyYieldLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_DAILY_POWER_YIELD) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        dailyYieldValue = (TextView)itemView.findViewById(R.id.rfa);

        equivalentHourLabel = (TextView)itemView.findViewById(R.id.dengxiao_hour);
        equivalentHourLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR) + ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        equivalentHourValue = (TextView)itemView.findViewById(R.id.dxiao);

        totalEnergyLabel = (TextView)itemView.findViewById(R.id.zongfa_power);
        totalEnergyLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEIJI_POWER) +  ResourceUtils.getString(R.string.I18N_COMMON_COLON));
        totalEnergyValue = (TextView)itemView.findViewById(R.id.zfa);

        totalCapacityLabel = (TextView)itemView.findViewById(R.id.zongzhungjiliang);
        totalCapacityValue = (TextView)itemView.findViewById(R.id.ct);

        offlineLabel = (TextView) itemView.findViewById(R.id.off_line1);
        offlineLabel.setText(ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE)  + ResourceUtils.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
    }

    /**
     * Each color helper gives the label and its value the same color, so a pair always changes
     * color together.
     */
    private void applyNormalColor(TextView titleText, TextView valueText){
        titleText.setTextColor(getContext().getResources().getColor(R.color.station_normal));
        valueText.setTextColor(getContext().getResources().getColor(R.color.station_normal));
    }

    private void applyOfflineColor(TextView titleText, TextView valueText){
        titleText.setTextColor(getContext().getResources().getColor(R.color.station_offline));
        valueText.setTextColor(getContext().getResources().getColor(R.color.station_offline));
    }

    private void applySelectedColor(TextView titleText, TextView valueText){
        titleText.setTextColor(getContext().getResources().getColor(R.color.station_selected));
        valueText.setTextColor(getContext().getResources().getColor(R.color.station_selected));
    }

    /**
     * Returns a new opaque RGB_565 bitmap of the same size and leaves the input untouched. It
     * reads every pixel into one int array, replaces each pixel with a weighted gray, and writes
     * the array into the new bitmap.
     */
    public Bitmap toGrayscale(Bitmap mBitmap) {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // The array holds one ARGB int per pixel, with row stride equal to width. Pixel (row i,
        // column j) is therefore at width*i+j.
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = width * i + j;
                int color = pixels[index];
                // 灰度 = 0.3*R + 0.59*G + 0.11*B
                int gray = (int) (((color & 0xff0000) >> 16) * 0.3 + ((color & 0xff00) >> 8) * 0.59 + (color & 0xff) * 0.11);
                // The source alpha is dropped and the pixel is forced opaque. The example above
                // becomes 0xFF4F4F4F.
                pixels[index] = 0xff000000 | (gray << 16) | (gray << 8) | gray;
            }
        }
        // RGB_565 has no alpha channel and fewer bits per channel. Any transparency in the source
        // image is lost here.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bmpGrayscale.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmpGrayscale;
    }

    @Override
    public void setData(final StackStationListPo po) {
        super.setData(po);

        stationName.setText(po.getPs_name());
        // Current power, daily yield, total energy and total capacity are read without a null
        // check, so the record must supply all of them.
        currentPowerValue.setText(StringUtils.formatNumber(po.getCurr_power().getValue()) + po.getCurr_power().getUnit());
        dailyYieldValue.setText(StringUtils.formatNumber(po.getToday_energy().getValue()) + po.getToday_energy().getUnit());
        // Only equivalent hours may be null, and then the value shows "--".
        equivalentHourValue.setText(po.getEquivalent_hour() == null ? "--" : StringUtils.formatNumber(po.getEquivalent_hour().getValue()) + po.getEquivalent_hour().getUnit());
        totalEnergyValue.setText(StringUtils.formatNumber(po.getTotal_energy().getValue()) + po.getTotal_energy().getUnit());
        totalCapacityValue.setText(StringUtils.formatNumber(po.getTotal_capcity().getValue()) + po.getTotal_capcity().getUnit());
        // Status "0" grays the name and every pair and shows the offline marker. Status "1" uses
        // the normal color.
        if("0".equals(po.getPs_status())){//设备离线
            offlineLabel.setVisibility(View.VISIBLE);
            stationName.setTextColor(getContext().getResources().getColor(R.color.station_offline));
            applyOfflineColor(currentPowerLabel, currentPowerValue);
            applyOfflineColor(equivalentHourLabel, equivalentHourValue);
            applyOfflineColor(dailyYieldLabel, dailyYieldValue);
            applyOfflineColor(totalEnergyLabel, totalEnergyValue);
            applyOfflineColor(totalCapacityLabel, totalCapacityValue);
            // The image is decoded again and converted to gray on each offline bind. It is set as
            // the view's background, not its image content.
            Bitmap nbm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.tai1);
            stationImage.setBackground(new BitmapDrawable(toGrayscale(nbm)));
        }else if("1".equals(po.getPs_status())){
            offlineLabel.setVisibility(View.GONE);
            stationName.setTextColor(getContext().getResources().getColor(R.color.station_normal));
            applyNormalColor(currentPowerLabel, currentPowerValue);
            applyNormalColor(equivalentHourLabel, equivalentHourValue);
            applyNormalColor(dailyYieldLabel, dailyYieldValue);
            applyNormalColor(totalEnergyLabel, totalEnergyValue);
            applyNormalColor(totalCapacityLabel, totalCapacityValue);
            stationImage.setBackgroundResource(R.drawable.tai1);
        }else{
            offlineLabel.setVisibility(View.GONE);
            stationName.setTextColor(getContext().getResources().getColor(R.color.station_selected));
            applyNormalColor(currentPowerLabel, currentPowerValue);
            applyNormalColor(equivalentHourLabel, equivalentHourValue);
            applyNormalColor(dailyYieldLabel, dailyYieldValue);
            applyNormalColor(totalEnergyLabel, totalEnergyValue);
            applyNormalColor(totalCapacityLabel, totalCapacityValue);
            stationImage.setBackgroundResource(R.drawable.tai1);
        }
        // 按当前排序字段高亮对应的数据项
        if (stackFragment != null){
            switch (stackFragment.getSortColumn()){
                case "p83022":
                    applySelectedColor(dailyYieldLabel, dailyYieldValue);
                    break;
                case "p83025":
                    applySelectedColor(equivalentHourLabel, equivalentHourValue);
                    break;
                case "p83033":
                    applySelectedColor(currentPowerLabel, currentPowerValue);
                    break;
                // Any other sort column highlights the station name instead of a data pair.
                default :
                    stationName.setTextColor(getContext().getResources().getColor(R.color.station_selected));
                    break;
            }
        }else {
            // Reached only when no fragment was given. A switch on a String throws
            // NullPointerException if getSortColumn() returns null.
            switch (stationActivity.getSortColumn()) {
                case "p83022":
                    applySelectedColor(dailyYieldLabel, dailyYieldValue);
                    break;
                case "p83025":
                    applySelectedColor(equivalentHourLabel, equivalentHourValue);
                    break;
                case "p83033":
                    applySelectedColor(currentPowerLabel, currentPowerValue);
                    break;
                default:
                    stationName.setTextColor(getContext().getResources().getColor(R.color.station_selected));
                    break;
            }
        }

    }
}
