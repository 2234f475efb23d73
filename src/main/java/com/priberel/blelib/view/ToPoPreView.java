/*
 * Preview mode for the topology grid. On every draw it rebuilds a list of CellInfo entries from
 * the inherited model, one per component of each string, placed at the component's stored column
 * and row. It paints only the entries that fall inside the visible area, each with its value, unit
 * and string-component label. A tap is converted from screen position to a grid column and row,
 * matched against that list, and reported through PreviewTapListener either as a zero-based string
 * index plus the component's own index, or as a tap on no cell. setData must run before drawing so
 * that the model and grid size are known.
 */
package com.priberel.blelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.SingleComponentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图组件预览
 */
public class ToPoPreView extends ToPoView {

    public ToPoPreView(Context context) {
        super(context);
    }

    public ToPoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives preview taps; onCellTapped gets a zero-based string index and the component index
     * as stored in the bean.
     */
    public interface PreviewTapListener {
        void onCellTapped(int stringIndex, int componentIndex);
        void onNoCellTapped(); // 点击空白区域时调用
    }

    private PreviewTapListener previewTapListener; // 回调预览页

    public PreviewTapListener getPreviewTapListener() {
        return previewTapListener;
    }

    // 绘制聚合模型时 的真实单元格
    private void drawCells2(Canvas canvas) {
        // Cells outside the visible part are skipped: those left of or above the header strip
        // (getIndexWH), or beyond the view's width or height. The selected cell also gets a
        // border, drawn last so it lies over the hatch and text.
        float scaleX = getMatrixScaleX();
        for (CellInfo item : overlays) {
            int column = item.getColumn();
            int row = item.getRow();
            RectF rect = cellRect(column, row);
            float top = rect.top;
            float bottom = rect.bottom;
            float left = rect.left;
            float right = rect.right;

            // 不在屏幕显示范围内，不绘制
            if (right < getIndexWH() || left > getWidth() || bottom < getIndexWH() || top > getHeight()) {
                continue;
            }

            paint.setColor(item.getFillColor());
            canvas.drawRect(rect, paint);

            // The hatch goes between the fill and the text, so the text stays readable over it.
            drawHatch(canvas, rect);

            drawCellText(canvas, top, left, item);

            // 绘制聚合模式下的那个线
            if (selectedCell.x == column && selectedCell.y == row) {
                drawBorder(canvas, scaleX, rect);
            }
        }
    }

