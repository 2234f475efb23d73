/*
 * Shows one power station's pages in a ViewPager, choosing them from the station detail response.
 * onCreate reads the station id, type and privileges from the arguments and registers for
 * EventBus. onViewCreated starts the detail request, and onSuccess records the charging-pile flag
 * and id. The pages are built in onFinish. Charging-change events switch the visible page, and
 * onDestroy unregisters from EventBus.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.priberel.libbase.bean.AuthorityPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.bean.ChargingChangeBean;
import com.priberel.libhomeplus.bean.PsDetailBean;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PowerStationHomeFragment extends BaseFragment {
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private String psId;
    private String psType;
    /**
     * Starts as the logged-in user's privileges, and onCreate replaces it with the arguments' list
     * when arguments exist.
     */
    private ArrayList<AuthorityPo> privileges = new ArrayList<>(BaseApplication.getLoginUser().getPrivileges());
    /**
     * Rebuilt on each initView; the pager adapter reads it directly for count and items.
     */
    public ArrayList<androidx.fragment.app.Fragment> fragments = new ArrayList<>();
    protected PsDetailBean psDetail;

    /**
     * 0：电站有无充电桩为 否
     * 1：电站有无充电桩为 是
     */
    private int hasChargingPile = 0;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        onViewReady();
    }

    private void onViewReady() {

    }

    private void initData() {
        requestPsDetail();
    }

    /**
     * Stays 0 when the response has no charging pile data.
     */
    private int chargingPileId;

    /**
     * Must run only after the detail request finishes, since page choice depends on psType,
     * hasChargingPile and chargingPileId; each call clears fragments and builds the pages again.
     */
    private void initView() {
        viewPager = getView().findViewById(R.id.vp_fragments);
        fragments.clear();
        // 根据电站类型展示对应的ui
        if ("5".equals(psType))
            fragments.add(StStationDetailFragment.newInstance(psId, psType, privileges,hasChargingPile));
        else
            fragments.add(PvStationDetailFragment.newInstance(psId, psType, privileges,hasChargingPile));
        if (hasChargingPile == 1){
            fragments.add(ChargingPileFragment.newInstance(psId,chargingPileId));
        }
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the ViewPager drop and re-add every page on a data change
                // rather than keep old positions.
                return POSITION_NONE;
            }
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter uses this id in the fragment tag, so a new fragment
                // instance gets a new tag instead of reusing one already held by the child
                // FragmentManager.
                return getItem(position).hashCode();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }

    private void requestPsDetail() {
        HttpRequest.getHomePlusPsDetail2(psId, new HttpGlobalHandlerCallback<PsDetailBean>() {
            @Override
            public void onFinish() {
                super.onFinish();

                // initView runs here rather than in onSuccess, so when onSuccess returns early the
                // defaults stay and only the station detail page is built.
                initView();
            }

            @Override
            public void onError(ErrorNetType netType) {
                super.onError(netType);

            }

            @Override
            public void onSuccess(JsonResults<PsDetailBean> responseObj) {
                // A null response leaves the charging fields at their defaults.
                if (responseObj == null) {
                    return;
                }
                if (!responseObj.isStatusAndDataOk()) {
                    // A response whose status or data isn't OK is sent to onError with DATA_ERROR.
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                psDetail = responseObj.getResult_data();
                // Without graph data, neither charging field is set.
                if (psDetail.getPsEnergyGraphData() == null) return;

                if (psDetail.getPsEnergyGraphData().getCharging_pile_data() != null){
                    chargingPileId = psDetail.getPsEnergyGraphData().getCharging_pile_data().getUuid();
                }
                if (psDetail.getPsEnergyGraphData().getHas_charging_pile() != null){
                    // Set only when the value is present.
                    hasChargingPile = psDetail.getPsEnergyGraphData().getHas_charging_pile();
                }
            }

        }).execute(this);
    }


    /**
     * The bundle keys must match the ones onCreate reads.
     */
    public static PowerStationHomeFragment newInstance(String psId, String psType, ArrayList<AuthorityPo> privileges) {
        PowerStationHomeFragment fragment = new PowerStationHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PS_ID", psId);
        bundle.putString("ps_type", psType);
        bundle.putSerializable("privileges",privileges);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe
    public void onChargingChangeEvent(ChargingChangeBean changeBean){
        // "0" selects the detail page and "1" the charging pile page, while other values are
        // ignored. When there's no charging pile page, ViewPager clamps 1 to the last page, which
        // is page 0.
        if (changeBean.getChangeType().equals("0")){
            viewPager.setCurrentItem(0);
        }else if (changeBean.getChangeType().equals("1")){
            viewPager.setCurrentItem(1);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            psId = getArguments().getString("PS_ID");
            psType = getArguments().getString("ps_type");
            privileges = (ArrayList<AuthorityPo>)getArguments().getSerializable("privileges");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // This layout must contain vp_fragments, which initView looks up through getView().
        View view = inflater.inflate(R.layout.fragment_power_station_home, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so events stop once the
        // fragment is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
