/*
 * Lists the TV devices bound to the logged-in user. onCreate sets the title and back button, then
 * requests the bound devices. On result code "1" the returned device list fills a TvAdapter.
 * Tapping a row opens TVDetailsActivity with that device's machine code and area id. A null
 * result, any other code, or a network error all show the same request-error toast.
 */
package com.priberel.managerlib.activity.slide.mydevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priberel.libsungrow.net.HttpCallBack;
import com.priberel.libsungrow.net.HttpRequest;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.TvAdapter;
import com.priberel.managerlib.bean.TvList;
import com.obsato.plug.http.HttpCall;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;

import java.util.LinkedList;

/**
 * 我的设备列表界面
 *
 */
public class MyDevice extends BaseActivity {

    private LinearLayout ll_title_left_back;
    private ListView lv;
    /**
     * Holds the activity so the anonymous callbacks can pass it where a Context is needed, since
     * this inside them refers to the listener.
     */
    private Context context;
    /**
     * The same list is given to the adapter and read by the item-click handler, so click positions
     * map straight to its entries.
     */
    private LinkedList<TvList.tvname> list;
    private TvAdapter adapter;
    private TvList tvname;
    private TextView tv_title_middle_headline;
    private FrameLayout my_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        tv_title_middle_headline = (TextView) findViewById(R.id.tv_title_middle_headline);
        my_device = (FrameLayout) findViewById(R.id.my_device);



        tv_title_middle_headline.setText(getResources().getString(R.string.I18N_COMMON_SLIDING_MY_DEVICE));

        lv = (ListView) findViewById(R.id.activity_tv_list);
        ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        context = this;

        // The request is keyed by the logged-in user's id, taken from the shared application
        // object.
        getBoundedDeviceByUserNet(application.getLoginUserInfo().getUser_id());

        ll_title_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    private void getBoundedDeviceByUserNet(String user_id) {
        HttpCall httpCall = HttpRequest.getBoundedDeviceByUser(user_id, new HttpCallBack<TvList>() {
            @Override
            public void onSuccess(JsonResults<TvList> jsonResults) {
                if(jsonResults!=null){
                    // "1" is the success code; only then is the list shown and made clickable.
                    if(jsonResults.getResult_code().equals("1")){
                        tvname = jsonResults.getResult_data();
                        list = tvname.getDevice_list();
                        // An empty or null list shows a no-data toast, but the adapter is still
                        // set, so the list view ends up empty.
                        if(TpzUtils.isEmpty(list)){
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NO_DATA));
                        }
                        adapter = new TvAdapter(context, list);;
                        lv.setAdapter(adapter);

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int postion, long arg3) {
                                // The clicked position indexes the list the adapter was built
                                // from; 0 opens the first device shown.
                                String machine_code = list.get(postion).getMachine_code();
                                Bundle data = new Bundle();
                                Intent intent  = new Intent(context,TVDetailsActivity.class);
                                // "TV_id" is the key TVDetailsActivity reads for the machine code.
                                data.putString("TV_id",machine_code);
                                data.putString("area_id",list.get(postion).getArea_id());
                                intent.putExtras(data);
                                startActivity(intent);
                            }
                        });
                    }else{
                        TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
                        return ;
                    }

                }else{
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
                    return ;
                }
            }

            @Override
            public void onError(Throwable t) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
            }
        });
        // The pending call is registered with the base activity's call list instead of being
        // dropped.
        addToHttpCallList(httpCall);
    }

}
