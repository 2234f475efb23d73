package com.elmelin.wifiupdate.updateutils;

import java.text.DecimalFormat;

/**
 * Formats values and converts them to a larger unit of the same group, e.g. kW to MW or GW.
 */
public class UnitConversionUtils {

    //Units corresponding to numerical values
    private static String[][] UNIT_ARRAY = {
            {"W", "kW", "MW", "GW", "TW"},
            {"Wh", "kWh", "MWh", "GWh", "TWh"},
            {"Wp", "kWp", "MWp", "GWp", "TWp"},
            {"Wh/㎡", "kWh/㎡", "MWh/㎡", "GWh/㎡"},
            {"var", "kvar"},
            {"Ω", "kΩ"},
            {"B", "KB", "MB"},
    };

    //Multiplier between neighbouring units of each group
    private static int[] multiply_units = {1000, 1000, 1000, 1000, 1000, 1000, 1024};

    public static final String SPLIT = "@";

    public static String formatValue(String value, String unit) {
        return formatValue(value, unit, 2);
    }

    public static String formatValue(String value, String unit, boolean isKilometre) {
        return formatValue(value, unit, "2", true);
    }

    /**
     * Formats the value with at most the given number of decimal places.
     */
    public static String formatPoint(String value, int decimal) {
        String s = "#";
        for (int i = 0; i < decimal; i++) {
            if (i == 0) {
                s += ".";
            }
            s += "#";
        }
        DecimalFormat df = new DecimalFormat(s);
        return df.format(Float.valueOf(value));
    }

    public static String formatValue(String value, String unit, String decimal) {
        return formatValue(value, unit, decimal, false);
    }

    /**
     * Format the data with its unit; with isKilometreSeparation the unit is separated by SPLIT.
     * A decimal that can't be parsed falls back to 2.
     *
     * @param unit                  Required unit
     * @return formatted value and unit
     * @throws NumberFormatException if value isn't a number
     */
    public static String formatValue(String value, String unit, String decimal, boolean isKilometreSeparation) {
        Integer number = 2;
        try {
            number = Integer.valueOf(decimal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formatValue(value, unit, number, isKilometreSeparation, false);
    }

    public static String formatValue(String value, String unit, int decimal) {
        return formatValue(value, unit, decimal, false, false);
    }

    /**
     * Format the data with its unit; with isKilometreSeparation the unit is separated by SPLIT.
     * Values above the multiplier of their unit group are converted to a larger unit.
     * A unit of "0.01" shows the value as a percentage.
     *
     * @param isNegative keep the sign of negative values, otherwise their absolute value is shown
     * @return formatted value and unit
     */
    public static String formatValue(String value, String unit, int decimal, boolean isKilometreSeparation, boolean isNegative) {
        String str;
        int symbol = 1;

        //A unit of 0.01 is shown as a percentage
        if ("0.01".equals(unit)) {
            float floatValue = Float.valueOf(value);
            str = String.valueOf(floatValue / 0.01);
            unit = "%";
        } else {
            str = value;
        }
        String s = "#";
        for (int i = 0; i < decimal; i++) {
            if (i == 0) {
                s += ".";
            }
            s += "#";
        }
        DecimalFormat df = new DecimalFormat(s);

        Double data = Double.valueOf(str);

        String result;
        if (data < 0) {
            data = data * -1.0;
            symbol = -1;
        }

        if (!isNegative) {
            result = df.format(data);
        } else {
            result = df.format(Double.valueOf(str));
        }
        result = isKilometreSeparation ? result + SPLIT + unit : result + unit;

        int unit_x = 0; //The coordinates of multiply_units[ ] and UNIT_ARRAY[ ]
        int unit_y = -1; //UNIT_ARRAY[ ] 里的第二层坐标

        for (int i = 0; i < UNIT_ARRAY.length; i++) { //Loop from 0 to multiply_units[ ]

            for (int j = 0; j < UNIT_ARRAY[i].length; j++) {
                if (UNIT_ARRAY[i][j].equalsIgnoreCase(unit)) { //Corresponding to the second coordinate, the corresponding multiplier is found here
                    unit_x = i;
                    unit_y = j;
                    break;
                }
            }
        }
        if (unit_y < 0) {
            return result;
        }

        int multiply = multiply_units[unit_x];

        /** ▼ the following processes the data  */
        int offset = unit_y; // find the corresponding element with the unit_y element

        if (data > multiply && unit_y < UNIT_ARRAY[unit_x].length) {
            //Stop at the largest unit of the group
            while (data > multiply && offset < UNIT_ARRAY[unit_x].length - 1) {
                data /= multiply;
                offset++;
            }

            String data_str;

            //Restore the sign of negative values when requested
            if (isNegative) {
                data_str = df.format(data * symbol);
            } else {
                data_str = df.format(data);
            }
            result = isKilometreSeparation ? data_str + SPLIT + UNIT_ARRAY[unit_x][offset] : data_str + UNIT_ARRAY[unit_x][offset];
        }
        /**▲ the above processes the data  */
        return result;
    }


}
