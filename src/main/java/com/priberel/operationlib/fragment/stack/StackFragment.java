/*
 * A two-tab host that swaps an area list and a station list child fragment inside one container,
 * keeping tab styling, the search hint and a device-type filter spinner in step with the chosen
 * tab. onViewCreated finds the views and recovers child fragments by tag, then replays a click on
 * the tab held in currentTab, so the first display goes through the same onClick path as a user
 * tap. Each tab click builds one transaction: hideFragments hides both children, then
 * showTabFragment adds or shows the chosen one and commits. Spinner selections push one of six
 * fixed filter triples to the station list, and onResume queries an evaluation flag that can open
 * a rating dialog.
 */
package com.priberel.operationlib.fragment.stack;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.logic.evaluation.UserDisplayInfo;
import com.priberel.libbase.logic.evaluation.UserEvaluation;
import com.priberel.libbase.net.ApiVersion;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.priberel.libbase.utils.analytics.EventTracker;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeOperationActivity;
import com.priberel.operationlib.navigation.OrgNavigator;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StackFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = StackFragment.class.getSimpleName();
    /**
     * Tab labels; onClick swaps their background and text colour so exactly one looks selected.
     */
    private TextView areaTab;
    private TextView stationTab;
    private TextView oneKeyAddText;
    /**
     * Child fragments, created lazily or recovered by tag; either may be null until its tab is
     * first shown.
     */
    private AreaListFragment areaListFragment;
    private StationListFragment stationListFragment;
    /**
     * 当前所在的Tab
     */
    private int currentTab = 2;

    /**
     * Shown only on the station tab, and only when the API version is not the first one.
     */
    private NiceSpinner deviceTypeSpinner;

    /**
     * Set in onCreate and used by onClick for the search view hint and for navigation.
     */
    private HomeOperationActivity activity;

    public AreaListFragment getAreaListFragment() {
        return areaListFragment;
    }


    /**
     * Creates a child on its first show and adds it under its class simple name, the same tag
     * onViewCreated looks up after recreation; an index other than 1 or 2 adds nothing but still
     * commits the pending hides.
     */
    private void showTabFragment(int index, FragmentTransaction transaction) {
        switch (index) {
            case 1:
                if (null == areaListFragment) {
                    areaListFragment = new AreaListFragment();
                    transaction.add(R.id.flContent, areaListFragment, AreaListFragment.class.getSimpleName());
                } else {
                    transaction.show(areaListFragment);
                }
                break;
            case 2:
                if (null == stationListFragment) {
                    stationListFragment = new StationListFragment();
                    transaction.add(R.id.flContent, stationListFragment, StationListFragment.class.getSimpleName());
                } else {
                    transaction.show(stationListFragment);
                }
                break;
        }
        // Committing while allowing state loss avoids an exception if a click arrives after state
        // was saved, at the cost of the change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hiding both before showing one keeps only the chosen child visible; a null check skips a
     * child that was never created.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != areaListFragment) {
            transaction.hide(areaListFragment);
        }
        if (null != stationListFragment) {
            transaction.hide(stationListFragment);
        }
    }

    /**
     * 检测电站模块评价迭代标示
     */
    private void checkStationEvaluation(UserDisplayInfo object) {
        // Nothing happens when no info came back or the flag is off.
        if (object == null || !object.isShowBlueStationEvaluation()) {
            return;
        }
        //显示电站评价
        showStationEvaluation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Hides and show share one transaction so the switch is applied in a single commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        int id = view.getId();
        if (id == R.id.tvStackArea) {
            EventTracker.Companion.getInstance().recordTab("区域");
            currentTab = 1;
            deviceTypeSpinner.setVisibility(View.GONE);
            activity.getSearchView().setHint(ResourceUtils.getString(R.string.I18N_COMMON_SEARCH_HINT_STATION));
            // 当前选中为"区域"
            areaTab.setBackgroundResource(R.drawable.opera_bg_stack_titleleft_choose);
            areaTab.setTextColor(getResources().getColor(R.color.white));
            // 当前未选中为"电站"
            stationTab.setBackgroundResource(R.drawable.opera_bg_stack_titleright_normal);
            stationTab.setTextColor(getResources().getColor(R.color.date_choose));
            showTabFragment(1, transaction);
        } else if (id == R.id.tvStackStation) {
            EventTracker.Companion.getInstance().recordTab("电站");
            currentTab = 2;
            // First-version servers get no device-type filter, so the spinner stays hidden even on
            // the station tab.
            if (ApiVersion.getInstance().isFirstVersion()) {
                deviceTypeSpinner.setVisibility(View.GONE);
            } else {
                deviceTypeSpinner.setVisibility(View.VISIBLE);
            }
            activity.getSearchView().setHint(ResourceUtils.getString(R.string.I18N_COMMON_PLANT_NAME_OR_SN));

            // 当前选中为"电站"
            stationTab.setBackgroundResource(R.drawable.opera_bg_stack_titleright_choose);
            stationTab.setTextColor(getResources().getColor(R.color.white));
            // 当前未选中为"区域"
            areaTab.setBackgroundResource(R.drawable.opera_bg_stack_titleleft_normal);
            areaTab.setTextColor(getResources().getColor(R.color.date_choose));
            showTabFragment(2, transaction);
        } else if (id == R.id.tvOneKeyAdd) {
            // Request code 102; onActivityResult here only passes results on to super.
            OrgNavigator.startOneKeyAdd(activity, 102);
        }
    }

    /**
     * 当前所选择的tab
     */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the hosting activity is not a HomeOperationActivity.
        activity = (HomeOperationActivity) getActivity();
        // Each creation resets to the station tab, so a value passed to setCurrentTab before
        // onCreate is overwritten.
        setCurrentTab(2);

    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle saveInstanceState) {
        try {
            // Stores the inflated view in rootView, which onViewCreated reads; if inflation
            // throws, the base class view is returned instead.
            return rootView = inflater.inflate(R.layout.opera_fragment_home_stack, container, false);
        } catch (Exception e) {

        }
        return super.onCreateView(inflater, container, saveInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on every resume with the same key later used when saving the dismissal.
        new UserDisplayInfo().setStationEvaluationCallBack("10547", (object) -> {
            checkStationEvaluation(object);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView != null) {
            areaTab = (TextView) rootView.findViewById(R.id.tvStackArea);
            stationTab = (TextView) rootView.findViewById(R.id.tvStackStation);
            oneKeyAddText = (TextView) rootView.findViewById(R.id.tvOneKeyAdd);
            deviceTypeSpinner = (NiceSpinner) rootView.findViewById(R.id.select);
            /**绑定tab的单击事件**/
            areaTab.setOnClickListener(this);
            stationTab.setOnClickListener(this);
        }
        // After recreation the fragment manager may already hold the children, and finding them
        // here stops showTabFragment from adding duplicates.
        if (null == areaListFragment) {
            areaListFragment = (AreaListFragment) fragmentManager.findFragmentByTag(AreaListFragment.class.getSimpleName());
        }
        if (null == stationListFragment) {
            stationListFragment = (StationListFragment) fragmentManager.findFragmentByTag(StationListFragment.class.getSimpleName());
        }
        /***默认显示tabStation选中***/
        if (currentTab == 1) {
            this.onClick(areaTab);
        } else {
            this.onClick(stationTab);
        }
        deviceTypeSpinner.setMyColor(Color.BLACK);
        deviceTypeSpinner.setGravity(Gravity.CENTER);
        // 30dp is converted to pixels and used for both horizontal sides.
        int paddingLeft = DensityUtil.dp2px(30.0F);
        deviceTypeSpinner.setPadding(paddingLeft, 0, paddingLeft, 0);
        deviceTypeSpinner.setIfFirstSelect(true);
        // Spinner positions follow this array's order, matching the switch cases below; a position
        // above 5 sets no filter.
        String[] deviceList = getResources().getStringArray(R.array.device_list_type);
        List<String> dataset = new ArrayList<>();
        Collections.addAll(dataset, deviceList);
        deviceTypeSpinner.attachDataSource(dataset);

        deviceTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is recorded before the filter is applied.
                EventTracker.Companion.getInstance().recordFilterPosition(position);
                //电站搜索设备
                switch (position) {
                    case 0:
                        // Each case passes three comma-separated strings; position 0 uses the
                        // widest set for all three, and the other cases narrow one or more of
                        // them, e.g. position 1 narrows only the first to "3".
                        stationListFragment.setFilter("1,3", "1,0", "1,2,3,4");
                        break;
                    case 1:
                        stationListFragment.setFilter("3", "1,0", "1,2,3,4");
                        break;
                    case 2:
                        stationListFragment.setFilter("1,3", "1,0", "1");
                        break;
                    case 3:
                        stationListFragment.setFilter("1,3", "1,0", "2");
                        break;
                    case 4:
                        stationListFragment.setFilter("1", "0", "1,2,3,4");
                        break;
                    case 5:
                        stationListFragment.setFilter("1", "1", "3,4");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public StationListFragment getStationListFragment() {
        return stationListFragment;
    }

    public void showStationEvaluation() {
        // Skipped when the fragment is hidden or detached, since the dialog needs a live context.
        if (isVisible() && getContext() != null) {
            UserEvaluation userEvaluation = new UserEvaluation(getContext());
            userEvaluation.setListener(new UserEvaluation.OnEvaluationListener() {
                @Override
                public void onShowEvaluation() {
                    // Checked again at the moment the listener fires, as visibility may have
                    // changed since showStationEvaluation started.
                    if (isVisible() && getContext() != null) {
                        userEvaluation.showDialog();
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss(@NotNull DialogInterface dialog) {
                    // Dismissing stores false under the same key that onResume queries.
                    new UserDisplayInfo().saveStationEvaluation("10547", false);
                }
            });
            // Loads evaluation data for the same key used by the query and the save above.
            userEvaluation.initData("10547");
        }
    }
}
