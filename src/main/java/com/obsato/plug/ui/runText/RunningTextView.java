/*
 * A CountDownTimer that animates a number in a TextView toward a target value. The setters store
 * the target, a start value, the TextView and a unit; start() must be called afterwards. Each tick
 * moves the shown value a third of the remaining distance and formats it with the decimal pattern
 * chosen from the target text. onFinish then shows the exact target.
 */
package com.obsato.plug.ui.runText;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.obsato.plug.utils.TpzUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RunningTextView extends CountDownTimer {

    private String								unit          = "";
    private double								startValue, textValue;
    private long millisInFuture, countDownInterval;
    private DecimalFormat df0         = new DecimalFormat("###"), df1 = new DecimalFormat("###0.0"), df2 = new DecimalFormat("###0.00"), df3 = new DecimalFormat("###0.000"), df = df0;
    private TextView							 runText;

    public RunningTextView(long millisInFuture, long countDownInterval, TextView runText, String textValue) {
        super(millisInFuture, countDownInterval);
        startValue = 0;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        // The start value is set before the text value, so the constructor's 0 becomes 0.6 times a
        // target that is still 0.
        update(textValue, startValue, runText);
    }

    public void update(String textValue, double startValue, TextView runText) {
        updateStartValue(startValue);
        update(textValue, runText);
    }

    public void update(String textValue, TextView runText) {
        updateTextValue(textValue);
        updateRunText(runText);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void updateTextValue(String textValue) {
        // An empty string keeps the previous target and format. The count from getNumPointDegree
        // selects 1, 2 or 3 decimals, and any other count selects whole numbers.
        if (!TpzUtils.isEmpty(textValue)) {
            this.textValue = TpzUtils.parseDouble(textValue, 0);
            int nums = TpzUtils.getNumPointDegree(textValue);
            switch (nums) {
                case 1:
                    df = df1;
                    break;
                case 2:
                    df = df2;
                    break;
                case 3:
                    df = df3;
                    break;
                case 0:
                default:
                    df = df0;
                    break;
            }
        }
    }

    public void updateStartValue(double startValue) {
        // Zero means start at 60 percent of the current target; for a target of 100, counting
        // starts at 60.
        if (startValue == 0) {
            this.startValue = this.textValue * 0.6;
        } else
            this.startValue = startValue;
    }

    public void updateRunText(TextView runText) {
        this.runText = runText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 每次前进剩余差值的三分之一
        double addValue = ((textValue - startValue) / 3);
        startValue += addValue;
        runText.setText(df.format(startValue) + unit);
    }

    @Override
    public void onFinish() {
        // toPlainString avoids scientific notation but ignores df, so a target of 100 shows as
        // 100.0.
        runText.setText(BigDecimal.valueOf(textValue).toPlainString() + unit);
        startValue = textValue;
    }
}
