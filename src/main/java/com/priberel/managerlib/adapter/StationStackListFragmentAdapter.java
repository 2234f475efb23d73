/*
 * Builds one list row for each station record on the StationStackListActivity screen. That
 * activity supplies the sort column that picks which figure is highlighted. Rows are inflated from
 * the station layout once, their views cached in an Item tag with fixed labels written, and then
 * filled on each bind with name, current power, daily energy, equivalent hours, total energy and
 * total capacity. Colors come from the station status and the sort column through three helpers
 * that read the resources field set at the start of each bind. Offline rows show a greyed copy of
 * the station image from getHuiTu.
 */
package com.priberel.managerlib.adapter;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberel.managerlib.R;
import com.priberel.managerlib.activity.stack.StationStackListActivity;
import com.priberel.managerlib.bean.StackStationListPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.utils.TpzUtils;

public class StationStackListFragmentAdapter extends ListBaseAdapter<StackStationListPo> {

    private String sort_column;
    /**
     * Read on every bind of a row with status "1" to get the current sort column.
     */
    private StationStackListActivity stationStackListActivity;
    /**
     * Refreshed from the parent at the start of each getRealView. The color helpers use it, so
     * they must run after a bind has set it.
     */
    private Resources resources;

    public StationStackListFragmentAdapter(StationStackListActivity stationStackListActivity) {
        this.stationStackListActivity = stationStackListActivity;
    }

    /**
     * API level 16 is needed here by View.setBackground, which the offline branch calls.
     */
    @TargetApi(16)
    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        resources = parent.getResources();
        Item item;
        // A view with no Item tag is inflated again. Constant label texts, each a localized label
        // plus the localized colon, are written only here and stay on reused views.
        if (convertView == null || convertView.getTag() == null) {
            item = new Item();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stack_station, null);
            item.powerName = (TextView) convertView.findViewById(R.id.mc);
            item.tp = (ImageView) convertView.findViewById(R.id.tp);
            item.dangqian_power = (TextView) convertView.findViewById(R.id.dangqian_power);
            item.dangqian_power.setText(resources.getString(R.string.I18N_COMMON_CURRENT_POWER)+resources.getString(R.string.I18N_COMMON_COLON));
            item.dgonglv = (TextView) convertView.findViewById(R.id.dgonglv);

            item.rifa_power = (TextView) convertView.findViewById(R.id.rifa_power);
            item.rifa_power.setText(resources.getString(R.string.rifa_power)+resources.getString(R.string.I18N_COMMON_COLON));
            item.rfa = (TextView) convertView.findViewById(R.id.rfa);

            item.dengxiao_hour = (TextView) convertView.findViewById(R.id.dengxiao_hour);
            item.dengxiao_hour.setText(resources.getString(R.string.I18N_COMMON_EQUIVALENT_HOUR)+resources.getString(R.string.I18N_COMMON_COLON));
            item.dxiao = (TextView) convertView.findViewById(R.id.dxiao);

            item.zongfa_power = (TextView) convertView.findViewById(R.id.zongfa_power);
            item.zongfa_power.setText(resources.getString(R.string.I18N_COMMON_TOTAL_ENERGY_YIELD)+resources.getString(R.string.I18N_COMMON_COLON));
            item.zfa = (TextView) convertView.findViewById(R.id.zfa);
            item.zongzhungjiliang = (TextView) convertView.findViewById(R.id.zongzhungjiliang);
            item.count = (TextView) convertView.findViewById(R.id.ct);
            item.offLine = (TextView) convertView.findViewById(R.id.off_line1);

            // The marker text is the localized offline word between localized brackets. Its
            // visibility is reset on every bind below.
            item.offLine.setText(resources.getString(R.string.I18N_COMMON_LEFT_BRACKET)+resources.getString(R.string.I18N_COMMON_OFFLINE)+resources.getString(R.string.I18N_COMMON_RIGHT_BRACKET));
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        // The position indexes mDatas directly and must be below the list's size.
        StackStationListPo stackStationListPo = mDatas.get(position);

        item.powerName.setText(stackStationListPo.getPs_name());
        // Each value is formatted by TpzUtils.formatTosepara and its unit appended with no space.
        // All five value objects must be non-null, since getValue and getUnit are called on them
        // directly.
        item.dgonglv.setText(TpzUtils.formatTosepara(stackStationListPo.getCurr_power().getValue()) + stackStationListPo.getCurr_power().getUnit());
        item.rfa.setText(TpzUtils.formatTosepara(stackStationListPo.getToday_energy().getValue()) + stackStationListPo.getToday_energy().getUnit());
        item.dxiao.setText(TpzUtils.formatTosepara(stackStationListPo.getEquivalent_hour().getValue()) + stackStationListPo.getEquivalent_hour().getUnit());
        item.zfa.setText(TpzUtils.formatTosepara(stackStationListPo.getTotal_energy().getValue()) + stackStationListPo.getTotal_energy().getUnit());
        item.count.setText(TpzUtils.formatTosepara(stackStationListPo.getTotal_capcity().getValue()) + stackStationListPo.getTotal_capcity().getUnit());
        //0 代表设备离线，1代表设备在线
        if ("0".equals(stackStationListPo.getPs_status())) {
            item.offLine.setVisibility(View.VISIBLE);
            item.powerName.setTextColor(resources.getColor(R.color.station_offline));
            setOfflineColor(item.dangqian_power, item.dgonglv);
            setOfflineColor(item.dengxiao_hour, item.dxiao);
            setOfflineColor(item.rifa_power, item.rfa);
            setOfflineColor(item.zongfa_power, item.zfa);

            // The image is decoded and greyed again on every bind of an offline row, with nothing
            // cached.
            Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.tai1);

