/*
 * Draws a pannable, pinch-zoomable map of machines laid out in rows along a distance axis, with a
 * ruler, a row-number column and a compass on top. setData supplies the machines and setMillWidth
 * the axis length and row count. Each draw lays out bodies in unscaled pixels and maps them to
 * screen through one shared Matrix. Taps are hit-tested against the same rectangles and reported
 * to a ClickListener, drags and pinches edit the matrix, and clampMatrix animates it back into
 * bounds. drawMachine fills visibleMachines, which the listener receives after data changes, taps,
 * pans and refresh ticks.
 */
package com.priberel.librobot.widget;

import android.animation.Animator;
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.priberel.librobot.R;
import com.priberel.librobot.bean.DynamicViewBean;
import com.priberel.librobot.bean.DynamicViewBean.MachineInner;
import com.priberel.librobot.bean.MachineResultCode;
import com.elmelin.util.common.DensityUtil;
import com.elmelin.util.i18n.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All geometry is computed in layout pixels at zoom 1 and passed through toScreenX/toScreenY just
 * before drawing, so hit tests and drawing share the same formulas.
 */
public class HandleCleanerView extends View {
    private Paint dashedPaint;//虚线画笔
    private Paint gridPaint;
    private Paint labelPaint;
    private TextPaint iconPaint;//小车方向图标
    private Paint backgroundPaint;
    private Paint axisPaint;//画轴
    private Paint machinePaint;
    private Paint shuttlePaint;//小车
    private Paint shuttleStrokePaint;
    private Paint markPaint;
    private Rect markBounds;
    /**
     * Touch-down stops any scroll still running, and computeScroll moves the parent view, not this
     * one, to the scroller's current offset.
     */
    private OverScroller scroller;//滑动控制

    /**
     * Runs one refresh tick; onRefreshTick posts it again every 5 seconds for as long as a
     * listener is set.
     */
    private Runnable refreshRunnable = () -> {
        onRefreshTick();
    };


    /**
     * Pixel sizes are converted from dp once, when the class loads. compassBitmap is static and is
     * replaced by every instance that runs initPaints.
     */
    protected static class Dimens {
        static Bitmap compassBitmap;
        static final int INDEX_LEFT = DensityUtil.dp2px(10.0F);
        static final int INDEX_WIDTH = DensityUtil.dp2px(20.0F);
        static final int ROW_HEIGHT = DensityUtil.dp2px(54.0F);
        static final int GRID_TOP = DensityUtil.dp2px(30.0F);
        static final int COMPASS_SIZE = DensityUtil.dp2px(20.0F);
        static final int PADDING = DensityUtil.dp2px(10.0F);
        static final int RULER_HEIGHT = DensityUtil.dp2px(20.0F);
        static final int LEFT_OFFSET = DensityUtil.dp2px(30.0F);
        static final int ICON_SIZE = DensityUtil.dp2px(20.0F);
        static final int NODE_HEIGHT = DensityUtil.dp2px(15.0F);
        static final int RIGHT_MARGIN = DensityUtil.dp2px(10.0F);
        static final int INDEX_SIZE = DensityUtil.dp2px(40.0F);
        static final int MACHINE_WIDTH = DensityUtil.dp2px(10.0F);
        static final int TEXT_MARGIN = DensityUtil.dp2px(10.0F);
        /**
         * These three are color resource ids, not ARGB values, so they must be resolved through
         * getResources().getColor before use.
         */
        static final int SOLAR_COLOR = R.color.solar_color;
        static final int ACCESS_COLOR = R.color.access_color;
        static final int GRID_LINE_COLOR = R.color.white;
        static final int SHUTTLE_WIDTH = DensityUtil.dp2px(5.0F);
        static final int SHUTTLE_CAP_OVERHANG = DensityUtil.dp2px(1.0F);
        static final int SHUTTLE_CAP_HEIGHT = DensityUtil.dp2px(3.0F);
        static final int MACHINE_OVERHANG = DensityUtil.dp2px(3.0F);
    }

    /**
     * Together with each machine's stateMode this picks the body fill in drawMachine: mode 1 with
     * stateMode 0 gives SOLAR_COLOR, anything else ACCESS_COLOR.
     */
    private int selectedMode = 0;
    /**
     * Scratch buffer shared by the four matrix getters; each call copies the whole matrix into it
     * and reads one slot.
     */
    float[] matrixValues = new float[9];
    /**
     * Maps layout pixels to screen pixels. The code here only posts uniform scales and
     * translations, so the X and Y scales move together.
     */
    protected Matrix matrix = new Matrix();
    /**
     * onDraw and onTouchEvent do nothing while this is below 1.
     */
    public int rowCount = 0;
    /**
     * Number of ruler intervals at zoom 1; drawRuler multiplies it by the truncated zoom.
     */
    protected int tickCount = 4;
    private Rect textRect;
    /**
     * Length in ruler units (labelled "m") spanned by the axis. Machine x and distance values are
     * in hundredths of this unit, which is why positions are divided by 100.
     */
    public float millWidth = 800;
    /**
     * Set by setData so the next onDraw reports visibleMachines only after drawMachines has
     * rebuilt them for the new list.
     */
    private boolean pendingNotify = false;
    /**
     * State code to color resource id. Any shuttleState or machineState drawn must be one of the
     * keys 0–3, because get returns null for other codes and the result is unboxed for getColor.
     */
    private HashMap<Integer, Integer> stateColorMap;
    /**
     * setData stores the caller's list reference, and updateSweep and the draw pass write
     * sweepBlock, runState, needDrawMachine and similar fields straight onto these objects.
     */
    private List<DynamicViewBean.MachineInner> machines = new ArrayList();
    /**
     * Rebuilt on every draw. A shuttle machine is added once for each of its rows that passes the
     * vertical cull, so the list can hold the same machine several times.
     */
    private List<DynamicViewBean.MachineInner> visibleMachines = new ArrayList();
    /**
     * Screen width, not the measured width; the axis and ruler are laid out against this value.
     */
    protected int viewWidth = DensityUtil.getScreenWidth();


