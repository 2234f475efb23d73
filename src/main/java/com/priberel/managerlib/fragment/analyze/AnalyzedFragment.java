/*
 * Shows a date chooser above a container that holds a SummaryStatisticFragment, and rebuilds that
 * child fragment when the chosen date or time type changes. Changes reported by the chooser are
 * debounced through refreshHandler, whose message calls refreshSummaryFragment; that method swaps
 * in a new child only while this fragment is resumed and visible. Pull-to-refresh asks the chooser
 * to refresh, and the child reports back through onFinished, which stops the spinner. onCreateView
 * must run initView before initData and initAction, because both use the views that initView looks
 * up.
 */
package com.priberel.managerlib.fragment.analyze;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.priberel.libbase.BaseApplication;
import com.priberel.libbase.BaseFragment;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.libbase.utils.LanguageUtils;
import com.priberel.managerlib.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.elmelin.util.common.DateUtil;
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout;

import java.util.Date;

public class AnalyzedFragment extends BaseFragment implements OnRefreshListener, SummaryStatisticFragment.OnFinishedListener {
    public static final String TAG = AnalyzedFragment.class.getSimpleName();
    protected BaseApplication application = BaseApplication.getInstance();
    private DateChooseLayout dateChooseLayout;
    @SuppressLint({"HandlerLeak"})
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            AnalyzedFragment.this.refreshSummaryFragment();
        }
    };
    private View rootView;
    private Date selectedDate;
    private SgSwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout summaryContainer;
    private SummaryStatisticFragment summaryFragment;
    /**
     * Starts at 1, the value passed to uiClickTimeBtn in onCreateView; timeChange compares the new
     * type against it to pick the delay.
     */
    private int timeType = 1;

    private void initAction() {
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.dateChooseLayout.setDateChooseCallBack(new DateChooseLayout.DateChooseCallBack() {
            @Override
            public void timeChange(int type, Date date) {
                // Debounce date changes; a switch of the time type reloads sooner.
                AnalyzedFragment.this.refreshHandler.removeMessages(0);
                // Example: switching the type from 1 to 2 posts with a 300 ms delay; moving the
                // date while the type stays 1 posts with 500 ms. A new call within the delay
                // cancels the pending message, so rapid changes give one rebuild.
                if (AnalyzedFragment.this.timeType != type) {
                    AnalyzedFragment.this.refreshHandler.sendEmptyMessageDelayed(0, 300L);
                } else {
                    AnalyzedFragment.this.refreshHandler.sendEmptyMessageDelayed(0, 500L);
                }
                // Assigned after the comparison above, so timeType still held the previous type
                // when the delay was chosen; the handler reads both fields only when the message
                // fires.
                AnalyzedFragment.this.selectedDate = date;
                AnalyzedFragment.this.timeType = type;
            }
        });
    }

    private void initData() {
        // Shows the spinner before the first load; onFinished clears it once the child fragment
        // reports back.
        this.swipeRefreshLayout.setRefreshing(true);
        this.selectedDate = DateUtil.getInstance().getNow();
        // Passes the minimum date from the user info to the chooser as its start date.
        this.dateChooseLayout.setStartDate(BaseApplication.getUserInfo().getMinDate());
    }

    private void initView() {
        this.summaryContainer = (FrameLayout) this.rootView.findViewById(R.id.fl_summary_statistic);
        this.swipeRefreshLayout = (SgSwipeRefreshLayout) this.rootView.findViewById(R.id.srl_analyze);
        this.dateChooseLayout = (DateChooseLayout) this.rootView.findViewById(R.id.dl_analyze);
    }

    private void refreshSummaryFragment() {
        // A message that fires while this fragment is paused or hidden does nothing, and no retry
        // is scheduled here.
        if (isResumed() && isVisible()) {
            // A fresh instance captures the current timeType and selectedDate, and gets this
            // fragment as its OnFinishedListener.
            this.summaryFragment = new SummaryStatisticFragment(this.timeType, this.selectedDate, getActivity(), this);
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            // replace removes whatever child the container held, so only one summary fragment is
            // attached at a time.
            beginTransaction.replace(this.summaryContainer.getId(), this.summaryFragment);
            // commit schedules the transaction rather than running it at once.
            beginTransaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onFinished() {
        SgSwipeRefreshLayout sgSwipeRefreshLayout = this.swipeRefreshLayout;
        // Guarded because the field is null before onCreateView runs; when no refresh is showing,
        // nothing changes.
        if (sgSwipeRefreshLayout != null && sgSwipeRefreshLayout.isRefreshing()) {
            this.swipeRefreshLayout.setRefreshing(false);
            this.swipeRefreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Does not rebuild the child itself; here a rebuild starts only from the chooser's
        // timeChange callback.
        this.dateChooseLayout.refresh();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.activity_analyze_cjc, viewGroup, false);
        initView();
        initData();
        initAction();
        // Runs after initAction, so the callback is already registered if selecting the initial
        // type reports a change.
        this.dateChooseLayout.uiClickTimeBtn(this.timeType);
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        DateChooseLayout dateChooseLayout = this.dateChooseLayout;
        // Null if onCreateView has not yet run.
        if (dateChooseLayout != null) {
            dateChooseLayout.refreshUI();
            // Passes 1 for Chinese and 0 otherwise as the last argument; selectedDate keeps the
            // last chosen date across pause and resume.
            if (LanguageUtils.isChinese()) {
                this.dateChooseLayout.setCurrentDate(this.selectedDate, false, 1);
            } else {
                this.dateChooseLayout.setCurrentDate(this.selectedDate, false, 0);
            }
        }
    }
}
