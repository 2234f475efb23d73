/*
 * Holds the fault list's filters (a station spinner, a status spinner and four type checkboxes)
 * above a child ListFaultFragment placed in llFgFaultList. onViewCreated loads the station map
 * from preferences, binds the views, sets default filters and then adds the child. Because a
 * fragment transaction is not applied at once, a Handler polls for the child by its tag and
 * refreshes it once found. Every filter change calls the child's onRefresh, and getPsId,
 * getFaultStatu and getFaultType expose the current filters as request codes. beforeRefresh and
 * afterRefresh lock and unlock the controls around a load.
 */
package com.priberel.operationlib.fragment.fault;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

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

import java.util.ArrayList;

public class ListFatherFaultFragment extends BaseFragment {

    public static final String TAG = ListFatherFaultFragment.class.getSimpleName();

    private NiceSpinner spFaultPower;
    private NiceSpinner spFaultStatus;
    private CheckBox cbFault;
    private CheckBox cbAlarm;
    private CheckBox cbTip;
    private CheckBox cbSuggest;
    private String fragmentTag;
    public ListFaultFragment listFaultFragment;
    /**
     * Station filter choices: key "" labelled as all stations comes first, then the stations from
     * the po_list preference. getPsId looks keys up by the spinner's selected index, so keys and
     * displayed values must stay in the same order.
     */
    private TpzMap mapPs = new TpzMap();
    private HomeActivity homeActivity;
    private PreferenceUtils pu;
    private TpzMap mapList = new TpzMap();

    /**
     * Message 1 waits until the child list can be found by its tag, retrying every second, and
     * then refreshes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (listFaultFragment == null) {
                        try {
                            // fragmentTag is the tag given to the child in initSonFragment.
                            listFaultFragment = (ListFaultFragment) fragmentManager.findFragmentByTag(fragmentTag);
                            // Posted even after a successful lookup, so the refresh runs on the
                            // next pass a second later; while the child is still not found, this
                            // keeps retrying every second.
                            handler.sendEmptyMessageDelayed(1, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        listFaultFragment.onRefresh();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the station map is loaded before initChoose builds the spinner from it,
        // and initSonFragment comes last, after the listeners exist.
        homeActivity = (HomeActivity) getActivity();
        pu = PreferenceUtils.getInstance(getContext());
        String psListString = pu.getString("po_list");
        // po_list is a JSON string from preferences, turned here into the station map.
        mapList = GsonChangeUtils.gsonToMap(psListString);

        initView();
        initChoose();
        initSonFragment();
    }

    private void initView() {
        if (rootView != null) {
            spFaultPower = (NiceSpinner) rootView.findViewById(R.id.spFaultPower);
            spFaultStatus = (NiceSpinner) rootView.findViewById(R.id.spFaultStatus);
            cbFault = (CheckBox) rootView.findViewById(R.id.cbFault);
            cbAlarm = (CheckBox) rootView.findViewById(R.id.cbAlarm);
            cbTip = (CheckBox) rootView.findViewById(R.id.cbTip);
            cbSuggest = (CheckBox) rootView.findViewById(R.id.cbSuggest);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.opera_fragment_father_fault, container, false);
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            // When inflation fails, the superclass view is used and rootView stays null, so
            // initView binds no controls.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }
    /**
     * Re-reads the po_list preference and reattaches the station spinner, so a changed station
     * list shows up.
     */
    public void updatePsListSpinner() {
        String psListString = pu.getString("po_list");
        mapList = GsonChangeUtils.gsonToMap(psListString);
        mapPs.put("", getString(R.string.I18N_COMMON_ALL_STATION));
        if (TpzUtils.isNotEmpty(mapList)) {
            mapPs.put(mapList.getMapList());
        }
        if (TpzUtils.isNotEmpty(mapPs.getValueList())) {
            spFaultPower.attachDataSource(mapPs.getValueList());
        }
    }

    private void initSonFragment() {
        // A millisecond-time suffix makes the tag distinct each time; the handler later finds the
        // child by it.
        fragmentTag = TAG + TpzDateUtils.getSysTimeInMillis();
        fragmentTransaction.replace(R.id.llFgFaultList, new ListFaultFragment(), fragmentTag);
        fragmentTransaction.commit();
        // The commit is applied later rather than at once, so the child is looked up through
        // message 1 instead of being used here.
        TpzAppUtils.sendMsg(handler, 1);
    }

