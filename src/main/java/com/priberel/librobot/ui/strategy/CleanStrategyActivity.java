/*
 * Shows a station's cleaning strategies in a list that the adapter shares. The list is loaded from
 * the server on create and reloaded after the edit screen reports success. Tapping a row passes
 * the station, that row's strategy id and the dates of all other rows to StrategyAddActivity.
 * loadStrategies replaces the list's contents in place, so the adapter keeps the same list
 * instance it was given.
 */
package com.priberel.librobot.ui.strategy;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.ResourceUtils;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.librobot.R;
import com.priberel.librobot.adapter.CleanStrategyListAdapter;
import com.priberel.librobot.bean.StrategyDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The cleaning strategies of a robot-cleaning station, one row per strategy slot the server keeps
 * for it. A row opens {@link StrategyAddActivity} to fill, change or clear that slot; the list is
 * read again when it reports a change.
 */
@Route(path = "/robot/CleanStrategyActivity")
public class CleanStrategyActivity extends BaseActivity {

    private final List<StrategyDetail> strategies = new ArrayList<>();
    private CleanStrategyListAdapter adapter;
    private String psId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.robot_activity_clean_strategy);
        // The station id comes from the PS_ID extra, and every request and edit screen uses it.
        psId = getIntent().getStringExtra("PS_ID");
        findViewById(R.id.iconBack).setOnClickListener(v -> onBackPressed());
        RecyclerView list = findViewById(R.id.rb_strategy_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CleanStrategyListAdapter(this, strategies);
        adapter.setClickListener((position, detail) -> {
            // The other slots' dates go along, so that the edit screen refuses a repeated date.
            ArrayList<String> dates = new ArrayList<>();
            for (StrategyDetail other : strategies) {
                // Rows are compared by identity, so only the tapped row is left out. For example,
                // with rows dated A, B and null, tapping A sends only B.
                if (other != detail && other.getDateStr() != null) {
                    dates.add(other.getDateStr());
                }
            }
            StrategyAddActivity.start(this, psId, detail.getStrategyId(), dates);
        });
        list.setAdapter(adapter);
        loadStrategies();
    }

    private void loadStrategies() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false);
        HttpRequest.getPowerRobotSweepStrategy(psId, "", new HttpGlobalHandlerCallback<List<StrategyDetail>>() {
            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog always closes.
                super.onFinish();
                cancelProgressDialog();
            }

            @Override
            public void onSuccess(JsonResults<List<StrategyDetail>> result) {
                // A reply whose status or data fails the check goes down the error path, and the
                // list is left untouched.
                if (!result.isStatusAndDataOk()) {
                    onError(ErrorNetType.DATA_ERROR);
                    return;
                }
                // Refilling in place rather than replacing the list keeps the adapter's reference
                // valid.
                strategies.clear();
                strategies.addAll(result.getResult_data());
                adapter.notifyDataChanged();
            }
        }).execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer with request code 4097 reloads the list; a cancelled edit keeps
        // the rows as they were.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            loadStrategies();
        }
    }
}
