/*
 * Hosts a device's repair list under three sort headers for type, time and status. loadData wires
 * the headers and places a RepairFragmentListFragment in the list container; that child reads the
 * public identifiers and sort fields here through the activity to build its requests. Clicking a
 * header flips the shared sort direction, updates the arrows, sets the sort column and asks the
 * child to refresh, while beforeRefresh and afterRefresh lock and unlock the headers around a
 * refresh.
 */
package com.priberel.operationlib.fragment.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberel.libsungrow.BaseViewPagerFragment;
import com.priberel.operationlib.R;
import com.obsato.plug.utils.TpzDateUtils;

public class RepairFragment extends BaseViewPagerFragment implements View.OnClickListener {
    public static final String TAG = RepairFragment.class.getSimpleName();

    /*属性*/
    private View rootView;
    private String fragmentTag;
    /**
     * Read from the activity's intent in onCreate and used by the list fragment as request
     * parameters.
     */
    public String uuid;
    public String ps_id;
    public String device_type;

    // 筛选按钮
    private RelativeLayout type_choose;
    private ImageView type_up_arrow;
    private ImageView type_down_arrow;

    private RelativeLayout time_choose;
    private ImageView time_up_arrow;
    private ImageView time_down_arrow;

    private RelativeLayout status_choose;
    private ImageView status_up_arrow;
    private ImageView status_down_arrow;

    // 筛选条件
    public String sort_column = "status";// 默认按状态排序，检修类型：check_type，检修时间：checktime，状态：status
    /**
     * Sort direction as "0" or "1"; one value is shared by all three headers, shown by the down
     * arrow for 0 and the up arrow for 1.
     */
    public String sort_type = "0";

    private RepairFragmentListFragment newListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must supply these extras; they are read once per creation.
        Bundle bundleKeyAndId = getActivity().getIntent().getExtras();
        uuid = bundleKeyAndId.getString("uuid");
        ps_id = bundleKeyAndId.getString("ps_id");
        device_type = bundleKeyAndId.getString("device_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.opera_fragment_repair, container, false);
            return rootView;
        } catch (Exception e) {
            // If inflation fails, the base class view is returned and rootView stays null, so
            // initView leaves the header fields unset.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void loadData() {
        initView();
        type_choose.setOnClickListener(this);
        time_choose.setOnClickListener(this);
        status_choose.setOnClickListener(this);


        // A time-based tag keeps each newly placed list fragment's tag distinct.
        fragmentTag = TAG + TpzDateUtils.getSysTimeInMillis();
        newListFragment = new RepairFragmentListFragment();
        // fragmentTransaction comes from the base class; the new child is kept so header clicks
        // can refresh it.
        fragmentTransaction.replace(R.id.ll_repair_list, newListFragment, fragmentTag);
        fragmentTransaction.commit();
    }

    private void initView() {
        // Skips lookups when inflation fell back to the base view.
        if (rootView != null) {
            type_choose = (RelativeLayout) rootView.findViewById(R.id.type_choose);
            type_up_arrow = (ImageView) rootView.findViewById(R.id.type_up_arrow);
            type_down_arrow = (ImageView) rootView.findViewById(R.id.type_down_arrow);

            time_choose = (RelativeLayout) rootView.findViewById(R.id.time_choose);
            time_up_arrow = (ImageView) rootView.findViewById(R.id.time_up_arrow);
            time_down_arrow = (ImageView) rootView.findViewById(R.id.time_down_arrow);

            status_choose = (RelativeLayout) rootView.findViewById(R.id.status_choose);
            status_up_arrow = (ImageView) rootView.findViewById(R.id.status_up_arrow);
            status_down_arrow = (ImageView) rootView.findViewById(R.id.status_down_arrow);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each header flips the direction rather than resetting it, so switching columns also
        // flips order: clicking type from 0 gives 1 with its up arrow, then clicking time gives 0
        // with the time down arrow. All other arrows are hidden so only the active column shows
        // one.
        if (i == type_choose.getId()) {
            if ("0".equals(sort_type)) {
                sort_type = "1";
                type_up_arrow.setVisibility(View.VISIBLE);
                type_down_arrow.setVisibility(View.INVISIBLE);
                time_up_arrow.setVisibility(View.INVISIBLE);
                time_down_arrow.setVisibility(View.INVISIBLE);
                status_up_arrow.setVisibility(View.INVISIBLE);
                status_down_arrow.setVisibility(View.INVISIBLE);
            } else {
                sort_type = "0";
                type_up_arrow.setVisibility(View.INVISIBLE);
                type_down_arrow.setVisibility(View.VISIBLE);
                time_up_arrow.setVisibility(View.INVISIBLE);
                time_down_arrow.setVisibility(View.INVISIBLE);
                status_up_arrow.setVisibility(View.INVISIBLE);
                status_down_arrow.setVisibility(View.INVISIBLE);
            }
            // Column and direction are both set before the refresh, which sends them together.
            sort_column = "check_type";

            // Refreshing the child makes it request again with the new sort fields.
            newListFragment.onRefresh();
        } else if (i == time_choose.getId()) {
            if ("0".equals(sort_type)) {
                sort_type = "1";
                type_up_arrow.setVisibility(View.INVISIBLE);
                type_down_arrow.setVisibility(View.INVISIBLE);
                time_up_arrow.setVisibility(View.VISIBLE);
                time_down_arrow.setVisibility(View.INVISIBLE);
                status_up_arrow.setVisibility(View.INVISIBLE);
                status_down_arrow.setVisibility(View.INVISIBLE);
            } else {
                sort_type = "0";
                type_up_arrow.setVisibility(View.INVISIBLE);
                type_down_arrow.setVisibility(View.INVISIBLE);
                time_up_arrow.setVisibility(View.INVISIBLE);
                time_down_arrow.setVisibility(View.VISIBLE);
                status_up_arrow.setVisibility(View.INVISIBLE);
                status_down_arrow.setVisibility(View.INVISIBLE);
            }
            sort_column = "checktime";

            newListFragment.onRefresh();
        } else if (i == status_choose.getId()) {
            if ("0".equals(sort_type)) {
                sort_type = "1";
                type_up_arrow.setVisibility(View.INVISIBLE);
                type_down_arrow.setVisibility(View.INVISIBLE);
                time_up_arrow.setVisibility(View.INVISIBLE);
                time_down_arrow.setVisibility(View.INVISIBLE);
                status_up_arrow.setVisibility(View.VISIBLE);
                status_down_arrow.setVisibility(View.INVISIBLE);
            } else {
                sort_type = "0";
                type_up_arrow.setVisibility(View.INVISIBLE);
                type_down_arrow.setVisibility(View.INVISIBLE);
                time_up_arrow.setVisibility(View.INVISIBLE);
                time_down_arrow.setVisibility(View.INVISIBLE);
                status_up_arrow.setVisibility(View.INVISIBLE);
                status_down_arrow.setVisibility(View.VISIBLE);
            }
            sort_column = "status";

            newListFragment.onRefresh();
        }
    }

    /**
     * Called by the list fragment before a refresh so no new sort can be picked until afterRefresh
     * enables the headers again.
     */
    public void beforeRefresh() {
        type_choose.setClickable(false);
        time_choose.setClickable(false);
        status_choose.setClickable(false);
    }

    /**
     * Re-enables the headers; the list fragment calls this from its own afterRefresh.
     */
    public void afterRefresh() {
        type_choose.setClickable(true);
        time_choose.setClickable(true);
        status_choose.setClickable(true);
    }

}
