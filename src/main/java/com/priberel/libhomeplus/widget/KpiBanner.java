/*
 * Shows KPI groups as swipeable pages, each one a PlantKpiView filled with a primary and a sub KPI
 * taken from one ArrayMap under the PRIMARY_KPI and SUB_KPI keys. The layout is inflated once at
 * construction, and setUpData then installs a fresh PagerAdapter over the given list. On each page
 * change, the pager is laid out again and the two indicator views are enabled to mark page 0 or
 * page 1. Meanwhile the adapter reports the current page view to ContentViewPager so it can size
 * itself to that page.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberel.libbase.ui.viewpage.ContentViewPager;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.ui.station.details.micronet.KpiBean;

import java.util.List;

public class KpiBanner extends FrameLayout {
    /**
     * Keys each group map must use; a missing key gives null, which is passed on to PlantKpiView
     * as is.
     */
    public static final String PRIMARY_KPI = "primary_kpi";
    public static final String SUB_KPI = "sub_kpi";

    private ContentViewPager mViewPager;
    private TextView mLeftIndicator;
    private TextView mRightIndicator;

    private List<ArrayMap<String, KpiBean>> mKpiGroupList;

    public KpiBanner(@NonNull Context context) {
        this(context, null);
    }

    public KpiBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KpiBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KpiBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_plant_kpi_banner, this);
        mViewPager = view.findViewById(R.id.vp_banner);
        mLeftIndicator = view.findViewById(R.id.left_indicator);
        mRightIndicator = view.findViewById(R.id.right_indicator);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Lays the pager out again so it can take the size of the newly selected page.
                mViewPager.requestLayout();

                // Only pages 0 and 1 change the indicators; on any later page they keep their last
                // state.
                switch (position) {
                    case 0:
                        mLeftIndicator.setEnabled(true);
                        mRightIndicator.setEnabled(false);
                        break;
                    case 1:
                        mLeftIndicator.setEnabled(false);
                        mRightIndicator.setEnabled(true);
                        break;
                }
            }
        });
    }

    public void setUpData(List<ArrayMap<String, KpiBean>> list) {
        // The list is kept by reference, not copied, and each call replaces the whole adapter.
        mKpiGroupList = list;

        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mKpiGroupList != null ? mKpiGroupList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated without a parent and added to the container below, which holds it until
                // destroyItem removes it.
                View view = View.inflate(container.getContext(), R.layout.homeplus_item_plant_kpi_banner, null);
                PlantKpiView kpiView = view.findViewById(R.id.plant_kpi_view);
                ArrayMap<String, KpiBean> arrayMap = mKpiGroupList.get(position);
                KpiBean primaryKpi = arrayMap.get(PRIMARY_KPI);
                KpiBean subKpi = arrayMap.get(SUB_KPI);
                kpiView.setPrimaryKpi(primaryKpi);
                kpiView.setSubKpi(subKpi);
                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // the pager takes the height of this page, which need not be its child at position
                mViewPager.setCurrentPage((View) object);
            }
        });
    }
}
