/*
 * Hosts an analysis list screen: it reads the period settings from the launching intent, sets up
 * the toolbar, and puts an AnalDetailsListFragment into the content area once onCreate has
 * finished. A Handler keeps the activity and the fragment in step. Message 1 looks up the
 * committed fragment by tag and then asks it for data. Message 2 refreshes it after a station is
 * picked. The toolbar search icon opens the station search screen, and its result comes back
 * through onActivityResult, which stores the picked station and sends message 2.
 */
package com.priberel.managerlib.activity.analyzedetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.managerlib.BaseActivity;
import com.priberel.managerlib.R;
import com.priberel.managerlib.utils.IntentUtils;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;

import java.util.Date;

public class AnalDetailsActivity extends BaseActivity implements View.OnClickListener{


    public TextView tvToolBarCenter;

    private LinearLayout llToolBarLeft;

    private ImageView ivToolBarLeft;

    private TextView tvToolBarLeft;

    private ImageView ivToolBarRight;

    /**
     * Station fields stay null until a station search returns RESULT_OK with a PS_ID extra.
     */
    public String ps_name;
    public String ps_id;
    public String ps_timeZone;
    /**
     * Read from the launching intent in initIntentData; discrete_type defaults to 0, date_type to
     * 2, and date is null when no "date" extra was sent.
     */
    public int discrete_type;
    public Date date;
    public int date_type;

    /**
     * Tag of the fragment committed in initFragment; the handler uses it to find that fragment
     * again.
     */
    private String fragmentTag;

    /**
     * Stays null until handler message 1 finds the fragment by tag, so every use before then must
     * check for null.
     */
    private AnalDetailsListFragment analDetailsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homeitem_main);

        initIntentData();

        // initView must run before initAction, which sets listeners and text on the views found
        // here.
        initView();

        initAction();

    }

    private void initView() {
        llToolBarLeft = (LinearLayout) findViewById(R.id.llToolBarLeft);
        ivToolBarLeft = (ImageView) findViewById(R.id.ivToolBarLeft);
        tvToolBarLeft = (TextView) findViewById(R.id.tvToolBarLeft);
        tvToolBarCenter = (TextView) findViewById(R.id.tvToolBarCenter);
        ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
    }

    private void initIntentData() {
        date_type = getIntent().getIntExtra("date_type", 2);
        date = (Date) getIntent().getSerializableExtra("date");
        discrete_type=getIntent().getIntExtra("discrete_type", 0);
    }



    private void initFragment() {
        // The system time in milliseconds is appended to the tag, so each call to initFragment
        // uses a tag that no earlier fragment has.
        fragmentTag =AnalDetailsListFragment.TAG + TpzDateUtils.getSysTimeInMillis();
        fragmentTransaction.replace(R.id.llContent, new AnalDetailsListFragment(), fragmentTag);
        fragmentTransaction.commit();

        // commit() only schedules the transaction, so the fragment usually cannot be found yet;
        // message 1 polls until it can.
        TpzAppUtils.sendMsg(handler, 1);
    }

    private void initAction(){
        llToolBarLeft.setOnClickListener(this);
        ivToolBarLeft.setVisibility(View.VISIBLE);

        tvToolBarCenter.setText(getString(R.string.I18N_COMMON_BOTTOM_ELEC_ANALYZE));
        tvToolBarCenter.setVisibility(View.VISIBLE);

        ivToolBarRight.setImageResource(R.drawable.icon_station_search);
        ivToolBarRight.setOnClickListener(this);
        ivToolBarRight.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment is added here, after onCreate has finished and the toolbar views are wired.
        initFragment();
    }


    @Override
    public void onClick(View v) {
        if ((v.getId() == llToolBarLeft.getId())) {
            onBackPressed();
        } else if ((v.getId() == ivToolBarRight.getId())) {

            // The fragment may not have been found yet if the icon is tapped very early, hence the
            // null check.
            if (analDetailsListFragment != null){
                analDetailsListFragment.setSearchPsFresh();
            }
            IntentUtils.toStationSearchActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK is handled; any other result code leaves the current station and title
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:

                if(data.hasExtra("PS_ID")){
                    ps_id = data.getStringExtra("PS_ID");
                    ps_name = data.getStringExtra("PS_NAME");
                    ps_timeZone = data.getStringExtra("PS_TIME_ZONE");
                    tvToolBarCenter.setText(ps_name);

                    if(analDetailsListFragment!=null){
                        // Sets a static flag on the fragment class, not on this instance; it is
                        // set only once the fragment has been found.
                        AnalDetailsListFragment.searchPsFreshTag = true;
                    }

                    TpzAppUtils.sendMsg(handler, 2);
                }else{
                    TpzAppUtils.showShortToast(getString(R.string.I18N_COMMON_NULL_STATION));
                }
                break;
        }
    }



    private Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Case 1 re-sends itself after each lookup, so a null result retries. Once the
            // fragment is found, the next pass calls updateRequestData exactly once.
            switch (msg.what){
                case 1:
                    if(analDetailsListFragment == null){
                        try {
                            analDetailsListFragment = (AnalDetailsListFragment) fragmentManager.findFragmentByTag(fragmentTag);
                            TpzAppUtils.sendMsg(handler,1);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{

                        analDetailsListFragment.updateRequestData();
                    }
                    break;
                case 2:
                    // Case 2 is sent only after a search result has stored ps_id, ps_name and
                    // ps_timeZone.
                    analDetailsListFragment.searchRefresh();

                    analDetailsListFragment.refreshSearchData();
                    break;
            }
        }
    };
}
