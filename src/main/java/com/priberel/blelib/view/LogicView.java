/*
 * Draws one or more strings of numbered cells as five-column snake grids, with connector lines and
 * DC readings leading to a row of three icons and an AC legend. Everything is placed in screen
 * coordinates computed from the scale and translation of one Matrix, instead of by transforming
 * the Canvas. setData rebuilds paints and icons and arms a refit; the next onDraw runs fitToWidth,
 * which sets the base scale and the shared Dimens gaps that stringRect and the drawing methods
 * read. Drags, flings and pinches change the matrix, which constrainTranslate keeps inside the
 * view or recenterInBounds and the zoom-back animate back, and each change posts a redraw. Taps
 * are hit-tested against cell rectangles built from stringRect and gridPosition and reported
 * through TapListener.
 */
package com.priberel.blelib.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.priberel.blelib.R;
import com.priberel.blelib.util.ImageUtils;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.ComponentNetData;
import com.elmelin.util.common.NumberFormatUtils;

/**
 * Relies on the inherited model and bottomPadding fields; the layout methods assume
 * model.getStrings() is non-null and non-empty, which onDraw and onTouchEvent check before
 * anything else runs.
 */
public class LogicView extends BaseComponentView {

    /*View*/
    private Paint fillPaint;
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Reused for every selection outline; drawSelection sets its color and width before each use.
     */
    Paint strokePaint;
    RectF scratchRect;

    /**
     * Values for the AC legend; while null, drawAcLegend draws nothing.
     */
    private TextData textData;

    /*Matrix*/
    Matrix matrix = new Matrix();
    /**
     * Set by initView and cleared by ensureLayout on the next draw, so fitToWidth runs once per
     * setData, at a time when the view already has a size.
     */
    boolean initPending = true; // 是否需要进行初始化位移
    /**
     * Scale at which the full layout width exactly fills the view; getViewRectF divides by it to
     * get the content width at the current zoom.
     */
    private float baseScale;
    /**
     * Scroller position seen at the previous computeScroll step, so only the increment since then
     * is applied.
     */
    private int lastScrollX, lastScrollY;
    /**
     * lastX/lastY hold the previous touch position for per-event drag deltas; downX/downY hold the
     * ACTION_DOWN position for the 4dp drag threshold.
     */
    private int lastX, lastY, downX, downY;
    /**
     * Drives flings; it is created in initView, so computeScroll checks it for null before the
     * first setData.
     */
    private OverScroller scroller;
    /**
     * x is the zero-based string index and y the one-based cell number of the highlighted cell;
     * negative values mean no selection.
     */
    private Point selected;
    /**
     * Fixed zoom pivot at (1,1), used by zoomAbout for the animated zoom-back.
     */
    private Point pivot;
    private TapListener tapListener;
    /**
     * Set by onSingleTapUp and cleared at the end of every onTouchEvent.
     */
    private boolean tapped = false;
    private boolean dragging = false;
    /**
     * True from a pinch's first onScale until onScaleEnd; drag panning in onTouchEvent is
     * suppressed while it is set.
     */
    private boolean scaling = false; //是否已经缩放
    /**
     * Latched once any event of the current gesture has two pointers and reset on ACTION_DOWN, so
     * a pinch that ends with one finger left down does not turn into a drag.
     */
    private boolean multiTouch = false;
    /**
     * Scratch buffer overwritten by each of the four matrix getters.
     */
    private float[] matrixValues = new float[9];

    //缩放比例相关的
    private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Set before the matrix changes so onTouchEvent stops drag-panning for the rest of the
            // pinch.
            scaling = true;
            float deltaScale = detector.getScaleFactor();
            // Clamps the cumulative zoom to [minScale, 1.8] by shrinking the factor: at scale 1.5
            // a factor of 1.4 would give 2.1, so the factor becomes 1.2 and the result is exactly
            // 1.8. Scale Y can stand for scale X because every scale applied to the matrix is
            // uniform.
            if (getMatrixScaleY() * deltaScale > 1.8f) {
                deltaScale = 1.8f / getMatrixScaleY();
            }