    // 缓存全局模型中的2维包含组件的集合数据
    private void buildCells(ComponentLocalModel p) {
        // 聚合模型时，显示的内容
        overlays = new ArrayList<>();
        // overlays is replaced with a fresh list on each call, so it mirrors the model at draw
        // time. i is zero-based and k restarts at 1 for each string, matching buildCell's
        // indexing; for example, the third component in the first string's list becomes
        // buildCell(0, 3).
        List<ComponentLocalModel.StringBean> strings = p.getStrings();
        for (int i = 0; i < strings.size(); i++) {
            ComponentLocalModel.StringBean stringBean = strings.get(i);
            int k = 1; // 组件索引
            List<SingleComponentBean> components = stringBean.getComponents();
            for (SingleComponentBean c : components) {
                int location_column = c.getLocation_column();
                int location_row = c.getLocation_row();
                // The position comes from the component's stored location, because buildCell
                // returns an unplaced cell.
                CellInfo info = buildCell(i, k++);
                info.setColumn(location_column);
                info.setRow(location_row);
                overlays.add(info);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rowCount > 0 && columnCount > 0) {
            // Rebuilding here means changes to the model appear on the next draw without any extra
            // call.
            buildCells(model); // model是父类里的
            fitToView();
            drawCells2(canvas);
            drawColumnHeader(canvas);
            drawRowHeader(canvas);
            drawCompass(canvas);
        }
    }

    /**
     * Stacks three centred lines in the cell at a text size of a quarter of the scaled cell width:
     * the value in the top half, the unit in the middle third, and the "string-component" label in
     * the bottom third. Each x is the cell's left edge plus half its width minus half the text
     * width. For example, a 92-pixel cell with a 30-pixel-wide value gets x = left + 46 - 15 =
     * left + 31.
     */
    protected void drawCellText(Canvas canvas, float top, float left, CellInfo item) {
        String digit = item.getValue();

        String unit = item.getUnit();

        // The bean is looked up again from the cell's row and column to build the label.
        SingleComponentBean bean = item.getBean(model);
        String cxm = bean.getString_index() + "-" + bean.getComponent_index();
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float cellHeight = CellSize.cellHeight * getMatrixScaleX();
        float cellWidth = CellSize.cellWidth * getMatrixScaleX();
        textPaint.setTextSize(cellWidth / 4f);
        float digitX = left + cellWidth / 2f - textPaint.measureText(digit, 0, digit.length()) / 2.0f; // 左加上中点，减去字符串宽度的一半
        float unitX = left + cellWidth / 2f - textPaint.measureText(unit, 0, unit.length()) / 2.0f;
        float cxms = left + cellWidth / 2f - textPaint.measureText(cxm, 0, cxm.length()) / 2.0f; // 左加上中点，减去字符串宽度的一半

        textPaint.setColor(Color.WHITE);

        canvas.drawText(digit, 0, digit.length(), digitX, textBaseline(textPaint, top, top + cellHeight / 2f), textPaint);
        canvas.drawText(unit, 0, unit.length(), unitX, textBaseline(textPaint, top + cellHeight * 0.333f, top + cellHeight * 0.667f), textPaint);

        // The value and unit are always white; only the label uses the cell's text colour.
        textPaint.setColor(item.getTextColor());

        canvas.drawText(cxm, 0, cxm.length(), cxms, textBaseline(textPaint, top + cellHeight * 0.667f, top + cellHeight), textPaint);
    }

    // 取消选中，把选中位置移出网格
    public void deselectCell() {
        // With -10 stored, selectedCell matches no cell placed at a non-negative column and row,
        // so no border is drawn.
        selectedCell.x = -10;
        selectedCell.y = -10;
        postInvalidate();
    }

    public void setPreviewTapListener(PreviewTapListener previewTapListener) {
        this.previewTapListener = previewTapListener;
    }

    @Override
    public void setData(ComponentLocalModel model, DataType dataType) {
        // Also sizes the grid from the model's maximum column and row, with the column passed
        // first.
        super.setData(model, dataType);
        setGridSize(model.getMax_column(), model.getMax_row());
    }

    // 聚合模型时的点击
    @Override
    protected boolean handleTap(MotionEvent event) {
        // Returns false for taps outside the content or beyond the grid, and true otherwise, even
        // when no component is found. Every outcome marks the tap as handled.
        float scaleX = getMatrixScaleX();
        this.tapHandled = true;
        int tapX = (int) event.getX();
        int tapY = (int) event.getY();

        // 点击时，偏移量真实坐标系中的位置
        float contentX = tapX - getTranslateX() - getBoxPadding();
        float contentY = tapY - getTranslateY() - getBoxPadding();

        RectF boxRect = getBoxRectF();
        if (contentX < 0 || contentY < 0 || tapX < getIndexWH() || tapY < getIndexWH() || tapX > boxRect.right - getBoxPadding() || tapY > boxRect.bottom - getBoxPadding()) {
            // Tap outside of the content
            if (previewTapListener != null) {
                previewTapListener.onNoCellTapped();
            }
            return false;
        }

        // Determine tapped cell position
        // 缩放时，compensate for scale
        int column = (int) ((contentX / getMatrixScaleX()) / (CellSize.cellWidth + Constants.cellGapX));
        int row = (int) ((contentY / getMatrixScaleY()) / (CellSize.cellHeight + Constants.cellGapY));
        // Only indices greater than the row or column count are rejected here.
        if (row > rowCount || column > columnCount) {
            if (previewTapListener != null) {
                previewTapListener.onNoCellTapped();
            }
            return false;
        }

        // 寻找组件列表中该点击处的组件
        clearSelection();
        // Linear search over the rebuilt overlay list, comparing the tap against each bean's
        // stored location; the first match is reported, selected and ends the search.
        for (CellInfo e : overlays) {
            SingleComponentBean bean = e.getBean(model);
            int location_column = bean.getLocation_column();
            int location_row = bean.getLocation_row();
            if (column == location_column && row == location_row) {
                if (previewTapListener != null) {
                    // The string index is converted to zero-based for the listener; the component
                    // index is passed as stored.
                    previewTapListener.onCellTapped(bean.getString_index() - 1, bean.getComponent_index());
                }
                this.selectedCell.x = column;
                this.selectedCell.y = row;
                postInvalidate();
                break;
            }
        }
        // If selectedCell.x is -1 after the search, the tap is also reported as hitting no cell.
        if (this.selectedCell.x == -1) {
            if (previewTapListener != null) {
                previewTapListener.onNoCellTapped();
            }
        }

        // Below scale 0.8, the view animates from the current scale to 1, with the pivot at the
        // centre of the tapped grid position, even if no component sits there.
        if (scaleX < 0.8f) {
            // Zoom if not zoomed way in already
            // Zoom to center on the cell
            RectF cellBounds = cellRect(column, row);
            pivot.x = (int) cellBounds.centerX();
            pivot.y = (int) cellBounds.centerY();
            animateZoom(scaleX, 1f);
        }
        return true;
    }
}
