/*
 * Shows the station map with a sliding pager of station details. onCreateView finds the hybrid map
 * fragment, registers itself as its listener and posts a map-info request. On success, the
 * returned station list goes to the map and location lookup starts. Cluster clicks from the map
 * fill the pager, map clicks hide it, and a location result either places the location marker or
 * shows a failure toast. setOnRefreshClick hides the pager and repeats the request, and the
 * listener it stores is told when the request finishes.
 */
package com.priberel.libsungrow.map;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.R;
import com.priberel.libsungrow.adapter.StationInfoPagerAdapter;
import com.priberel.libsungrow.entity.po.MapInfoPo;
import com.priberel.libsungrow.entity.vo.MapInfoVo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeMapFragment extends BaseFragment implements OnHybridMapListener {

    private List<MapInfoPo> mMapInfoPoList;

    /**
     * Looked up in the parent fragment manager by container id in initView, so that fragment must
     * already be added when this view is created.
     */
    private SupportHybridMapFragment mCurrentMap;

    private ViewPager mStationInfo;

    private OnRefreshClickListener mRefreshListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_map, container, false);
        initView(myView);
        queryStationsPosition();
        return myView;
    }

    private void initView(View myView) {
        mStationInfo = (ViewPager) myView.findViewById(R.id.vp_station_info);
        mCurrentMap = (SupportHybridMapFragment) getFragmentManager().findFragmentById(R.id.content_container);
        mCurrentMap.setOnHybridListener(this);
    }

    /**
     * Stores the listener that onFinished notifies, then hides the pager and reloads the stations.
     */
    public void setOnRefreshClick(OnRefreshClickListener listener) {
        this.mRefreshListener = listener;

        hideStationInfo();
        queryStationsPosition();
    }

    @Override
    public void onMapReady() {

    }

    @Override
    public void onMapChange(MapType type) {

    }

    /**
     * mapInfos holds MapInfoPo records: all the stations of a cluster, or just one for a single
     * marker.
     */
    @Override
    public void onClusterClick(List mapInfos) {
        showStationInfo(mapInfos);
    }

    @Override
    public void onMapClick(double[] latLng) {
        hideStationInfo();
    }

    @Override
    public void onLocationChange(double[] latLng) {
        if (latLng != null) {
            mCurrentMap.setLocationMarker(latLng);
        } else {
            TpzAppUtils.showLongToast(getString(R.string.I18N_COMMON_LOCATE_FAILED_TIP));
        }
    }

    /**
     * Builds a new adapter on each call; the slide-in animation plays only when the pager was
     * hidden, so a second cluster click just swaps the pages.
     */
    private void showStationInfo(List mapInfos) {
        StationInfoPagerAdapter adapter = new StationInfoPagerAdapter(getChildFragmentManager(), mapInfos);
        mStationInfo.setAdapter(adapter);
        if (mStationInfo.getVisibility() == View.GONE) {
            mStationInfo.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_in_new));
        }
        mStationInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when the pager is already hidden, so repeated map clicks animate only once.
     */
    private void hideStationInfo() {
        if (mStationInfo.getVisibility() == View.VISIBLE) {
            mStationInfo.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_up_out_new));
            mStationInfo.setVisibility(View.GONE);
        }
    }

    private void queryStationsPosition() {
        showProgressDialog(getString(R.string.I18N_COMMON_LOAD_WAIT));
        RequestParams params = ParamsFactory.getMapInfo(BaseApplication.loginUserInfo.getUser_id(), null, "3");
        x.http().post(params, queryStationCallBack);
    }

    public interface OnRefreshClickListener {
        public void onRefreshFinish();
    }

    //查询所有地图点回调
    private Callback.CommonCallback<String> queryStationCallBack = new Callback.CommonCallback<String>() {

        @Override
        public void onSuccess(String result) {
            // The token check runs on the raw response before it is parsed.
            TpzTokenUtils.checkToken(getActivity(), result);
            try {
                if (TpzUtils.isNotEmpty(result)) {
                    JsonResults<MapInfoVo> jsonResults = JsonTools.convertFromJson(result, new TypeToken<JsonResults<MapInfoVo>>() {
                    });
                    if (jsonResults != null && jsonResults.getResult_data() != null) {
                        // map_info from the response replaces the stored list and is handed to the
                        // map, after which location lookup starts.
                        mMapInfoPoList = jsonResults.getResult_data().getMap_info();
                        if (mCurrentMap != null) {
                            mCurrentMap.setList(mMapInfoPoList);
                            mCurrentMap.startLocation();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {
            cancleProgressDialog();
        }

        @Override
        public void onFinished() {
            // The progress dialog is dismissed for every completed request, and the refresh
            // listener, if set, is told.
            cancleProgressDialog();
            if (mRefreshListener != null) {
                mRefreshListener.onRefreshFinish();
            }
        }

    };
}
