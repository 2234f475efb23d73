/*
 * Shows a paged list of power stations for the logged-in user, filtered by the build status given
 * at creation. The TpzListFragment base drives paging and calls back into sendRequestData to fetch
 * the next page, into updateRequestData to reload every page loaded so far, and into parseList to
 * turn each response into rows. onResume triggers a reload, so the list is fetched again each time
 * the fragment returns to the foreground. All requests go through ParamsFactory and xUtils, with
 * the base fragment's callbacks receiving the replies.
 */
package com.priberel.managerlib.activity.homeitem.stationcreate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.BaseApplication;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.adapter.HomeItemPowerCreateAdapter;
import com.priberel.managerlib.bean.homeitembean.HomeItemPsListPo;
import com.priberel.managerlib.bean.homeitembean.HomeItemPsListVo;
import com.obsato.plug.TpzListFragment;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 电站使用状况 Fragment
 *
 */
@SuppressLint("ValidFragment")
public class PowerCreateListFragment extends TpzListFragment<HomeItemPsListPo>{

    public static final String TAG=PowerCreateListFragment.class.getSimpleName();
    /**
     * Joined with mCatalog in getCacheKeyPrefix, so each catalog gets its own cache entry.
     */
    private static final String CACHE_KEY_PREFIX = "list_homeitem_powercreate_fragment_";

    private PowerCreateActivity itemActivity;
    protected BaseApplication application = BaseApplication.BASE_CTX;
    /**
     * Server-side filter sent as the last argument of every list request; it stays null if no
     * build status was supplied.
     */
    private String build_status;




    public PowerCreateListFragment() {
        super();
    }

    /**
     * build_status is passed to every list request; it is kept in the arguments, so a fragment the
     * system rebuilds through the no-argument constructor takes it back in initMyView.
     */
    public PowerCreateListFragment(String build_status) {
        super();
        this.build_status = build_status;
        Bundle args = new Bundle();
        args.putString("build_status", build_status);
        setArguments(args);
    }

    @Override
    protected HomeItemPowerCreateAdapter getListAdapter() {
        return new HomeItemPowerCreateAdapter();
    }

    @Override
    protected void initMyView(View view) {
        mListView.setDivider(null);
        // The cast requires the host activity to be a PowerCreateActivity; any other host throws
        // ClassCastException here.
        itemActivity = (PowerCreateActivity) getActivity();
        // Restores build_status after the system rebuilds the fragment through the no-argument
        // constructor, which leaves the field null.
        if (getArguments() != null) {
            build_status = getArguments().getString("build_status");
        }
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + mCatalog;
    }

    @Override
    protected ArrayList<HomeItemPsListPo> parseList(String result) {
        ArrayList<HomeItemPsListPo> pos = null;
        // Preset to "-1" so that a failed parse leaves a failure code and returns a null list.
        resultCode = "-1";
        try {
            JsonResults<HomeItemPsListVo> data = JsonTools.convertFromJson(result, new TypeToken<JsonResults<HomeItemPsListVo>>() {});
            resultCode = data.getResult_code();
            pos = data.getResult_data().getPowerList();
        }catch (Exception e){
            e.printStackTrace();
        }

        return pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateRequestData();
    }

    @Override
    protected void updateRequestData() {
        // Refetches all loaded rows in one call as page "1". For example, if PAGE_SIZE were 10 and
        // mCurrentPage 2, the request asks for page "1" with size "30".
        RequestParams params = ParamsFactory.getPsListByUserIdAndAreaCode(application.getLoginUserInfo().getUser_id(),"1",""+PAGE_SIZE*(mCurrentPage+1),build_status);
        x.http().post(params, updateCallback);
    }


    @Override
    protected void sendRequestData() {
        // Requests only the next page, numbered from 1: mCurrentPage 0 gives page "1" of size
        // PAGE_SIZE.
        RequestParams params = ParamsFactory.getPsListByUserIdAndAreaCode(application.getLoginUserInfo().getUser_id(),String.valueOf(mCurrentPage+1),String.valueOf(PAGE_SIZE),build_status);
        x.http().post(params, listCallback);
    }
}
