/*
 * Hosts the order list under two filter spinners, one for plant and one for order status, and
 * embeds a ListOrderFragment child. The plant spinner is filled from an all-stations entry with an
 * empty key plus the plant map stored under "po_list" in preferences; the status spinner is filled
 * from SungrowConstants.ORDER_TYPES_MAP. After the child is placed by a tagged transaction, the
 * handler polls once a second until it finds the child, then asks it to refresh. From then on, a
 * selection on either spinner refreshes the child, and getPsId and getOrderStatu turn the selected
 * indexes back into map keys.
 */
package com.priberel.operationlib.fragment.order;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.priberel.libsungrow.BaseFragment;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.utils.GsonChangeUtils;
import com.priberel.libsungrow.utils.PreferenceUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.home.HomeActivity;
import com.obsato.plug.bean.TpzMap;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;

public class ListFatherOrderFragment extends BaseFragment
{
    public static final String TAG = ListFatherOrderFragment.class.getSimpleName();
    /**
     * Null until the handler's poll finds the child by its tag.
     */
    public    ListOrderFragment    listOrderFragment;
    public     NiceSpinner spOrderPower, spOrderStatus;

    private PreferenceUtils   pu;
    private String fragmentTag;
    private HomeActivity homeActivity;
    /**
     * The keys are what getPsId returns, with "" for all stations, and the values are the spinner
     * labels; spinner index i is read as key i, so the key and value lists must keep the same
     * order.
     */
    private TpzMap mapPs  = new TpzMap();
    private TpzMap mapList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.homeActivity = (HomeActivity) getActivity();
        this.pu           = PreferenceUtils.getInstance(getContext());
        // This must be read before initChoose, which uses mapList to fill the plant spinner.
        this.mapList      = GsonChangeUtils.gsonToMap(pu.getString("po_list"));

        //控件
        if (rootView != null)
        {
            spOrderPower =  rootView.findViewById(R.id.spOrderPower);
            spOrderStatus = rootView.findViewById(R.id.spOrderStatus);
        }


        initChoose();
        initSonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView;

        try
        {
            this.rootView=inflater.inflate(R.layout.opera_fragment_father_order, container, false);
            rootView=this.rootView;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rootView= super.onCreateView(inflater, container, savedInstanceState);
        }

        return rootView;
    }


    public void updatePsListSpinner()
    {
        //重新更新电站列表。
        mapPs.put("", getString(R.string.I18N_COMMON_ALL_STATION));
        // Re-reads "po_list" and reattaches the value list, so the spinner picks up plants stored
        // after the view was created.
        mapList = GsonChangeUtils.gsonToMap(pu.getString("po_list"));
        if(TpzUtils.isNotEmpty(mapList)){
            mapPs.put(mapList.getMapList());
        }
        if(TpzUtils.isNotEmpty(mapPs)&& TpzUtils.isNotEmpty(mapPs.getValueList()))
            spOrderPower.attachDataSource(mapPs.getValueList());
    }

    private void initChoose()
    {
        mapPs.put("", getString(R.string.I18N_COMMON_ALL_STATION));
        if(TpzUtils.isNotEmpty(mapList)){
            mapPs.put(mapList.getMapList());
        }
        spOrderPower.setMyColor(Color.BLACK);
        spOrderPower.setTintColor(R.color.black);
        spOrderStatus.setMyColor(Color.BLACK);
        spOrderStatus.setTintColor(R.color.black);
        if (TpzUtils.isNotEmpty(mapPs)&& TpzUtils.isNotEmpty(mapPs.getValueList()))
            spOrderPower.attachDataSource(mapPs.getValueList());
        if (TpzUtils.isNotEmpty(SungrowConstants.ORDER_TYPES_MAP)&& TpzUtils.isNotEmpty(SungrowConstants.ORDER_TYPES_MAP.getValueList()))
            spOrderStatus.attachDataSource(SungrowConstants.ORDER_TYPES_MAP.getValueList());

        spOrderPower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                listOrderFragment.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        spOrderStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                listOrderFragment.refreshData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

    }

    public String getPsId()
    {
        try{
        // The all-stations entry yields "" here; any failure, such as an index outside the key
        // list, returns null instead of throwing.
        return mapPs.getKeyList().get(spOrderPower.getSelectedIndex());
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public String getOrderStatu()
    {
        // Unlike getPsId there is no catch, so an index outside the key list throws to the caller.
        return SungrowConstants.ORDER_TYPES_MAP.getKeyList().get(spOrderStatus.getSelectedIndex());
    }

    public void beforeRefresh()
    {
        // Pairs with afterRefresh: between the two calls the spinners ignore clicks, so the
        // filters cannot change during that time.
        spOrderPower.setClickable(false);
        spOrderStatus.setClickable(false);
    }

    public void afterRefresh()
    {
        spOrderPower.setClickable(true);
        spOrderStatus.setClickable(true);
    }


    //******************************************************************************************************

    private void initSonFragment(){

        // Appending the current time gives each creation its own tag, which the handler then uses
        // to look the child up.
        fragmentTag = TAG + TpzDateUtils.getSysTimeInMillis();
        fragmentTransaction.replace(R.id.llFgOrderList, new ListOrderFragment(), fragmentTag);
        // commit does not attach the child at once, so the child is found by polling rather than
        // looked up right here.
        fragmentTransaction.commit();

        TpzAppUtils.sendMsg(handler,1);
    }

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    // poll until the child fragment is attached, then refresh it
                    if(listOrderFragment==null){
                        try
                        {
                            // Retries a second later, without blocking the main thread, until the
                            // child is found.
                            listOrderFragment = (ListOrderFragment)fragmentManager.findFragmentByTag(fragmentTag);
                            handler.sendEmptyMessageDelayed(1, 1000);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }else {
                        listOrderFragment.onRefresh();
                    }
                    break;
            }
        }
    };

    public void refreshOrderList(){
        // Works only after the poll has set listOrderFragment.
        listOrderFragment.refreshSelf();
    }
}
