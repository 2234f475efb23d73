/*
 * Formats y-axis values with digit grouping and up to three decimals, rounding half up. Values
 * above 100 are first rounded to two leading digits: 1234 gives "1234.0", the first three digits
 * "123" become 12.3 + 0.5, truncated to 12, then 120, and the remaining digits are zeroed to give
 * "1200.0", shown as "1,200". Any exception yields an empty label.
 */
package com.priberel.libbase.chart.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MyYAxisValueFormatter extends ValueFormatter{

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {

        mFormat = new DecimalFormat("###,###,##0.###");

// 设置舍入模式。此处采用的是“四舍五入”
        mFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    @Override
    public String getFormattedValue(float value) {


        try{
            if(value > 100){
                BigDecimal bigDecimal = BigDecimal.valueOf(value);
                String s = bigDecimal.toPlainString();

                // keep the first two digits (rounded), zero the rest
                String y1 = s.substring(0,3);
                y1 = (int)(Integer.parseInt(y1)/10f + 0.5f) * 10 + s.replaceAll("[0-9]","0").substring(3,s.length());


                BigDecimal bigDecimal1 = new BigDecimal(y1);
                return mFormat.format( bigDecimal1);
            }else{

                return mFormat.format(value);
            }
        }catch (Exception e){
            return "";
        }



    }
}
