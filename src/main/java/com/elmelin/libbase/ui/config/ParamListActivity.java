/*
 * Opens a screen for the category named by the "INTENT_NAME" extra: it builds a FrameLayout with a
 * generated id, looks the category up, titles the screen with its description, then adds a
 * ParamListFragment and hands it the category.
 */
package com.elmelin.libbase.ui.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.elmelin.libbase.base.BaseActivity;
import com.elmelin.libbase.bean.config.MenuCategory;

/**
 * A screen holding the parameter list of the menu category named by INTENT_NAME.
 */
public class ParamListActivity extends BaseActivity {
    /**
     * Generated once when the class loads, so every instance of the screen shares this id.
     */
    private static final int CONTAINER_ID = android.view.View.generateViewId();

    public static void start(Activity activity, String categoryName) {
        Intent intent = new Intent(activity, ParamListActivity.class);
        intent.putExtra("INTENT_NAME", categoryName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        MenuCategory category = MenuCategory.getMenuCategoryByName(getIntent().getStringExtra("INTENT_NAME"));
        if (category != null) {
            // Without a match the title stays as it was.
            setTitle(category.getDescription());
        }
        ParamListFragment fragment = new ParamListFragment();
        // commitNow finishes the transaction before setMenuCategory runs; setMenuCategory copes
        // with an adapter not yet created.
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
        // A null category is still passed on: the fragment shows an empty list and its load
        // finishes at once, calling any finish listener.
        fragment.setMenuCategory(category);
    }
}
