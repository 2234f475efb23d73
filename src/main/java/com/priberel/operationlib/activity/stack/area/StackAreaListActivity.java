package com.priberel.operationlib.activity.stack.area;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priberel.libbase.BaseActivity;
import com.priberel.operationlib.R;

/**
 * The sub-areas of one organisation ("org_name", "org_id" extras): a list of areas that opens a deeper
 * area list or the plants of a leaf area, with a search by area name.
 */
public class StackAreaListActivity extends BaseActivity {

    /** The organisation whose sub-areas are listed; the list reads it for every page. */
    public String org_id;
    private EditText searchEdit;
    private StackAreaListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opera_activity_stack_area_list);
        org_id = getIntent().getStringExtra("org_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("org_name"));
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listFragment.onRefresh();
                return true;
            }
            return false;
        });
        listFragment = new StackAreaListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, listFragment).commit();
    }

    /** The area name typed in the search box; empty lists all sub-areas. */
    public String getSearchTxt() {
        return searchEdit.getText().toString().trim();
    }
}
