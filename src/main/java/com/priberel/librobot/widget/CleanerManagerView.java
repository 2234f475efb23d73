/*
 * Draws a zoomable, pannable map of solar-panel rows with a ruler strip, a row-index column and a
 * compass, and overlays cleaning machines on it, some with a shuttle track that spans several
 * rows. Every shape is laid out in unscaled pixel coordinates from the Dimens constants and mapped
 * to the screen through one shared Matrix by toScreenX and toScreenY. Drag and pinch gestures
 * change that matrix, and clampToBounds or scrollToRow then animate it through animateScroll and
 * moveTo. onDraw rebuilds solarPanels on each frame, and onSingleTapUp hit-tests machines first
 * and then those cached panel rectangles, reporting hits to the OperationListener. Machine x
 * extents come from startX and the sweep block counts scaled by millsToPixels; canPlaceMachine and
 * checkMachinesInRange test those extents against the margins and against machines on the same
 * row.
 */
package com.priberel.librobot.widget;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.priberel.librobot.R;
import com.priberel.librobot.bean.MachineInfo;
import com.priberel.librobot.bean.MachineResultCode;
import com.priberel.librobot.bean.SolarPanelBean;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.i18n.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All geometry shares one transform, matrix, and one scratch array, matrixValues; drawing,
 * hit-testing and the scroll animations all read and change that same pair.
 */
public class CleanerManagerView extends View {
    //传入参数，这几个值基本不变
    public int panelCount = 10;
    /**
     * Number of ruler segments at scale 1; drawRuler multiplies it by the integer part of the
     * current scale, so zooming in adds more labels.
     */
    protected int segmentCount = 4;
    /**
     * Full length that the ruler labels span; getXToMill and millsToPixels(0) use it to convert
     * between drawWidth pixels and this unit.
     */
    public float maxMillimeter = 800 * 1f;

    //长度换算，计算直接赋值
    float drawWidth;
    /**
     * Read once at construction; the horizontal layout uses this screen width rather than the
     * measured view width. For example, if rightMargin, leftMargin and edgeMargin were 30, 90 and
     * 30 pixels, a 1080-pixel screen gives drawWidth 930, maxRight 1050 and minLeft 120.
     */
    protected int screenWidth;

    //触摸判断
    protected Point scaleFocus;
    //是否在做放大操作，触摸滑动
    protected boolean isScaling;
    //是否只允许触摸一根手指
    protected boolean hasMultiTouch;
    private OverScroller scroller;
    //是否正在拖动，用来解决拖动滑动和点击的冲突
    protected boolean isDragging;
    /**
     * When true, ACTION_MOVE does nothing; onTouchEvent sets it back to false at the end of every
     * event it handles, so it affects at most the next event.
     */
    protected boolean isDragLocked;
    //右边的最大位置
    float maxRight;
    //左边的最小座位
    float minLeft;
    /**
     * Only onSingleTapUp is overridden, so this detector is used just to recognise taps.
     */
    protected GestureDetector gestureDetector;

    //图纸列表
    private List<SolarPanelBean> solarPanels = new ArrayList<>();

    /**
     * Scratch buffer filled by every matrix getter; read the element you need before calling
     * another getter, because each call overwrites it.
     */
    float[] matrixValues = new float[9];
    /**
     * Holds only uniform postScale and postTranslate steps (reset gives identity, the starting
     * layout), so MSCALE_X equals MSCALE_Y and MTRANS_X/Y are the pan offsets.
     */
    protected Matrix matrix = new Matrix();
    /**
     * Set only on ACTION_DOWN; the 10-pixel drag threshold in onTouchEvent is measured from this
     * point.
     */
    protected int lastTouchX;
    protected int lastTouchY;
    /**
     * Updated at the end of each handled event; a drag translates by the difference from these
     * values, so panning follows each movement step.
     */
    protected int lastEventX;
    protected int lastEventY;
    /**
     * Reused by drawRuler, drawIndexLabels, drawMachine and drawSolarPanels, each of which sets
     * all four sides before use.
     */
    protected RectF tempRect;
    protected ScaleGestureDetector scaleDetector;
    private Paint gridPaint;//支架之间的线
    protected Paint panelBorderPaint;
    private Paint panelPaint;
    private Paint shuttlePaint;//轨道框及两端横条
    private Paint shuttleLinePaint;//轨道线
    private TextPaint shuttleTextPaint;
    /**
     * Shared by the ruler, the index column and the compass; each draw method sets its colour,
     * size and alignment first, because the previous method leaves its own values behind.
     */
    private Paint rulerPaint;
    private Paint machinePaint;

    /**
     * Dereferenced without a null check in onSingleTapUp, canPlaceMachine and tryPlaceMachine, so
     * setmClickListener must run before taps or placement checks.
     */
    private OperationListener eventListener;

    /**
     * Starts at 0, becomes 1 in setMachine and setMachineState and 3 in resetView; drawMachine
     * only tests for 1, where a machine with stateMode 0 takes solarColor and every other machine
     * accessColor.
     */
    private int displayMode;
    /**
     * Row the view was last scrolled to; scrollToRow scrolls by the difference from it, and
     * resetMatrix and resetView put it back to 0 together with the matrix.
     */
    int currentRow;

    /**
     * setMachineList replaces this reference with the caller's list, so later setMachine calls add
     * to that same list and getMachineList returns it.
     */
    private List<MachineInfo> machineList = new ArrayList<>();

