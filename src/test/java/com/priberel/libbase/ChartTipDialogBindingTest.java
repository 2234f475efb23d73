/*
 * Inflates the chart help dialog layout through DataBindingUtil under Robolectric and checks that
 * the generated binding exposes working views.
 */
package com.priberel.libbase;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.priberel.libbase.databinding.ChartTipDialogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chart help dialog of the manager's charts is bound through the app's data binding mappers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTipDialogBindingTest {

    @Test
    public void theChartHelpDialogBindsItsTexts() {
        Context context = RuntimeEnvironment.getApplication();
        // A null parent and false for attach give a standalone binding that is not added to any
        // view tree.
        ChartTipDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.chart_tip_dialog, null, false);
        binding.tvYieldTips.setText("Yield: energy fed in");
        assertEquals("Yield: energy fed in", binding.tvYieldTips.getText().toString());
        // The btnConfirm field of the binding is the view carrying the btn_confirm id.
        assertEquals(R.id.btn_confirm, binding.btnConfirm.getId());
    }
}
