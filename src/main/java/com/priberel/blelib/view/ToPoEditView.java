/*
 * Edit mode for the topology grid. It draws cells, headers and the compass, and classifies each
 * grid position against the shared ComponentLocalModel instance as empty, belonging to the string
 * being edited, or belonging to another string. A tap on an empty position or on one of the
 * current string's components records which component number is in play, then hands the position
 * to the tap listener inherited from ToPoView. The listener can read getCurrentStringIndex and
 * getCurrentComponentIndex and call addComponent, updateComponentSn or deleteComponent, which
 * write to the shared model and redraw. A tap while the scale is below 0.8 also animates the
 * matrix to zoom in on the tapped cell.
 */
package com.priberel.blelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.SingleComponentBean;

import java.util.List;

public class ToPoEditView extends ToPoView {

    /**
     * The process-wide model from ComponentLocalModel.getInstance(), separate from the model field
     * inherited from BaseComponentView; every lookup and edit in this class goes through it.
     */
    private ComponentLocalModel model2; // 全局组件模型
    /**
     * Both indices are one-based; currentStringIndex - 1 is used to index the model's string list.
     */
    private int currentStringIndex;
    private int currentComponentIndex;

    public ToPoEditView(Context context) {
        super(context);
        init();
    }

    public ToPoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An exception from init is swallowed so inflation still succeeds; if getInstance was the
        // step that threw, model2 stays null while both indices are already 1.
        try {
            init();
        } catch (Exception ignored) {

        }

    }

    private void init() {
        currentStringIndex = 1;
        currentComponentIndex = 1;
        model2 = ComponentLocalModel.getInstance();
    }

    public int getCurrentComponentIndex() {
        return currentComponentIndex;
    }

    public int getCurrentStringIndex() {
        return currentStringIndex;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the grid has at least one row and one column. fitToView runs
        // before any drawing, and the headers and compass are drawn after the cells so they are
        // painted over them.
        if (rowCount > 0 && columnCount > 0) {
            fitToView();
            drawCells(canvas);
            drawColumnHeader(canvas);
            drawRowHeader(canvas);
            drawCompass(canvas);
        }
    }

    /**
     * This only changes which cells count as SELECT versus DISABLE; the index is not checked
     * against the model.
     */
    public void setCurrentStringIndex(int index) {
        currentStringIndex = index; // 设置当前组串号
        postInvalidate();
    }

    /**
     * Takes column then row, but passes row then column to the model.
     */
    public void updateComponentSn(int column, int row, String deviceSn) {
        model2.changeLocationSn(row, column, deviceSn);
        postInvalidate();
    }

    /**
     * Places the device at this position as component currentComponentIndex of string
     * currentStringIndex, so onCellClick must already have set currentComponentIndex. The new
     * position becomes the selected cell.
     */
    public void addComponent(int column, int row, String deviceSn) {
        model2.addLocationSn(row, column, currentStringIndex, currentComponentIndex, deviceSn);
        selectedCell.x = column; // 选中这个设备添加的位子
        selectedCell.y = row; // 选中这个设备添加的位子
        postInvalidate();
    }

    /**
     * Builds the rectangle of content that stays visible around pivot after zooming by scale. Its
     * half-size is half of the view size minus the header width (getMaxIndexWH), divided by scale.
     * The rectangle is then shifted back inside the box if it sticks out. For example, with a
     * 1000-pixel-wide view, a 100-pixel header and scale 2, it spans pivot.x ± 225.
     */
    protected Rect clampRectToBox(Point pivot, float scale) {
        RectF boxRect = getBoxRectF();

        // Calculate pivot point scale position
        Rect pivotRect = new Rect();

        pivotRect.left = (int) (pivot.x - (this.getMeasuredWidth() - getMaxIndexWH()) * 0.5f / scale);
        pivotRect.right = (int) (pivot.x + (this.getMeasuredWidth() - getMaxIndexWH()) * 0.5f / scale);
        pivotRect.top = (int) (pivot.y - (this.getMeasuredHeight() - getMaxIndexWH()) * 0.5f / scale);
        pivotRect.bottom = (int) (pivot.y + (this.getMeasuredHeight() - getMaxIndexWH()) * 0.5f / scale);

        // At most one horizontal correction is applied; in the right-side branch, left is also
        // clamped to the box afterwards.
        if (pivotRect.left < getMaxIndexWH()) {
            // Off screen to the left
            pivotRect.offset((int) (boxRect.left - pivotRect.left), 0);
        } else if (pivotRect.right > boxRect.right) {
            // Off screen to the right
            pivotRect.offset((int) (boxRect.right - pivotRect.right), 0);
            pivotRect.left = (int) Math.max(pivotRect.left, boxRect.left);
        }

        if (pivotRect.top < boxRect.top) {
            // Off screen going up
            pivotRect.offset(0, (int) (boxRect.top - pivotRect.top));
        } else if (pivotRect.bottom > boxRect.bottom) {
            // Off screen going down
            pivotRect.offset(0, (int) (boxRect.bottom - pivotRect.bottom));
            pivotRect.top = (int) Math.max(pivotRect.top, boxRect.top);
        }

        return pivotRect;
    }

    // 获取坐标的sn码
    public String getComponentSn(int x, int y) {
        // x is the column and y the row. A position without a component yields a null bean here
        // and throws NullPointerException.
        return model2.getSingleComponentBeanByLocation(y, x).getComponent_sn();
    }

    @Override
    protected void drawCellLabels(Canvas canvas, int row, int column, float top, float left) {
        // Draws the label "stringIndex-componentIndex", centred horizontally in the bottom third
        // of the cell, at a text size of one third of the scaled cell width. For example, a
        // 92-pixel cell at scale 0.5 is 46 pixels wide and gets text about 15.3 pixels high. The
        // position must hold a component.
        SingleComponentBean singleComponentBeanByLocation = model2.getSingleComponentBeanByLocation(row, column);
        CharSequence s = singleComponentBeanByLocation.getString_index() + "-" + singleComponentBeanByLocation.getComponent_index();
        TextPaint componentNumPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float cellHeight = CellSize.cellHeight * getMatrixScaleX();
        float cellWidth = CellSize.cellWidth * getMatrixScaleX();
        componentNumPaint.setTextSize(cellWidth / 3f);
        float componentNumPaintPos = left + cellWidth / 2f - componentNumPaint.measureText(s, 0, s.length()) / 2.0f;
        componentNumPaint.setColor(Color.WHITE);
        canvas.drawText(s, 0, s.length(), componentNumPaintPos, textBaseline(componentNumPaint, top + cellHeight * 0.667f, top + cellHeight), componentNumPaint);
    }

    // 填错组件删除，和删除
    public void deleteComponent(int column, int row) {
        model2.deleteLocation(row, column);
        postInvalidate();
    }

    @Override
    protected CELL_TYPE cellType(int row, int column) {
        // A missing bean or an empty serial number counts as AVAILABLE. Otherwise the cell is
        // SELECT when it belongs to the string being edited, and DISABLE when it belongs to
        // another string.
        SingleComponentBean detail = this.model2.getSingleComponentBeanByLocation(row, column);
        // 编辑模式下的，逻辑
        if (detail == null || TextUtils.isEmpty(detail.getComponent_sn())) { // 空的
            return CELL_TYPE.AVAILABLE;
        } else if (this.currentStringIndex == detail.getString_index()) { // 当前组串
            return CELL_TYPE.SELECT;
        } else {
            return CELL_TYPE.DISABLE;
        }
    }

    @Override
    protected void onCellClick(int column, int row) {
        // Taps on other strings' cells are ignored entirely: no selection change, no callback and
        // no zoom.
        if (cellType(row, column).equals(CELL_TYPE.DISABLE)) {
            return;
        }
        float matrixScale = getMatrixScaleX();
        SingleComponentBean singleComponentBeanByLocation = model2.getSingleComponentBeanByLocation(row, column);

        if (singleComponentBeanByLocation == null) {
            // If the current string is full and a listener exists, the listener gets
            // onRowHeaderTap, the selection is cleared and the method returns before any zoom.
            // Without a listener this check has no effect.
            if (model2.isStringFull(currentStringIndex)) {
                // 当前组串已满
                if (this.tapListener != null) {
                    this.tapListener.onRowHeaderTap(currentStringIndex);
                    // Clear selection
                    clearSelection();
                    postInvalidate();
                    return;
                }
            }
            // 新组件的序号为当前组串的组件数加一
            if (tapListener != null) {
                List<ComponentLocalModel.StringBean> strings = model2.getStrings();
                ComponentLocalModel.StringBean stringBean = strings.get(currentStringIndex - 1);
                List<SingleComponentBean> components = stringBean.getComponents();
                // For example, if string 2 already holds 3 components, currentComponentIndex
                // becomes 4 before onCellTap, so a following addComponent numbers the new device
                // 4.
                currentComponentIndex = components.size() + 1;
                tapListener.onCellTap(column, row);
            }
        } else {
            // An existing component of the current string is selected, and its own index is
            // adopted so the long-press handler can read it through getCurrentComponentIndex.
            this.selectedCell.x = column;
            this.selectedCell.y = row;
            if (tapListener != null) {
                currentComponentIndex = singleComponentBeanByLocation.getComponent_index();
                this.tapListener.onCellLongPress(column, row);
            }
        }

        // For example, at scale 0.5 the target scale factor is 2. The end matrix is the current
        // one scaled by 2 around the clamped rectangle's top-left corner, then shifted so that
        // this corner lands at (getMaxIndexWH(), getMaxIndexWH()), just past the headers.
        if (matrixScale < 0.8f) {
            // Zoom if not zoomed way in already
            // Zoom to center on the cell
            RectF bounds = cellRect(column, row);
            pivot.x = (int) bounds.centerX();
            pivot.y = (int) bounds.centerY();

            final float scale = 1f / matrixScale;

            Rect rect = clampRectToBox(pivot, scale);
            // Copies give the animation fixed start and end values that later changes to matrix do
            // not affect.
            Matrix startValue = new Matrix();
            startValue.set(matrix);
            Matrix endValue = new Matrix();
            endValue.set(matrix);

            endValue.postScale(scale, scale, rect.left, rect.top);
            endValue.postTranslate(getMaxIndexWH() - rect.left, getMaxIndexWH() - rect.top);

            animateMatrix(startValue, endValue);
        } else {
            // Redraw to show the mark
            postInvalidate();
        }
    }

    @Override
    protected void onEmptyTap() {
        // Forwards a tap on no cell only when a listener is set.
        if (this.tapListener != null) {
            tapListener.onEmptyTap();
        }
    }
}