            item.tp.setBackground(new BitmapDrawable(getHuiTu(bitmap))); //背景图片
        } else if("1".equals(stackStationListPo.getPs_status())){
            item.offLine.setVisibility(View.GONE);
            // Switching on a String throws NullPointerException if getSortColumn returns null.
            // p83033 highlights the current power pair, p83025 the equivalent hour pair and p83022
            // the daily energy pair, each with the name in the normal color. Any other code puts
            // the name in the selected color and those four pairs in the normal color.
            switch (stationStackListActivity.getSortColumn()) {
                case "p83033":
                    item.powerName.setTextColor(resources.getColor(R.color.station_normal));
                    setSelectedColor(item.dangqian_power, item.dgonglv);
                    setNormalColor(item.dengxiao_hour, item.dxiao);
                    setNormalColor(item.rifa_power, item.rfa);
                    setNormalColor(item.zongfa_power, item.zfa);
                    break;
                case "p83025":
                    item.powerName.setTextColor(resources.getColor(R.color.station_normal));
                    setNormalColor(item.dangqian_power, item.dgonglv);
                    setSelectedColor(item.dengxiao_hour, item.dxiao);
                    setNormalColor(item.rifa_power, item.rfa);
                    setNormalColor(item.zongfa_power, item.zfa);
                    break;
                case "p83022":
                    item.powerName.setTextColor(resources.getColor(R.color.station_normal));
                    setNormalColor(item.dangqian_power, item.dgonglv);
                    setNormalColor(item.dengxiao_hour, item.dxiao);
                    setSelectedColor(item.rifa_power, item.rfa);
                    setNormalColor(item.zongfa_power, item.zfa);
                    break;
                default:
                    item.powerName.setTextColor(resources.getColor(R.color.station_selected));
                    setNormalColor(item.dangqian_power, item.dgonglv);
                    setNormalColor(item.dengxiao_hour, item.dxiao);
                    setNormalColor(item.rifa_power, item.rfa);
                    setNormalColor(item.zongfa_power, item.zfa);
                    break;
             }
            // The plain image resource replaces any grey background left on this view by an
            // earlier offline bind.
            item.tp.setBackgroundResource(R.drawable.tai1);
        }else{
            // Any other status, including null, is drawn like an online row with an unrecognized
            // sort column.
            item.offLine.setVisibility(View.GONE);
            item.powerName.setTextColor(resources.getColor(R.color.station_selected));
            setNormalColor(item.dangqian_power, item.dgonglv);
            setNormalColor(item.dengxiao_hour, item.dxiao);
            setNormalColor(item.rifa_power, item.rfa);
            setNormalColor(item.zongfa_power, item.zfa);
            item.tp.setBackgroundResource(R.drawable.tai1);
        }

        return convertView;
    }
    //变为灰色
    public Bitmap getHuiTu(Bitmap img) {
        int width = img.getWidth();         //获取位图的宽
        int height = img.getHeight();       //获取位图的高

        int[] pixels = new int[width * height]; //通过位图的大小创建像素点数组

        // Pixels are read with a stride equal to the width, so column j of row i is at index width
        // * i + j.
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every output pixel is given full alpha, so source transparency is dropped.
        int alpha = 0xFF << 24;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int grey = pixels[width * i + j];

                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);

                // A weighted channel sum truncated to an int. For 0xFF804020, red 128, green 64
                // and blue 32 give 38.4 + 37.76 + 3.52 = 79.68, so grey is 79 (0x4F) and the pixel
                // becomes 0xFF4F4F4F. The weights add up to 1.0, keeping grey within 0 to 255.
                grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                pixels[width * i + j] = grey;
            }
        }
        // RGB_565 has no alpha channel and fewer bits per channel, so the grey values are stored
        // with reduced precision.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);//创建一个指定 (宽、高) 的位图
        result.setPixels(pixels, 0, width, 0, 0, width, height);

        return result;
    }

    /**
     * Each helper colors both views of one label/value pair with a single color from the resources
     * field.
     */
    private void setNormalColor(TextView tv1, TextView tv2) {
        tv1.setTextColor(resources.getColor(R.color.station_normal));
        tv2.setTextColor(resources.getColor(R.color.station_normal));
    }

    private void setOfflineColor(TextView tv1, TextView tv2) {
        tv1.setTextColor(resources.getColor(R.color.station_offline));
        tv2.setTextColor(resources.getColor(R.color.station_offline));
    }

    private void setSelectedColor(TextView tv1, TextView tv2) {
        tv1.setTextColor(resources.getColor(R.color.station_selected));
        tv2.setTextColor(resources.getColor(R.color.station_selected));
    }
    /**
     * Holder for the row's views, looked up once at inflation and kept as the view's tag.
     */
    class Item {
        public TextView powerName;
        public TextView dgonglv;
        public TextView rfa;
        public TextView dxiao;
        public TextView zfa;
        public TextView rifa_power_util;
        public TextView cur_power_util;
        public TextView dengxiao_time_util;
        public TextView total_power_util;
        public TextView dengxiao_hour;
        public TextView rifa_power;
        public TextView zongfa_power;
        public TextView dangqian_power;
        public TextView zongzhungjiliang;
        public TextView offLine;
        public ImageView tp;
        public TextView count;
    }

}