    /**
     * Sets up the layout extents, the two gesture detectors and the paints; the other two
     * constructors repeat the same steps.
     */
    public CleanerManagerView(Context context) {
        super(context);
        screenWidth = DensityUtil.getScreenWidth();
        // Usable ruler width in pixels: screen width minus right, left and edge margins; the + 0f
        // turns the int sum into a float.
        drawWidth = screenWidth - Dimens.rightMargin - Dimens.leftMargin - Dimens.edgeMargin +0f;
        maxRight = screenWidth - Dimens.rightMargin + 0f;
        minLeft = Dimens.edgeMargin + Dimens.leftMargin + 0f;
        displayMode = 0;
        currentRow = 0;
        // Pinch zoom held to a scale between 1 and 5. A step that would leave that range still
        // returns true, which tells the detector the event is handled, so the factor is dropped
        // rather than accumulated: at scale 4.8 a factor of 1.1 would give 5.28 and is ignored.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                isScaling = true;
                float scaleFactor = detector.getScaleFactor();
                if (getMatrixScaleY() * scaleFactor > 5.0f) {
                    return true;
                } else if (getMatrixScaleY() * scaleFactor < 1.0f) {
                    return true;
                } else {
                    // The pivot is the gesture focus point between the fingers. It is stored in
                    // scaleFocus, which initPaints creates and so must run before any gesture.
                    scaleFocus.x = (int) detector.getFocusX();
                    scaleFocus.y = (int) detector.getFocusY();
                    // postScale about the focus keeps the content point under the fingers fixed on
                    // screen while it grows or shrinks.
                    matrix.postScale(scaleFactor, scaleFactor, scaleFocus.x, scaleFocus.y);
                    postInvalidate();
                    return true;
                }
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // After a pinch the content may have drifted off its edges; clampToBounds animates
                // it back. isScaling stays true until here, so ACTION_MOVE does not pan during the
                // pinch.
                clampToBounds(true);
                isScaling = false;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onTouchEvent feeds this detector before its switch clears isDragging on
                // ACTION_UP, so the release that ends a drag is not taken as a tap.
                if (isDragging) {
                    return false;
                }
                float ex = e.getX();
                float ey = e.getY();

                // Machines are tested before panels and in list order; the first hit returns, so a
                // machine wins over the panel strip beneath it.
                for (int i = 0; i < machineList.size(); i++) {
                    MachineInfo info = machineList.get(i);
                    int rows = 1;

                    // A shuttle machine contributes one rectangle per sweep_row_info entry; with
                    // an empty list rows becomes 0 and the machine cannot be hit here.
                    if (info.haveShuttle()) {
                        rows = info.shuttle_info.sweep_row_info.size();
                    }

                    for (int k = 0; k < rows; k++) {
                        RectF rowRect;
                        if (info.haveShuttle()) {
                            rowRect = getRowRect(info, k);
                        } else {
                            rowRect = machineRect(info);
                        }

                        // Row rectangles are in layout coordinates, so each edge is mapped through
                        // toScreenX or toScreenY before comparison with the raw touch point.
                        if (ex >= toScreenX(rowRect.left) && ex <= toScreenX(rowRect.right) && ey >= toScreenY(rowRect.top)
                                && ey <= toScreenY(rowRect.bottom)) {
                            eventListener.onMachineSelected(info, i);
                            // resetMatrix returns to scale 1 and sets currentRow to 0 before
                            // scrollToRow, so the scroll distance is measured from the top: startY
                            // 4 gives row 3 and a shift of 3 × rowHeight upward.
                            resetMatrix();
                            scrollToRow(info.startY - 1);
                            // stateMode 1 together with displayMode 1 draws this machine in
                            // accessColor while machines left at stateMode 0 take solarColor.
                            setMachineState(i, 1);
                            return true;
                        }

                        // Label hit area under the row: machineWidth wide, centred on the
                        // machine's start edge (left when direction is 1, right otherwise) and 1.5
                        // × rowLabelHeight tall. Unlike the row hit, this path leaves stateMode
                        // unchanged.
                        float rectY = rowRect.bottom;
                        float rectX = info.direction == 1 ? rowRect.left : rowRect.right;
                        if (ex >= toScreenX(rectX - Dimens.machineWidth / 2f) && ex <= toScreenX(rectX + Dimens.machineWidth / 2f)
                                && ey >= toScreenY(rectY) && ey <= toScreenY(rectY + Dimens.rowLabelHeight * 1.5f)) {
                            //相应机器编号区域点击
                            eventListener.onMachineSelected(info, i);
                            resetMatrix();
                            scrollToRow(info.startY - 1);
                            return true;
                        }
                    }
                }


                // solarPanels holds only the strips drawn in the last onDraw, so panels scrolled
                // off screen cannot be tapped.
                for (int i = 0; i < solarPanels.size(); i++) {
                    SolarPanelBean solarPanel = solarPanels.get(i);
                    //相应图纸页面区域
                    if (ex >= toScreenX(solarPanel.left) && ex <= toScreenX(solarPanel.right) && ey >= toScreenY(solarPanel.top)
                            && ey <= toScreenY(solarPanel.bottom)) {

                        // Inverts toScreenX, then converts to length: with scale 2, translate −100
                        // and ex 500 the layout x is 300; minus getXLeft 120 gives 180 pixels, and
                        // with maxMillimeter 800 over drawWidth 930 that is about 154.8. It must
                        // run before resetMatrix, which would change the scale and offset it
                        // reads.
                        float mill = ((ex - getTranslateX()) / getMatrixScaleX() - getXLeft()) * getXToMill();
                        // The listener receives a 1-based panel number, while scrollToRow takes
                        // the 0-based index.
                        eventListener.onPanelSelected(mill, solarPanel.index + 1);
                        resetMatrix();
                        scrollToRow(solarPanel.index);
                        return true;
                    }
                }
                // No machine or visible panel contains the point, so the tap is reported as
                // unhandled.
                return false;
            }
        });
        // Creates scaleFocus, tempRect, scroller and the compass bitmap that the detectors and
        // onDraw use, so it has to finish before any event or draw.
        initPaints();
    }

    /**
     * Constructor used when the view is inflated from layout XML; it performs the same setup as
     * the one-argument constructor.
     */
    public CleanerManagerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DensityUtil.getScreenWidth();
        drawWidth = screenWidth - Dimens.rightMargin - Dimens.leftMargin - Dimens.edgeMargin +0f;
        maxRight = screenWidth - Dimens.rightMargin + 0f;
        minLeft = Dimens.edgeMargin + Dimens.leftMargin + 0f;
        displayMode = 0;
        currentRow = 0;
        // Same 1-to-5 scale limit and pivot on the focus point as the first constructor's pinch
        // listener.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                isScaling = true;
                float scaleFactor = detector.getScaleFactor();
                if (getMatrixScaleY() * scaleFactor > 5.0f) {
                    return true;
                } else if (getMatrixScaleY() * scaleFactor < 1.0f) {
                    return true;
                } else {
                    scaleFocus.x = (int) detector.getFocusX();
                    scaleFocus.y = (int) detector.getFocusY();
                    matrix.postScale(scaleFactor, scaleFactor, scaleFocus.x, scaleFocus.y);
                    postInvalidate();
                    return true;
                }
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                clampToBounds(true);
                isScaling = false;
            }
        });
        // Same tap order as the first constructor: machine rows, then machine label areas, then
        // visible panel strips.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isDragging) {
                    return false;
                }
                float ex = e.getX();
                float ey = e.getY();

                for (int i = 0; i < machineList.size(); i++) {
                    MachineInfo info = machineList.get(i);
                    int rows = 1;

                    if (info.haveShuttle()) {
                        rows = info.shuttle_info.sweep_row_info.size();
                    }

                    for (int k = 0; k < rows; k++) {
                        RectF rowRect;
                        if (info.haveShuttle()) {
                            rowRect = getRowRect(info, k);
                        } else {
                            rowRect = machineRect(info);
                        }

                        if (ex >= toScreenX(rowRect.left) && ex <= toScreenX(rowRect.right) && ey >= toScreenY(rowRect.top)
                                && ey <= toScreenY(rowRect.bottom)) {
                            eventListener.onMachineSelected(info, i);
                            resetMatrix();
                            scrollToRow(info.startY - 1);
                            setMachineState(i, 1);
                            return true;
                        }

                        float rectY = rowRect.bottom;
                        float rectX = info.direction == 1 ? rowRect.left : rowRect.right;
                        if (ex >= toScreenX(rectX - Dimens.machineWidth / 2f) && ex <= toScreenX(rectX + Dimens.machineWidth / 2f)
                                && ey >= toScreenY(rectY) && ey <= toScreenY(rectY + Dimens.rowLabelHeight * 1.5f)) {
                            //相应机器编号区域点击
                            eventListener.onMachineSelected(info, i);
                            resetMatrix();
                            scrollToRow(info.startY - 1);
                            return true;
                        }
                    }
                }


                for (int i = 0; i < solarPanels.size(); i++) {
                    SolarPanelBean solarPanel = solarPanels.get(i);
                    //相应图纸页面区域
                    if (ex >= toScreenX(solarPanel.left) && ex <= toScreenX(solarPanel.right) && ey >= toScreenY(solarPanel.top)
                            && ey <= toScreenY(solarPanel.bottom)) {

                        // Touch x mapped back to layout x, offset from the drawing start, and
                        // converted to length units before the matrix is reset.
                        float mill = ((ex - getTranslateX()) / getMatrixScaleX() - getXLeft()) * getXToMill();
                        eventListener.onPanelSelected(mill, solarPanel.index + 1);
                        resetMatrix();
                        scrollToRow(solarPanel.index);
                        return true;
                    }
                }
                return false;
            }
        });
        initPaints();
    }

    /**
     * Constructor taking a default style attribute; the setup after super is the same as in the
     * other two.
     */
    public CleanerManagerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWidth = DensityUtil.getScreenWidth();
        drawWidth = screenWidth - Dimens.rightMargin - Dimens.leftMargin - Dimens.edgeMargin +0f;
        maxRight = screenWidth - Dimens.rightMargin + 0f;
        minLeft = Dimens.edgeMargin + Dimens.leftMargin + 0f;
        displayMode = 0;
        currentRow = 0;
        // Pinch steps that would take the scale outside 1 to 5 are consumed and ignored, as in the
        // other constructors.
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                isScaling = true;
                float scaleFactor = detector.getScaleFactor();
                if (getMatrixScaleY() * scaleFactor > 5.0f) {
                    return true;
                } else if (getMatrixScaleY() * scaleFactor < 1.0f) {
                    return true;
                } else {
                    scaleFocus.x = (int) detector.getFocusX();
                    scaleFocus.y = (int) detector.getFocusY();
                    matrix.postScale(scaleFactor, scaleFactor, scaleFocus.x, scaleFocus.y);
                    postInvalidate();
                    return true;
                }
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                clampToBounds(true);
                isScaling = false;
            }
        });
        // Tap hit-testing identical to the other constructors; it also requires eventListener to
        // be set.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isDragging) {
                    return false;
                }
                float ex = e.getX();
                float ey = e.getY();

                for (int i = 0; i < machineList.size(); i++) {
                    MachineInfo info = machineList.get(i);
                    int rows = 1;

                    if (info.haveShuttle()) {
                        rows = info.shuttle_info.sweep_row_info.size();
                    }

                    for (int k = 0; k < rows; k++) {
                        RectF rowRect;
                        if (info.haveShuttle()) {
                            rowRect = getRowRect(info, k);
                        } else {
                            rowRect = machineRect(info);
                        }

                        if (ex >= toScreenX(rowRect.left) && ex <= toScreenX(rowRect.right) && ey >= toScreenY(rowRect.top)
                                && ey <= toScreenY(rowRect.bottom)) {
                            eventListener.onMachineSelected(info, i);
                            resetMatrix();
                            scrollToRow(info.startY - 1);
                            setMachineState(i, 1);
                            return true;
                        }

                        float rectY = rowRect.bottom;
                        float rectX = info.direction == 1 ? rowRect.left : rowRect.right;
                        if (ex >= toScreenX(rectX - Dimens.machineWidth / 2f) && ex <= toScreenX(rectX + Dimens.machineWidth / 2f)
                                && ey >= toScreenY(rectY) && ey <= toScreenY(rectY + Dimens.rowLabelHeight * 1.5f)) {
                            //相应机器编号区域点击
                            eventListener.onMachineSelected(info, i);
                            resetMatrix();
                            scrollToRow(info.startY - 1);
                            return true;
                        }
                    }
                }


                for (int i = 0; i < solarPanels.size(); i++) {
                    SolarPanelBean solarPanel = solarPanels.get(i);
                    //相应图纸页面区域
                    if (ex >= toScreenX(solarPanel.left) && ex <= toScreenX(solarPanel.right) && ey >= toScreenY(solarPanel.top)
                            && ey <= toScreenY(solarPanel.bottom)) {

                        float mill = ((ex - getTranslateX()) / getMatrixScaleX() - getXLeft()) * getXToMill();
                        eventListener.onPanelSelected(mill, solarPanel.index + 1);
                        resetMatrix();
                        scrollToRow(solarPanel.index);
                        return true;
                    }
                }
                return false;
            }
        });
        initPaints();
    }


    /**
     * Moves the content back so it fills the area right of the index column and below the ruler.
     * Where content is smaller than that area, its top or left edge is aligned to the area's
     * origin; where larger, it moves only if a gap has opened at top/left or bottom/right. Returns
     * true when no movement is needed, false when a scroll was started or when animate is false.
     */
    protected boolean clampToBounds(boolean animate) {
        // With animate false nothing is measured or moved.
        if (!animate) {
            return false;
        }
        //根据矩阵算出实际中位置
        RectF r = getBoxRectF();
        Matrix m = new Matrix();
        // Shifting by the index column width and ruler height puts (0,0) at the top-left of the
        // visible content area, so visibleW and visibleH below are measured from the same origin.
        m.postTranslate(-getIndexWH(), -getIndexHeight());
        m.mapRect(r);
        float width = r.width();
        float height = r.height();
        float cx = 0;
        float cy = 0;

        int visibleH = getMeasuredHeight() - getIndexHeight();
        int visibleW = getMeasuredWidth() - getIndexWH();
        if (height <= visibleH) {
            cy = -r.top;
        } else {
            if (r.top > 0) {
                cy = -r.top;
            } else if (r.bottom < visibleH) {
                // The bottom is pulled up to three scaled bottomPadding above the visible bottom:
                // with visibleH 1500, r.bottom 1200, scale 1 and bottomPadding 60, cy = 1500 −
                // 1200 − 180 = 120.
                cy = visibleH - r.bottom - getMatrixScaleY() * Dimens.bottomPadding * 3;
            }
        }
        if (width <= visibleW) {
            cx = -r.left;
        } else {
            if (r.left > 0) {
                cx = -r.left;
            } else if (r.right < visibleW) {
                cx = visibleW - r.right;
            }
        }
        // Exact comparison is enough because cx and cy stay 0 unless a branch above assigns them.
        if (Float.compare(cx, 0) == 0 && Float.compare(cy, 0) == 0) {
            // No animation is needed since we are already within bounds.
            return true;
        }
        if (!animate) {
            return false;
        }
        // The animation runs on integer Points, so the target translation is truncated to whole
        // pixels.
        Point start = new Point();
        start.x = (int) getTranslateX();
        start.y = (int) getTranslateY();
        Point stop = new Point();
        stop.x = (int) (start.x + cx);
        stop.y = (int) (start.y + cy);
        animateScroll(start, stop);
        return false;
    }

    /**
     * Interpolates each axis linearly and truncates to int: fraction 0.5 from (0, 0) to (0, −300)
     * gives (0, −150).
     */
    protected class PointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;
            int x = (int) (start.x + fraction * (end.x - start.x));
            int y = (int) (start.y + fraction * (end.y - start.y));
            Point point = new Point(x, y);
            return point;
        }
    }

    /**
     * Each frame moveTo applies the absolute interpolated translation, so the scale is untouched
     * and the content lands on the animated point whatever the matrix held before.
     */
    protected class AnimatedPointListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Point point = (Point) animation.getAnimatedValue();
            moveTo(point);
        }
    }

    /**
     * Assigns the static Dimens.compassBitmap, which drawCompass reads without a null check, so
     * every instance runs this from its constructor before the first draw.
     */
    protected void initPaints() {
        Dimens.compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_compass_small);
        setBackgroundColor(0xfff2f2f2);
        scroller = new OverScroller(getContext());
        tempRect = new RectF();
        // Placeholder value; onScale overwrites both fields before each use.
        scaleFocus = new Point(1, 1);
        panelBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        panelBorderPaint.setStyle(Paint.Style.STROKE);
        panelBorderPaint.setStrokeWidth(1);
        panelBorderPaint.setColor(Color.DKGRAY);
        // Dash pattern of 8 pixels drawn, 8 skipped, for the panel strip outlines.
        panelBorderPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        shuttlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shuttlePaint.setStrokeWidth((float) (DensityUtil.dp2px(2)));
        shuttlePaint.setStyle(Paint.Style.FILL);
        shuttlePaint.setColor(getResources().getColor(R.color.color_043f6e));

        shuttleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shuttleLinePaint.setStrokeWidth((float) (DensityUtil.dp2px(2)));
        shuttleLinePaint.setStyle(Paint.Style.STROKE);
        shuttleLinePaint.setColor(getResources().getColor(R.color.color_043f6e));

        shuttleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        shuttleTextPaint.setTextAlign(Paint.Align.LEFT);
        // The icon typeface is what renders the character entities that drawShuttle places before
        // the status text.
        Typeface iconfont = Typeface.createFromAsset(getContext().getAssets(), "icon/iconfont.ttf");
        shuttleTextPaint.setTypeface(iconfont);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(getContext().getResources().getColor(Dimens.whiteColor));

        panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        panelPaint.setStyle(Paint.Style.FILL);
        panelPaint.setColor(Color.WHITE);

        rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rulerPaint.setTextAlign(Paint.Align.CENTER);

        machinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        machinePaint.setStrokeWidth((float) (DensityUtil.dp2px(2)));
        machinePaint.setStyle(Paint.Style.FILL);
    }


    /**
     * Computes the offset from the current translation to the target and post-translates by it, so
     * the matrix ends at translation point while keeping its scale.
     */
    protected void moveTo(Point point) {
        float dX = point.x - getTranslateX();
        float dY = point.y - getTranslateY();
        matrix.postTranslate(dX, dY);
        postInvalidate();
    }

    /**
     * Relative pan in screen pixels; because it is post-applied, the step is not multiplied by the
     * current scale.
     */
    protected void translateBy(int dx, int dy) {
        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    /**
     * 240 ms decelerating animation that drives moveTo each frame; the Point is the matrix
     * translation, not a content coordinate.
     */
    protected void animateScroll(Point start, Point stop) {
        final ValueAnimator animator = ValueAnimator.ofObject(
                new PointEvaluator(), start, stop);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimatedPointListener());
        animator.setDuration(240);
        animator.start();
    }

    /**
     * 选中一行
     */
    public void scrollToRow(int row) {
        // Scrolling to the current row does nothing, which also keeps a repeat tap on the same row
        // from animating.
        if (row == currentRow) {
            return;
        }
        float distance = 0f;
        // Distance is rows × rowHeight and is not multiplied by the scale, so it matches the
        // screen only at scale 1; the tap handlers call resetMatrix first for that reason. From
        // row 2 to row 5 the content moves up 3 × rowHeight.
        distance += (row - currentRow) * Dimens.rowHeight;

        this.currentRow = row;
        Point start = new Point();
        start.x = (int) getTranslateX();
        start.y = (int) getTranslateY();

        Point stop = new Point();
        stop.x = start.x;
        stop.y = (int) (start.y - distance);
        animateScroll(start, stop);
        postInvalidate();
    }

    /**
     * 重置到刚进来后的位置
     */
    public void resetView() {
        // Mode 3 is not 1, so drawMachine paints every machine in accessColor until setMachine or
        // setMachineState sets mode 1 again.
        displayMode = 3;
        matrix.reset();
        currentRow = 0;
        postInvalidate();
    }

    /**
     * Returns the live list, not a copy; changes made through it show on the next draw.
     */
    public List<MachineInfo> getMachineList() {
        return machineList;
    }

    public int getMachineNumber() {
        return machineList.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn back to front: panels, then machines over them, then ruler, index
        // column and compass so those stay on top. solarPanels is cleared first because
        // drawSolarPanels re-adds only the strips visible in this frame for tap hit-testing.
        if (panelCount > 0 && segmentCount > 0) {
            solarPanels.clear();
            drawSolarPanels(canvas);
            drawMachines(canvas);
            drawRuler(canvas);
            drawIndexLabels(canvas);
            drawCompass(canvas);
        }
    }

    protected void drawCompass(Canvas canvas) {
        // A local matrix, not the view matrix, so the compass stays fixed while the map pans and
        // zooms.
        Matrix matrix = new Matrix();
        float compassWH = Dimens.compassBitmap.getWidth();
        // Scale factor that makes the bitmap width equal 0.8 × getMapWH.
        float calScale = getMapWH() * 0.8f / compassWH;
        // The translate is applied before the scale, so the offset of indexTopMargin / 3 is itself
        // multiplied by calScale.
        matrix.postTranslate(Dimens.indexTopMargin * 1.0f / 3, Dimens.indexTopMargin * 1.0f / 3);
        matrix.postScale(calScale, calScale);
        canvas.drawBitmap(Dimens.compassBitmap, matrix, rulerPaint);
    }


    /**
     * White column at a fixed x whose y range follows the matrix, so it scrolls and zooms
     * vertically with the rows; numbers run from 1 to panelCount.
     */
    protected void drawIndexLabels(Canvas canvas) {
        rulerPaint.setTextAlign(Paint.Align.CENTER);
        float indexSize = scaledSizeLimited(14);
        rulerPaint.setTextSize(indexSize);
        tempRect.top = toScreenY(Dimens.indexTopMargin);
        tempRect.bottom = toScreenY(Dimens.indexTopMargin + Dimens.indexPanelMargin + Dimens.rowHeight * panelCount + 0f);
        tempRect.left = Dimens.indexPanelMargin;
        tempRect.right = Dimens.indexPanelMargin + Dimens.indexPanelWidth;
        rulerPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(tempRect, getIndexWH() / 4f, getIndexWH() / 4f, rulerPaint);
        rulerPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < panelCount; i++) {
            float y = toScreenY(Dimens.indexTopMargin + +Dimens.topMargin + Dimens.edgeMargin * 2 + Dimens.rowHeight * i + 0f);
            // Labels above the view are skipped; once one falls below the screen height the rest
            // do too, because y grows with i and the scale is positive, so the loop returns.
            if (y < 0) {
                continue;
            }
            if (y > DensityUtil.getScreenHeight()) {
                return;
            }
            canvas.drawText(String.valueOf(i + 1), Dimens.edgeMargin + Dimens.indexPanelWidth / 2f, y, rulerPaint);
        }
    }


    /**
     * White strip at a fixed y whose x range follows the matrix. It has segmentCount ×
     * floor(scale) + 1 labels: segmentCount 4 at scale 2.3 gives 8 segments labelled 0, 100, …,
     * 800 for maxMillimeter 800.
     */
    protected void drawRuler(Canvas canvas) {
        rulerPaint.setTextSize(scaledSizeLimited(14));
        rulerPaint.setColor(Color.WHITE);
        tempRect.top = Dimens.edgeMargin;
        tempRect.bottom = Dimens.edgeMargin + Dimens.topMargin;
        tempRect.left = toScreenX(Dimens.edgeMargin + Dimens.leftMargin + 0f);
        tempRect.right = toScreenX(screenWidth - Dimens.edgeMargin + 0f);
        canvas.drawRoundRect(tempRect, getIndexWH() / 4f, getIndexWH() / 4f, rulerPaint);
        rulerPaint.setColor(Color.DKGRAY);
        // Local width that shadows the drawWidth field; it subtracts the edge margin twice and the
        // left margin.
        int drawWidth = screenWidth - Dimens.leftMargin - Dimens.edgeMargin - Dimens.edgeMargin;
        for (int i = 0; i < segmentCount * (int) getMatrixScaleX() + 1; i++) {
            // First label is left-aligned and last right-aligned so both stay within the strip;
            // the rest are centred on their ticks.
            if (i == 0) {
                rulerPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == segmentCount * (int) getMatrixScaleX()) {
                rulerPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                rulerPaint.setTextAlign(Paint.Align.CENTER);
            }

            String distance = (int) (i * maxMillimeter / (segmentCount * (int) getMatrixScaleX())) + "m";
            // drawWidth and the segment count are both ints, so the per-segment spacing is
            // integer-divided before multiplying by i: 1000 / 8 gives 125 pixels.
            canvas.drawText(distance, toScreenX(Dimens.edgeMargin + Dimens.leftMargin + drawWidth / ((segmentCount * (int) getMatrixScaleX())) * i + 0f),
                    Dimens.edgeMargin + DensityUtil.dp2px(13), rulerPaint);
        }
    }


    /**
     * Converts a dp value to pixels and multiplies by the zoom, so text drawn with it grows as the
     * user zooms in.
     */
    protected float scaledSize(int rawValue) {
        return getResources().getDisplayMetrics().density * rawValue * getMatrixScaleX();
    }

    /**
     * Same as scaledSize but with the zoom factor capped at 1, so the text never grows beyond its
     * size at scale 1.
     */
    protected float scaledSizeLimited(int rawValue) {
        return getResources().getDisplayMetrics().density * rawValue * Math.min(getMatrixScaleX(), 1);
    }

    /**
     * Reading MSCALE_X as the scale holds because the matrix only ever receives uniform scales and
     * translations.
     */
    protected float getMatrixScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    /**
     * Unlike resetMatrix, this neither resets currentRow nor requests a redraw; the caller must do
     * both if needed.
     */
    public void resetTransform() {
        matrix.reset();
    }

    protected float getTranslateX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    protected float getTranslateY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * 获取主体坐标，不用记录偏移
     */
    protected RectF getBoxRectF() {
        // Screen-space bounds of the panel area, from the drawing start to the right margin
        // horizontally and from the first row's top to panelCount − 1 rows below it vertically;
        // clampToBounds and the drag limits use it.
        float cx1 = toScreenX(Dimens.leftMargin + Dimens.edgeMargin + 0f);
        float cx2 = toScreenX(screenWidth - Dimens.rightMargin + 0f);
        float topY = Dimens.topMargin + Dimens.edgeMargin * 1.5f;
        float bottomY = topY + Dimens.rowHeight * (panelCount - 1);
        float cy1 = toScreenY(topY);
        float cy2 = toScreenY(bottomY);
        return new RectF(cx1, cy1, cx2, cy2);
    }

    //放大时不跟随放大
    public int getIndexHeight() {
        // Shrinks with the zoom below scale 1 but never grows above its dp size, rounded half up:
        // indexSize 120 at scale 0.5 gives 60.
        float scale = getMatrixScaleY();
        float factor = Math.min(1, scale);
        return (int) (Dimens.indexSize * factor + 0.5f);
    }

    /**
     * Horizontal counterpart of getIndexHeight, also used for the corner radius of the ruler and
     * index strips.
     */
    public int getIndexWH() {
        float scale = getMatrixScaleX();
        float factor = Math.min(1, scale);
        return (int) (Dimens.indexSize * factor + 0.5f);
    }

    /**
     * Compass size with the same below-1 shrinking as the index sizes.
     */
    public int getMapWH() {
        float scale = getMatrixScaleX();
        float factor = Math.min(1, scale);
        return (int) (Dimens.mapSize * factor + 0.5f);
    }

    //控制触摸板手势---移动
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Ignores all touches when there is nothing to draw; otherwise it consumes every event so
        // the whole gesture reaches this view.
        if (panelCount < 1 || segmentCount < 1) {
            return false;
        }
        // Stops an enclosing scrolling parent from taking over the gesture, so vertical drags pan
        // the map rather than the parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        int tempY = (int) event.getY();
        int tempX = (int) event.getX();
        // Both detectors see every event before the switch, so onSingleTapUp runs while isDragging
        // still holds this gesture's value.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Latched for the rest of the gesture and cleared on the next ACTION_DOWN, so once a
        // second finger touches, single-finger moves no longer pan.
        if (event.getPointerCount() > 1) {
            hasMultiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                hasMultiTouch = false;
                performClick();
                lastTouchX = tempX;
                lastTouchY = tempY;

                break;
            case MotionEvent.ACTION_MOVE:
                if (isScaling || isDragLocked) {
                    break;
                }
                int dx = tempX - lastTouchX;
                int dy = tempY - lastTouchY;
                // The 10-pixel threshold is measured from the down position, but each accepted
                // move pans by the step since the previous event: down at x 100, a move to 105
                // does nothing, and a move to 112 pans by 7.
                if ((Math.abs(dx) > 10 || Math.abs(dy) > 10) && !hasMultiTouch) {//阻止抖动
                    // These four checks stop a drag from pushing the panel box almost entirely off
                    // an edge. Returning here skips the lastEvent updates below, so the next
                    // accepted move pans by the full distance since the last recorded event.
                    if (getBoxRectF().right <= DensityUtil.dp2px(20) && dx < 0) {//拖到最左边
                        return false;
                    }
                    if (getBoxRectF().left >= DensityUtil.getScreenWidth() - DensityUtil.dp2px(20) && dx > 0) {//最右边
                        return false;
                    }
                    if (getBoxRectF().top >= DensityUtil.getScreenHeight() - DensityUtil.dp2px(200) && dy > 0) {//最下面
                        return false;
                    }
                    if (getBoxRectF().bottom <= DensityUtil.dp2px(100) && dy < 0) {//最上面
                        return false;
                    }
                    translateBy(tempX - lastEventX, tempY - lastEventY);
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release that ends a drag snaps the content back; a plain tap leaves the
                // matrix alone.
                if (isDragging) {
                    clampToBounds(true);
                    isDragging = false;
                }
                break;
        }
        // Reached for every handled event, including ACTION_DOWN and ACTION_UP, so lastEventX/Y
        // always hold the latest position for the next move.
        isDragLocked = false;
        lastEventY = tempY;
        lastEventX = tempX;
        return true;
    }


    @Override
    public boolean performClick() {
        // Called on every ACTION_DOWN from onTouchEvent.
        return super.performClick();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * 点击与放置结果的回调
     */
    public interface OperationListener {
        /**
         * pos is the machine's index in machineList.
         */
        void onMachineSelected(MachineInfo b, int pos);

        /**
         * distance is the tapped x converted by getXToMill from the drawing start; panelIndex is
         * 1-based.
         */
        void onPanelSelected(float distance, int panelIndex);

        /**
         * canPlaceMachine passes 2 when a row rectangle crosses minLeft or maxRight and 1 when it
         * overlaps another machine on the same row.
         */
        void onPlacementError(int type);

        void onPlacementRejected();

        void onPlacementValid();

        /**
         * Sent by tryPlaceMachine after canPlaceMachine has already sent onPlacementValid.
         */
        void onPlacementConfirmed();
    }

    /**
     * 机器是否超出范围的回调
     */
    public interface RangeCheckListener {
        /**
         * Called for the first machine found out of range only; the check stops there.
         */
        void onOutOfRange(MachineInfo machine);

        /**
         * Called once, only when every machine passed.
         */
        void onInRange();
    }

    public void setmClickListener(OperationListener mListener) {
        // Must be called before any tap or placement check.
        this.eventListener = mListener;
    }

    public void setMachine(MachineInfo b) {
        // Switches to mode 1 so machines are coloured by their stateMode.
        displayMode = 1;
        this.machineList.add(b);
        postInvalidate();
    }

    public void setMachineList(List<MachineInfo> machineList) {
        // Keeps the caller's list object rather than a copy.
        this.machineList = machineList;
        postInvalidate();
    }

    public MachineInfo getMachine(int pos) {
        // Returns null for pos at or beyond the size; a negative pos reaches List.get and throws.
        if (machineList.size() > pos) {
            return machineList.get(pos);
        }
        return null;
    }

    public void updateMachine(int index, MachineInfo info) {
        // Copies the fields into the existing object so references held elsewhere see the update;
        // shuttle_info is shared by reference, and no redraw is requested.
        MachineInfo target = machineList.get(index);
        target.startX = info.startX;
        target.startY = info.startY;
        target.singleBlockSweepDistance = info.singleBlockSweepDistance;
        target.direction = info.direction;
        target.stateMode = info.stateMode;
        target.singleRowSweepBlock = info.singleRowSweepBlock;
        target.machineState = info.machineState;
        target.robotSn = info.robotSn;
        target.robotName = info.robotName;
        target.shuttle_info = info.shuttle_info;
        target.have_shuttle = info.have_shuttle;
    }

    public void removeMachine(MachineInfo b) {
        // List.remove(Object) removes the first element equal to b.
        machineList.remove(b);
        postInvalidate();
    }

    //按给定的总长度和行数检查所有机器是否放得下
    public void checkMachinesInRange(float totalMills, int maxRow, RangeCheckListener listener) {
        // Recomputes each machine's rows as if the full length were totalMills, which may differ
        // from maxMillimeter, and reports the first machine whose start row is above maxRow or
        // whose rectangle leaves the minLeft to maxRight span.
        for (int i = 0; i < machineList.size(); i++) {
            MachineInfo machine = machineList.get(i);
            if (machine.startY > maxRow) {
                listener.onOutOfRange(machine);
                return;
            }
            int rows = 1;
            // A shuttle machine with an empty sweep_row_info gives zero rows here, so only its
            // startY is checked.
            if (machine.haveShuttle()) {
                rows = machine.shuttle_info.sweep_row_info.size();
            }
            for (int k = 0; k < rows; k++) {
                RectF rect;
                if (machine.haveShuttle()) {
                    rect = computeRowRect(machine, totalMills, k);
                } else {
                    rect = computeMachineRect(machine, totalMills);
                }
                if (rect.right > maxRight) {
                    listener.onOutOfRange(machine);
                    return;
                }
                if (rect.left < minLeft) {
                    listener.onOutOfRange(machine);
                    return;
                }
            }
        }
        listener.onInRange();
    }

    public void tryPlaceMachine(MachineInfo b, int pos) {
        // The listener receives two callbacks: canPlaceMachine first reports onPlacementError or
        // onPlacementValid, then this reports onPlacementConfirmed or onPlacementRejected.
        if (canPlaceMachine(b, pos)) {
            eventListener.onPlacementConfirmed();
            postInvalidate();
        } else {
            eventListener.onPlacementRejected();
        }
    }

    /**
     * pos is b's own index in machineList, skipped so a machine does not collide with itself; for
     * a machine not in the list pass an index that matches none. A shuttle machine with an empty
     * sweep_row_info checks nothing and is reported valid.
     */
    public boolean canPlaceMachine(MachineInfo b, int pos) {
        int rows = 1;
        if (b.haveShuttle()) {
            rows = b.shuttle_info.sweep_row_info.size();
        }
        for (int i = 0; i < rows; i++) {
            RectF bt;
            if (b.haveShuttle()) {
                bt = getRowRect(b, i);
            } else {
                bt = machineRect(b);
            }

            if (bt.right > maxRight) {//装不下有问题
                eventListener.onPlacementError(2);
                return false;
            } else if (bt.left < minLeft) {
                eventListener.onPlacementError(2);
                return false;//放不下有问题
            }

            //与其他的放置机器对比有问题
            MachineInfo machine;
            for (int j = 0; j < machineList.size(); j++) {
                if (j == pos) {
                    continue;
                }
                machine = machineList.get(j);

                int rows1 = 1;
                if (machine.haveShuttle()) {
                    rows1 = machine.shuttle_info.sweep_row_info.size();
                }

                for (int k = 0; k < rows1; k++) {
                    RectF mt;
                    if (machine.haveShuttle()) {
                        mt = getRowRect(machine, k);
                    } else {
                        mt = machineRect(machine);
                    }
                    // Rectangles overlap only on the same row (equal top). A left edge inside the
                    // other's span, inclusive, collides, as does one that starts left and reaches
                    // past its left: with mt 100–200, bt.left 200 collides, but bt 50–100 does not
                    // because 100 > 100 is false.
                    if (bt.top == mt.top) {
                        if (bt.left >= mt.left && bt.left <= mt.right) {
                            eventListener.onPlacementError(1);
                            return false;
                        } else if (bt.left < mt.left && bt.right > mt.left) {
                            eventListener.onPlacementError(1);
                            return false;
                        }
                    }
                }
            }
        }
        eventListener.onPlacementValid();
        return true;
    }

    public void setMachineState(int index, int state) {
        // Also switches to mode 1; an index outside the list throws from List.get.
        displayMode = 1;
        machineList.get(index).stateMode = state;
        postInvalidate();
    }

    public void postRefresh() {
        // postInvalidate may be called off the UI thread, unlike refresh, which uses invalidate.
        postInvalidate();
    }


    /**
     * 这里算的应该是真实的像素点位置
     */
    private RectF machineRect(MachineInfo machineInfo) {
        // Passing 0 makes millsToPixels use maxMillimeter, the same scale the ruler uses.
        return computeMachineRect(machineInfo, 0f);
    }

    /**
     * Skips a machine whose startY is 0; the machines after it in the list are still drawn.
     */
    protected void drawMachines(Canvas canvas) {
        for (int i = 0; i < machineList.size(); i++) {
            MachineInfo machine = machineList.get(i);
            if (machine.startY == 0) {
                continue;
            }
            // The track is drawn once from the first row's rectangle; when sweep_row_info is
            // empty, getRowRect falls back to startY, so this does not throw.
            if (machine.haveShuttle()) {
                //画轨道线
                RectF rect0 = getRowRect(machine, 0);
                drawShuttle(canvas, rect0, machine);
                for (int j = 0; j < machine.shuttle_info.sweep_row_info.size(); j++) {
                    // The machine body is drawn only on the sweep row matching the shuttle's
                    // current position; other rows show just the swept area.
                    machine.needDrawMachine = machine.shuttle_info.getCurrentPosition() == machine.shuttle_info.sweep_row_info.get(j).sweep_row;
                    // With sweep_block_equal 1 every row uses the machine's singleRowSweepBlock;
                    // otherwise each row uses its own block count. drawMachine reads this through
                    // tempSingleRowSweepBlock.
                    if (machine.shuttle_info.sweep_block_equal == 1) {
                        machine.tempSingleRowSweepBlock = machine.singleRowSweepBlock;
                    } else {
                        machine.tempSingleRowSweepBlock = machine.shuttle_info.sweep_row_info.get(j).single_row_sweep_block;
                    }
                    RectF rect = getRowRect(machine, j);
                    drawMachine(canvas, rect, machine);

                }
            } else {
                machine.tempSingleRowSweepBlock = machine.singleRowSweepBlock;
                drawMachine(canvas, machineRect(machine), machine);
            }


        }
    }

    /**
     * Draws a filled box shuttleGap wide just outside the machine's start edge (left of the rect
     * when direction is 1, right otherwise), a cap above and below it, a vertical track line from
     * shuttle_start_y to shuttle_end_y, and a status line unless relevance succeeded.
     */
    private void drawShuttle(Canvas canvas, RectF rect1, MachineInfo machine) {

        if (!machine.haveShuttle()) {
            return;
        }
        boolean isLeft = (machine.direction == 1);

        // The rect is widened by one pixel above and below, matching the expansion in drawMachine,
        // and the box reaches one shuttleGap further each way.
        float y1 = rect1.top - 1;
        float y2 = rect1.bottom + 1;
        float x1 = isLeft ? rect1.left - Dimens.shuttleGap : rect1.right;
        float x2 = isLeft ? rect1.left : rect1.right + Dimens.shuttleGap;
        float boxTop = y1 - Dimens.shuttleGap;
        float boxBottom = y2 + Dimens.shuttleGap;

        //画框
        canvas.drawRect(toScreenX(x1), toScreenY(boxTop), toScreenX(x2), toScreenY(boxBottom), shuttlePaint);
        // shuttleGap >> 3 is integer division by 8, then scaled: a gap of 15 pixels gives radius 1
        // × scale.
        float r = (Dimens.shuttleGap >> 3) * getMatrixScaleX();
        // Caps are half a gap wider on each side than the box and shuttleThickness tall.
        float sx1 = x1 - Dimens.shuttleGapHalf;
        float sx2 = x2 + Dimens.shuttleGapHalf;
        float sy1 = boxTop - Dimens.shuttleThickness;
        canvas.drawRoundRect(toScreenX(sx1), toScreenY(sy1), toScreenX(sx2), toScreenY(sy1 + Dimens.shuttleThickness), r, r, shuttlePaint);
        float sy2 = boxBottom + Dimens.shuttleThickness;
        canvas.drawRoundRect(toScreenX(sx1), toScreenY(boxBottom), toScreenX(sx2), toScreenY(sy2), r, r, shuttlePaint);


        //轨迹线
        float start = rowTop(machine.shuttle_info.shuttle_start_y );
        float end = rowBottom(machine.shuttle_info.shuttle_end_y);


        float shuttle_x = isLeft ? rect1.left : rect1.right;

        Path path = new Path();
        path.moveTo(toScreenX(shuttle_x), toScreenY(start));
        path.lineTo(toScreenX(shuttle_x), toScreenY(end));

        canvas.drawPath(path, shuttleLinePaint);

        //轨道状态
        if (MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) {
            return;
        }
        // Reached only when relevance is not a success: a running result gives dark text, any
        // other result red text; the size follows the zoom.
        shuttleTextPaint.setTextSize(scaledSize(7));
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        if (MachineResultCode.relevanceRunning(machine.shuttle_info.relevance_result)) {
            shuttleTextPaint.setColor(getResources().getColor(R.color.text_2d2d2d));
            // Html.fromHtml turns the character entity into one character, rendered with the icon
            // typeface set on shuttleTextPaint.
            sb.append(Html.fromHtml("&#xe707;"));
            sb.append(ResourceUtils.getString("I18N_COMMON_SHUTTLE_ADDING"));
        } else {
            shuttleTextPaint.setColor(getResources().getColor(R.color.color_f44336));
            sb.append(Html.fromHtml("&#xe709;"));
            sb.append(ResourceUtils.getString("I18N_COMMON_SHUTTLE_LOST"));
        }
        // Text is left-aligned at the box's outer right edge, one gap below the lower cap.
        canvas.drawText(sb.toString(), toScreenX(x2), toScreenY(sy2 + Dimens.shuttleGap), shuttleTextPaint);
    }

    /**
     * Maps a layout x to screen x as x × scale + translate: 200 at scale 2 and translate −150
     * gives 250.
     */
    private float toScreenX(float y1) {
        return y1 * getMatrixScaleX() + getTranslateX();
    }

    private float toScreenY(float y) {
        return y * getMatrixScaleY() + getTranslateY();
    }

    /**
     * startY is 1-based. If topMargin, edgeMargin and rowHeight were 60, 30 and 150 pixels, row 1
     * would start at 60 + 45 + 75 = 180 and row 3 at 480, the same top drawSolarPanels uses for
     * panel index startY − 1.
     */
    private float rowTop(int startY) {
        return Dimens.topMargin + Dimens.edgeMargin * 1.5f + Dimens.rowHeight * 1f / 2 + (startY - 1) * Dimens.rowHeight +0f;
    }

    private float rowBottom(int startY) {
        // A machine row is as tall as a panel strip, so it overlays the strip exactly.
        return rowTop(startY) + Dimens.rowLabelHeight;
    }

    /**
     * Returns drawWidth divided by mills, the pixels per unit when mills is the full length: 930 /
     * 800 = 1.1625. Zero means maxMillimeter.
     */
    public float millsToPixels(float mills) {
        if (Float.compare(mills, 0) == 0) {
            mills = maxMillimeter;
        }
        return drawWidth / mills * 1f;
    }

    /**
     * 这机器坐标都要转化到屏幕坐标
     */
    private RectF computeMachineRect(MachineInfo machine, float stateMachLength) {
        // x positions are the drawing start plus pixels-per-unit × startX / 100. Direction 1
        // extends right from startX by singleRowSweepBlock × singleBlockSweepDistance; other
        // directions extend left by the same amount. With 1.1625 pixels per unit, startX 40000, 10
        // blocks of 500 and start 120: 585 to 643.1 for direction 1.
        RectF rect = new RectF();
        float rx1 = rowTop(machine.startY);
        float rx2 = rowBottom(machine.startY);

        float ry1 = Dimens.edgeMargin + Dimens.leftMargin+ 0f;
        rect.top = rx1;
        rect.bottom = rx2;
        rect.left = (machine.direction == 1)
                ? millsToPixels(stateMachLength) * machine.startX / 100f + ry1
                : millsToPixels(stateMachLength) * (machine.startX - machine.singleRowSweepBlock * machine.singleBlockSweepDistance) / 100f + ry1;
        rect.right = (machine.direction == 1)
                ? millsToPixels(stateMachLength) * (machine.startX +machine.singleRowSweepBlock * machine.singleBlockSweepDistance ) / 100f + ry1
                : millsToPixels(stateMachLength) * machine.startX / 100f + ry1;
        return rect;
    }

    private RectF getRowRect(MachineInfo machine, int rowIndex) {
        return computeRowRect(machine, 0f, rowIndex);
    }

    /**
     * Same x rule as computeMachineRect, but the row and block count come from the sweep_row_info
     * entry at rowIndex, or from startY + rowIndex with singleRowSweepBlock when that list is
     * empty.
     */
    private RectF computeRowRect(MachineInfo machine, float stateMachLength, int rowIndex) {
        RectF rect = new RectF();
        int row = 0;
        int block = 0;

        if (machine.shuttle_info.sweep_row_info.size() == 0) {
            row = machine.startY + rowIndex;
            block = machine.singleRowSweepBlock;
        } else {
            // With sweep_block_equal 1 every row uses the machine's block count; otherwise each
            // entry supplies its own.
            if (machine.shuttle_info.sweep_block_equal == 1) {
                row = machine.shuttle_info.sweep_row_info.get(rowIndex).sweep_row;
                block = machine.singleRowSweepBlock;
            } else {
                row = machine.shuttle_info.sweep_row_info.get(rowIndex).sweep_row;
                block = machine.shuttle_info.sweep_row_info.get(rowIndex).single_row_sweep_block;
            }
        }

        float rx1 = rowTop(row);
        float rx2 = rowBottom(row);

        float ry1 = Dimens.edgeMargin + Dimens.leftMargin+ 0f;
        rect.top = rx1;
        rect.bottom = rx2;
        rect.left = (machine.direction == 1)
                ? millsToPixels(stateMachLength) * machine.startX / 100f + ry1
                : millsToPixels(stateMachLength) * (machine.startX - block * machine.singleBlockSweepDistance) / 100f + ry1;
        rect.right = (machine.direction == 1)
                ? millsToPixels(stateMachLength) * (machine.startX +block * machine.singleBlockSweepDistance ) / 100f + ry1
                : millsToPixels(stateMachLength) * machine.startX / 100f + ry1;
        return rect;
    }

    public float getXToMill() {
        // Inverse of getMillToX: units per layout pixel across the full ruler length.
        return (maxMillimeter / drawWidth * 1f);
    }

    public float getMillToX() {
        return millsToPixels(0);
    }

    public float getXLeft() {
        return Dimens.edgeMargin + Dimens.leftMargin + 0f;
    }

    /**
     * Paints the swept area of one row, its centre line and block grid, then the machine body when
     * needDrawMachine is set. Colour depends on displayMode and stateMode, read at draw time.
     */
    protected void drawMachine(Canvas canvas, RectF rect, MachineInfo machine) {
        machinePaint.setColor(getContext().getResources()
                .getColor(displayMode == 1 && machine.stateMode == 0 ? Dimens.solarColor : Dimens.accessColor));


        float cx1 = rect.left;
        float cy1 = rect.top - 1;
        float cx2 = rect.right;
        float cy2 = rect.bottom + 1;


        tempRect.left = toScreenX(cx1);
        tempRect.top = toScreenY(cy1);
        tempRect.right = toScreenX(cx2);
        tempRect.bottom = toScreenY(cy2);

        // Rows wholly above or below the screen are skipped; horizontal visibility is not checked.
        if (tempRect.bottom < 0 || tempRect.top > DensityUtil.getScreenHeight()) {//优化
            return;
        }
        canvas.drawRect(tempRect, machinePaint);
        canvas.drawLine(tempRect.left, tempRect.top + (tempRect.bottom - tempRect.top) / 2, tempRect.right, tempRect.top + (tempRect.bottom - tempRect.top) / 2, gridPaint);

        int block = machine.tempSingleRowSweepBlock;
        // Layout pixels per sweep block. space is the block step between grid lines, at least 1,
        // so lines are about 5 layout pixels apart or more.
        float spacing = (float) machine.singleBlockSweepDistance / 100.0f * getMillToX();
        float space = 5 / spacing;

        if (space < 1) {
            space = 1;
        }

        //画网格
        for (int l = 0; l < block; l += space) {
            // Grid positions are measured from machineRect(machine).left, and the loop stops once
            // a line would pass the row's right edge.
            float x = toScreenX(machineRect(machine).left + (float) l * spacing);
            if (x > tempRect.right) {
                break;
            }
            canvas.drawLine(x, tempRect.top, x, tempRect.bottom, gridPaint);
        }

        // Colour for the body; the next drawMachine call sets its own colour first, so returning
        // right after does not matter.
        machinePaint.setColor(getContext().getResources().getColor(Dimens.selectColor));
        if (!machine.needDrawMachine) {
            return;
        }
        // With a shuttle the body is centred on the shuttle box, half a gap outside the start
        // edge; without one it sits inside the swept area at its start edge, the left one for
        // direction 1 and the right one otherwise.
        if (machine.direction == 1) {
            cx1 = machine.haveShuttle() ? cx1 - (Dimens.machineWidth >> 1) - Dimens.shuttleGapHalf : cx1;
        } else {
            cx1 = machine.haveShuttle() ? cx2 - (Dimens.machineWidth >> 1) + Dimens.shuttleGapHalf : cx2 - Dimens.machineWidth;
        }

        cx2 = toScreenX(cx1 + Dimens.machineWidth);
        cx1 = toScreenX(cx1);
        // The body reaches machineExtend above and below the widened row; the corner radius equals
        // the current scale.
        cy1 = toScreenY(cy1 - Dimens.machineExtend);
        cy2 = toScreenY(cy2 + Dimens.machineExtend);
        canvas.drawRoundRect(cx1, cy1, cx2, cy2, getMatrixScaleX(), getMatrixScaleX(), machinePaint);
    }

    /**
     * Draws one white, dash-bordered strip per panel row from the drawing start to the right
     * margin, at the same tops as rowTop(panelIndex + 1). Strips above the view are skipped and
     * drawing stops at the first strip below the screen.
     */
    protected void drawSolarPanels(Canvas canvas) {

        for (int panelIndex = 0; panelIndex < panelCount; ++panelIndex) {
            SolarPanelBean solarPanelBean = new SolarPanelBean();

            float cx1 = Dimens.leftMargin + Dimens.edgeMargin+ 0f;
            float cx2 = screenWidth - Dimens.rightMargin + 0f;

            float topY = Dimens.topMargin + Dimens.edgeMargin * 1.5f + Dimens.rowHeight * 1f / 2 + panelIndex * Dimens.rowHeight+ 0f;
            float bottomY = topY + Dimens.rowLabelHeight;
            tempRect.top = toScreenY(topY);
            tempRect.bottom = toScreenY(bottomY);
            tempRect.left = toScreenX(cx1);
            tempRect.right = toScreenX(cx2);
            if (tempRect.bottom < 0) {//优化顶部
                continue;
            }
            if (tempRect.top > DensityUtil.getScreenHeight()) {//优化底部
                return;
            }

            // Layout coordinates are stored, not screen ones; onSingleTapUp maps them through the
            // current matrix when testing a tap.
            solarPanelBean.bottom = bottomY;
            solarPanelBean.top = topY;
            solarPanelBean.left = cx1;
            solarPanelBean.right = cx2;
            solarPanelBean.index = panelIndex;
            solarPanels.add(solarPanelBean);

            canvas.drawRect(tempRect, panelPaint);
            canvas.drawRect(tempRect, panelBorderPaint);

        }

    }

    /**
     * Like resetView but keeps displayMode, so machines stay coloured by state.
     */
    public void resetMatrix() {
        matrix.reset();
        currentRow = 0;
        postInvalidate();
    }


    /**
     * Pixel sizes computed once from dp values when the class is first used and shared by all
     * instances; the colour fields hold resource ids resolved with getColor at draw time.
     */
    protected static class Dimens {
        static final int rightMargin = DensityUtil.dp2px(10);//x轴右边的margin
        static final int leftMargin = DensityUtil.dp2px(30);//x轴左边的margin
        static final int bottomPadding = DensityUtil.dp2px(20);//最底部整体的偏移量
        static final int rowHeight = DensityUtil.dp2px(50);//小小块的高度
        static final int topMargin = DensityUtil.dp2px(20);//x轴上面的margin
        static final int rowLabelHeight = DensityUtil.dp2px(15);//图纸上下两边的距离

        static final int machineExtend = DensityUtil.dp2px(3);//机器上下超出的高度
        static final int indexSize = DensityUtil.dp2px(40);//索引栏的尺寸
        static final int edgeMargin = DensityUtil.dp2px(10);//左上方坐标
        static final int indexTopMargin = DensityUtil.dp2px(30);//指南针的高低
        static final int mapSize = DensityUtil.dp2px(20);//指南针的大小
        static final int indexPanelWidth = DensityUtil.dp2px(20);//图纸索引宽度
        static final int indexPanelMargin = DensityUtil.dp2px(10);//图纸索引左侧距离


        static final int machineWidth = DensityUtil.dp2px(10);//机器宽

        static final int solarColor = R.color.solar_color;//图纸的颜色
        static final int accessColor = R.color.access_color;//运行区的颜色
        static final int selectColor = R.color.select_color;//选择区的颜色
        static final int whiteColor = R.color.white;

        static final int shuttleGap = DensityUtil.dp2px(5);//轨道与机器宽度的差
        /**
         * Integer half by right shift: 15 pixels give 7.
         */
        static final int shuttleGapHalf = shuttleGap >> 1;//轨道加号宽度


        static final int shuttleThickness = DensityUtil.dp2px(1);//轨道的厚度
        /**
         * Static and reassigned by every initPaints call, so all views draw the bitmap the
         * last-created one decoded.
         */
        static Bitmap compassBitmap;
    }

}
