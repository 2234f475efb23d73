/*
 * Provides the shared base for grid views that show components. It holds a component model and the
 * measurement to display, converts dp to pixels for the fixed cell size, and turns one component
 * of one string into a CellInfo with a display value, unit, text colour and fill colour.
 * Subclasses call setData or setDataType before drawing, because buildCell reads both the model
 * and the data type. They then place each returned CellInfo with setColumn and setRow.
 * MatrixEvaluator lets subclasses animate between two view matrices.
 */
package com.priberel.blelib.view;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.SingleComponentBean;
import com.priberel.libbase.BaseApplication;

/**
 * 基本View封装
 */
public class BaseComponentView extends View {
    /**
     * Selects which measurement buildCell shows. It stays null until setData or setDataType runs,
     * and a null value makes the switch in buildCell throw NullPointerException.
     */
    private DataType dataType;
    protected ComponentLocalModel model; // 局部组件模型
    protected float bottomPadding;

    public BaseComponentView(Context context) {
        super(context);
    }
    public BaseComponentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public BaseComponentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public enum DataType {
        P, U, I, T
    }

    /**
     * Cell dimensions in pixels are computed once, when the class is first loaded. The display
     * density is read only at that moment, so the application instance must already exist. At
     * density 2.0 a cell is 92 by 112 pixels.
     */
    public static class CellSize {
        protected static final int cellWidth = dpToPx(46);
        protected static final int cellHeight = dpToPx(56);
    }

    /**
     * Interpolates each of the nine matrix entries linearly, so an animator can move smoothly
     * between two scale/translation states. Each call returns a new Matrix and leaves both inputs
     * unchanged. For example, at fraction 0.25 an entry going from 1 to 3 becomes 1 + 2 × 0.25 =
     * 1.5.
     */
    public class MatrixEvaluator implements TypeEvaluator<Matrix> {

        @Override
        public Matrix evaluate(float fraction, Matrix startValue, Matrix endValue) {

            float[] newMatrix = new float[9];
            float[] startMatrix = new float[9];
            float[] endMatrix = new float[9];

            startValue.getValues(startMatrix);
            endValue.getValues(endMatrix);

            for (int i = 0; i < 9; i++) {
                float diff = endMatrix[i] - startMatrix[i];
                newMatrix[i] = startMatrix[i] + (diff * fraction);
            }

            Matrix matrix = new Matrix();
            matrix.setValues(newMatrix);
            return matrix;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 45 dp at density
     * 1.5 is 67.5, plus 0.5 gives 68.
     */
    protected static int dpToPx(float dp) {
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void postInvalidate() {
        // Requests a redraw of the region from the view's top-left corner to (getWidth(),
        // getBottom()), instead of calling the superclass's no-argument version.
        postInvalidate(0, 0, getWidth(), getBottom());
    }

    public void setBottomPadding(float padding) {
        this.bottomPadding = padding;
    }

    /**
     * Display data for one grid cell. Column and row start at -1 until the caller places the cell,
     * so getBean looks up position (-1, -1) until setRow and setColumn have been called.
     */
    protected static class CellInfo {
        private String value;
        private String unit;
        private int fillColor;
        private int textColor;
        private int column = -1;
        private int row = -1;

        public int getFillColor() {
            return this.fillColor;
        }

        public SingleComponentBean getBean(ComponentLocalModel model) {
            // The model is queried with row first and column second.
            return model.getSingleComponentBeanByLocation(row, column);
        }

        public int getTextColor() {
            return this.textColor;
        }

        public int getColumn() {
            return this.column;
        }

        public int getRow() {
            return this.row;
        }

        public String getUnit() {
            return this.unit;
        }

        public String getValue() {
            return this.value;
        }

        public void setFillColor(int color) {
            this.fillColor = color;
        }

        public void setTextColor(int color) {
            this.textColor = color;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * stringIndex is zero-based into the model's strings, while componentIndex is one-based, hence
     * the -1 below. The returned cell has no position yet. Because this reads dataType and model,
     * setData must have run first.
     */
    protected CellInfo buildCell(int stringIndex, int componentIndex) {
        CellInfo cell = new CellInfo();
        ComponentLocalModel.StringBean stringBean = model.getStrings().get(stringIndex);
        SingleComponentBean detail = stringBean.getComponents().get(componentIndex - 1);
        String component_fault_status = detail.getDev_fault_status();
        cell.setTextColor(Color.WHITE);
        // 单元格上的数值显示
        switch (dataType) {
            case P:
                cell.setValue(detail.getPower());
                cell.setUnit("W");
                break;
            case U:
                cell.setValue(detail.getVoltage());
                cell.setUnit("V");
                break;
            case I:
                cell.setValue(detail.getElectricity());
                cell.setUnit("A");
                break;
            case T:
                cell.setValue(detail.getTemperature());
                cell.setUnit("°C");
                break;
        }

        // 单元格背景设置
        if (!"0".equals(stringBean.getDev_status()) && !"0".equals(detail.getDev_status())) {
            // Fast shutdown on the string takes precedence over any component fault status.
            if (stringBean.isFastShutDown()) {
                cell.setFillColor(0xff0b2035);
            } else { // 组件状态
                // The fault status must be a numeric string, otherwise parseInt throws
                // NumberFormatException. Codes 1, 2 and 3 each get their own fill, while 4, 0 and
                // any other number share the fast-shutdown fill.
                switch (Integer.parseInt(component_fault_status)) {
                    case 1:
                        cell.setFillColor(0xffe82828);
                        break;
                    case 2:
                        cell.setFillColor(0xffef9c16);
                        break;
                    case 3:
                        cell.setFillColor(0xff969696);
                        break;
                    case 4:
                        cell.setFillColor(0xff0b2035);
                        break;
                    case 0:
                    default:
                        cell.setFillColor(0xff0b2035);
                        break;
                }
            }
        } else {
            cell.setFillColor(0xff969696);
            cell.setValue("--");
        }
        return cell;
    }

    /**
     * Stores the model and type without requesting a redraw, unlike setDataType.
     */
    public void setData(ComponentLocalModel model, DataType type) {
        this.dataType = type;
        this.model = model;
    }

    /**
     * Changing only the measurement redraws at once, so views that build their cells while drawing
     * show the new value and unit.
     */
    public void setDataType(DataType type) {
        this.dataType = type;
        postInvalidate();
    }
}