    /**
     * Last pinch focus in screen pixels; onScale overwrites it before each scale step.
     */
    protected Point scalePoint;//缩放焦点
    /**
     * Axis length in pixels at zoom 1. For example, on a 1080 px screen at density 3 the margins
     * are 30 + 90 + 30, leaving 930 px. It is fixed at construction and not recomputed by
     * setMillWidth.
     */
    float widthPx = viewWidth - Dimens.RIGHT_MARGIN - Dimens.LEFT_OFFSET - Dimens.INDEX_LEFT + 0.0f;
    protected int lastTouchX;
    protected int lastTouchY;
    protected int downX;
    protected int downY;
    protected Point lastPoint;
    protected RectF tempRect;
    /**
     * A step that would take the scale above 5 or below 1 is skipped but still returns true. The
     * detector then treats it as handled and drops that factor instead of piling it onto the next
     * event.
     */
    protected ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
        public boolean onScale(ScaleGestureDetector detector) {
            isScaling = true;
            float factor = detector.getScaleFactor();
            // Example: at scale 4.8 with factor 1.1 the product 5.28 exceeds 5, so the scale stays
            // at 4.8.
            if (getMatrixScaleY() * factor > 5) {
                return true;
            }
            if (getMatrixScaleY() * factor < 1) {
                return true;
            }
            scalePoint.x = (int) detector.getFocusX();
            scalePoint.y = (int) detector.getFocusY();
            // Scaling about the focus keeps the content under the fingers in place on screen.
            matrix.postScale(factor, factor, scalePoint.x, scalePoint.y);
            postInvalidate();
            return true;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        // Pulls the content back into bounds first, then clears isScaling so that move events can
        // pan again.
        public void onScaleEnd(ScaleGestureDetector detector) {
            clampMatrix(true);
            isScaling = false;
        }
    });
    protected boolean isScaling;
    /**
     * Hit-tests a completed tap against each machine's body and against the strip below its
     * marker, in list order, and stops at the first hit.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // onTouchEvent feeds the detector before its ACTION_UP branch clears isDragged, so the
            // release at the end of a drag still sees true here and is not reported as a click.
            if (isDragged) {
                return false;
            }
            float x = event.getX();
            float y = event.getY();

            for (int i = 0; i < machines.size(); i++) {
                MachineInner machine = machines.get(i);
                // A shuttle machine is tested once per sweep row; one with no sweep rows is not
                // tested at all. Any other machine uses its single body rectangle.
                int rows = machine.haveShuttle() ? machine.shuttle_info.sweep_row_info.size() : 1;
                RectF rect;
                float realTouchY;
                // 检测是否点击在矩形上
                for (int row = 0; row < rows; row++) {
                    if (machine.haveShuttle()) {
                        rect = getShuttleRowRect(machine, row);
                    } else {
                        rect = getMachineRect(machine);
                    }
                    float realTouchReactTop = rect.top;
                    float realTouchReactBottom = rect.bottom;
                    float realTouchReactleft = Dimens.LEFT_OFFSET + Dimens.PADDING + 0.0f;
                    float realTouchReactRight = rect.left;
                    float realTouchReactElift = rect.right;
                    // First test: whether the tap falls inside the body rectangle once it is
                    // mapped to screen.
                    if (x >= toScreenX(realTouchReactRight) && x <= toScreenX(realTouchReactElift) && y >= toScreenY(realTouchReactTop) && y <= toScreenY(realTouchReactBottom)) {
                        listener.onMachineClick(machine, i);
                        return true;
                    }

                    // Second test: the marker's x, found from the sweep offset the same way
                    // drawMachine finds it. For example, with sweepBlock 2, distance 300 and
                    // 1.1625 px per unit, the offset is 6.975 px.
                    float distance = machine.sweepBlock * machine.distance * getMillToX() / 100.0f;
                    // Direction 1 sweeps toward larger x, so the marker sits right of the start
                    // point; any other direction puts it to the left.
                    if (machine.direction == 1) {
                        realTouchY = getMillToX() * machine.x / 100.0f + realTouchReactleft + distance;
                    } else {
                        realTouchY = getMillToX() * machine.x / 100.0f - distance + realTouchReactleft;
                    }
                    // The two variables are reused here to hold the screen left and right of a
                    // MACHINE_WIDTH-wide band centred on the marker.
                    realTouchReactTop = toScreenX(realTouchY - Dimens.MACHINE_WIDTH / 2.f);
                    realTouchReactBottom = toScreenX(realTouchY + Dimens.MACHINE_WIDTH / 2.f);
                    // The vertical band starts at the body's bottom edge and reaches 1.5
                    // NODE_HEIGHT below it, which covers the label area under the marker.
                    if (x >= realTouchReactTop && x <= realTouchReactBottom && y >= toScreenY(rect.bottom) && y <= toScreenY(rect.bottom + Dimens.NODE_HEIGHT * 1.5f)) {
                        listener.onMachineClick(machine, i);
                        return true;
                    }

                }
            }
            // The listener is called here without a null check, so setmClickListener must run
            // before the view gets taps.
            listener.onBlankClick();
            return false;
        }
    });
    /**
     * Latched once a second pointer appears and cleared only on the next ACTION_DOWN, so the
     * remainder of a pinch never turns into a pan.
     */
    protected boolean hasMultiTouch;
    protected boolean isDragged;
    /**
     * While true, move events do not pan; onTouchEvent sets it back to false after every event it
     * handles.
     */
    protected boolean isTouchLocked;

    private ClickListener listener;

    /**
     * Every constructor runs initPaints, which creates the paints, scroller, tempRect and
     * scalePoint that drawing, touch handling and scaling depend on.
     */
    public HandleCleanerView(Context context) {
        super(context);
        initPaints();
    }

    public HandleCleanerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HandleCleanerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Advances by 5 per refresh tick, matching the 5-second delay, and wraps to 0 after passing
     * 120.
     */
    private int tickCounter = 0;

    /**
     * Trace: ticks 1–25 set the counter to 5…125, and tick 26 resets it to 0 and sends null. So
     * every 26th tick, every 130 s, the listener gets null instead of the list. With no listener
     * nothing is reposted and the chain ends.
     */
    private void onRefreshTick() {
        if (listener != null) {
            if (tickCounter > 120) {
                tickCounter = 0;
            } else {
                tickCounter += 5;
            }
            listener.onVisibleChanged(tickCounter == 0 ? null : visibleMachines);
            scheduleRefresh();
        }
    }

    /**
     * Each call queues one more run; restart removes the pending run first so that only one chain
     * stays alive.
     */
    private void scheduleRefresh() {
        postDelayed(refreshRunnable, 5 * 1000);
    }

    private long frameInterval = 50;
    /**
     * (1000 / 50) × 20 = 400 frames to cover one full block span, which is 20 s at 50 ms per
     * frame.
     */
    private float sweepSpeed = (1000f / frameInterval) * 20;
    /**
     * Records whether any machine moved in this frame; only then is the next frame posted, so the
     * loop stops once no machine has runState set.
     */
    private AtomicBoolean hasSweepChange = new AtomicBoolean(false);
    private Runnable sweepRunnable = () -> {
        updateSweep();
    };

    private void onSweepFinished(MachineInner machine) {
    }

    /**
     * Moves each running machine's sweep out to block and back to 0. Example: block 10 gives a
     * step of 0.025 per frame, 400 frames out and 400 back. At the far end it clamps and flips
     * sweepDirection; on return it clamps to 0, clears runState and restores sweepDirection to
     * direction.
     */
    private void updateSweep() {
        hasSweepChange.set(false);
        for (MachineInner inner : getData()) {
            if (!inner.runState) continue;
            hasSweepChange.set(true);
            // Matching the machine's own direction means moving outward, away from x.
            if (inner.sweepDirection == inner.direction) {
                inner.sweepBlock += inner.block * 1f / sweepSpeed;
            } else {
                inner.sweepBlock -= inner.block * 1f / sweepSpeed;
            }
            if (inner.sweepBlock > inner.block) {
                inner.sweepBlock = inner.block;
                inner.sweepDirection = inner.sweepDirection == 1 ? 2 : 1;
            }
            if (inner.sweepBlock < 0) {
                inner.sweepBlock = 0;
                inner.runState = false;
                inner.sweepDirection = inner.direction;
                onSweepFinished(inner);
            }
        }

        // Only a frame with at least one running machine schedules the next one and redraws.
        if (hasSweepChange.get()) {
            startSweepAnimation();
            postInvalidate();
        }
    }


    /**
     * Draws the shuttle bar on the side where the body starts. It adds a cap above and below, a
     * track line from the start row to the end row, the rotated arrow and name, and a status tip
     * when the shuttle is not linked successfully.
     */
    private void drawShuttle(Canvas canvas, RectF rect, MachineInner machine) {
        if (!machine.haveShuttle()) return;
        // A linked shuttle is drawn solid in its state color. Otherwise it uses a fixed color and
        // a dashed track whose dash grows with zoom, so 20 px dash and 20 px gap at scale 2.
        if (MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) {//成功
            shuttlePaint.setColor(getContext().getResources().getColor(stateColorMap.get(machine.shuttle_info.shuttleState)));
            shuttleStrokePaint.setColor(getContext().getResources().getColor(stateColorMap.get(machine.shuttle_info.shuttleState)));
            shuttleStrokePaint.setPathEffect(null);
        } else {
            shuttlePaint.setColor(getContext().getResources().getColor(R.color.color_043f6e));
            shuttleStrokePaint.setColor(getContext().getResources().getColor(R.color.color_043f6e));
            float distance = 10 * getMatrixScaleX();
            DashPathEffect dashPathEffect = new DashPathEffect(new float[]{distance, distance}, 2);
            shuttleStrokePaint.setPathEffect(dashPathEffect);
        }

        // Direction 1 bodies grow rightward from x, so the shuttle sits against their left edge;
        // other bodies end at x, so it sits against their right edge.
        boolean forward = machine.direction == 1;
        // The bar extends 1 px plus SHUTTLE_WIDTH above and below the row so that it stands out
        // from the body.
        float top = rect.top - 1;
        float bottom = rect.bottom + 1;
        RectF shuttleRect = new RectF();
        float left = rect.left;
        float right = rect.right;
        shuttleRect.top = top - Dimens.SHUTTLE_WIDTH;
        shuttleRect.bottom = bottom + Dimens.SHUTTLE_WIDTH;
        shuttleRect.left = forward ? left - Dimens.SHUTTLE_WIDTH : right;
        shuttleRect.right = forward ? left : right + Dimens.SHUTTLE_WIDTH;

        canvas.drawRect(
                toScreenX(shuttleRect.left), toScreenY(shuttleRect.top),
                toScreenX(shuttleRect.right), toScreenY(shuttleRect.bottom),
                shuttlePaint);

        // Top cap from CAP_HEIGHT above the bar down to its top edge, widened by CAP_OVERHANG on
        // each side. The corner radius is SHUTTLE_WIDTH / 8 scaled, for example 15 >> 3 = 1 px at
        // density 3.
        canvas.drawRoundRect(
                toScreenX(shuttleRect.left - Dimens.SHUTTLE_CAP_OVERHANG), toScreenY(shuttleRect.top - Dimens.SHUTTLE_CAP_HEIGHT),
                toScreenX(shuttleRect.right + Dimens.SHUTTLE_CAP_OVERHANG), toScreenY(shuttleRect.top - Dimens.SHUTTLE_CAP_HEIGHT + Dimens.SHUTTLE_CAP_HEIGHT),
                getMatrixScaleX() * (Dimens.SHUTTLE_WIDTH >> 3), getMatrixScaleX() * (Dimens.SHUTTLE_WIDTH >> 3),
                shuttlePaint);

        canvas.drawRoundRect(
                toScreenX(shuttleRect.left - Dimens.SHUTTLE_CAP_OVERHANG), toScreenY(shuttleRect.bottom),
                toScreenX(shuttleRect.right + Dimens.SHUTTLE_CAP_OVERHANG), toScreenY(shuttleRect.bottom + Dimens.SHUTTLE_CAP_HEIGHT),
                getMatrixScaleX() * (Dimens.SHUTTLE_WIDTH >> 3), getMatrixScaleX() * (Dimens.SHUTTLE_WIDTH >> 3),
                shuttlePaint);

        // The track runs from the top of the start row to the bottom of the end row along the
        // bar's inner edge.
        float lineTop = getRowTop(machine.shuttle_info.shuttle_start_y);
        float lineBottom = getRowBottom(machine.shuttle_info.shuttle_end_y);
        float lineX = forward ? left : right;
        Path shuttleLine = new Path();
        shuttleLine.moveTo(toScreenX(lineX), toScreenY(lineTop));
        shuttleLine.lineTo(toScreenX(lineX), toScreenY(lineBottom));
        canvas.drawPath(shuttleLine, shuttleStrokePaint);


        // Text size scales with density and zoom, so labels grow when the user pinches in.
        iconPaint.setTextSize(scaledTextSize(8));
        iconPaint.setColor(0xff888888);
        // The rotation is about a point left of the bar so the glyph runs downward beside it;
        // save/restore keeps the rotation from reaching later drawing.
        if (machine.shuttle_info.sweepState > 0) {
            canvas.save();
            canvas.rotate(90, toScreenX(shuttleRect.left - Dimens.SHUTTLE_WIDTH), toScreenY(shuttleRect.top));
            canvas.drawText(machine.shuttle_info.direction == 0 ? "→" : "←",
                    toScreenX(shuttleRect.left + Dimens.SHUTTLE_WIDTH), toScreenY(shuttleRect.top + Dimens.SHUTTLE_WIDTH),
                    iconPaint);
            canvas.restore();
        }

        canvas.save();
        canvas.rotate(90, toScreenX(shuttleRect.left - Dimens.SHUTTLE_WIDTH), toScreenY(shuttleRect.bottom));
        canvas.drawText(machine.shuttle_info.shuttle_name,
                toScreenX(shuttleRect.left - Dimens.SHUTTLE_WIDTH), toScreenY(shuttleRect.bottom + Dimens.SHUTTLE_WIDTH),
                iconPaint);
        canvas.restore();


        // Linked shuttles are done; the remaining steps only add the adding/lost tip.
        if (MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) return;

        iconPaint.setTextSize(scaledTextSize(8));
        StringBuilder relevanceTipSb = new StringBuilder(" ");
        // While the link is in progress the tip is dark with the adding text; any other
        // unsuccessful result turns it red with the lost text. Each tip starts with a glyph from
        // the icon font set on iconPaint.
        if (MachineResultCode.relevanceRunning(machine.shuttle_info.relevance_result)) {
            iconPaint.setColor(getResources().getColor(R.color.text_2d2d2d));
            relevanceTipSb.append(Html.fromHtml("&#xe707;"));
            relevanceTipSb.append(ResourceUtils.getString("I18N_COMMON_SHUTTLE_ADDING"));
        } else {
            iconPaint.setColor(getResources().getColor(R.color.color_f44336));
            relevanceTipSb.append(Html.fromHtml("&#xe709;"));
            relevanceTipSb.append(ResourceUtils.getString("I18N_COMMON_SHUTTLE_LOST"));
        }
        canvas.drawText(relevanceTipSb.toString(), toScreenX(shuttleRect.right),
                toScreenY(shuttleRect.bottom + Dimens.SHUTTLE_CAP_HEIGHT + Dimens.SHUTTLE_WIDTH), iconPaint);
    }

    /**
     * Clears visibleMachines before drawing, so after this pass the list holds only what this
     * frame drew. Machines with row y of 0 are skipped, since rows are numbered from 1.
     */
    private void drawMachines(Canvas canvas) {
        visibleMachines.clear();
        for (int i = 0; i < machines.size(); i++) {
            MachineInner machine = machines.get(i);
            if (machine.y == 0) {
                continue;
            }
            if (machine.haveShuttle()) {
                // The shuttle sits at the list index of the row it is on (the row the robot
                // marker is drawn in below), not at its row count from the gate.
                int shuttleRow = machine.shuttle_info.currentPosition;
                // If no sweep row matches the current position, shuttleRow keeps the raw
                // currentPosition value, and getShuttleRowRect treats an index past the list as
                // row y plus that index.
                for (int row = 0; row < machine.shuttle_info.sweep_row_info.size(); row++) {
                    if (machine.shuttle_info.getCurrentPosition() == machine.shuttle_info.sweep_row_info.get(row).sweep_row) {
                        shuttleRow = row;
                    }
                }
                drawShuttle(canvas, getShuttleRowRect(machine, shuttleRow), machine);
                // Every sweep row is drawn as a body, but needDrawMachine is true only on the row
                // matching the current position, so the marker appears once.
                // tempSingleRowSweepBlock passes that row's block count to the divider loop.
                for (int row = 0; row < machine.shuttle_info.sweep_row_info.size(); row++) {
                    machine.needDrawMachine = machine.shuttle_info.getCurrentPosition() == machine.shuttle_info.sweep_row_info.get(row).sweep_row;
                    machine.tempSingleRowSweepBlock = machine.shuttle_info.sweep_row_info.get(row).single_row_sweep_block;
                    drawMachine(canvas, getShuttleRowRect(machine, row), machine);
                }
            } else {
                // A machine without a shuttle draws one body with block cells; its needDrawMachine
                // is left as it already is on the object.
                machine.tempSingleRowSweepBlock = machine.block;
                drawMachine(canvas, getMachineRect(machine), machine);
            }

        }


    }

    /**
     * A row's node band is NODE_HEIGHT tall, starting at getRowTop.
     */
    private float getRowBottom(int position) {
        return getRowTop(position) + Dimens.NODE_HEIGHT;
    }

    /**
     * Rows are 1-based. Example at density 3: row 1 top = 60 + 45 + 81 + 0 = 186 px and row 2 top
     * = 348 px, one ROW_HEIGHT further down.
     */
    private float getRowTop(int position) {
        return Dimens.RULER_HEIGHT + Dimens.PADDING * 1.5f
                + Dimens.ROW_HEIGHT * 1f / 2 + (position - 1) * Dimens.ROW_HEIGHT;
    }

    /**
     * The body spans block × distance hundredths from x: rightward for direction 1, otherwise
     * leftward so that it ends at x. Example: x 10000, block 10, distance 200, 1.1625 px/unit and
     * left 120 give left 236.25 and right 259.5.
     */
    private RectF getMachineRect(MachineInner inner) {
        RectF rect = new RectF();
        float top = getRowTop(inner.y);
        float bottom = top + Dimens.NODE_HEIGHT;
        float left = Dimens.LEFT_OFFSET + Dimens.PADDING + 0.0f;
        rect.top = top;
        rect.bottom = bottom;
        rect.left = (inner.direction == 1 ? getMillToX() * inner.x : getMillToX() * (inner.x - inner.block * inner.distance)) / 100 + left;
        rect.right = inner.direction == 1 ? getMillToX() * (inner.x + inner.block * inner.distance) / 100 + left : getMillToX() * inner.x / 100 + left;
        return rect;
    }

    /**
     * Same span formula as getMachineRect, but the row and block count come from the shuttle's
     * sweep-row list when the index is inside it.
     */
    private RectF getShuttleRowRect(MachineInner inner, int row) {
        RectF rect = new RectF();
        int sweepRowNumber;//当前行数
        int sweepBlock; //当前花格数
        // With no row data for this index the row is counted down from y, so index 2 on a machine
        // at y 3 is row 5.
        if (inner.shuttle_info.sweep_row_info.size() == 0 || row >= inner.shuttle_info.sweep_row_info.size()) {
            //无对应行数据
            sweepRowNumber = row + inner.y;
            sweepBlock = inner.block;
        } else if (inner.shuttle_info.sweep_block_equal == 1) {
            //花格一样
            sweepRowNumber = inner.shuttle_info.sweep_row_info.get(row).sweep_row;
            sweepBlock = inner.block;
        } else {
            //花格不一样
            sweepRowNumber = inner.shuttle_info.sweep_row_info.get(row).sweep_row;
            sweepBlock = inner.shuttle_info.sweep_row_info.get(row).single_row_sweep_block;
        }
        float top = getRowTop(sweepRowNumber);
        float bottom = top + Dimens.NODE_HEIGHT;
        float left = Dimens.LEFT_OFFSET + Dimens.PADDING + 0.0f;
        rect.top = top;
        rect.bottom = bottom;
        rect.left = (inner.direction == 1 ? getMillToX() * inner.x : getMillToX() * (inner.x - sweepBlock * inner.distance)) / 100 + left;
        rect.right = inner.direction == 1 ? getMillToX() * (inner.x + sweepBlock * inner.distance) / 100 + left : getMillToX() * inner.x / 100 + left;
        return rect;

    }

    /**
     * Layout to screen: scale, then translate, plus 0.5 as a rounding bias. Example: scale 2 and
     * translate −100 map 300 to 500.5.
     */
    private float toScreenX(float v) {
        return v * getMatrixScaleX() + getTranslateX() + 0.5f;
    }

    private float toScreenY(float v) {
        return v * getMatrixScaleY() + getTranslateY() + 0.5f;
    }

    /**
     * Also invalidates so that the scroll keeps advancing on following frames until the scroller
     * reports it is done.
     */
    public void computeScroll() {
        if (scroller == null) return;
        if (scroller.computeScrollOffset()) {
            ((View) getParent()).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * The grid area in screen coordinates: from the axis start to viewWidth minus RIGHT_MARGIN,
     * and from below GRID_TOP for rowCount rows. It drives the pan limits and clampMatrix.
     */
    protected RectF getBoxRectF() {
        float canvasLeft = Dimens.LEFT_OFFSET + Dimens.PADDING + 0.0f;
        float canvasTop = Dimens.GRID_TOP + ((Dimens.PADDING + 0.0f));
        float canvasBottom = canvasTop + Dimens.ROW_HEIGHT * rowCount;
        float canvasRight = viewWidth - Dimens.RIGHT_MARGIN + 0.0f;
        float l = toScreenX(canvasLeft);
        float t = toScreenY(canvasTop);
        float r = (canvasRight);
        r = toScreenX(r);
        float b = toScreenY(canvasBottom);
        return new RectF(l, t, r, b);
    }


    /**
     * Returns the live list held by the view, not a copy.
     */
    public List<MachineInner> getData() {
        return machines;
    }

    /**
     * Capped at INDEX_SIZE: when zoomed in the size stays fixed, and below scale 1 it would shrink
     * in proportion. The +0.5 rounds to the nearest pixel.
     */
    public int getIndexHeight() {
        return (int) (Dimens.INDEX_SIZE * Math.min(1.f, getMatrixScaleY()) + 0.5f);
    }

    public int getIndexWH() {
        return (int) (Dimens.INDEX_SIZE * Math.min(1.f, getMatrixScaleX()) + 0.5f);
    }

    public int getMapWH() {
        return (int) (Dimens.COMPASS_SIZE * Math.min(1.f, getMatrixScaleX()) + 0.5f);
    }

    protected float getMatrixScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    /**
     * Pixels per ruler unit at zoom 1, such as 930 / 800 = 1.1625. getXToMill is its inverse.
     */
    public float getMillToX() {
        return widthPx / millWidth * 1f;
    }

    protected float getTranslateX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    protected float getTranslateY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    public float getXToMill() {
        return millWidth / widthPx * 1f;
    }

    /**
     * Machines are painted first so that the ruler, row numbers and compass stay on top of them
     * while panning. The pending notification runs after drawMachines has rebuilt visibleMachines.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (rowCount <= 0 || tickCount <= 0) {
            return;
        }
        drawMachines(canvas);
        drawRuler(canvas);
        drawRowNumbers(canvas);
        drawCompass(canvas);
        if (pendingNotify) {
            pendingNotify = false;
            if (listener != null) {
                listener.onVisibleChanged(visibleMachines);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rowCount < 1 || tickCount < 1) {
            return false;
        }
        // Stops parent containers from intercepting, so this view receives the whole drag or
        // pinch.
        getParent().requestDisallowInterceptTouchEvent(true);
        int y = (int) event.getY();
        int x = (int) event.getX();
        // Both detectors see every event before the switch, which is what lets the tap handler
        // still read isDragged from the preceding moves.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            hasMultiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) scroller.forceFinished(true);
                hasMultiTouch = false;
                performClick();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScaling || isTouchLocked) {
                    break;
                }
                // The 10 px slop is measured from the down point; once it is exceeded, each move
                // pans by the distance since the previous event.
                int dx = x - downX;
                int dy = y - downY;
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    if (!hasMultiTouch) {
                        // The drag is refused once the grid's right edge is within 20 dp of the
                        // left of the screen and the finger moves left, and likewise for the other
                        // edges. Returning early also skips the lastTouch update at the end of the
                        // method.
                        if (getBoxRectF().right <= DensityUtil.dp2px(20) && dx < 0) {
                            return false;
                        }
                        if (getBoxRectF().left >= DensityUtil.getScreenWidth() - DensityUtil.dp2px(20) && dx > 0) {
                            return false;
                        }

                        // Vertical limits: the top edge within 200 dp of the screen bottom blocks
                        // further downward drags, and the bottom edge above 100 dp blocks upward
                        // ones.
                        if (getBoxRectF().top >= DensityUtil.getScreenHeight() - DensityUtil.dp2px(200) && dy > 0) {
                            return false;
                        }

                        if (getBoxRectF().bottom <= DensityUtil.dp2px(100) && dy < 0) {
                            return false;
                        }
                        translateBy(x - lastTouchX, y - lastTouchY);
                        isDragged = true;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // A drag ends by snapping back into bounds; a plain release just reports the
                // current visible machines.
                if (isDragged) {
                    clampMatrix(true);
                    isDragged = false;
                } else {
                    //通知刷新可视动画
                    if (listener != null) {
                        listener.onVisibleChanged(visibleMachines);
                    }
                }
                break;
            default:
                break;
        }
        // The last position is stored after each handled event so that the next move pans by only
        // the new delta.
        isTouchLocked = false;
        lastTouchY = y;
        lastTouchX = x;
        return true;
    }

    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Besides clicks, the listener's presence keeps the refresh chain running.
     */
    public void setmClickListener(ClickListener listener) {
        this.listener = listener;
    }


    /**
     * Queues one updateSweep frame; after that, updateSweep keeps queuing frames only while some
     * machine is running.
     */
    public void startSweepAnimation() {
        postDelayed(sweepRunnable, frameInterval);
    }

    //平移到指定点
    protected void translateToPoint(Point point) {
        // Turns an absolute target into a relative post, leaving the scale alone. Example: current
        // translate (−40, 10) and point (−100, 0) post (−60, −10).
        float dx = point.x - getTranslateX();
        float dy = point.y - getTranslateY();
        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    //平移指定距离
    protected void translateBy(int dx, int dy) {
        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    /**
     * Only the 5-second refresh is cancelled; sweep frames already queued still run.
     */
    public void stopRefresh() {
        removeCallbacks(refreshRunnable);
    }

    /**
     * Works out the translation that brings the grid back into view and animates to it. It returns
     * true when nothing needs to move, and false, doing nothing, when doPan is false.
     */
    protected boolean clampMatrix(boolean doPan) {
        boolean noPan = !doPan;
        if (noPan) {
            return false;
        }
        RectF rect = getBoxRectF();
        Matrix identityMatrix = new Matrix();
        // The box is shifted up and left by the index sizes so that it can be compared with the
        // measured size minus those same sizes.
        identityMatrix.postTranslate(-getIndexWH(), -getIndexHeight());
        identityMatrix.mapRect(rect);
        float frameHeight = rect.height();
        float frameWidth = rect.width();
        int minHeight = getMeasuredHeight() - getIndexHeight();
        int minWidth = getMeasuredWidth() - getIndexWH();
        float targetTranslateX = 0.f;
        float targetTranslateY = 0.f;
        // If the grid fits, or its top has come down into view, the top is pinned where GRID_TOP
        // sits at zoom 1. Example: scale 2 and GRID_TOP 90 give −89.5. If its bottom has risen
        // above the limit, the bottom edge is aligned to it.
        if (frameHeight <= minHeight) {
            targetTranslateY = (-Dimens.GRID_TOP) * (getMatrixScaleY() - 1) + 0.5f;
        } else if (rect.top > 0.0f) {
            targetTranslateY = (-Dimens.GRID_TOP) * (getMatrixScaleY() - 1) + 0.5f;
        } else if (rect.bottom < minHeight) {
            targetTranslateY = -frameHeight + minHeight - Dimens.GRID_TOP * (getMatrixScaleY() - 1) + 0.5f;
        }

        // Same rule horizontally, anchored on the axis start (LEFT_OFFSET + PADDING); aligning the
        // right edge also leaves an extra PADDING.
        if (frameWidth <= minWidth) {
            targetTranslateX = (-(Dimens.LEFT_OFFSET + Dimens.PADDING)) * (getMatrixScaleX() - 1) + 0.5f;
        } else if (rect.left > 0.0f) {
            targetTranslateX = (-(Dimens.LEFT_OFFSET + Dimens.PADDING)) * (getMatrixScaleX() - 1) + 0.5f;
        } else if (rect.right < minWidth) {
            targetTranslateX = -frameWidth + minWidth - (Dimens.LEFT_OFFSET + Dimens.PADDING) * (getMatrixScaleX() - 1) - Dimens.PADDING;
            targetTranslateX += 0.5f;
        }

        // A target of 0 means that axis keeps its current translation, both here and when the end
        // point is built below.
        boolean noAnimation = Float.compare(targetTranslateX, 0) == 0 && Float.compare(targetTranslateY, 0) == 0;
        if (!noAnimation) {
            Point start = new Point();
            start.x = (int) getTranslateX();
            start.y = (int) getTranslateY();
            Point end = new Point();
            end.x = (int) (Float.compare(targetTranslateX, 0) == 0 ? getTranslateX() : targetTranslateX);
            end.y = (int) (Float.compare(targetTranslateY, 0) == 0 ? getTranslateY() : targetTranslateY);
            // A rightward correction stops 20 dp short of the computed target.
            if (getTranslateX() < end.x) {
                end.x -= DensityUtil.dp2px(20);
            }
            animateTranslate(start, end);
        } else {
            // With nothing to move, the listener is told about the visible machines right away;
            // otherwise this happens when the animation ends.
            if (listener != null) {
                listener.onVisibleChanged(visibleMachines);
            }
        }
        return noAnimation;
    }

    protected void drawCompass(Canvas canvas) {
        Matrix transform = new Matrix();
        // The bitmap is drawn at 80% of getMapWH. The offset is posted before the scale, so it
        // shrinks too: a 60 px compass with a 60 px map size scales by 0.8, and the 30 px offset
        // becomes 24 px. The view matrix is not applied, so the compass stays put.
        float toScale = getMapWH() * 0.8F / Dimens.compassBitmap.getWidth();
        transform.postTranslate(Dimens.GRID_TOP * 1.0F / 3, Dimens.GRID_TOP * 1.0F / 3);
        transform.postScale(toScale, toScale);

        canvas.drawBitmap(Dimens.compassBitmap, transform, axisPaint);
    }

    /**
     * onVisibleChanged can receive null on a refresh tick. Otherwise it receives the view's own
     * list, which is cleared and refilled on the next draw.
     */
    public interface ClickListener {
        void onMachineClick(MachineInner machineInner, int position);

        void onBlankClick();

        void onVisibleChanged(List<MachineInner> visible);
    }


    public void resetStates() {
        // Clears the selection highlight: with mode 0 and every stateMode at 0, each body falls
        // back to ACCESS_COLOR.
        selectedMode = 0;
        for (MachineInner machine : machines) {
            machine.stateMode = 0;
        }
        postInvalidate();
    }

    /**
     * The bar's y stays fixed while its x follows the pan and zoom. At scale 2.7 the tick count
     * becomes 4 × 2 = 8, so an 800-unit axis is labelled 0m, 100m, … 800m.
     */
    protected void drawRuler(Canvas canvas) {
        axisPaint.setColor(0xffffffff);
        tempRect.top = Dimens.PADDING;
        tempRect.bottom = tempRect.top + Dimens.RULER_HEIGHT;
        tempRect.left = Dimens.PADDING + Dimens.LEFT_OFFSET + 0.0f;
        tempRect.right = viewWidth - Dimens.PADDING + 0.0f;
        tempRect.left = toScreenX(tempRect.left);
        tempRect.right = toScreenX(tempRect.right);
        canvas.drawRoundRect(tempRect, getIndexWH() / 4f, getIndexWH() / 4f, axisPaint);
        axisPaint.setColor(Color.DKGRAY);
        int tick = tickCount * (int) getMatrixScaleX();
        // realWidth / tick is integer division, so 930 / 8 places ticks every 116 px and the last
        // lands at 928 rather than 930.
        int realWidth = viewWidth - (Dimens.PADDING + Dimens.LEFT_OFFSET + Dimens.PADDING);
        for (int i = 0; i < tick + 1; i++) {
            // The first label is left-aligned and the last right-aligned so that the end labels
            // stay inside the bar.
            if (i == 0) {
                axisPaint.setTextAlign(Paint.Align.LEFT);
            } else if (i == tick) {
                axisPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                axisPaint.setTextAlign(Paint.Align.CENTER);
            }

            String text = ((int) (i * millWidth / tick)) + "m";

            float tempX = Dimens.PADDING + Dimens.LEFT_OFFSET + 0.0f + realWidth / tick * i;
            tempX = toScreenX(tempX);

            canvas.drawText(text, tempX, Dimens.PADDING + DensityUtil.dp2px(13), axisPaint);
        }
    }

    /**
     * Removing any pending tick before posting leaves exactly one refresh chain.
     */
    public void restart() {
        stopRefresh();
        scheduleRefresh();
    }

    /**
     * Draws one body row with a centre line and block dividers, and on the current row the marker,
     * which has its arrow, robot name and pause mark.
     */
    protected void drawMachine(Canvas canvas, RectF rect, DynamicViewBean.MachineInner machine) {
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float top = rect.top;
        float bottom = rect.bottom;
        float left = Dimens.LEFT_OFFSET + Dimens.PADDING + 0.0f;
        boolean forward = machine.direction == 1;
        float realLeft = rect.left;
        float realRight = rect.right;

        //画机器背景
        if (MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) {//成功
            machinePaint.setColor(getContext()
                    .getResources()
                    .getColor(selectedMode == 1 && machine.stateMode == 0 ? Dimens.SOLAR_COLOR : Dimens.ACCESS_COLOR));
        } else {
            machinePaint.setColor(getResources().getColor(R.color.color_cccccc));
        }
        tempRect.top = toScreenY(top);
        tempRect.bottom = toScreenY(bottom);
        tempRect.left = toScreenX(realLeft);
        tempRect.right = toScreenX(realRight);
        // Rows completely above the screen, or starting below its height, are skipped and not
        // added to visibleMachines; nothing is culled horizontally.
        if (tempRect.bottom < 0) {
            return;
        }
        if (tempRect.top > DensityUtil.getScreenHeight()) {
            return;
        }
        visibleMachines.add(machine);
        canvas.drawRect(tempRect, machinePaint);


        // Sweep offset in layout pixels: distance / 100 × sweepBlock × pixels per unit.
        float distance = machine.distance / 100f * machine.sweepBlock * getMillToX();

        //画分割线与格子
        if (MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) {//成功
            // machinePaint takes the state color here for the marker drawn below; the centre and
            // divider lines use gridPaint.
            machinePaint.setColor(getResources().getColor(stateColorMap.get(machine.machineState)));
        } else {
            machinePaint.setColor(getResources().getColor(R.color.color_043f6e));
        }
        canvas.drawLine(tempRect.left, tempRect.top + (tempRect.bottom - tempRect.top) / 2f,
                tempRect.right, tempRect.top + (tempRect.bottom - tempRect.top) / 2f, gridPaint);
        int sweepBlocks = machine.tempSingleRowSweepBlock;
        // One block's width in pixels at zoom 1. distanceSpace is how many blocks to step so that
        // dividers are at least 5 px apart: at 2.325 px it is 2.15, and the int compound add turns
        // that into steps of 2.
        float els = machine.distance / 100f * getMillToX();
        float distanceSpace = 5f / els;
        if (distanceSpace < 1) distanceSpace = 1;
        //分割线
        for (int i = 0; i < sweepBlocks; i += distanceSpace) {
            float lineX = toScreenX(i * els + realLeft);
            if (lineX > tempRect.right) {
                break;
            }
            canvas.drawLine(lineX, tempRect.top, lineX, tempRect.bottom, gridPaint);
        }

        //画机器图标
        if (!machine.needDrawMachine) {
            //不需要画机器图标
            return;
        }
        float ms = distance;
        RectF boundRect = new RectF();
        // Direction 1 markers start at the body's left edge and move right by the sweep offset;
        // others start at the right edge and move left. With a shuttle, the marker is centred on
        // the edge and pushed out by the cap overhang.
        if (machine.direction == 1) {
            boundRect.left = (machine.haveShuttle() ? realLeft - (Dimens.MACHINE_WIDTH >> 1) - Dimens.SHUTTLE_CAP_OVERHANG : realLeft)
                    + ms;
            boundRect.right = boundRect.left + Dimens.MACHINE_WIDTH;
        } else {
            boundRect.left = (machine.haveShuttle() ? realRight - (Dimens.MACHINE_WIDTH >> 1) + Dimens.SHUTTLE_CAP_OVERHANG : realRight - Dimens.MACHINE_WIDTH)
                    - ms;
            boundRect.right = boundRect.left + Dimens.MACHINE_WIDTH;
        }

        int extend = Dimens.MACHINE_OVERHANG;
        float machineRadius = getMatrixScaleX();
        // The marker stands MACHINE_OVERHANG proud of the body above and below, and its corner
        // radius equals the zoom scale in pixels.
        canvas.drawRoundRect(toScreenX(boundRect.left), toScreenY(top - extend),
                toScreenX(boundRect.right), toScreenY(bottom + extend),
                machineRadius, machineRadius, machinePaint);
        toScreenX(forward
                ? getMillToX() * machine.x / 100 + left + ms : getMillToX() * machine.x / 100 - ms + left);
        // Marker centre in layout pixels, the same formula the tap test uses.
        float plotOfX = forward
                ? getMillToX() * machine.x / 100 + left + ms :
                getMillToX() * machine.x / 100 - ms + left;
        float x = (toScreenX(boundRect.left) + toScreenX(boundRect.right)) / 2f;
        //文字往左边
        boolean textAnchorLeft = x > (tempRect.left + tempRect.right) / 2f;
        float labelX = textAnchorLeft
                ? toScreenX(plotOfX - Dimens.MACHINE_WIDTH / 2f)
                : toScreenX(plotOfX + Dimens.MACHINE_WIDTH / 2f);
        labelPaint.setTextSize(scaledTextSize(10));
        // The sweep arrow is shown only while the machine runs: 1 draws "→", any other
        // non-negative value "←".
        if (machine.runState) {
            if (machine.sweepDirection >= 0) {
                String dirIcon = machine.sweepDirection == 1 ? "→" : "←";
                canvas.drawText(dirIcon,
                        labelX - (textAnchorLeft ? labelPaint.measureText(dirIcon) : 0),
                        toScreenY(top - Dimens.SHUTTLE_WIDTH), labelPaint);
            }
        }

        if (MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) {
            labelPaint.setTextSize(scaledTextSize(8));
            String robotName = TextUtils.isEmpty(machine.robot_name) ? "" : machine.robot_name;
            canvas.drawText(robotName, labelX - (textAnchorLeft ? labelPaint.measureText(robotName) : 0),
                    toScreenY(bottom + Dimens.MACHINE_WIDTH), labelPaint);
        }


        // The pause mark is drawn only on stopped, linked machines.
        if (machine.runState || !MachineResultCode.relevanceSuccess(machine.shuttle_info.relevance_result)) {
            return;
        }
        //画暂停符号
        float markLeft = toScreenX(boundRect.left);
        float markTop = toScreenY(top - extend);
        float markRight = toScreenX(boundRect.right);
        float markBottom = toScreenY(bottom + extend);
        markPaint.setTextSize(scaledTextSize(12));
        markPaint.setStyle(Paint.Style.FILL);
        Paint.FontMetricsInt fontMetrics = markPaint.getFontMetricsInt();
        // The markRight terms cancel, leaving centre − (ascent + descent) / 2, which centres the
        // glyph vertically. Example: ascent −30 and descent 8 put the baseline 11 px below the
        // centre.
        float baseline = markRight - ((markRight + fontMetrics.descent + markRight + fontMetrics.ascent) / 2
                - (markBottom + markTop) / 2);
        canvas.drawText("P", markLeft + (markRight - markLeft) / 2.0f, baseline, markPaint);
        markPaint.setStrokeWidth(scaledTextSize(1));
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.getTextBounds("P", 0, 1, markBounds);
        // Stroked box around the "P": it is inset horizontally by the stroke width and vertically
        // by mtb, which is worked out from the glyph's bounds and the horizontal spare space.
        float md = ((markRight - markLeft - markBounds.width()) / 2) - markPaint.getStrokeWidth();
        float mtb = ((markBottom - markTop - markBounds.height()) / 2) - md;
        canvas.drawRect(markLeft + markPaint.getStrokeWidth(), markTop + mtb,
                markRight - markPaint.getStrokeWidth(), markBottom - mtb, markPaint);
    }

    /**
     * The index column's x stays fixed, so it remains at the left while panning, and its y follows
     * the matrix. Row labels start at 1; rows above the screen are skipped, and the loop stops at
     * the first row below it.
     */
    protected void drawRowNumbers(Canvas canvas) {
        axisPaint.setTextAlign(Paint.Align.CENTER);
        tempRect.top = toScreenY(Dimens.GRID_TOP);
        tempRect.bottom = toScreenY(Dimens.GRID_TOP + 0f + Dimens.ROW_HEIGHT * rowCount);
        tempRect.left = Dimens.INDEX_LEFT;
        tempRect.right = Dimens.INDEX_LEFT + Dimens.INDEX_WIDTH;
        axisPaint.setColor(0xffffffff);

        canvas.drawRoundRect(tempRect, getIndexWH() / 4f, getIndexWH() / 4f, axisPaint);
        axisPaint.setColor(Color.DKGRAY);

        for (int i = 0; i < rowCount; i++) {
            String rowNumber = (i + 1) + "";
            // Adding a third of the digit height moves the baseline down so that the digit sits
            // roughly centred in its row.
            float tempY = Dimens.GRID_TOP + ((i + 0.5f) * Dimens.ROW_HEIGHT) + (textRect.height() * 1f / 3);
            float tempX = Dimens.PADDING + (Dimens.INDEX_WIDTH / 2f);
            tempY = toScreenY(tempY);
            if (tempY < 0) continue;
            if (tempY > DensityUtil.getScreenHeight()) {
                break;
            }
            canvas.drawText(rowNumber, tempX, tempY, axisPaint);
        }
    }

    /**
     * Over 300 ms with deceleration, PointEvaluator yields integer points and PointUpdateListener
     * sets the translation to each one. Only a normal end notifies the listener; a cancel does
     * not.
     */
    protected void animateTranslate(Point start, Point end) {
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), start, end);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new PointUpdateListener());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onVisibleChanged(visibleMachines);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.setDuration(300);
        anim.start();
    }

    /**
     * 设置选中机器
     */
    public void setStateModes(int resultM, int selectedM, int mode) {
        // With modes 0 and 1 the two machines get opposite modes. If both indexes are equal, the
        // second write wins; List.get throws for an index out of range.
        selectedMode = mode;
        machines.get(resultM).stateMode = mode;
        machines.get(selectedM).stateMode = 1 - mode;
        postInvalidate();
    }

    public void setStateMode(int selectedM, int mode) {
        selectedMode = mode;
        // Only this machine's stateMode changes; the others keep theirs.
        machines.get(selectedM).stateMode = mode;

        postInvalidate();
    }


    public DynamicViewBean.MachineInner getMachine(int position) {
        // An index past the end returns a new empty MachineInner rather than throwing; a negative
        // index still reaches get and throws.
        return machines.size() > position ? machines.get(position) : new DynamicViewBean.MachineInner();
    }

    protected float scaledTextSize(int unscaledPixels) {
        // dp × density × zoom, for example 10 at density 3 and zoom 2 gives 60 px.
        float scale = getResources().getDisplayMetrics().density;
        return (scale * unscaledPixels) * getMatrixScaleX();
    }

    /**
     * Does not grow past zoom 1. Its only use is in initPaints, where the matrix is still
     * identity, so 14 at density 3 gives 42 px.
     */
    protected float clampedTextSize(int unscaledPixels) {
        float scale = getResources().getDisplayMetrics().density;
        return (scale * unscaledPixels) * Math.min(getMatrixScaleX(), 1.f);
    }

    protected void initPaints() {
        // Loads into the shared static that drawCompass reads.
        Dimens.compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_compass_small);
        setBackgroundColor(0xfff2f2f2);
        scroller = new OverScroller(getContext());
        lastPoint = new Point(-10, -10);
        tempRect = new RectF();
        scalePoint = new Point(1, 1);
        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(3);
        dashedPaint.setColor(Color.DKGRAY);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.WHITE);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setTextSize(clampedTextSize(14));
        textRect = new Rect();
        // Bounds of "1" at the axis text size; drawRowNumbers uses their height to place the row
        // labels.
        axisPaint.getTextBounds("1", 0, 1, textRect);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeWidth(1);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setColor(getContext().getResources().getColor(Dimens.GRID_LINE_COLOR));
        shuttlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shuttlePaint.setStrokeWidth(DensityUtil.dp2px(2));
        shuttlePaint.setStyle(Paint.Style.FILL);

        shuttleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shuttleStrokePaint.setStrokeWidth(DensityUtil.dp2px(2));
        shuttleStrokePaint.setStyle(Paint.Style.STROKE);
        shuttleStrokePaint.setColor(getResources().getColor(R.color.color_043f6e));

        machinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        machinePaint.setStrokeWidth(DensityUtil.dp2px(2));
        machinePaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xff888888);

        iconPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setTextAlign(Paint.Align.LEFT);
        // Icon font used for the status-tip glyphs and arrows drawn with iconPaint.
        iconPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "icon/iconfont.ttf"));

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(0xffffffff);
        markBounds = new Rect();

        // Keys 0–3 cover every state code the drawing code can color.
        stateColorMap = new LinkedHashMap<Integer, Integer>();

        //运行
        stateColorMap.put(3, R.color.run_color);
        //报警
        stateColorMap.put(2, R.color.alarm_color);
        //故障
        stateColorMap.put(1, R.color.error_color);
        //离线
        stateColorMap.put(0, R.color.offline_color);
    }

    public void setData(List<MachineInner> data, int mode) {
        // Stores the caller's list reference without resetting any sweep state; pendingNotify
        // makes the next draw report the new visible machines.
        selectedMode = mode;
        this.machines = data;
        pendingNotify = true;
        postInvalidate();
    }

    public void setMillWidth(float millWidth, int rowCount) {
        // Only the ratio of widthPx to millWidth changes, so every x position and ruler label
        // rescales while the axis keeps its pixel length.
        this.millWidth = millWidth;
        this.rowCount = rowCount;
        postInvalidate();
    }

    protected class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Sets the absolute translation to each animated point, so frames do not accumulate.
            Point value = (Point) animation.getAnimatedValue();
            translateToPoint(value);
        }
    }

    protected class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            final Point startPoint = (Point) startValue;
            final Point endPoint = (Point) endValue;

            // Linear interpolation truncated to int; the interpolator has already shaped the
            // fraction. Example: (0, 0) to (−100, 50) at 0.5 gives (−50, 25).
            int x = (int) (startPoint.x + ((endPoint.x - startPoint.x) * fraction));
            int y = (int) (startPoint.y + ((endPoint.y - startPoint.y) * fraction));
            return new Point(x, y);
        }
    }
}
