/*
 * Shows a looping pager of title/value pairs with arrow buttons, a tip dialog and a timed
 * auto-advance. setUp puts a copy of the last item in front of the list and a copy of the first
 * item at its end, so paging past either end lands on a copy, which the page listener then swaps
 * silently for the real page. Each page selection cancels the pending timer and schedules the next
 * page 4 seconds later on a main-thread Handler, which destroyView and detaching from the window
 * both clear. init runs from every constructor and finds the pager that setUp and the arrows use.
 */
package com.priberel.libhomeplus.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

import com.priberel.isolarui.widget.FontIconView;
import com.priberel.libhomeplus.R;
import com.elmelin.util.resource.ResourceUtils;
import com.elmelin.widget.dialog.CommonDialogBuilder;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private ViewPager mViewPager;
    /**
     * Main-looper Handler that carries only the auto-advance callback, so clearing all its
     * callbacks stops the timer.
     */
    private Handler mHandler;
    /**
     * Wrapped copy of the caller's list, two entries longer than it; the adapter reads it for both
     * page count and content.
     */
    private List<Pair<String, String>> mList;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void showTip() {
        View tipView = inflate(getContext(), R.layout.tip_banner_home_detail, null);
        TextView tv_tip1_content = tipView.findViewById(R.id.tv_tip1_content);
        TextView tv_tip_content = tipView.findViewById(R.id.tv_tip_content);
        TextView tv_tip2_content = tipView.findViewById(R.id.tv_tip2_content);
        TextView tv_tip3_content = tipView.findViewById(R.id.tv_tip3_content);
        // Each line appends a localized unit to what ResourceUtils.getFactor returns for a fixed
        // factor string.
        tv_tip1_content.setText(ResourceUtils.getFactor("0.997") + ResourceUtils.getI18nString("I18N_COMMON_CO2_UNIT_KG"));
        tv_tip_content.setText(ResourceUtils.getString(R.string.I18N_COMMON_PV_POWER_AS_TO, "1"));
        tv_tip2_content.setText(ResourceUtils.getFactor("0.404") + ResourceUtils.getI18nString("I18N_COMMON_CO2_UNIT_KG"));
        tv_tip3_content.setText(ResourceUtils.getFactor("0.054") + ResourceUtils.getI18nString("I18N_COMMON_TREES"));

        new CommonDialogBuilder(getContext())
                .setContentView(tipView, true)
                .hideTitle()
                .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .show();


    }

    public void back() {
        // Smooth-scrolls one page back; from the first real page this lands on the leading copy,
        // which onPageSelected then swaps for the real last page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    public void destroyView() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    public void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        // Inflating with this as root attaches the layout directly to the banner.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_plant_detail_banner, this);
        mViewPager = rootView.findViewById(R.id.vp_banner);
        View icon_more_detailBanner = rootView.findViewById(R.id.icon_more_detailBanner);
        View img_left = rootView.findViewById(R.id.img_left);
        View img_right = rootView.findViewById(R.id.img_right);
        icon_more_detailBanner.setOnClickListener(v -> {
            showTip();
        });
        img_left.setOnClickListener(v -> {
            back();
        });
        img_right.setOnClickListener(v -> {
            next();
        });
    }

    public void next() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * The list must hold at least one pair, since its last and first items are read; with [A, B,
     * C] the pages become [C, A, B, C, A].
     */
    public void setUp(List<Pair<String, String>> list) {
        this.mList = new ArrayList<>();
        mList.add(list.get(list.size() - 1));
        mList.addAll(list);
        mList.add(list.get(0));
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With those five pages, landing on index 0 jumps to index 3 (the real C) and
                // landing on index 4 jumps to index 1 (the real A); the 300 ms delay lets the
                // scroll animation finish before the jump without animation.
                if (position == 0) {
                    mViewPager.postDelayed(() -> {
                        mViewPager.setCurrentItem(mList.size() - 2, false);
                    }, 300);
                }
                if (position == mList.size() - 1) {
                    mViewPager.postDelayed(() -> {
                        mViewPager.setCurrentItem(1, false);
                    }, 300);
                }
                // Restarting the timer on every selection means a manual swipe also resets the 4
                // second wait, and the silent jump selects the real page again, so the next step
                // counts from there.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    mViewPager.setCurrentItem(position + 1);
                }, 4000);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts on the first real item rather than the leading copy, and this selection starts
        // the auto-advance timer.
        mViewPager.setCurrentItem(1, false);

    }

    /**
     * Inflates a fresh page for each position and returns the view itself as the page key, which
     * isViewFromObject compares by identity and destroyItem removes.
     */
    public class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = View.inflate(container.getContext(), R.layout.homeplus_detail_banner, null);
            FontIconView fiv_icon = view.findViewById(R.id.fiv_icon);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_val = view.findViewById(R.id.tv_val);

            // The icon is chosen by matching the title against three localized strings; any other
            // title hides the icon.
            if (mList.get(position).getFirst().equals(ResourceUtils.getString(R.string.I18N_COMMON_CO2_REDUCTION))) {
                fiv_icon.setText("&#xe785;");
            } else if (mList.get(position).getFirst().equals(ResourceUtils.getString(R.string.I18N_COMMON_SAVE_COAL))) {
                fiv_icon.setText("&#xe786;");
            } else if (mList.get(position).getFirst().equals(ResourceUtils.getString(R.string.I18N_COMMON_EQUIVALENT_TREES))) {
                fiv_icon.setText("&#xe787;");
            } else {
                fiv_icon.setVisibility(View.GONE);
            }
            tv_title.setText(mList.get(position).getFirst());
            tv_val.setText(mList.get(position).getSecond());
            container.addView(view);
            return view;
        }
    }
}