            if (getMatrixScaleY() * deltaScale < Dimens.minScale) {  // 限制缩放倍数最小值
                deltaScale = Dimens.minScale / getMatrixScaleY();  // 重置之后，恰好 = minScale
            }
            // The focal point passed here is the gesture focus, so the zoom stays around the
            // fingers.
            matrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
            postInvalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Zoom above 1.65 animates back to 1.5, and recenterInBounds measures the bounds at
            // the scale in effect when the pinch ends; the two animators run at the same time.
            resetZoomIfOver();
            recenterInBounds();
            scaling = false;
        }
    });

    //点击和快速滑动相关
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        
        //快速滑动相关，记录当前的收尾位置
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling restarts from (0,0) each time so computeScroll can turn scroller positions
            // into deltas; the ±10000 bounds cap how far a single fling can carry.
            lastScrollX = 0;
            lastScrollY = 0;
            scroller.fling(lastScrollX, lastScrollY, (int) velocityX, (int) velocityY, -10000, 10000, -10000, 10000);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Every tap clears the selection first, so a tap on blank space deselects.
            selected.x = -1;
            selected.y = -1;
            tapped = true;
            // With no strings no listener is called, but the selection has already been cleared.
            if (model.getStrings() == null) return false;
            int x = (int) e.getX();
            int y = (int) e.getY();
            // Walks strings in order and cells from 1 to amount, stopping at the first rectangle
            // that contains the point, so where rectangles overlap the lower index wins.
            outer:
            for (int s = 0; s < model.getStrings().size(); s++) {
                for (int n = 1; n <= model.getStrings().get(s).getAmount(); n++) {
                    if (stringCellRect(s, n).contains(x, y)) {
                        selected.x = s;
                        selected.y = n;
                        if (tapListener != null) {
                            tapListener.onCellTap(s, n);
                        }
                        break outer;
                    }
                }
            }
            // selected.x still at -1 means no cell was hit.
            if (selected.x == -1 && tapListener != null) {
                tapListener.onBlankTap();
            }
            postInvalidate();
            return true;
        }

    });

    /**
     * Paints and the scroller are created only by setData through initView, so the view needs
     * setData before it can draw or react to touches.
     */
    public LogicView(Context context) {
        super(context);
    }

    public LogicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 缩放相关
     * @return
     */
    private float getMatrixScaleX() {
        // Each getter copies all nine matrix values into matrixValues and returns one entry.
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    private float getTranslateX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    private float getTranslateY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * 获取当前界面
     * @return
     */
    private RectF getViewRectF() {
        // Bounding box of the whole drawing in screen pixels, used for pan limits and centering.
        // Vertically it runs from string 0's top to string 1's bottom with originOffset margins,
        // or, for a single string, down to a line derived from the view height and icon height.
        // The width is the view width at fit scale, so at twice baseScale it is twice the view
        // width.
        float left = getTranslateX();
        float top = stringRect(0).top - scaleToPx(Dimens.originOffset);
        float bottom;
        if (model.getStrings().size() > 1) {
            bottom = stringRect(1).bottom + scaleToPx(Dimens.originOffset);
        } else {
            bottom = getTranslateY() + getMatrixScaleY() * (getHeight() + Dimens.iconHeight) / 2f + scaleToPx(Dimens.originOffset);
        }
        // bottomPadding only enlarges the box, which lets the content be pulled that much further
        // up.
        bottom += bottomPadding;  // 加上底部padding
        float right = left + getWidth() / baseScale * getMatrixScaleX();
        return new RectF(left, top, right, bottom);
    }

    private void drawLabel(Canvas canvas, int stringIndex, int number,
                           float top, float left, CellInfo info) {
        // Writes three centred lines at text size cellWidth/4: the value in the upper half, the
        // unit between the one-third and two-thirds marks, and a one-based label in the bottom
        // third in the cell's text color, e.g. "1-3" for string index 0, cell 3.
        String power = info.getValue();
        String unit = info.getUnit();
        String label = (stringIndex + 1) + "-" + number;
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        float cellHeight = Dimens.cellHeight2 * getMatrixScaleX();
        float cellWidth = Dimens.cellWidth2 * getMatrixScaleX();
        textPaint.setTextSize(cellWidth / 4);
        float cellCenter = left + cellWidth / 2;
        float textLeftX1 = cellCenter - (textPaint.measureText(power) / 2);
        float textLeftX2 = cellCenter - (textPaint.measureText(unit) / 2);
        float textLeftX3 = cellCenter - (textPaint.measureText(label) / 2);

        textPaint.setColor(Color.WHITE);
        canvas.drawText(power, textLeftX1, centerTextY(textPaint, top, top + (cellHeight / 2)), textPaint);
        float e = top + cellHeight * 0.667f; //大致位于第一行 - 第三行交界处
        canvas.drawText(unit, textLeftX2, centerTextY(textPaint, top + cellHeight * 0.333f, e), textPaint);
        textPaint.setColor(info.getTextColor());
        canvas.drawText(label, textLeftX3, centerTextY(textPaint, e, top + cellHeight), textPaint);
    }
    
    private Point gridPosition(int number, int cols, int rows, int signum) {
        int line = (number - 1) / cols;
        int row = rows - 1 - line;
        // 蛇形排列：相邻两行的方向相反
        int col = ((line % 2) == 1) ? (number - 1) % cols : (cols - 1) - (number - 1) % cols;
        if (signum == 1) {
            row = rows - 1 - row;
        }
        return new Point(col, row);
    }
    
    private float centerTextY(Paint paint, float top, float bottom) {
        // Returns a baseline that puts the glyph box midway between top and bottom: the midpoint
        // minus half of (fontMetrics.top + fontMetrics.bottom), where top is negative, truncated
        // to whole pixels.
        Paint.FontMetrics textMetric = paint.getFontMetrics();
        int centerY = (int) ((bottom + top - textMetric.bottom - textMetric.top) / 2);
        return centerY;
    }
    
    private RectF cellRect(RectF rect, Point point) {
        // Offsets a cell from the string rectangle's top-left by whole cell-plus-spacing steps
        // scaled by the zoom; column 2 at scale 0.5 starts (cellWidth2 + spacingX) pixels right of
        // rect.left.
        float matrixValue = getMatrixScaleX();
        float top = rect.top + (Dimens.cellHeight2 + Dimens.spacingY) * point.y * matrixValue;
        float bottom = top + Dimens.cellHeight2 * matrixValue;
        float left = rect.left + (Dimens.cellWidth2 + Dimens.spacingX) * point.x * matrixValue;
        float right = left + Dimens.cellWidth2 * matrixValue;
        return new RectF(left, top, right, bottom);
    }
    
    private RectF stringCellRect(int stringIndex, int number) {
        // Rebuilds a cell's rectangle for hit testing: rows is amount divided by 5 rounded up (12
        // cells give 3 rows), and the direction flag is -1 for string 0 and 1 for every later
        // string.
        int amount = model.getStrings().get(stringIndex).getAmount();
        int signum = stringIndex > 0 ? 1 : -1;
        int rows = (amount % 5 == 0) ? amount / 5 : amount / 5 + 1;
        return cellRect(stringRect(stringIndex), gridPosition(number, 5, rows, signum));
    }
    
    private void initView() {
        // Runs on every setData: resets the selection, recreates paints and the scroller, reloads
        // the icons and arms a refit for the next draw; the matrix stays unchanged until
        // fitToWidth resets it.
        setBackgroundColor(0xFFF2F2F2);
        scroller = new OverScroller(getContext());
        selected = new Point(-1, -1);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setColor(0xFF747474);
        linePaint.setStyle(Paint.Style.STROKE);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scratchRect = new RectF();
        pivot = new Point(1, 1);

        loadIcons();
        initPending = true;
    }

    private float scaledPx(int dp) {
        // Converts dp to pixels but only shrinks with zoom: at density 3, 1dp at scale 0.5 becomes
        // 1.5px, while any scale above 1 keeps 3px; the result is never below 1px.
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return Math.max(metrics.density * dp * Math.min(getMatrixScaleX(), 1f), 1f);
    }

    private void ensureLayout() {
        // fitToWidth needs getWidth and getHeight, so it is deferred to drawing instead of running
        // inside setData.
        if (initPending) {
            // 初始化
            fitToWidth();
            initPending = false;
        }
    }

    private void loadIcons() {
        // The bitmaps go into static Dimens fields, so they are shared by every LogicView and
        // replaced whenever any instance calls setData; the requested width is six times the
        // current scale.
        float iconWidth = getMatrixScaleX() * 2 * 3;
        Dimens.iconOptimizer = ImageUtils.loadBitmap(getContext(), R.drawable.ic_optimizer, iconWidth, 0xFF3B4C5C);
        Dimens.iconBox = ImageUtils.loadBitmap(getContext(), R.drawable.ic_grid_box, iconWidth, 0xFF3B4C5C);
        Dimens.iconNet = ImageUtils.loadBitmap(getContext(), R.drawable.ic_grid_net, iconWidth, 0xFF3B4C5C);
    }

    /**
     * 设置移动限制，不能超过当前手机的界面
     * 手势拖动相关的实现
     * @param deltaX
     * @param deltaY
     */
    private void constrainTranslate(int deltaX, int deltaY) {
        // 当前的界面
        RectF result = getViewRectF();
        float height = result.height() + 0;
        float width = result.width() + 0;
        final int maxHeight = getMeasuredHeight() - 0;
        final int maxWidth = getMeasuredWidth() - 0;
        // Content no taller than the view cannot move vertically; otherwise the top may not go
        // below 0 and the bottom may not rise above the view height, e.g. top -30 with deltaY 50
        // becomes deltaY 30, landing the top at 0.
        if (height <= maxHeight) { // 高度不能移动
            deltaY = 0;
        } else {
            float top = result.top;
            if (top + deltaY > 0) {
                deltaY = (int) (-top + 0);
            } else {
                float bottom = result.bottom;
                if (bottom + deltaY < maxHeight) {
                    deltaY= (int) (maxHeight - bottom);
                }
            }
        }
        // Content that fits the width is pinned with its left edge at 0 whatever the delta; wider
        // content keeps left ≤ 0 and right ≥ view width.
        if (width <= maxWidth) { // 宽度不能移动
            float left = result.left;
            if (left + deltaX > 0) {
                deltaX = (int) (-left + 0);
            } else if (left + deltaX < 0) {
                deltaX = (int) (-left - 0);
            }
        } else {
            float left = result.left;
            if (left + deltaX > 0) {
                deltaX = (int) (-left + 0);
            } else {
                float right = result.right;
                if (right + deltaX < maxWidth) {
                    deltaX = (int) (maxWidth - right);
                }
            }
        }


        // Applied after the matrix's scale, so the deltas are in screen pixels.
        matrix.postTranslate(deltaX, deltaY);
        postInvalidate();
    }

    private void fitToWidth() {
        // Resets first, so scaleToPx below returns the unscaled sizes, only rounded; their sum is
        // the full layout width from the left margin across the five columns, connectors and
        // icons.
        matrix.reset();
        int pivotX = scaleToPx(
                // 不管x是否可以移动，都在初始化时设置足够的空间 u-ac、u-dc的显示，单位：px
                Dimens.cellWidth2 / 3f
                        + Dimens.originOffset * 2
                        + Dimens.iconWidth * 3 + Dimens.iconGap + Dimens.connectorLength
                        + Dimens.barGap
                        + Dimens.labelGap
                        + Dimens.cellWidth2 * 5 + Dimens.spacingX * (5 - 1)
        );
        //当前手机的宽度/所有x加起来的长度，获取缩放比例
        baseScale = getWidth() / (float) pivotX;
        //延缩放中点对图片进行缩放
        matrix.setScale(baseScale, baseScale, 0, getHeight() / 2f);
        // Pinching cannot zoom out past the fit scale; minScale is static, so the view fitted last
        // sets it for all instances. A 1080px view and a 2160px layout give baseScale 0.5 and a
        // zoom range of 0.5 to 1.8.
        Dimens.minScale = baseScale;
        // The gaps must be set before getViewRectF below because stringRect reads them; with two
        // or more strings they push string 0 and the later strings apart around the centre line,
        // with one string they are zero.
        if (model.getStrings().size() > 1) {
            Dimens.topGap = (Dimens.iconHeight / 6);
            Dimens.bottomGap = (int) (0.7f * Dimens.iconHeight); // 只有在两路的情况才进行偏移，盒子是在两路组串的中心位置
        } else {
            // 只有一路的情况
            Dimens.topGap = 0;
            Dimens.bottomGap = 0;
        }
        // 在左上角留出移动距离
        RectF result = getViewRectF();
        // Content above the view is moved down to top 0; content whose top is higher than the
        // vertically centred position is moved to that position; content already lower stays where
        // it is.
        float top = result.top;
        if (top < 0f) {
            matrix.postTranslate(0, -top);
        } else {
            if (top < getMeasuredHeight() / 2 - result.height() / 2) {
                matrix.postTranslate(0, getMeasuredHeight() / 2 - result.height() / 2 - top);
            }
        }
    }

    private void translateTo(Point point) {
        // Sets the absolute translation to the point while keeping the scale, so animation frames
        // can pass positions instead of deltas.
        float dx = point.x - getTranslateX();
        float dy = point.y - getTranslateY();
        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    private void drawIcons(Canvas canvas) {
        // Places the first icon where the string connectors end (string 0's right edge plus
        // labelGap and barGap), then chains a connector line, a second icon, a short link and a
        // third icon to the right. Each bitmap is translated to its corner and scaled about that
        // corner to iconWidth by iconHeight; an icon whose left edge lies past the view's right
        // edge is skipped.
        int iconWidth = scaleToPx(Dimens.iconWidth);
        int iconHeight = scaleToPx(Dimens.iconHeight);
        float barxIn = stringRect(0).right + scaleToPx(Dimens.barGap + Dimens.labelGap);
        float barxOut = stringRect(0).bottom + scaleToPx(Dimens.topGap + Dimens.bottomGap - (Dimens.cellHeight2 + Dimens.iconHeight) / 2f);
        float iconLeft = barxIn;
        float iconTop = barxOut;
        Matrix tMatrix = new Matrix();
        tMatrix.setTranslate(iconLeft, iconTop);
        tMatrix.postScale((float) iconWidth / Dimens.iconOptimizer.getWidth(), (float) iconHeight / Dimens.iconOptimizer.getHeight(), iconLeft, iconTop);
        if (getWidth() > iconLeft) {
            canvas.drawBitmap(Dimens.iconOptimizer, tMatrix, fillPaint);
        }
        float connetLeft = iconLeft + iconWidth;
        float connetTop = iconTop + (iconHeight / 2f);
        Path path = new Path();
        path.moveTo(connetLeft, connetTop);
        path.rLineTo(scaleToPx(Dimens.connectorLength), 0);
        canvas.drawPath(path, linePaint);

        // The AC legend is anchored at the left end of the first connector.
        drawAcLegend(canvas, connetLeft, connetTop);

        float iconLeft2 = connetLeft + scaleToPx(Dimens.connectorLength);
        float iconTop2 = iconTop;
        tMatrix.reset();
        tMatrix.setTranslate(iconLeft2, iconTop);
        tMatrix.postScale((float) iconWidth / Dimens.iconBox.getWidth(), (float) iconHeight / Dimens.iconBox.getHeight(), iconLeft2, iconTop2);
        if (getWidth() > iconLeft2) {
            canvas.drawBitmap(Dimens.iconBox, tMatrix, fillPaint);
        }
        float connetLeft2 = iconLeft2 + iconWidth;
        float connetTop2 = connetTop;
        // The link starts 3 scaled pixels left of and above the second icon's right edge and is 5
        // units longer than iconGap, so it slightly overlaps both neighbouring icons.
        path.moveTo(connetLeft2 - scaleToPx(3), connetTop2 - scaleToPx(3));
        path.rLineTo(scaleToPx(Dimens.iconGap + 5), 0);
        canvas.drawPath(path, linePaint);

        float iconLeft3 = connetLeft2 + scaleToPx(Dimens.iconGap);
        float iconTop3 = iconTop;
        tMatrix.reset();
        tMatrix.setTranslate(iconLeft3, iconTop);
        tMatrix.postScale((float) iconWidth / Dimens.iconNet.getWidth(), (float) iconHeight / Dimens.iconNet.getHeight(), iconLeft3, iconTop3);
        if (getWidth() > iconLeft3) {
            canvas.drawBitmap(Dimens.iconNet, tMatrix, fillPaint);
        }
    }

    private void drawAcLegend(Canvas canvas, float connetLeft, float connetTop) {
        // Draws three rows above the connector start: P, U and I, each followed by a smaller "ac"
        // subscript and the matching TextData value. Rows are a third of a cell tall, starting 1.2
        // cell heights above the connector; main text is cellWidth/4 and the subscript
        // cellWidth/6, shifted 0.1 cell height down. Each x advances by the measured width of what
        // was just drawn.
        if (textData == null) return;
        // Leading spaces separate the value from the subscript.
        String power = "  " + textData.getPower();
        String voltage = "  " + textData.getVoltage();
        String current = "   " + textData.getCurrent();

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        float cellHeight = Dimens.cellHeight2 * getMatrixScaleX();
        float cellWidth = Dimens.cellWidth2 * getMatrixScaleX();

        float textSize = cellWidth / 4;
        textPaint.setTextSize(textSize);
        float top = (connetTop - cellHeight * 1.2f);
        float lineHeight = cellHeight * 0.33f;
        float bottom = top + lineHeight;
        float startX = connetLeft + cellWidth/3;
        textPaint.setColor(Color.BLACK);
        canvas.drawText("P", startX, centerTextY(textPaint, top, bottom), textPaint);
        float x = textPaint.measureText("P") + startX;
        float subTextSize = cellWidth / 6;
        textPaint.setTextSize(subTextSize);
        float subOffset = cellHeight * 0.1f;
        float subBottom = subOffset + bottom;
        canvas.drawText("ac", x, centerTextY(textPaint, top + subOffset, subBottom), textPaint);

        x += textPaint.measureText("ac");
        textPaint.setTextSize(textSize);
        canvas.drawText(power, x, centerTextY(textPaint, top, bottom), textPaint);

        float secondBottom = lineHeight + bottom;
        canvas.drawText("U", startX, centerTextY(textPaint, bottom, secondBottom), textPaint);
        x = textPaint.measureText("U") + startX;
        textPaint.setTextSize(subTextSize);
        float secondSubBottom = cellHeight * 0.43f + bottom;
        canvas.drawText("ac", x, centerTextY(textPaint, subBottom, secondSubBottom), textPaint);

        x += textPaint.measureText("ac");
        textPaint.setTextSize(textSize);
        canvas.drawText(voltage, x, centerTextY(textPaint, bottom, secondBottom), textPaint);

        float thirdBottom = cellHeight * 0.66f + bottom;
        canvas.drawText("I", startX, centerTextY(textPaint, secondBottom, thirdBottom), textPaint);
        x = startX + textPaint.measureText("I");
        textPaint.setTextSize(subTextSize);
        canvas.drawText("ac", x,
                centerTextY(textPaint, secondSubBottom, bottom + cellHeight * 0.76f), textPaint);

        x += textPaint.measureText("ac");
        textPaint.setTextSize(textSize);
        canvas.drawText(current, x, centerTextY(textPaint, secondBottom, thirdBottom), textPaint);

        textPaint.setColor(0xFF36C705);
    }

    /**
     * 缩放比例变化实现
     * @param scale
     */
    private void zoomAbout(float scale) {
        // Turns an absolute target scale into a relative factor: going from 1.8 to 1.5 gives
        // 1.5/1.8 ≈ 0.83. The pivot is the fixed point (1,1), not the gesture focus.
        float sf = scale / getMatrixScaleX();
        matrix.postScale(sf, sf, pivot.x, pivot.y);
        postInvalidate();
    }

    // 往回缩放
    private void resetZoomIfOver() {
        // Only zoom above 1.65 is pulled back, to 1.5; scales from 1.5 up to 1.65 are kept.
        if (getMatrixScaleX() > 1.65) {
            animateZoom(getMatrixScaleX(), 1.5f);
        }
    }

    private class PointEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            // Linear interpolation of both coordinates, truncated to whole pixels: halfway from
            // (0,0) to (10,-5) gives (5,-2).
            Point point1 = (Point) startValue;
            Point point2 = (Point) endValue;
            int x = (int) (point1.x + (point2.x - point1.x) * fraction);
            int y = (int) (point1.y + fraction * (point2.y - point1.y));
            return new Point(x, y);
        }
    }

    private void animatePan(Point from, Point to) {
        // Over 240 ms with deceleration, each frame sets the absolute translation through
        // translateTo.
        ValueAnimator animator = ValueAnimator.ofObject(new PointEvaluator(), from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new PanUpdateListener());
        animator.setDuration(240);
        animator.start();
    }

    private class PanUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Point v = (Point) animation.getAnimatedValue();
            translateTo(v);
        }
    }

    // 超出边界时回弹到边界内
    private void recenterInBounds() {
        // Computes the correction that puts the content back inside the view and animates to it.
        // Content that fits vertically is centred; taller content has its top snapped to 0 or its
        // bottom to the view bottom. Content that fits horizontally gets its left edge at 0; wider
        // content is clamped the same way as the vertical case. Unlike constrainTranslate, this
        // moves content that fits vertically, in order to centre it.
        RectF result = getViewRectF();
        float height = result.height() + 0;
        float width = result.width() + 0;
        final int maxHeight = getMeasuredHeight() - 0;
        final int maxWidth = getMeasuredWidth() - 0;
        float dx, dy;
        if (height <= maxHeight) { // 高度不能移动
            dy = getMeasuredHeight()/2 - result.height()/2 - result.top;
        } else {
            float top = result.top;
            if (top > 0) {
                dy = -top;
            } else {
                float bottom = result.bottom;
                if (bottom < maxHeight) {
                    dy = maxHeight - bottom;
                } else {
                    dy = 0;
                }
            }
        }
        if (width <= maxWidth) { // 宽度不能移动
            dx = -result.left;
        } else {
            float left = result.left;
            if (left > 0) {
                dx = - left;
            } else {
                float right = result.right;
                if (right < maxWidth) {
                    dx = maxWidth - right;
                } else {
                    dx = 0;
                }
            }
        }
        // No animation starts when both corrections are exactly zero.
        boolean alreadyAtCenter = Float.compare(dx, 0) == 0 && Float.compare(dy, 0) == 0;
        if (!alreadyAtCenter) {
            // Start and target are truncated to whole pixels, so the end position can differ from
            // the exact correction by under a pixel.
            Point current = new Point();
            current.x = (int) getTranslateX();
            current.y = (int) getTranslateY();

            Point target = new Point();
            target.x = (int) (current.x + dx);
            target.y = (int) (current.y + dy);

            // 回弹时的动画
            animatePan(current, target);
        }
    }

    private void animateZoom(float from, float to) {
        // Animates the absolute scale over 400 ms; each frame goes through zoomAbout.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ScaleUpdateListener());
        animator.setDuration(400);
        animator.start();
    }

    private class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float v = (Float) animation.getAnimatedValue();
            // Frames at or below 0.3 are ignored.
            if (v > 0.3) {
                zoomAbout(v);
            }
        }
    }

    private void drawSelection(Canvas canvas, RectF rect) {
        // The outline is 2dp wide at scale 1 and grows and shrinks with zoom.
        float strokeWidth = (getResources().getDisplayMetrics().density * 2f) * getMatrixScaleX();
        strokePaint.setColor(0xFF007AFF);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, strokePaint);
    }

    private void drawStringRow(Canvas canvas, int stringIndex) {
        //  某路多少块太阳板
        int amount = model.getStrings().get(stringIndex).getAmount();
        // 超过0.5就分上半图还是下半图
        Side side = (model.getStrings().size() > 1
                && stringIndex >= (model.getStrings().size() / 2.0)) ? Side.BOTTOM : Side.TOP;
        // Strings in the second half (index ≥ size/2) are BOTTOM (+1) and the rest TOP (-1); with
        // two strings, index 0 is TOP and index 1 BOTTOM. The sign flips the row order in
        // gridPosition and sets the direction of the line-change link.
        int signum = side.getSign();
        int cols = 5;
        // rows is amount divided by cols rounded up.
        int rows = amount % cols == 0 ? amount / cols : amount / cols + 1;
        RectF rect = stringRect(stringIndex);
        Path path = null;
        RectF cellRect = null;
        RectF previousRect = null;
        // Links are drawn in this first pass so the cell fills drawn afterwards cover the parts
        // that lie inside cells.
        for (int number = 1; number <= amount; number++) {
            cellRect = cellRect(rect, gridPosition(number, cols, rows, signum));
            path = new Path();
            // Within a line (number not one more than a multiple of 5), consecutive cells are
            // joined centre to centre.
            if (number > 1 && number % cols != 1) { // 各个模块
                previousRect = cellRect(rect, gridPosition(number - 1, cols, rows, signum));
                path.moveTo(previousRect.centerX(), previousRect.centerY());
                path.lineTo(cellRect.centerX(), cellRect.centerY());
                canvas.drawPath(path, linePaint);
            } else if (number > 1) { // 流向汇集乡盒子的线
                // 汇集在盒子的末尾模块的哪一侧
                boolean atLeft = cellRect.centerX() < rect.centerX();
                // At a line change the link leaves the previous cell sideways by 0.833 of a cell
                // width, moves one row (cell height plus spacing) in the sign's direction, then
                // joins the new cell. Cell 5 sits in column 0 and cell 6 also in column 0, so
                // atLeft is true and the link goes round the left side.
                previousRect = cellRect(rect, gridPosition(number - 1, cols, rows, signum));
                path.moveTo(previousRect.centerX(), previousRect.centerY());
                if (atLeft) {
                    path.rLineTo(-scaleToPx(Dimens.cellWidth2 * 0.833f), 0);
                } else {
                    path.rLineTo(scaleToPx(Dimens.cellWidth2 * 0.833f), 0);
                }
                path.rLineTo(0, signum * scaleToPx(Dimens.cellHeight2 * 1 + Dimens.spacingY));
                path.lineTo(cellRect.centerX(), cellRect.centerY());
                canvas.drawPath(path, linePaint);
            }
        }

        //画网格
        for (int number = 1; number <= amount; number++) {
            // Second pass: each cell lying at least partly in the view gets its fill, grid lines,
            // labels and, if selected, an outline on top; cells entirely outside are skipped.
            CellInfo info = buildCell(stringIndex, number);

            RectF rect2 = cellRect(rect, gridPosition(number, cols, rows, signum));
            if (rect2.left > getWidth()) {
                continue;
            }
            if (rect2.right < 0) {
                continue;
            }
            if (rect2.bottom < 0) {
                continue;
            }
            if (rect2.top > getHeight()) {
                continue;
            }
            // Draw cell
            fillPaint.setColor(info.getFillColor());
            canvas.drawRect(rect2, fillPaint);
            drawGrid(canvas, rect2); // 画格子
            drawLabel(canvas, stringIndex, number, rect2.top, rect2.left, info);

            // Draw selection
            if (selected.x == stringIndex && selected.y == number) {
                drawSelection(canvas, rect2);
            }
        }
    }

    /**
     * 绘制太阳板上的格线
     * @param canvas
     * @param rect2
     */
    private void drawGrid(Canvas canvas, RectF rect2) {
        // Draws four horizontal lines at one to four sixths of the height, then three vertical
        // lines at each quarter of the width, from the top down to two thirds of the height,
        // leaving the bottom third clear for the label. The relative moves walk back to the left
        // edge before each horizontal line and up to the top before each vertical one.
        Paint paint = new Paint();
        paint.setColor(0x55FFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = scaledPx(1);
        paint.setStrokeWidth(strokeWidth);
        Path path = new Path();
        path.moveTo(rect2.left + rect2.width(), rect2.top);
        for (int line = 0; line < 4; line++) {
            path.rMoveTo(-rect2.width(), rect2.height()/6);
            path.rLineTo(rect2.width(), 0);
        }
        path.moveTo(rect2.left, rect2.top + rect2.height() * 0.667f);
        for (int line = 0; line < 3; line++) {
            path.rMoveTo(rect2.width()/4, -rect2.height() * 0.667f); // 分成4份
            path.rLineTo(0, rect2.height() * 0.667f);
        }
        canvas.drawPath(path, paint);
    }

    private void drawDcValues(Canvas canvas, float connetLeft, float connetTop, int stringIndex) {
        // Draws two rows, U and I, each with a "dc" subscript, next to a string's connector start.
        // Readings come from the string's data-map lists at the string index; when the string is
        // in fast shutdown or offline, or the lookup or formatting throws, "0.0" is shown instead.
        ComponentLocalModel.StringBean stringBean = model.getStrings().get(stringIndex);
        ComponentNetData.UpDevDataMapBean updevDataMapBean = stringBean.getUpDevDataMap();
        boolean bDev = stringBean.isDeviceOffLine();
        // Without a data map nothing is drawn for this string.
        if (updevDataMapBean == null) return;
        String voltage = "0.0", current = "0.0";
        try {
            if (!stringBean.isFastShutDown() && !bDev) {
                voltage = updevDataMapBean.getInverter_udc_list().get(stringIndex);
                voltage = NumberFormatUtils.formatOrDefault(voltage, "0.0");
            }
        } catch (Exception e) {}
        try {
            if (!stringBean.isFastShutDown() && !bDev) {
                current = updevDataMapBean.getInverter_idc_list().get(stringIndex);
                current = NumberFormatUtils.formatOrDefault(current, "0.0");
            }
        } catch (Exception e) {}
        voltage = "  " + voltage + "V";
        current = "   " + current + "A";

        // (-1)^(index+1) alternates: -1 for string 0 puts its text above the connector, +1 for
        // string 1 puts it below.
        int signum = (int) Math.pow(-1, stringIndex + 1);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        float cellHeight = Dimens.cellHeight2 * getMatrixScaleX();
        float cellWidth = Dimens.cellWidth2 * getMatrixScaleX();

        textPaint.setTextSize(cellWidth / 4);

        float top;
        if (signum > 0) {
            top = (connetTop + cellHeight * 0.1f);
        } else {
            top = (connetTop - cellHeight * 0.8f);
        }
        float bottom = top + cellHeight * 0.33f;
        float startX = connetLeft + cellWidth/4;
        textPaint.setColor(Color.BLACK);
        canvas.drawText("U", startX, centerTextY(textPaint, top, bottom),
                textPaint);
        float x = textPaint.measureText("U") + startX;
        textPaint.setTextSize(cellWidth / 6);
        float subBottom = bottom + cellHeight * 0.1f;
        canvas.drawText("dc", x, centerTextY(textPaint, top + cellHeight * 0.1f, subBottom),
                textPaint);
        x += textPaint.measureText("dc");
        textPaint.setTextSize(cellWidth / 4);
        canvas.drawText(voltage, x, centerTextY(textPaint, top, bottom),
                textPaint);
        top = bottom;
        bottom += cellHeight * 0.33f;
        canvas.drawText("I", startX,
                centerTextY(textPaint, top, bottom),
                textPaint);
        x = startX + textPaint.measureText("I");
        textPaint.setTextSize(cellWidth / 6);
        canvas.drawText("dc", x,
                centerTextY(textPaint, subBottom, top + cellHeight * 0.43f),
                textPaint);
        x += textPaint.measureText("dc");
        textPaint.setTextSize(cellWidth / 4);
        canvas.drawText(current, x, centerTextY(textPaint, top, bottom),
                textPaint);
        textPaint.setColor(0xFF36C705);
    }


    private void drawConnectors(Canvas canvas) {
        // For each string, starts at its right edge half a cell inside the row nearest the middle
        // (measured from the bottom for string 0, from the top for later strings). It then runs
        // right by labelGap, vertically by bottomGap (down for even indices, up for odd ones) and
        // right by barGap, ending at the x where drawIcons places the first icon.
        float connecLeft;
        float connecTop;
        Path path = new Path();
        for (int n = 0; n < model.getStrings().size(); n++) {
            int signum = (int) Math.pow(-1, n + 1);
            RectF rectF = stringRect(n);
            connecLeft = rectF.right;
            if (n == 0) {
                connecTop = rectF.bottom - scaleToPx(Dimens.cellHeight2/2f);
            } else {
                connecTop = rectF.top + scaleToPx(Dimens.cellHeight2/2f);
            }
            path.moveTo(connecLeft, connecTop);
            drawDcValues(canvas, connecLeft, connecTop, n);
            path.rLineTo(scaleToPx(Dimens.labelGap), 0); //横线
            path.rLineTo(0, -signum * scaleToPx(Dimens.bottomGap)); //竖线
            path.rLineTo(scaleToPx(Dimens.barGap), 0); //横线
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                int dx = scroller.getCurrX() - lastScrollX;
                int dy = scroller.getCurrY() - lastScrollY;
                constrainTranslate(dx, dy);
                lastScrollX = scroller.getCurrX();
                lastScrollY = scroller.getCurrY();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is fitted or drawn until there is at least one string.
        if (model == null || model.getStrings() == null || model.getStrings().size() < 1) {
            return;
        }

        linePaint.setStrokeWidth(scaledPx(1));
        // ensureLayout runs before any geometry is computed so the first frame already uses the
        // fitted matrix; icons are drawn last so they lie above the connector lines.
        ensureLayout();
        for (int stringIndex = 0; stringIndex < model.getStrings().size(); stringIndex++) {
            drawStringRow(canvas, stringIndex);
        }  // 画网格
        drawConnectors(canvas);
        drawIcons(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (model == null || model.getStrings() == null || model.getStrings().size() < 1) {
            return false;
        }

        // Stops parent views from intercepting, so a pan inside a scrolling parent stays with this
        // view.
        getParent().requestDisallowInterceptTouchEvent(true);
        int y = (int) event.getY();
        int x = (int) event.getX();
        // Both detectors see each event before the drag logic below, so onScale has already set
        // scaling for this event.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                multiTouch = false;
                performClick();
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only when no pinch is active, the finger has moved more than 4dp from
                // where it went down, and the gesture never had a second pointer; each event then
                // pans by the distance since the previous event.
                if (!scaling && !tapped) {
                    int dx = Math.abs(x - downX);
                    int dy = Math.abs(y - downY);
                    if ((dx > dpToPx(4) || dy > dpToPx(4)) && !multiTouch) {
                        constrainTranslate(x - lastX, y - lastY);
                        dragging = true; // 拖动时触发位移
                    }
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                }
                break;
        }
        tapped = false;
        // Updated on every event, including those that did not pan, so the first drag step moves
        // from the previous event rather than jumping by the whole slop distance.
        lastY = y;
        lastX = x;
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void setBottomPadding(float padding) {
        // Stores the padding, then moves the content vertically without animation: centred if it
        // fits, otherwise pulled down so its bottom meets the view bottom when it would end above
        // it, else left as it is.
        bottomPadding = padding;
        RectF result = getViewRectF();
        if (result.height() <= getMeasuredHeight()) {
            matrix.postTranslate(0, getMeasuredHeight() / 2 - result.height() / 2 - result.top);
        } else if (result.top < getMeasuredHeight() - result.height()) {
            matrix.postTranslate(0, getMeasuredHeight() - result.height() - result.top);
        }
    }

    public void setOnTapListener(TapListener listener) {
        tapListener = listener;
    }

    public void setTextData(TextData data) {
        // Only the AC legend reads these values.
        textData = data;
        postInvalidate();
    }

    @Override
    public void setData(ComponentLocalModel model, DataType dataType) {
        super.setData(model, dataType);
        // initView runs after the new model is stored; the refit it arms happens on the next draw.
        initView();
        postInvalidate();
    }

    public RectF stringRect(int stringIndex) {
        // Returns one string's cell block in screen pixels. Every string shares the same
        // five-column horizontal span, offset from the translation by originOffset plus a third of
        // a cell. Vertically the reference line is translateY plus half the view height times the
        // scale: string 0 grows upward from that line minus the gaps plus half a cell, and every
        // later string grows downward from that line plus the gaps minus half a cell. span covers
        // rows cells and rows-1 spacings.
        int amount = model.getStrings().get(stringIndex).getAmount();
        float scale = getMatrixScaleX();
        int cols = 5;
        int rows = amount % cols == 0 ? amount / cols : amount / cols + 1;
        float left = getTranslateX() + scaleToPx(Dimens.originOffset + Dimens.cellWidth2/3f);
        float right = left + (Dimens.cellWidth2 * 5 + Dimens.spacingX * (5 - 1)) * scale;
        float top;
        float bottom;
        float span = (Dimens.cellHeight2 * rows + Dimens.spacingY * (rows - 1)) * scale;
        if (stringIndex == 0) {
            bottom = getTranslateY() + (getHeight() * scale) / 2f - scaleToPx(Dimens.topGap * 1f + Dimens.bottomGap) + scaleToPx(Dimens.cellHeight2/2f);
            top = bottom - span;
        } else {
            top = getTranslateY() + (getHeight() * scale) / 2f + scaleToPx(Dimens.topGap * 1f + Dimens.bottomGap) - scaleToPx(Dimens.cellHeight2/2f);
            bottom = top + span;
        }
        return new RectF(left, top, right, bottom);
    }

    public void clearSelection() {
        // -10 can never match a string index or a cell number, so no outline is drawn; the tap
        // handler uses -1 for the same purpose.
        selected.x = -10;
        selected.y = -10;
        postInvalidate();
    }

    public int scaleToPx(float size) {
        // Scales a pixel size by the zoom and rounds positive sizes to the nearest whole pixel: 21
        // at scale 0.5 gives 11.
        return (int) (size * getMatrixScaleX() + 0.5f);
    }

    /**
     * Receives taps from onSingleTapUp: a zero-based string index with a one-based cell number
     * when a cell is hit, otherwise onBlankTap.
     */
    public interface TapListener {
        void onCellTap(int stringIndex, int number);
        void onBlankTap();
    }

    /**
     * Holder for the AC legend strings; each one shows "--" until it is set.
     */
    public static class TextData {
        private String power = "--";
        private String voltage = "--";
        private String current = "--";

        public String getCurrent() {
            return current;
        }

        public String getPower() {
            return power;
        }

        public String getVoltage() {
            return voltage;
        }

        public void setCurrent(String current) {
            this.current = current;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public void setVoltage(String voltage) {
            this.voltage = voltage;
        }
    }

    /**
     * Layout sizes in pixels, fixed when the class loads through dpToPx, plus mutable statics
     * shared by every LogicView: the gaps and minScale written by fitToWidth and the icons written
     * by loadIcons.
     */
    private static class Dimens extends CellSize {
        private static final int spacingX = dpToPx(21);
        private static final int spacingY = dpToPx(8);
        private static final int originOffset = dpToPx(8);
        private static final int iconWidth = dpToPx(29);
        private static final int iconHeight = dpToPx(38);
        private static final int iconGap = dpToPx(50);
        private static final int connectorLength = dpToPx(80);
        private static final float barGap = dpToPx(20);
        private static final float labelGap = dpToPx(70);

        /**
         * Distances that push string 0 and the later strings apart vertically; zero for a single
         * string.
         */
        private static int topGap;
        private static int bottomGap;

        private static Bitmap iconOptimizer, iconBox, iconNet;
        /**
         * Lower zoom limit for pinching; it holds 0.2 only until the first fitToWidth replaces it.
         */
        private static float minScale = 0.2f;

        /**
         * Cell size at scale 1; cellRect, stringRect and the text sizes multiply it by the zoom.
         */
        private static final int cellWidth2 = dpToPx(32.2f);
        private static final int cellHeight2 = dpToPx(39.2f);
    }

    /**
     * Vertical direction of a string's grid: TOP (-1) stacks lines upward from its first row,
     * BOTTOM (+1) stacks them downward.
     */
    private enum Side {
        TOP(-1), BOTTOM(1);

        Side(int signum) {
            this.signum = signum;
        }

        private int signum;

        public int getSign() {
            return this.signum;
        }
    }
}
