/*
 * Supplies the popup that MPAndroidChart draws over a highlighted point. The constructor finds the
 * TextViews of the given layout. The setters store label texts, value maps keyed by x-axis label,
 * the x-label list and a mode number in TAG. refreshContent uses the highlighted x index to pick a
 * label and fill the value fields for that mode, then hides every direct child and shows them
 * again only when some TextView holds a parseable number. getOffsetForDrawingAtPoint records the
 * touch position that the offset methods use to keep the popup above the point and within the
 * screen width.
 */
package com.priberel.managerlib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.priberel.managerlib.R;
import com.elmelin.util.common.CollectionUtils;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.common.StringUtils;
import com.elmelin.util.format.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMarkerView extends MarkerView {
    /**
     * Values for TAG that choose a branch in refreshContent; TAG starts at 0, which matches none
     * of them and falls to the default branch until a setter that takes a TAG is called.
     */
    public final static int TAG_POWERINCOME_HOME = 1;
    public final static int TAG_POWERINCOME = 2;
    public final static int TAG_SAVEENERGY = 3;
    public final static int TAG_PERFORMANCE = 4;
    /**
     * Labels indexed by the highlight's x value; several setters replace this one field, so the
     * last setter called decides which labels every branch reads.
     */
    private List<String> xAxisValues = new ArrayList<>();
    /**
     * Line-series values keyed by x label, shown in tvContent by the save-energy, performance and
     * default branches.
     */
    private Map<String, String> chartNeedFilt_Line_Map;
    /**
     * Bar-series values keyed by x label, shown in tvContent_elec by the same three branches.
     */
    private Map<String, String> chartNeedFilt_bar_Map;
    /**
     * These five maps feed the first to fifth value fields in the two power-income branches,
     * looked up by the same x label; a null map shows "--".
     */
    private Map<String,String> map_mymoney;
    private Map<String,String> map_netmoney;
    private Map<String,String> map_othermoney;
    private Map<String,String> map_totalmoney;
    private Map<String,String> map_totalpower;
    /**
     * Only checked for null: the power-income branches write nothing while it is null, and
     * saveEnergyBarData gates the save-energy branch the same way.
     */
    private BarData powerMoneyData;
    private BarData saveEnergyBarData;
    private BarData hourlinedata;
    private CombinedData data;
    /**
     * Subtracted from both sides of the screen width in getXOffset; set through setPadding.
     */
    private int padding = 0;
    /**
     * Last drawing position passed to getOffsetForDrawingAtPoint, read back by getOffset.
     */
    private float pointX;
    private float pointY;
    private String mvvalue;
    private int TAG;
    /**
     * Prefix joined to the x label with a dash in the time field; it is stored by getDate.
     */
    private String date;
    private LinearLayout llDataFirstLine;
    private TextView tvContent;

    private TextView tvContent_time,tvContent_elec,tvContent_time_name,tvContent_elec_name,tvContent_elec_unit;

    private TextView tvContent_name,tvContent_unit;

    private TextView tvContent_name_three,tvContent_three,tvContent_unit_three;

    private TextView tvContent_name_four,tvContent_four,tvContent_unit_four;

    private TextView tvContent_name_five,tvContent_five,tvContent_unit_five;

    /**
     * Every lookup runs against the inflated layoutResource; a layout lacking one of these ids
     * leaves that field null, and the setters and most branches call setText on these fields
     * without checks, so the layout must carry every id.
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        llDataFirstLine = (LinearLayout) findViewById(R.id.llDataFirstLine);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvContent_time = (TextView) findViewById(R.id.tvContent_time);
        tvContent_elec = (TextView) findViewById(R.id.tvContent_elec);
        tvContent_time_name = (TextView) findViewById(R.id.tvContent_time_name);
        tvContent_elec_name = (TextView) findViewById(R.id.tvContent_elec_name);
        tvContent_elec_unit = (TextView) findViewById(R.id.tvContent_elec_unit);

        tvContent_name = (TextView) findViewById(R.id.tvContent_name);
        tvContent_unit = (TextView) findViewById(R.id.tvContent_unit);

        tvContent_name_three = (TextView) findViewById(R.id.tvContent_name_three);
        tvContent_three = (TextView) findViewById(R.id.tvContent_three);
        tvContent_unit_three = (TextView) findViewById(R.id.tvContent_unit_three);

        tvContent_name_four = (TextView) findViewById(R.id.tvContent_name_four);
        tvContent_four = (TextView) findViewById(R.id.tvContent_four);
        tvContent_unit_four = (TextView) findViewById(R.id.tvContent_unit_four);

        tvContent_name_five = (TextView) findViewById(R.id.tvContent_name_five);
        tvContent_five = (TextView) findViewById(R.id.tvContent_five);
        tvContent_unit_five = (TextView) findViewById(R.id.tvContent_unit_five);
    }

    public LinearLayout getLlDataFirstLine() {
        return llDataFirstLine;
    }


    /**
     * Built from the point stored by getOffsetForDrawingAtPoint, so it matches the current touch
     * only when read after that method has stored it.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(getXOffset(pointX), getYOffset(pointY));
    }

    /**
     * Stores the position before calling the superclass, because the superclass reads getOffset,
     * which reads these fields; swapping the two steps would place the marker using the previous
     * touch.
     */
    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        this.pointX = posX;
        this.pointY = posY;
        return super.getOffsetForDrawingAtPoint(posX, posY);
    }

    // Keeps the marker inside the usable screen width.
    public int getXOffset(float xpos) {
        // Example with a usable width of 1000 and a marker 300 wide at x 200: 800 pixels remain to
        // the right, so the offset is 0 and the marker starts at the point; at x 450 with a
        // 600-wide marker, 550 is not more than 600, so the offset is -50 and the marker ends at
        // the usable edge.
        int width = DensityUtil.getScreenWidth() - padding * 2;
        if (xpos < width / 2) {
            if ((width - xpos) > getWidth()) {
                return 0;
            } else {
                return (int) ((width - xpos) - getWidth());
            }
        } else {
            // In the right half the marker normally ends at the point, e.g. x 800 with a 300-wide
            // marker gives -300 and spans 500 to 800; when the marker is wider than the distance
            // to the left edge, e.g. x 600 with a 700-wide marker, the offset is -600 so it starts
            // at screen x 0.
            if (xpos < getWidth()) {
                return (int) -xpos;
            } else {
                return -getWidth();
            }
        }
    }

    /**
     * Lifts the marker by its full height so its bottom edge sits on the touched point.
     */
    public int getYOffset(float yPos) {
        return -getHeight();
    }

    /**
     * The highlight's x value is cast to an int and used as an index into xAxisValues, so that
     * list must have an element at that index whenever a branch reads it, otherwise the get
     * throws.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries bypass the TAG modes and show only the high value with no decimals.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // Fields that the chosen branch does not write keep whatever text an earlier refresh
            // or setter left in them.
            switch (TAG){
                case TAG_POWERINCOME_HOME:{
                    if(powerMoneyData != null){
                        // Unlike the later branches, this one indexes xAxisValues without first
                        // checking that it has any labels.
                        String time = xAxisValues.get((int) highlight.getX());
                        // With date D and label L the field reads "D-L"; with no date it reads L
                        // alone, and "--" when L is empty too.
                        if(StringUtils.isNotEmpty(date)){
                            tvContent_time.setText(date+"-"+time);
                        }else{
                            if(StringUtils.isNotEmpty(time)){
                                tvContent_time.setText(time);
                            }else{
                                tvContent_time.setText("--");
                            }
                        }

                        // Each map is read by the x label through formatValue; only a null map
                        // shows "--", while a missing key passes null on to formatValue.
                        if(map_mymoney != null){
                            tvContent_elec.setText(formatValue(time,map_mymoney));
                        }else{
                            tvContent_elec.setText("--");
                        }

                        if(map_netmoney != null){
                            tvContent.setText(formatValue(time,map_netmoney));
                        }else{
                            tvContent.setText("--");
                        }
                        if(map_othermoney != null){
                            tvContent_three.setText(formatValue(time,map_othermoney));
                        }else{
                            tvContent_three.setText("--");
                        }
                        if(map_totalmoney != null){
                            tvContent_four.setText(formatValue(time,map_totalmoney));
                        }else{
                            tvContent_four.setText("--");
                        }
                    }
                    break;
                }
                case TAG_POWERINCOME:{
                    if(powerMoneyData != null){
                        // Same lookups as the home branch, plus a fifth field from map_totalpower.
                        String time = xAxisValues.get((int) highlight.getX());
                        if(StringUtils.isNotEmpty(date)){
                            tvContent_time.setText(date+"-"+time);
                        }else{
                            if(StringUtils.isNotEmpty(time)){
                                tvContent_time.setText(time);
                            }else{
                                tvContent_time.setText("--");
                            }
                        }

                        if(map_mymoney != null){
                            tvContent_elec.setText(formatValue(time,map_mymoney));
                        }else{
                            tvContent_elec.setText("--");
                        }

                        if(map_netmoney != null){
                            tvContent.setText(formatValue(time,map_netmoney));
                        }else{
                            tvContent.setText("--");
                        }
                        if(map_othermoney != null){
                            tvContent_three.setText(formatValue(time,map_othermoney));
                        }else{
                            tvContent_three.setText("--");
                        }
                        if(map_totalmoney != null){
                            tvContent_four.setText(formatValue(time,map_totalmoney));
                        }else{
                            tvContent_four.setText("--");
                        }
                        if(map_totalpower != null){
                            tvContent_five.setText(formatValue(time,map_totalpower));
                        }else{
                            tvContent_five.setText("--");
                        }
                    }
                    break;
                }
                case TAG_SAVEENERGY:{
                    if(saveEnergyBarData != null){
                    // Falls back to the label "1" when there are no x labels, so the map lookups
                    // below use that key.
                    String time = "1";
                    if(!CollectionUtils.isEmpty(xAxisValues)){
                        time = xAxisValues.get((int) highlight.getX());
                    }

                    // With an empty date the label is shown alone; any other combination,
                    // including a non-empty date with an empty label, shows date, dash and label.
                    if(StringUtils.isEmpty(date)&&StringUtils.isNotEmpty(time)){
                        tvContent_time.setText(time);
                    }else{
                        tvContent_time.setText(date+"-"+time);
                    }

                    // An empty or missing bar map leaves tvContent_elec untouched, while an empty
                    // line map below resets tvContent to "--".
                    if(CollectionUtils.isNotEmpty(chartNeedFilt_bar_Map)){
                        // A key whose value is empty shows "--" instead of going through
                        // formatValue.
                        if(StringUtils.isNotEmpty(chartNeedFilt_bar_Map.get(time))){
                            tvContent_elec.setText(formatValue(time,chartNeedFilt_bar_Map));
                        }else{
                            tvContent_elec.setText("--");
                        }
                    }

                    if(CollectionUtils.isNotEmpty(chartNeedFilt_Line_Map)){
                        if(StringUtils.isNotEmpty(chartNeedFilt_Line_Map.get(time))){
                            tvContent.setText(formatValue(time,chartNeedFilt_Line_Map));
                        }else{
                            tvContent.setText("--");
                        }
                    }else {
                        if (tvContent != null) {
                            tvContent.setText("--");
                        }
                    }
                    }
                    break;
                }
                case TAG_PERFORMANCE:{
                    // The time field is written only when labels exist; otherwise it keeps its
                    // previous text while the maps are read with the key "1".
                    String time = "1";
                    if(!CollectionUtils.isEmpty(xAxisValues)){
                        time = xAxisValues.get((int) highlight.getX());
                        tvContent_time.setText(time);
                    }
                    if(CollectionUtils.isNotEmpty(chartNeedFilt_bar_Map)){
                        if(StringUtils.isNotEmpty(chartNeedFilt_bar_Map.get(time))){
                            // Bar values are shown raw in this branch, and line values go through
                            // ResourceUtils.formatText instead of formatValue.
                            tvContent_elec.setText(chartNeedFilt_bar_Map.get(time));
                        }else{
                            tvContent_elec.setText("--");
                        }
                    }
                    if(CollectionUtils.isNotEmpty(chartNeedFilt_Line_Map)){
                        if(StringUtils.isNotEmpty(chartNeedFilt_Line_Map.get(time))){
                            tvContent.setText(ResourceUtils.formatText(chartNeedFilt_Line_Map.get(time)));
                        }else{
                            tvContent.setText("--");
                        }
                    }else {
                        if (tvContent != null) {
                            tvContent.setText("--");
                        }
                    }
                    break;
                }
                default:{
                    // Same as the save-energy chart, without requiring its bar data.
                    String time = "1";
                    if(!CollectionUtils.isEmpty(xAxisValues)){
                        time = xAxisValues.get((int) highlight.getX());
                    }

                    if(StringUtils.isEmpty(date)&&StringUtils.isNotEmpty(time)){
                        tvContent_time.setText(time);
                    }else{
                        tvContent_time.setText(date+"-"+time);
                    }

                    if(CollectionUtils.isNotEmpty(chartNeedFilt_bar_Map)){
                        if(StringUtils.isNotEmpty(chartNeedFilt_bar_Map.get(time))){
                            tvContent_elec.setText(formatValue(time,chartNeedFilt_bar_Map));
                        }else{
                            tvContent_elec.setText("--");
                        }
                    }

                    if(CollectionUtils.isNotEmpty(chartNeedFilt_Line_Map)){
                        if(StringUtils.isNotEmpty(chartNeedFilt_Line_Map.get(time))){
                            tvContent.setText(formatValue(time,chartNeedFilt_Line_Map));
                        }else{
                            tvContent.setText("--");
                        }
                    }else {
                        if (tvContent != null) {
                            tvContent.setText("--");
                        }
                    }
                    break;
                }
            }
        }
        // Hides every direct child first, then lets shouldShow restore them if any TextView now
        // holds a number; this runs before super.refreshContent so visibility is settled when the
        // superclass measures and lays out the marker.
        setVisibilityGone(true);
        shouldShow(this,false);
        super.refreshContent(e, highlight);
    }

    /**
     * Returns StringUtils.format of the mapped value, falling back to the raw value when
     * formatting yields an empty string; the parameter shadows the field of the same name, so
     * whichever map is passed is the one read, and the result is also kept in mvvalue.
     */
    private String formatValue(String time, Map<String, String> chartNeedFilt_bar_Map) {
        mvvalue = StringUtils.format(chartNeedFilt_bar_Map.get(time));
        if(StringUtils.isEmpty(mvvalue)){
            return chartNeedFilt_bar_Map.get(time);
        }
        return mvvalue;
    }

    /**
     * true hides and false shows every direct child of the marker itself, whatever group a caller
     * is walking; nested views keep their own visibility.
     */
    private void setVisibilityGone(boolean visibility){
        int cnt = getChildCount();
        for(int pos=0;pos<cnt;pos++){
            View temp = getChildAt(pos);
            if(visibility){
                temp.setVisibility(GONE);
            }else{
                temp.setVisibility(View.VISIBLE);
            }
        }
    }

    // Shows the children again once any TextView below holds a number.
    private void shouldShow(ViewGroup vg,boolean flage){
        // A flag found in a nested group is not returned to the caller's loop, but the nested call
        // restores the marker's children itself, so a number at any depth is enough.
        boolean isShow = flage;
        int cnt = vg.getChildCount();
        for(int pos=0;pos<cnt;pos++){
            View temp = vg.getChildAt(pos);

            // A TextView that does not parse, such as one still reading "--" after cleaning, is
            // skipped; the first one that parses ends the scan of this level.
            if(temp instanceof  TextView){
                String s = ResourceUtils.cleanNumber(
                        ((TextView) temp).getText().toString().trim()
                ).replace(",","");
                // Only whether parsing succeeds matters; the parsed value is discarded.
                try{
                    Float.parseFloat(s);
                    isShow = true;
                    break;
                }catch (NumberFormatException e){
                }
                continue;
            }

            if( temp instanceof ViewGroup){
                shouldShow((ViewGroup) temp,isShow);
            }
        }
        if(isShow){
            setVisibilityGone(false);
        }
    }




    /**
     * Sets the name and unit texts of the first two value rows; TAG, the maps and the labels list
     * stay as they were.
     */
    public void setBasicInfo(String tvContent_time_name,String tvContent_elec_name,String tvContent_elec_unit,String tvContent_name,String tvContent_unit){
        this.tvContent_time_name.setText(tvContent_time_name);
        this.tvContent_elec_name.setText(tvContent_elec_name);
        this.tvContent_elec_unit.setText(tvContent_elec_unit);
        this.tvContent_name.setText(tvContent_name);
        this.tvContent_unit.setText(tvContent_unit);
    }

    /**
     * Like setBasicInfo, except the second row's name and unit keep their current text.
     */
    public void setBasicInfo2(String tvContent_time_name,String tvContent_elec_name,String tvContent_elec_unit){
        this.tvContent_time_name.setText(tvContent_time_name);
        this.tvContent_elec_name.setText(tvContent_elec_name);
        this.tvContent_elec_unit.setText(tvContent_elec_unit);
    }

    /**
     * The only label setter that also changes TAG.
     */
    public void setBasicInfoPerformance(String tvContent_time_name,String tvContent_elec_name,String tvContent_elec_unit,String tvContent_name,String tvContent_unit,int TAG){
        this.TAG = TAG;
        this.tvContent_time_name.setText(tvContent_time_name);
        this.tvContent_elec_name.setText(tvContent_elec_name);
        this.tvContent_elec_unit.setText(tvContent_elec_unit);
        this.tvContent_name.setText(tvContent_name);
        this.tvContent_unit.setText(tvContent_unit);
    }

    /**
     * Stores references to the caller's maps and list, so changes the caller makes to them appear
     * at the next refresh; TAG is not touched, so refreshContent keeps the earlier mode, or the
     * default branch if none was set.
     */
    public void setFiltData(Map<String, String> chartNeedFilt_Line_Map, Map<String, String> chartNeedFilt_bar_Map, CombinedData data, List<String> xAxisValues){
        this.chartNeedFilt_Line_Map = chartNeedFilt_Line_Map;
        this.chartNeedFilt_bar_Map = chartNeedFilt_bar_Map;
        this.data = data;
        this.xAxisValues = xAxisValues;
    }

    /** The older form: the x labels are the chart data's own. */
    public void setFiltData(Map<String, String> chartNeedFilt_Line_Map, Map<String, String> chartNeedFilt_bar_Map, CombinedData data){
        // data must be non-null, since its x values are read before anything is stored.
        setFiltData(chartNeedFilt_Line_Map, chartNeedFilt_bar_Map, data, data.getXVals());
    }

    /**
     * Takes effect at the next getXOffset call, shrinking the usable width by twice this value.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }
    /**
     * Leaves map_totalpower as it was, so a marker last set through the income-detail setter keeps
     * that fifth-row map; the home branch does not read it.
     */
    public void setPowerMoneyData(Map<String,String> map_mymoney,Map<String,String> map_netmoney,Map<String,String> map_othermoney,Map<String,String> map_totalmoney,BarData powerMoneyData,List<String> xAxisValues,int TAG){
        this.map_mymoney = map_mymoney;
        this.map_netmoney = map_netmoney;
        this.map_othermoney = map_othermoney;
        this.map_totalmoney = map_totalmoney;
        this.powerMoneyData = powerMoneyData;
        this.xAxisValues = xAxisValues;
        this.TAG = TAG;
    }
    public void setPowerMoneyDataIncomeDetail(Map<String,String> map_mymoney,Map<String,String> map_netmoney,Map<String,String> map_othermoney,Map<String,String> map_totalmoney,Map<String,String> map_totalpower,BarData powerMoneyData,List<String> xAxisValues,int TAG){
        this.map_mymoney = map_mymoney;
        this.map_netmoney = map_netmoney;
        this.map_othermoney = map_othermoney;
        this.map_totalmoney = map_totalmoney;
        this.map_totalpower = map_totalpower;
        this.powerMoneyData = powerMoneyData;
        this.xAxisValues = xAxisValues;
        this.TAG = TAG;
    }
    public void setPowerMoneyDataIncomeDetail(Map<String,String> map_mymoney,Map<String,String> map_netmoney,Map<String,String> map_othermoney,Map<String,String> map_totalmoney,Map<String,String> map_totalpower,BarData powerMoneyData,int TAG){
        // Reuses the current xAxisValues, so the labels must already be set, e.g. through
        // setPowerMoneyInfo.
        setPowerMoneyDataIncomeDetail(map_mymoney, map_netmoney, map_othermoney, map_totalmoney, map_totalpower, powerMoneyData, xAxisValues, TAG);
    }
    /**
     * Sets names and units for four rows and replaces the x labels, but sets no values and no TAG.
     */
    public void setPowerMoneyInfo(String tvContent_time_name,List<String> xAxisValues,String tvContent_elec_name,String tvContent_elec_unit,String tvContent_name,String tvContent_unit,String tvContent_name_three,String tvContent_unit_three,String tvContent_name_four,String tvContent_unit_four){
        this.tvContent_time_name.setText(tvContent_time_name);
        this.xAxisValues = xAxisValues;
        this.tvContent_elec_name.setText(tvContent_elec_name);
        this.tvContent_elec_unit.setText(tvContent_elec_unit);
        this.tvContent_name.setText(tvContent_name);
        this.tvContent_unit.setText(tvContent_unit);
        this.tvContent_name_three.setText(tvContent_name_three);
        this.tvContent_unit_three.setText(tvContent_unit_three);
        this.tvContent_name_four.setText(tvContent_name_four);
        this.tvContent_unit_four.setText(tvContent_unit_four);
    }
    public void setPowerMoneyInfoIncomeDetail(String tvContent_time_name,String tvContent_elec_name,String tvContent_elec_unit,String tvContent_name,String tvContent_unit,List<String> xAxisValues,String tvContent_name_three,String tvContent_unit_three,String tvContent_name_four,String tvContent_unit_four,String tvContent_name_five,String tvContent_unit_five){
        this.tvContent_time_name.setText(tvContent_time_name);
        this.xAxisValues = xAxisValues;
        this.tvContent_elec_name.setText(tvContent_elec_name);
        this.tvContent_elec_unit.setText(tvContent_elec_unit);
        this.tvContent_name.setText(tvContent_name);
        this.tvContent_unit.setText(tvContent_unit);
        this.tvContent_name_three.setText(tvContent_name_three);
        this.tvContent_unit_three.setText(tvContent_unit_three);
        this.tvContent_name_four.setText(tvContent_name_four);
        this.tvContent_unit_four.setText(tvContent_unit_four);
        this.tvContent_name_five.setText(tvContent_name_five);
        this.tvContent_unit_five.setText(tvContent_unit_five);
    }

    public void setPowerMoneyInfoIncomeDetail(String tvContent_time_name,String tvContent_elec_name,String tvContent_elec_unit,String tvContent_name,String tvContent_unit,String tvContent_name_three,String tvContent_unit_three,String tvContent_name_four,String tvContent_unit_four,String tvContent_name_five,String tvContent_unit_five){
        // Keeps the current x labels by passing the field back to the overload that takes them.
        setPowerMoneyInfoIncomeDetail(tvContent_time_name, tvContent_elec_name, tvContent_elec_unit, tvContent_name, tvContent_unit, xAxisValues, tvContent_name_three, tvContent_unit_three, tvContent_name_four, tvContent_unit_four, tvContent_name_five, tvContent_unit_five);
    }

    /**
     * Sets everything the save-energy branch reads; with TAG_SAVEENERGY that branch needs a
     * non-null saveEnergyBarData, while an unknown TAG runs the default branch without that check.
     */
    public void setSaveEnergyInfo(Map<String, String> chartNeedFilt_Line_Map, Map<String, String> chartNeedFilt_bar_Map, BarData saveEnergyBarData, List<String> xAxisValues, int TAG){
        this.chartNeedFilt_Line_Map = chartNeedFilt_Line_Map;
        this.chartNeedFilt_bar_Map = chartNeedFilt_bar_Map;
        this.saveEnergyBarData = saveEnergyBarData;
        this.xAxisValues = xAxisValues;
        this.TAG = TAG;
    }

    /**
     * Stores the prefix for the time field instead of returning anything; an empty value makes the
     * branches show the label alone.
     */
    public void getDate(String date) {
        this.date = date;
    }
}
