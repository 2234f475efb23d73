/*
 * Shows the list of newly created power stations in a fragment and refreshes it from several
 * inputs: the status spinner, the search field (typed, dictated by voice or filled from a scanned
 * code) and toolbar taps. Every refresh request is sent to the handler as message 1. On first use
 * the handler finds the list fragment by the tag set in initView, and after that it calls
 * onRefresh. getPowerCreateState and getSearchTxt expose the current status filter and search
 * text. initView must commit the fragment before any message can reach it, and onPostCreate queues
 * the first load.
 */
package com.priberel.operationlib.activity.household;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.priberel.operationlib.fragment.household.ListNewPowerFragment;
import com.priberel.operationlib.utils.IntentUtils;
import com.karumi.dexter.MultiplePermissionsReport;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.obsato.plug.ui.spinner.NiceSpinner;
import com.obsato.plug.utils.PermissionUtils;
import com.obsato.plug.utils.TpzAppConstants;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzVoiceUtils;
import com.obsato.plug.utils.json.JsonResponseParser;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * 新建电站列表
 */
public class NewPowerListActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar myToolbar;
    private TextView tvToolBarRight;
    private ListNewPowerFragment listNewPowerFragment;
    public int REQUEST_CODE = SungrowConstants.REQUEST_CODE_CLASS.POWER_CREATE_LIST_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_fragment_new_power_list);

        // initView must run before initAction, because the listeners set there dereference the
        // views it looks up; initData fills the spinner that initView has found.
        initView();
        initData();
        initAction();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Queues the first list load once creation is done; the fragment committed in initView may
        // not be attached yet, which the handler's retry covers.
        TpzAppUtils.sendMsg(handler, 1);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void initAction() {
        //对电站创建状态的监听
        spToolBarCenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //spinner每次被选中都需要进行电站列表搜索
                TpzAppUtils.sendMsg(handler, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //给搜索栏设置输入法动作监听
        etPowerStationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean dealed = false;
                // Only the send and search IME actions queue a refresh and return true to consume
                // the event; any other action returns false, so the editor keeps its default
                // handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_SEARCH:
                        TpzAppUtils.sendMsg(handler, 1);
                        dealed = true;
                    default:
                        break;
                }
                return dealed;
            }

        });
        //给回到顶部设置双击功能
        myToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((System.currentTimeMillis() - doubleClickTime) < 1 * 1000) {
                    doubleClickTime = System.currentTimeMillis();
                } else {
                    try {
                        listNewPowerFragment.scroll2Top();
                        listNewPowerFragment.onRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewPowerListActivity.this.finish();
            }
        });
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.checkPermissions(NewPowerListActivity.this, new String[]{
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE

                }, new PermissionUtils.MultiplePermissionUtilListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Runs once the permission check reports back; the search text and
                        // buffered recognition segments are cleared so a new dictation does not
                        // append to the last one.
                        etPowerStationSearch.setText("");
                        mIatResults.clear();
                        tpzVoiceUtils.showVoice();
                    }
                });
            }
        });
        tpzVoiceUtils = new TpzVoiceUtils(this, new RecognizerDialogListener() {

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Each callback delivers one recognition segment; its text is stored under the
                // segment's sn value, so a later result with the same sn replaces that entry,
                // while the LinkedHashMap keeps entries in arrival order.
                String text = JsonResponseParser.parseIatResult(recognizerResult.getResultString());

                String sn = null;
                // 读取json结果中的sn字段
                try {
                    JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
                    sn = resultJson.optString("sn");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the JSON could not be parsed, sn stays null; HashMap accepts null as a key,
                // so all such segments share a single entry.
                mIatResults.put(sn, text);

                // Rebuilds the whole search text from every stored segment, skipping any segment
                // that contains an ASCII comma or '。'. Example: segments {1:'光伏', 2:'电站', 3:'。'}
                // produce '光伏电站'.
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : mIatResults.keySet()) {
                    String value = mIatResults.get(key);
                    if (!value.contains(",") && !value.contains("。")) {
                        resultBuffer.append(mIatResults.get(key));
                    }
                }

                etPowerStationSearch.setText(resultBuffer.toString());

                // Only the final segment triggers a list refresh; partial results update the text
                // field without reloading the list.
                if (isLast) {
                    listNewPowerFragment.onRefresh();
                }
            }

            @Override
            public void onError(SpeechError speechError) {

            }
        });
    }

    private void initView() {
        myToolbar = (Toolbar) findViewById(R.id.myToolbar);
        tvToolBarRight = (TextView) findViewById(R.id.tvToolBarRight);
        tvToolBarRight.setOnClickListener(this);
        ivCodeScan = (ImageView) findViewById(R.id.ivCodeScan);
        ivCodeScan.setOnClickListener(this);
        spToolBarCenter = (NiceSpinner) findViewById(R.id.spToolBarCenter);
        etPowerStationSearch = (MaterialEditText) findViewById(R.id.etPowerStationSearch);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);


        // The tag is the fragment's TAG plus the value from TpzDateUtils.getSysTimeInMillis; the
        // handler looks the fragment up with this same fragmentTag, so the two must stay in step.
        fragmentTag = ListNewPowerFragment.TAG + TpzDateUtils.getSysTimeInMillis();
        fragmentTransaction.replace(R.id.llNewPowerListFragment, new ListNewPowerFragment(), fragmentTag);
        // commit is asynchronous, so findFragmentByTag can still return null when the first
        // refresh message is handled.
        fragmentTransaction.commit();

        spToolBarCenter.setMyColor(getResources().getColor(R.color.white));
        spToolBarCenter.setTintColor(R.color.white);
        spToolBarCenter.setVisibility(View.VISIBLE);
        tvToolBarRight.setVisibility(View.VISIBLE);
        tvToolBarRight.setText(getString(R.string.I18N_COMMON_NEW_POWERSTATION));
        // Makes the toolbar the action bar with no title text, so the centre spinner is what
        // shows; the up arrow is handled by the navigation listener in initAction.
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initData() {
        // The spinner displays the value list while getPowerCreateState reads the key list at the
        // selected index, so both lists must have the same order and length.
        spToolBarCenter.attachDataSource(SungrowConstants.Create_Power_Status.getValueList());
    }

    /**
     * 处理扫一扫界面返回的sn
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1004 is the request code passed to the scan screen in onClick; the returned sn replaces
        // the search text and a refresh is queued.
        if (resultCode == RESULT_OK && requestCode == 1004) {
            String sn = intent.getStringExtra("sn");
            etPowerStationSearch.setText(sn);
            TpzAppUtils.sendMsg(handler, 1);

        }

    }

    public String getPowerCreateState() {

        // Maps the spinner position to a status key: position i of the displayed values
        // corresponds to key i of the key list.
        return SungrowConstants.Create_Power_Status.getKeyList().get(spToolBarCenter.getSelectedIndex());


    }

    public String getSearchTxt() {
        return etPowerStationSearch.getText().toString();
    }

    private ImageView ivCodeScan;
    private MaterialEditText etPowerStationSearch;
    private String powerCreateState = TpzAppConstants.EMPTY_STRING;
    private NiceSpinner spToolBarCenter;
    private String fragmentTag;
    private TpzVoiceUtils tpzVoiceUtils;
    private ImageView ivVoice;
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();//为了解决语音识别出来的字符串断续问题

    /**
     * 刷新电站列表，列表fragment尚未获取时先按tag查找再重试
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // While the fragment field is null, the fragment is looked up by tag and the
                    // same message is sent again, so the lookup repeats until the committed
                    // fragment is found; from then on each message only calls onRefresh.
                    if (listNewPowerFragment == null) {
                        try {
                            listNewPowerFragment = (ListNewPowerFragment) fragmentManager.findFragmentByTag(fragmentTag);
                            TpzAppUtils.sendMsg(handler, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        listNewPowerFragment.onRefresh();
                    }
                    break;
            }
        }
    };
    private long doubleClickTime = 0;//用于双击回到顶部,放于点击事件之外
    AlertDialog dialog = null;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivToolBarLeft) {
            onBackPressed();
        } else if (id == R.id.ivCodeScan) {
            // Opens the scanner with request code 1004, which onActivityResult checks before
            // reading the returned sn.
            IntentUtils.toZBCommonScanActivity(this, 1004);
        } else if (id == R.id.tvToolBarRight) {
            //添加电站，显示电站添加界面
            IntentUtils.toPower2CloudActivity(this, null, null, true);
        }

    }


}
