/*
 * Shows a list of strings passed in the launching intent, lets the user filter it by typed text
 * and pick one entry, and returns that pick. onCreate reads the title, the strings and the
 * preselected text ("index"), builds items, fills the adapter and scrolls to the preselected row.
 * Each edit of the search field re-runs a case-insensitive search over the full item list, which
 * clears any selection and disables confirm; an empty result shows an empty-state footer instead
 * of rows. A row click moves the selection mark, and confirm returns the chosen text as
 * "result_string" with result code 274. applyFilter and onItemClick use confirmMenuItem, so they
 * rely on onCreateOptionsMenu having run first.
 */
package com.priberel.libhomeplus.ui.station.createplant;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obsato.plug.ui.empty.EmptyLayout;
import com.priberel.libhomeplus.R;
import com.priberel.libhomeplus.adapter.station.SearchableItemViewHolder;
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity;
import com.priberel.libhomeplus.bean.SelectItemBean;
import com.elmelin.util.common.KeyboardUtils;
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder;
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter;
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Route(path = "/homeplus/SearchableListActivity")
public class SearchableListActivity extends HomePlusBaseTitleActivity implements
        Toolbar.OnMenuItemClickListener,
        ExRecyclerViewAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private ExRecyclerViewAdapter<SelectItemBean> adapter;

    /**
     * Text of the currently marked item, or "" when nothing is marked; every filter run resets it.
     */
    private String selectedValue = "";
    /**
     * Preselected text from the intent; a click enables confirm only when the picked text differs
     * from it.
     */
    private String initialValue = "";

    private EditText searchEdit;
    private ImageView clearButton;
    /**
     * Assigned in onCreateOptionsMenu; stays disabled until a click picks a value other than
     * initialValue.
     */
    private MenuItem confirmMenuItem;
    /**
     * Full unfiltered list, built once in onCreate; searches always filter this list, never the
     * rows currently shown.
     */
    private List<SelectItemBean> items;
    /**
     * Empty-state row that applyFilter adds when a search matches nothing.
     */
    private ExRecyclerViewAdapter.ItemView emptyFooter;

    // Shorter texts first, equal lengths alphabetically (case-insensitive)
    private static int compare(SelectItemBean first, SelectItemBean second) {
        if (first.getText().length() == second.getText().length()) {
            return first.getText().compareToIgnoreCase(second.getText());
        }
        // For example, "Oslo" (4) against "Lisbon" (6) gives -2, so "Oslo" sorts first.
        return first.getText().length() - second.getText().length();
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_homeplus_searchable_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        mToolbar.setOnMenuItemClickListener(this);
        if (getSupportActionBar() != null) {
            // Hides the default action bar title because mTitleView shows the title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mTitleView.setText(getIntent().getStringExtra("title"));
        ArrayList<String> data = getIntent().getStringArrayListExtra("data");
        // The "index" extra is compared with item texts, so it carries a text value rather than a
        // position.
        selectedValue = initialValue = getIntent().getStringExtra("index");
        initSearchView();
        initRecyclerView();
        // The adapter is created in initRecyclerView, so both init calls must run before items are
        // added.
        items = buildItems(data);
        adapter.addAll(items);
        scrollToSelected();
    }

    private List<SelectItemBean> buildItems(ArrayList<String> data) {
        List<SelectItemBean> items = new ArrayList<>(300);
        for (int i = 0; i < data.size(); i++) {
            SelectItemBean item = new SelectItemBean(data.get(i), false);
            // Null or empty strings are dropped, so they can never be shown, searched or selected.
            if (TextUtils.isEmpty(item.getText())) {
                continue;
            }

            // Case-sensitive exact match; if several entries share the preselected text, each of
            // them is marked.
            if (selectedValue.equals(item.getText())) {
                item.setSelected(true);
            }
            items.add(item);
        }
        return items;
    }

    private void scrollToSelected() {
        if (!TextUtils.isEmpty(selectedValue)) {
            for (int i = 0; i < items.size(); i++) {
                if (selectedValue.equals(items.get(i).getText())) {
                    // Adapter positions count header rows, so the item index is shifted by the
                    // header count; with no headers, a match at index 5 scrolls to position 5.
                    recyclerView.scrollToPosition(i + adapter.getHeaderCount());
                    return;
                }
            }
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_d1d1d1), 1, getResources().getDimensionPixelSize(R.dimen.px48), 0));
        recyclerView.setAdapter(adapter = new ExRecyclerViewAdapter<SelectItemBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup p, int viewType) {
                return new SearchableItemViewHolder(p, R.layout.item_homeplus_searchable);
            }
        });
        adapter.setMoreViews(new View(this), new View(this), new View(this));
        emptyFooter = new ExRecyclerViewAdapter.ItemView() {
            @Override
            public void onBindView(View view) {
            }

            @Override
            public View onCreateView(ViewGroup parent) {
                EmptyLayout emptyLayout = new EmptyLayout(parent.getContext());
                // MATCH_PARENT lets the empty view fill the list area.
                emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                emptyLayout.setErrorType(7);
                return emptyLayout;
            }
        };

        // Row clicks go to onItemClick, which receives the adapter data position.
        adapter.setOnItemClickListener(this);
    }

    private void initSearchView() {
        searchEdit = findViewById(R.id.search_key);
        searchEdit.setHint(getIntent().getStringExtra("title"));
        // The field starts unfocusable, so the keyboard does not open on launch; the touch
        // listener below makes it focusable on first touch.
        searchEdit.setFocusable(false);
        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which runs applyFilter and clears the
                // selection; the next lines then replace its sorted result with the full list in
                // its original order.
                searchEdit.setText("");
                KeyboardUtils.hideSoftInput(SearchableListActivity.this);
                adapter.clear();
                adapter.removeAllFooter();
                adapter.addAll(items);
            }
        });
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                // Returning false lets the normal touch handling place the cursor and open the
                // keyboard.
                return false;
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    applyFilter(true);
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // The clear button is visible only while the field holds text.
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Filtering runs on every edit, not just when the search key is pressed.
                applyFilter(false);
            }
        });
    }

    /**
     * Rebuilds the shown rows from searchItems, using the trimmed field text over the full list;
     * any run drops the selection by resetting the flags of the matches, emptying selectedValue
     * and disabling confirm.
     */
    private void applyFilter(final boolean isFromEnterKey) {
        if (isFromEnterKey) {
            KeyboardUtils.hideSoftInput(SearchableListActivity.this);
        }

        // Old rows are removed first, so results replace the list instead of being appended.
        adapter.clear();
        List<SelectItemBean> searchResultData = searchItems(searchEdit.getText().toString().trim(), items);
        for (SelectItemBean selectItemBean : searchResultData) {
            selectItemBean.setSelected(false);
        }
        if (searchResultData.size() == 0) {
            adapter.addFooter(emptyFooter);
        } else {
            // The empty footer from a previous search is removed before real results are shown.
            adapter.removeAllFooter();
            adapter.addAll(searchResultData);
        }
        confirmMenuItem.setEnabled(false);
        selectedValue = "";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homeplus_menu_comfirm, menu);
        // The first menu item is used as confirm; onMenuItemClick recognises it by the
        // action_confirm id.
        confirmMenuItem = menu.getItem(0);
        // Disabled at start so the unchanged preselected value cannot be confirmed.
        confirmMenuItem.setEnabled(false);
        return true;
    }

    @Override
    public void onItemClick(int position) {
        KeyboardUtils.hideSoftInput(SearchableListActivity.this);
        // Unmarks each shown row whose text equals the previous selection; rows hidden by a filter
        // are not visited.
        if (!TextUtils.isEmpty(selectedValue)) {
            for (SelectItemBean item : adapter.getAllData()) {
                if (selectedValue.equals(item.getText())) {
                    item.setSelected(false);
                }
            }
        }
        selectedValue = adapter.getItem(position).getText();
        adapter.getItem(position).setSelected(true);
        // A full refresh redraws both the old and the new selected rows.
        adapter.notifyDataSetChanged();
        // For example, with initial value "A", clicking "B" enables confirm, and clicking "A"
        // again disables it.
        if (!initialValue.equals(adapter.getItem(position).getText())) {
            confirmMenuItem.setEnabled(true);
        } else {
            confirmMenuItem.setEnabled(false);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            // The result is set before closing so the caller receives code 274 with the chosen
            // text added to the original intent.
            setResult(274,
                    getIntent().putExtra("result_string", selectedValue));
            SearchableListActivity.this.onBackPressed();
            return true;
        }
        return false;
    }

    // Prefix matches come first, followed by the remaining substring matches
    public List<SelectItemBean> searchItems(String key, List<SelectItemBean> list) {
        List<SelectItemBean> prefixMatches = new ArrayList<>();
        List<SelectItemBean> containsMatches = new ArrayList<>();
        try {
            // Lowercasing with Locale.ROOT makes matching case-insensitive and independent of the
            // device locale; an empty key is a prefix of every non-empty text, so the whole list
            // comes back sorted.
            String lowerKey = key.toLowerCase(Locale.ROOT);
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getText())
                        && list.get(i).getText().toLowerCase(Locale.ROOT).startsWith(lowerKey)) {
                    prefixMatches.add(list.get(i));
                }
            }
            // For key "ma", the prefix matches "Madrid" and "Male" sort to "Male", "Madrid".
            Collections.sort(prefixMatches, (first, second) -> SearchableListActivity.compare(first, second));

            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getText())
                        && list.get(i).getText().toLowerCase(Locale.ROOT).contains(lowerKey)
                        && !prefixMatches.contains(list.get(i))) {
                    containsMatches.add(list.get(i));
                }
            }
        } catch (Exception ignored) {
        }

        // Continuing the "ma" example, the substring matches "Roma" and "Lima" sort to "Lima",
        // "Roma", giving "Male", "Madrid", "Lima", "Roma".
        Collections.sort(containsMatches, (first, second) -> SearchableListActivity.compare(first, second));
        prefixMatches.addAll(containsMatches);
        return prefixMatches;
    }
}