    public void initChoose() {

        // All four boxes are set before any listener is attached further down, so these initial
        // states trigger no refresh.
        cbFault.setChecked(false);
        cbAlarm.setChecked(false);
        cbTip.setChecked(false);
        cbSuggest.setChecked(false);
        // When opened from a push with a known fault_type, only that type's box is checked. An
        // unrecognised type, or no push, checks fault and alarm.
        if (homeActivity.is_push && TpzUtils.isNotEmpty(homeActivity.fault_type)) {
            if (SungrowConstants.FAULT_TYPE.FAULT.equals(homeActivity.fault_type)) {
                cbFault.setChecked(true);
            } else if (SungrowConstants.FAULT_TYPE.ALARM.equals(homeActivity.fault_type)) {
                cbAlarm.setChecked(true);
            } else if (SungrowConstants.FAULT_TYPE.TIP.equals(homeActivity.fault_type)) {
                cbTip.setChecked(true);
            } else if (SungrowConstants.FAULT_TYPE.SUGGEST.equals(homeActivity.fault_type)) {
                cbSuggest.setChecked(true);
            } else {
                cbFault.setChecked(true);
                cbAlarm.setChecked(true);
            }
        } else {
            cbFault.setChecked(true);
            cbAlarm.setChecked(true);
            cbTip.setChecked(false);
            cbSuggest.setChecked(false);
        }
        mapPs.put("", getString(R.string.I18N_COMMON_ALL_STATION));
        if (TpzUtils.isNotEmpty(mapList)) {
            mapPs.put(mapList.getMapList());
        }
        // 0xFF000000 is opaque black in ARGB.
        spFaultPower.setMyColor(0xFF000000);
        spFaultPower.setTintColor(R.color.black);
        spFaultStatus.setMyColor(0xFF000000);
        spFaultStatus.setTintColor(R.color.black);
        if (TpzUtils.isNotEmpty(mapPs.getValueList())) {
            spFaultPower.attachDataSource(mapPs.getValueList());
        }
        if (TpzUtils.isNotEmpty(SungrowConstants.FAULT_STATUS_MAP.getValueList())) {
            spFaultStatus.attachDataSource(SungrowConstants.FAULT_STATUS_MAP.getValueList());
        }
        // From here on, every change on either spinner or any checkbox calls the child's
        // onRefresh.
        spFaultPower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listFaultFragment.onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spFaultStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listFaultFragment.onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cbFault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listFaultFragment.onRefresh();
            }
        });
        cbAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listFaultFragment.onRefresh();
            }
        });
        cbTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listFaultFragment.onRefresh();
            }
        });
        cbSuggest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listFaultFragment.onRefresh();
            }
        });
    }
    private boolean tag = false;

    @Override
    public void onResume() {
        super.onResume();
        if (tag) {
            spFaultPower.attachDataSource(SungrowConstants.FAULT_STATUS_MAP.getValueList());
            tag = true;
        }
    }

    /**
     * Index 0 is the all-stations entry, which gives key "".
     */
    public String getPsId() {
        return mapPs.getKeyList().get(spFaultPower.getSelectedIndex());
    }

    /**
     * Maps the status spinner's index to the matching key of FAULT_STATUS_MAP, whose values fill
     * that spinner.
     */
    public String getFaultStatu() {
        return SungrowConstants.FAULT_STATUS_MAP.getKeyList().get(spFaultStatus.getSelectedIndex());
    }

    /**
     * Collects codes for the checked boxes: fault 1, alarm 2, tip 3, suggest 4. With fault and tip
     * checked the list is [1, 3], which is passed to List2String with a comma separator. An empty
     * result is replaced by -999.
     */
    public String getFaultType() {
        ArrayList<String> typel = new ArrayList<>();
        if (cbFault.isChecked()) {
            typel.add("1");
        }
        if (cbAlarm.isChecked()) {
            typel.add("2");
        }
        if (cbTip.isChecked()) {
            typel.add("3");
        }
        if (cbSuggest.isChecked()) {
            typel.add("4");
        }
        String type = TpzUtils.List2String(typel, ",");
        if (TpzUtils.isEmpty(type)) {
            type = "-999";
        }
        return type;
    }
    /**
     * Until afterRefresh runs, taps on the six filter controls are ignored. Any exception, as when
     * the views are unbound, is swallowed.
     */
    public void beforeRefresh() {
        try {
            spFaultPower.setClickable(false);
            spFaultStatus.setClickable(false);
            cbFault.setClickable(false);
            cbAlarm.setClickable(false);
            cbTip.setClickable(false);
            cbSuggest.setClickable(false);
        } catch (Exception e) {

        }
    }

    /**
     * Restores clicks on the same six controls, again swallowing any exception.
     */
    public void afterRefresh() {
        try {
            spFaultPower.setClickable(true);
            spFaultStatus.setClickable(true);
            cbFault.setClickable(true);
            cbAlarm.setClickable(true);
            cbTip.setClickable(true);
            cbSuggest.setClickable(true);
        } catch (Exception e) {

        }
    }
}
