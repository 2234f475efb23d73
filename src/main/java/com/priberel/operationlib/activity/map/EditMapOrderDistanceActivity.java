/*
 * Lets the user enter a whole-number distance and saves it to the shared app config with a
 * kilometre suffix, then closes the screen. The right navigation item stays grey and disabled
 * while the field is empty. The text watcher switches it on and off as the user types. Tapping it
 * checks the value, and the left item just closes the screen.
 */
package com.priberel.operationlib.activity.map;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.priberel.libbase.BaseActivity;
import com.priberel.libbase.utils.AppConfig;
import com.priberel.operationlib.R;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.filter.InputCharFilter;
import com.elmelin.util.filter.LengthFilter;
import com.elmelin.widget.NavigationBar;

import mobi.chy.widget.ExEditText;

@Route(path = "/operation/EditMapOrderDistanceActivity")
public class EditMapOrderDistanceActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private ExEditText distanceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_order_distance);

        navigationBar = findViewById(R.id.title_bar);
        // Starts disabled because the field is empty when the screen opens; afterTextChanged keeps
        // this state in step with the text from then on.
        navigationBar.setItemTextColor(NavigationBar.Position.RIGHT, Color.DKGRAY);
        navigationBar.setItemEnabled(NavigationBar.Position.RIGHT, false);

        distanceEdit = findViewById(R.id.distance_edit);
        // Android applies input filters in array order on every edit, so both run before the text
        // watcher sees the new text.
        distanceEdit.setFilters(new InputFilter[]{new InputCharFilter(), new LengthFilter(3)});
        distanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tests the untrimmed text, so a field of spaces enables the button. The trimmed
                // value then fails the pattern on tap, and the hint toast is shown instead of
                // saving.
                if (s.toString().length() > 0) {
                    navigationBar.setItemTextColor(NavigationBar.Position.RIGHT, Color.WHITE);
                    navigationBar.setItemEnabled(NavigationBar.Position.RIGHT, true);
                } else {
                    navigationBar.setItemTextColor(NavigationBar.Position.RIGHT, Color.DKGRAY);
                    navigationBar.setItemEnabled(NavigationBar.Position.RIGHT, false);
                }
            }
        });

        navigationBar.setOnItemClickListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClick(View view, NavigationBar.Position position) {
                if (position == NavigationBar.Position.LEFT) {
                    finish();
                }
                if (position == NavigationBar.Position.RIGHT) {
                    String km = distanceEdit.getText().toString().trim();
                    // matches needs the whole string to fit one branch: 1 to 999 with no leading
                    // zero, or a lone 0. For example, "05" and "1000" both fall to the hint. The
                    // && means Integer.valueOf only runs after the pattern passed, so it never
                    // parses non-digits.
                    if (km.matches("^[1-9]\\d{0,2}|0$") && Integer.valueOf(km) < 1000) {
                        // For "250" this stores "250" followed by the localized kilometre string
                        // under sp_key_distance; the screen closes only after a successful save.
                        AppConfig.getInstance(getApplication()).putString("sp_key_distance", km + getString(R.string.I18N_COMMON_KM));
                        finish();
                    } else {
                        ToastUtil.showHint(R.string.I18N_COMMON_ENTER_NUMBER_ZERO_TO_THREE_NINE);
                    }
                }
            }
        }, NavigationBar.Position.LEFT, NavigationBar.Position.RIGHT);
    }
}
