/*
 * Builds the sort screen. It inflates its layout, looks up three colour views, a button, a date
 * chooser and their parent layout, and records the colour views in an insertion-ordered map.
 */
package com.priberel.managerlib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.priberel.libbase.BaseActivity;
import com.obsato.plug.ui.dateChooseLayout.DateChooseLayout;
import com.priberel.managerlib.R;

import java.util.LinkedHashMap;

public class SortActivity extends BaseActivity {


    private Button changeButton;
    /**
     * 显示颜色的三个view
     */
    private View blackView, redView, yellowView;

    private DateChooseLayout increaseDateLayout;
    private LinearLayout fatherLayout;
    /**
     * A LinkedHashMap keeps insertion order, so iterating yields black, red, yellow under keys 0,
     * 1, 2.
     */
    private LinkedHashMap<Integer, View> colorViews = new LinkedHashMap<>();

    /**
     * 初始化view
     */
    private void initView() {

        fatherLayout = (LinearLayout) findViewById(R.id.llViewFather);
        blackView = findViewById(R.id.viewBlack);
        redView = findViewById(R.id.viewRed);
        yellowView = findViewById(R.id.viewYellow);
        changeButton = (Button) findViewById(R.id.btnChange);
        increaseDateLayout = (DateChooseLayout) findViewById(R.id.dlIncreaseDate);

        colorViews.put(0, blackView);
        colorViews.put(1, redView);
        colorViews.put(2, yellowView);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        // initView must follow setContentView, because the lookups need the inflated layout and
        // would otherwise return null.
        initView();

    }
}
