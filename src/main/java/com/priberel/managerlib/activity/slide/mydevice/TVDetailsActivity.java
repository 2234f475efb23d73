/*
 * Edits the settings of one bound TV. onCreate overlays a progress view, reads the machine code
 * from the "TV_id" extra, and loads the binding info for it and the logged-in user. A successful
 * load fills the name and welcome text, picks the area, sets the two on/off toggles, and builds
 * the area popup list. Toggle taps and area picks change only local state. The next button posts
 * every current value through boundDeviceAndArea and closes the screen. The progress view is
 * removed through removeViewHandler once loading ends.
 */
package com.priberel.managerlib.activity.slide.mydevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.UtilTool;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.adapter.AreaTypeAdapter;
import com.priberel.managerlib.bean.TVArea;
import com.priberel.managerlib.bean.Tvset;
import com.priberel.managerlib.bean.Tvset2;
import com.priberel.managerlib.widget.ProgressViewUtils;
import com.obsato.plug.utils.PopupWindowUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 电视机设置
 */
public class TVDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView tv_bt_rolling_play;
    private ImageView tv_bt_display_fault;
    private FrameLayout tv;
    /**
     * Progress view laid over the tv frame while the binding info loads; removeViewHandler takes
     * it off again.
     */
    private View view;
    /**
     * 1 means on and 0 means off; sent as the text "1" or "0" for scroll_cmd when saving.
     */
    private int tv_rolling_play_flag = 1;
    /**
     * Same 1/0 rule, sent as show_realstate.
     */
    private int tv_display_fault_flag = 1;

    private LinearLayout ll_title_left_back;
    private TextView tv_title_middle_headline;
    private String machineCode;
    private Tvset tvSet;
    private EditText tv_name, tv_subtitle;
    private AreaTypeAdapter adapter;
    private PopupWindow popup;
    private LinearLayout linearLayout;
    private TextView areaType;
    /**
     * Area id sent on save. It is set by a successful load or a popup pick, and stays null when
     * the load gives no area name and an empty area list.
     */
    private String Area_id;
    private TextView text_area_type;
    // 下拉选择按钮
    private Button ib_area_popup_drop, next;
    /**
     * contentView and list are created only by initContent, which runs after a successful load.
     */
    private View contentView;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        view = ProgressViewUtils.getChartViewInstance(getApplicationContext()).getChartView(getApplicationContext());

        initView();
        // Must follow initView, because tv is still null until initView binds it.
        tv.addView(view);
        tv_title_middle_headline.setText(getResources().getString(R.string.I18N_COMMON_TV_TITLE));
        // Set by ScanActivity and MyDevice under the same "TV_id" key.
        machineCode = getIntent().getStringExtra("TV_id");//TV传过来的ID
        System.out.println(machineCode);

        getBoundedInfoNet(machineCode, application.getLoginUserInfo().getUser_id());

    }

    private void initView() {

        tv_title_middle_headline = (TextView) findViewById(R.id.tv_title_middle_headline);
        tv_name = (EditText) findViewById(R.id.tv_name);
        tv_subtitle = (EditText) findViewById(R.id.tv_subtitle);
        text_area_type = (TextView) findViewById(R.id.text_area_type);
        tv = (FrameLayout) findViewById(R.id.tv);
        next = (Button) findViewById(R.id.next);
        ib_area_popup_drop = (Button) findViewById(R.id.ib_area_popup_drop);
        tv_bt_rolling_play = (ImageView) findViewById(R.id.tv_bt_rolling_play);
        tv_bt_display_fault = (ImageView) findViewById(R.id.tv_bt_display_fault);
        ll_title_left_back = (LinearLayout) findViewById(R.id.ll_title_left_back);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        areaType = (TextView) findViewById(R.id.areaType);

        tv_bt_rolling_play.setOnClickListener(this);
        tv_bt_display_fault.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
        next.setOnClickListener(this);
        ll_title_left_back.setOnClickListener(this);
    }

    /**
     * 展示內容
     */
    private void initContent() {
        contentView = LayoutInflater.from(this).inflate(R.layout.item_area_type, null);
        list = (ListView) contentView.findViewById(R.id.listView);
        // The adapter shows the area list from the last successful load; the click handler indexes
        // that same list.
        adapter = new AreaTypeAdapter(tvSet.getArea_list(), getApplicationContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The label is taken from the tapped row's text, while the id comes from the list
                // entry at the same position.
                String area = ((TextView) view.findViewById(R.id.text_area_type)).getText().toString();
                Area_id = ((TVArea) tvSet.getArea_list().get(position)).getArea_id();
                areaType.setText(area);
                // Closes the popup after a pick.
                PopupWindowUtils.getInstance().togglePopup(popup);

            }
        });


    }


    /**
     * 获取电视绑定信息
     *
     * @param machine_code
     * @param user_id
     */
    private void getBoundedInfoNet(String machine_code, String user_id) {
        RequestParams params = ParamsFactory.getBoundedInfo(machine_code, user_id);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The token check runs on every response before the body is parsed.
                TpzTokenUtils.checkToken(TVDetailsActivity.this, s);
                JsonResults<Tvset> jsonResult = JsonTools.convertFromJson(s, new TypeToken<JsonResults<Tvset>>() {
                });

                // A non-null result whose code is not "1" leaves the fields as they were and shows
                // no message.
                if (jsonResult != null) {
                    String code = jsonResult.getResult_code();
                    if (code.equals("1")) {
                        // Queues removal of the progress view; onFinished queues the same message,
                        // so the view is removed on failure too.
                        removeViewHandler.sendEmptyMessageDelayed(0, 0);
                        tvSet = jsonResult.getResult_data();
                        tv_name.setText(tvSet.getMachine_name());
                        tv_subtitle.setText(tvSet.getWelcome_word());
                        if(UtilTool.isEmpty(tvSet.getArea_name())){
                            if(tvSet.getArea_list().size() == 0){ //如果获取不到区域数据,
                                areaType.setText("");
                            }else{
                                // The first area is shown and its id is kept, so saving without a
                                // popup pick sends that area.
                                areaType.setText(((TVArea) tvSet.getArea_list().get(0)).toString());  //获取到区域数据（如果有多个使用第一个）
                                Area_id = ((TVArea) tvSet.getArea_list().get(0)).getArea_id();
                            }
                        }else{
                            areaType.setText(tvSet.getArea_name().toString());  //获取到区域的值
                            Area_id = tvSet.getArea_id();
                        }

                        // Only "1" turns scrolling on; any other value, including null, shows it
                        // off.
                        if ("1".equals(tvSet.getScroll_cmd())) {
                            tv_rolling_play_flag = 1;
                            tv_bt_rolling_play.setBackgroundResource(R.drawable.tv_on);
                        } else {
                            tv_rolling_play_flag = 0;
                            tv_bt_rolling_play.setBackgroundResource(R.drawable.tv_off);
                        }

                        if ("1".equals(tvSet.getShow_realstate())) {
                            tv_bt_display_fault.setBackgroundResource(R.drawable.tv_on);
                            tv_display_fault_flag = 1;
                        } else {
                            tv_bt_display_fault.setBackgroundResource(R.drawable.tv_off);
                            tv_display_fault_flag = 0;
                        }
                        // Called last, because initContent reads tvSet for the area list.
                        initContent();
                    }

                } else {
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
                    return;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike, so the progress view never stays up.
                removeViewHandler.sendEmptyMessageDelayed(0, 0);
            }
        });

    }

    /**
     * 设置电视界面
     *
     * @param machine_code
     * @param user_id
     * @param machine_name
     * @param welcome_word
     * @param scroll_cmd
     * @param area_id
     * @param show_realstate
     */
    private void boundDeviceAndArea(String machine_code, String user_id, String machine_name, String welcome_word, String scroll_cmd, String area_id, String show_realstate) {
        RequestParams params = ParamsFactory.boundDeviceAndArea(machine_code, user_id, machine_name, welcome_word, scroll_cmd, area_id, show_realstate);
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                TpzTokenUtils.checkToken(TVDetailsActivity.this, s);
                JsonResults<Tvset2> jsonResult = JsonTools.convertFromJson(s, new TypeToken<JsonResults<Tvset2>>() {
                });

                if (jsonResult != null) {
                    String status = jsonResult.getResult_code();
                    if ("1".equals(status)) {
                        // The call counts as successful only if both result_code and the returned
                        // state are "1".
                        if ("1".equals(jsonResult.getResult_data().getState())) {
                            TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_MODIFY_SUCCESSFUL));
                        } else {
                            // Reuses this callback's onError, so a rejected save shows the same
                            // error toast as a network failure.
                            onError(null, false);
                        }
                    } else {
                        onError(null, false);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_REQUEST_DATA_ERROR));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A Handler built with no arguments posts to the looper of the thread creating the activity.
     * Message 0 removes the progress view on that thread.
     */
    private Handler removeViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                tv.removeView(view);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_bt_rolling_play.getId()) {
            // The toggles only flip the local flag and image; nothing is sent until next is
            // pressed.
            if (tv_rolling_play_flag == 1) {
                tv_bt_rolling_play.setBackgroundResource(R.drawable.tv_off);
                tv_rolling_play_flag = 0;
            } else {
                tv_bt_rolling_play.setBackgroundResource(R.drawable.tv_on);
                tv_rolling_play_flag = 1;
            }
        } else if (v.getId() == tv_bt_display_fault.getId()) {
            if (tv_display_fault_flag == 1) {
                tv_bt_display_fault.setBackgroundResource(R.drawable.tv_off);
                tv_display_fault_flag = 0;
            } else {
                tv_bt_display_fault.setBackgroundResource(R.drawable.tv_on);
                tv_display_fault_flag = 1;
            }
        } else if (v.getId() == linearLayout.getId()) {
            // The popup opens below the area row, matching its width, with contentView built by
            // initContent.
            popup = PopupWindowUtils.getInstance().showPopup(this, contentView, linearLayout, linearLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        } else if (v.getId() == next.getId()) {
            // Sends the edited name and welcome text, both flags as "1" or "0", and Area_id.
            boundDeviceAndArea(machineCode, application.getLoginUserInfo().getUser_id(), tv_name.getText().toString(), tv_subtitle.getText().toString(), tv_rolling_play_flag + "", Area_id, tv_display_fault_flag + "");
            // The screen closes straight after the request is posted; the success or error toast
            // comes later from the callback.
            finish();
        } else if (v.getId() == ll_title_left_back.getId()) {
            finish();
        }
    }


}
