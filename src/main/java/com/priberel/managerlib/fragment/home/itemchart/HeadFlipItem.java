/*
 * Shows a swipeable header that flips between an income item and a power item, with two dots
 * marking the current page. The two child items live in chartItems, which backs headPagerAdapter.
 * setIncome and setPower swap in a new item of the matching type, hand the list to the adapter
 * again and reset the dots to the first page. getView binds the pager and keeps the bound holder
 * for showCircle. While the pager is being swiped, it turns off the parent SgSwipeRefreshLayout so
 * that a horizontal drag does not start a refresh.
 */
package com.priberel.managerlib.fragment.home.itemchart;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import com.priberel.libbase.ui.viewpage.LoopViewPagerNew;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.HeadPagerAdapter;

import java.util.ArrayList;

/**
 * 首页界面的切换收益与发电量item
 */
public class HeadFlipItem extends ChartItem  {

    private static int TYPE = -999;
    /**
     * Field initializers run in textual order, so chartItems must be built before headPagerAdapter
     * receives it; the list always starts as the income item followed by the power item.
     */
    private ArrayList<ChartItem> chartItems = getChartItems();

    private HeadPagerAdapter headPagerAdapter = new HeadPagerAdapter(chartItems);

    /**
     * The page callbacks call setEnabled on it directly, so it must be non-null by the time
     * getView has run.
     */
    private SgSwipeRefreshLayout fatherSwipeRefreshLayout = null;

    /**
     * Holder of the view last bound by getView; showCircle colours the dots of that holder.
     */
    private ViewHolder mViewHolder;

    private View nowView;

    public HeadFlipItem(SgSwipeRefreshLayout fatherSwipeRefreshLayout) {
        this.fatherSwipeRefreshLayout = fatherSwipeRefreshLayout;
    }

        private ArrayList<ChartItem> getChartItems() {
        ArrayList<ChartItem> chartItems = new ArrayList<>();
        chartItems.add(new HeadDataIncomeItem());
        chartItems.add(new HeadDataItem());

        return chartItems;
    }



    public HeadPagerAdapter getHeadPagerAdapter() {
        return headPagerAdapter;
    }

    /**
     * Replaces the item whose getChartItemType matches, then passes the list to the adapter again
     * and marks the first page.
     */
    public void setIncome(HeadDataIncomeItem incomeItem) {
        setChartItem(incomeItem);
        headPagerAdapter.setDataList(chartItems);
        showCircle(0);
    }
    public void setPower(HeadDataItem headDataItem) {
        setChartItem(headDataItem);
        headPagerAdapter.setDataList(chartItems);
        showCircle(0);
    }
    @Override
    public int getItemType() {
        if(TYPE<0) {
            TYPE = ChartItem.getType();
        }
        return TYPE;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(c).inflate(R.layout.activity_homefragment_item_head_flip, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mViewHolder = holder;

        final ViewHolder pagerHolder = holder;
        //此方法相当于在使用父容器ListView时，阻止事件的向上传递，从而阻止下拉刷新
        pagerHolder.loopViewPager.setBeforeTouchListener(new LoopViewPagerNew.BeforeTouchListener() {
            @Override
            public void touchAction() {
                // Stops parent views from intercepting the current touch stream, so the pager
                // keeps the gesture.
                if(pagerHolder.loopViewPager.getParent()!=null)
                    pagerHolder.loopViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        pagerHolder.loopViewPager.setAdapter(headPagerAdapter);

        // The dots reset to the first page at each bind.
        showCircle(0);

        pagerHolder.loopViewPager.setOnPageChangeListener(new LoopViewPagerNew.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled ",""+position);
                // Refresh is off while the pager moves and back on when a page is selected or the
                // pager settles, so a swipe never triggers a refresh.
                fatherSwipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onPageSelected(int position) {
                // A settled selection turns refresh back on and moves the highlight; for example,
                // position 1 makes the second dot white and the first blue-gray.
                fatherSwipeRefreshLayout.setEnabled(true);
                showCircle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 is the pager's idle scroll state; refresh is allowed again once the pager settles.
                fatherSwipeRefreshLayout.setEnabled(state == 0);
            }
        });
        return convertView;
    }

    private void showCircle(int position) {
        // Does nothing before the first getView, so a setIncome or setPower call made earlier
        // changes only the data.
        if(mViewHolder==null||mViewHolder.ivCircle0==null||mViewHolder.ivCircle1==null){
            return;
        }
        // Only positions 0 and 1 are handled; any other position leaves the dots as they are.
        switch (position){
            case 0:
                //改变圆点的颜色
                mViewHolder.ivCircle0.setBackgroundResource(R.drawable.circledot_selected_viewpager_white);
                mViewHolder.ivCircle1.setBackgroundResource(R.drawable.circledot_selected_viewpager_blue_gray);
                break;
            case 1:
                //改变圆点的颜色
                mViewHolder.ivCircle0.setBackgroundResource(R.drawable.circledot_selected_viewpager_blue_gray);
                mViewHolder.ivCircle1.setBackgroundResource(R.drawable.circledot_selected_viewpager_white);
                break;
        }
    }

    /**
     * Rebuilds the list with the income item first when true, otherwise with the power item first.
     * Items are found by their getChartItemType, and a type that is absent leaves null in its
     * slot. The adapter is not called here; it gets the list on the next setIncome or setPower.
     */
    public void ifFirstShowMoney(boolean firstShowMoney){
        HeadDataItem headDataItem =null;
        HeadDataIncomeItem headDataIncomeItem =null;
        for (int i = 0;i<chartItems.size();i++){
            if("HeadDataIncomeItem".equals(chartItems.get(i).getChartItemType())){
                headDataIncomeItem = (HeadDataIncomeItem)chartItems.get(i);
            }else if(HeadDataItem.ITEM_TYPE.equals(chartItems.get(i).getChartItemType())){
                headDataItem = (HeadDataItem)chartItems.get(i);
            }
        }
        chartItems.clear();
        if(firstShowMoney){
            chartItems.add(headDataIncomeItem);
            chartItems.add(headDataItem);
        }else {
            chartItems.add(headDataItem);
            chartItems.add(headDataIncomeItem);
        }
    }

    /**
     * Every entry of the same type is replaced in place, and a type not in the list is ignored, so
     * the list never grows.
     */
    public void setChartItem(ChartItem chartItem){
        for (int i = 0;i<chartItems.size();i++){
            if(chartItem.getChartItemType().equals(chartItems.get(i).getChartItemType())){
                chartItems.set(i,(ChartItem)chartItem);
            }
        }
    }


    /**
     * Built once per inflated view and stored as that view's tag.
     */
    private class ViewHolder {

        private LoopViewPagerNew loopViewPager;
        private ImageView ivCircle0;
        private ImageView ivCircle1;
        ViewHolder(View v){
            loopViewPager = (LoopViewPagerNew) v.findViewById(R.id.lvpHeadpage);
            ivCircle0 = (ImageView) v.findViewById(R.id.ivCircle0);
            ivCircle1 = (ImageView) v.findViewById(R.id.ivCircle1);
        }
    }
}
