/*
 * A grid view whose cells are drawn through one shared Matrix that holds a uniform zoom scale and
 * a translation. Touch events go to a GestureDetector for flings and single taps and to a
 * ScaleGestureDetector for pinches. Drags, flings and pinches all edit that matrix, and
 * snapIntoBounds then animates the translation back inside the visible area. setGridSize must run
 * before touches are handled: it sets rowCount and columnCount, computes the unscaled box size and
 * resets the matrix, and fitToView later derives the fit scale. Every drawing and hit-test helper
 * maps cell indices to screen rectangles through the same matrix values and scaled padding, so
 * they stay in agreement.
 */
package com.priberel.blelib.view;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.priberel.blelib.R;
import com.priberel.blelib.util.ImageUtils;

import java.util.ArrayList;

public class ToPoView extends BaseComponentView {

    /**
     * Cell states read by drawCells: NONE is skipped, AVAILABLE gets an outline and add icon, and
     * SELECT and DISABLE get a filled background; ENABLE has no branch in that switch, so
     * drawCells draws nothing for it.
     */
    protected enum CELL_TYPE{
        NONE,
        AVAILABLE,//可添加
        ENABLE,//可操作
        DISABLE,//不可操作
        SELECT
    }

    /**
     * Pixel sizes are computed once from dp values when the class loads; the bitmaps are filled in
     * by setup and loadIcon.
     */
    protected static class Constants extends BaseComponentView.CellSize {
        protected static final int cellGapX = BaseComponentView.dpToPx(7f);
        protected static final int cellGapY = BaseComponentView.dpToPx(7f);
        protected static final int padding = BaseComponentView.dpToPx(24f);
        protected static final int maxIndexWH = BaseComponentView.dpToPx(48f);
        /**
         * Both the zoom-out limit and the fit scale. fitToView overwrites it, and because it is
         * static, the value written by one instance applies to every instance.
         */
        protected static float minScale = 0.2f;
        protected static Bitmap compassBitmap;
        protected static Bitmap addBitmap;
    }

    /**
     * Drives applyZoom with the animated absolute scale; frames whose value is at or below 0.3 are
     * ignored, so the matrix is left unchanged for them.
     */
    protected class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener{
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            final float value = (Float)valueAnimator.getAnimatedValue();
            // For example, an animation from 0.2 to 1.0 skips its early frames until the value
            // passes 0.3, then zooms on each later frame.
            if(value>0.3){
                applyZoom(value);
            }
        }
    }

    /**
     * Animates from the current matrix to the fully zoomed-out layout and does nothing if the
     * scale is already at or below minScale.
     */
    public void zoomOut(){
        if(getMatrixScaleX() <= Constants.minScale)return;
        Matrix b = new Matrix();
        b.set(matrix);
        Matrix e = new Matrix();
        float scale = Constants.minScale;
        // The translation is applied before the scale, so the final offset is getIndexWH() *
        // minScale; getIndexWH() is read at the current scale.
        e.postTranslate(getIndexWH(), getIndexWH());
        e.postScale(scale, scale);
        animateMatrix(b, e);
    }

    /**
     * Listener whose callbacks all do nothing; animateZoom attaches it.
     */
    protected class NoopAnimatorListener implements Animator.AnimatorListener{
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Callback interface for cell, row-header, long-press and empty-area taps, stored through
     * setOnTapListener.
     */
    public interface TapListener{

        void onCellTap(int x,int y);

        void onRowHeaderTap(int row);

        void onCellLongPress(int x,int y);

        void onEmptyTap();

    }

    protected Matrix matrix = new Matrix();
    protected Paint paint = new Paint();
    /**
     * Scratch array that every matrix getter refills on each call, so the getters always read the
     * live matrix.
     */
    float[] matrixValues = new float[9];
    /**
     * Set by handleTap while the gesture detector runs and cleared at the end of each
     * onTouchEvent, so it only suppresses dragging within the same event.
     */
    protected boolean tapHandled;
    protected Paint fillPaint;
    protected Paint strokePaint;
    protected RectF tempRect;
    protected Paint textPaint;
    /**
     * True between the first onScale call and onScaleEnd; one-finger drags are ignored while it is
     * set.
     */
    protected boolean scaling;
    protected boolean dragged;
    /**
     * Zoom focus point, written by onScale and read by applyZoom; setup starts it at (1,1).
     */
    protected Point pivot;
    /**
     * Becomes true once any event has more than one pointer, and stays true until the next
     * ACTION_DOWN.
     */
    protected boolean multiTouch;
    /**
     * Position from the previous event; drag deltas are measured from here, not from the down
     * point.
     */
    protected int lastTouchX;
    protected int lastTouchY;
    /**
     * Down position, used only for the 10 px drag threshold.
     */
    protected int downX;
    protected int downY;
    /**
     * Unscaled box size in pixels: the cells and gaps plus padding on both sides.
     */
    protected int boxWidth;
    protected int boxHeight;
    /**
     * Set by setup and cleared by fitToView, so the fit scale is computed once per grid size.
     */
    protected boolean needsFit;
    /**
     * Scroller position from the previous computeScroll frame; the fling is applied as the
     * difference between frames.
     */
    protected int scrollStartX;
    protected int scrollStartY;
    /**
     * Column (x) and row (y) of the cell that gets a border; setup's (-10,-10) matches no index.
     */
    protected Point selectedCell;
    protected ArrayList<CellInfo> overlays;
    protected OverScroller scroller;
    /**
     * A count below one disables touch handling in onTouchEvent.
     */
    protected int rowCount;
    protected int columnCount;

    public ToPoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToPoView(Context context) {
        super(context);
    }

    /**
     * Applies fling progress as a clamped translation. For example, if the scroller moves from 100
     * to 130, the box shifts 30 px and 130 becomes the new start.
     */
    @Override
    public void computeScroll() {
        if(scroller == null)return;
        if(scroller.computeScrollOffset()){
            translateBy(scroller.getCurrX()-scrollStartX,scroller.getCurrY()-scrollStartY,true);
            scrollStartX = scroller.getCurrX();
            scrollStartY = scroller.getCurrY();
        }
    }

    protected float getMatrixScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    protected float getMatrixScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    protected float getTranslateX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_X];
    }

    protected float getTranslateY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MTRANS_Y];
    }

    public int getMaxIndexWH(){
        return Constants.maxIndexWH;
    }

    /**
     * Size of the header strips. It shrinks with the zoom below 1 but never grows past maxIndexWH;
     * if maxIndexWH is 96 px, a scale of 0.5 gives (int)(48 + 0.5) = 48.
     */
    public int getIndexWH(){
        float scale = Math.min(1.0f,getMatrixScaleX());
        return (int)(Constants.maxIndexWH*scale+0.5f);
    }

    /**
     * Box padding scaled by the zoom and rounded. Unlike the header size it is not capped, so it
     * grows above a scale of 1.
     */
    public int getBoxPadding(){
        return (int)(Constants.padding*getMatrixScaleX()+0.5f);
    }

    /**
     * Screen rectangle of the whole box; its top-left corner is the matrix translation.
     */
    protected RectF getBoxRectF(){
        float w = boxWidth*getMatrixScaleX();
        // bottomPadding comes from BaseComponentView and is added unscaled, so the hit area and
        // bounds extend below the last row.
        float h = boxHeight*getMatrixScaleY()+bottomPadding;
        float x = getTranslateX();
        float y = getTranslateY();
        return new RectF(x,y,x+w,y+h);
    }


    /**
     * Pinch zoom about the finger focus point. Returning true from onScale, even when a step is
     * rejected, tells the detector the step is consumed, so the next factor is relative to the
     * current span.
     */
    protected ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaling = true;
            float scaleFactor = detector.getScaleFactor();

            // The limits are checked on Y alone; this works because every scale applied is
            // uniform. For example, at scale 3.9 a factor of 1.05 gives 4.095 and is dropped.
            if((getMatrixScaleY()*scaleFactor>4)) {
                return true;
            }
            if((getMatrixScaleY()*scaleFactor<Constants.minScale)) {
                return true;
            }

            // The pivot is taken from the focus point between the fingers. It is also stored in
            // the shared pivot field that applyZoom reuses.
            pivot.x = (int) detector.getFocusX();
            pivot.y = (int) detector.getFocusY();
            matrix.postScale(scaleFactor, scaleFactor, pivot.x, pivot.y);

            postInvalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        // The box is snapped back with animation before scaling is cleared, so a drag cannot start
        // in between.
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            snapIntoBounds(true);
            scaling = false;
        }
    });

    /**
     * Supplies fling velocity to the OverScroller and routes single taps to handleTap.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            RectF r = getBoxRectF();
            scrollStartX = (int) r.left;
            scrollStartY = (int) r.top;
            // The fling runs in absolute screen coordinates of the box corner, within ±10000, and
            // computeScroll turns its progress into deltas.
            scroller.fling(scrollStartX, scrollStartY, (int) velocityX, (int) velocityY, -10000, 10000, -10000, 10000);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return handleTap(e);
        }
    });

    protected TapListener tapListener;

    public TapListener getOnTapListener(){
        return tapListener;
    }


    /**
     * Called on each ACTION_DOWN from onTouchEvent and defers to View.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Consumes every event when the grid has at least one row and one column, and returns false
     * otherwise.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(rowCount>=1&&columnCount>=1){
            // Stops a scrolling parent from taking the gesture over for panning.
            getParent().requestDisallowInterceptTouchEvent(true);
            int currentY = (int)event.getY();
            int currentX = (int) event.getX();
            // The detectors are fed before the switch, so a tap recognized in this event has
            // already set tapHandled.
            gestureDetector.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);
            if(event.getPointerCount()>1){
                multiTouch = true;
            }
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    if(!scroller.isFinished()){
                        scroller.forceFinished(true);
                    }
                    // Each new gesture stops a running fling and clears the multi-touch flag.
                    multiTouch = false;
                    performClick();
                    downX = currentX;
                    downY = currentY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(!scaling&&!tapHandled){
                        int diffX = Math.abs(currentX-downX);
                        int diffY = Math.abs(currentY-downY);
                        // The threshold is measured from the down point, but the move uses the
                        // delta from the last event. Down at x=100, then 105 (no move), then 112
                        // (diff 12), translates by 7.
                        if((diffX>10||diffY>10)&&!multiTouch){
                            translateBy(currentX-lastTouchX,currentY-lastTouchY,true);
                            dragged = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(dragged){
                        snapIntoBounds(true);
                        dragged = false;
                    }
                    break;
            }
            // These updates run for every action, so the next event's delta is relative to this
            // one.
            tapHandled = false;
            lastTouchX = currentX;
            lastTouchY = currentY;
            return true;
        }
        return false;
    }

    public void setOnTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }

    /**
     * width is the column count and height is the row count; setup then rebuilds the sizes and the
     * matrix.
     */
    public void setGridSize(int width,int height){
        this.rowCount = height;
        this.columnCount = width;
        setup();
        postInvalidate();
    }

    /**
     * Animates an absolute target scale between the two values over 240 ms with deceleration; each
     * frame goes through applyZoom.
     */
    protected  void animateZoom(float zoomOut, float zoomIn) {
        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(zoomOut, zoomIn);
        positionAnimator.setInterpolator(new DecelerateInterpolator());
        positionAnimator.addUpdateListener(new ScaleUpdateListener());
        positionAnimator.addListener(new NoopAnimatorListener());
        positionAnimator.setDuration(240);
        positionAnimator.start();
    }

    /**
     * Sets the zoom to an absolute value about the stored pivot.
     */
    protected void applyZoom(float value){
        // Turns the absolute target into a relative factor: at a current scale of 0.5, a target of
        // 1 gives a factor of 2.
        float converted = value/getMatrixScaleX();
        matrix.postScale(converted, converted, pivot.x, pivot.y);
        // Above a scale of 1 the box is shifted down and right by (value - 1) * getIndexWH(); a
        // value of 1.5 with a 96 px header shifts it 48 px.
        if (value > 1) {
            float newPadding = (value - 1)*getIndexWH();
            matrix.postTranslate(newPadding, newPadding);
        }
        postInvalidate();
    }

    /**
     * Moves the box to each animated Point by absolute translation.
     */
    protected class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener{
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Point positionPoint = (Point) valueAnimator.getAnimatedValue();
            moveTo(positionPoint);

        }
    }

    /**
     * Animates the whole matrix over 200 ms; each frame's Matrix from MatrixEvaluator is copied
     * into the field by MatrixUpdateListener.
     */
    protected void animateMatrix(Matrix from, Matrix to) {
        final ValueAnimator animator = ValueAnimator.ofObject(new MatrixEvaluator(), from, to);
        animator.addUpdateListener(new MatrixUpdateListener());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Copies each animated matrix into the view's matrix and redraws.
     */
    protected class MatrixUpdateListener implements ValueAnimator.AnimatorUpdateListener{
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Matrix r = (Matrix) valueAnimator.getAnimatedValue();
            matrix.set(r);
            postInvalidate();
        }
    }

    /**
     * Computes the offset that puts the box back into the area right of and below the headers. It
     * returns true when no offset is needed, and starts an animated move only when one is needed
     * and animate is true.
     */
    protected boolean snapIntoBounds(boolean animate){
        RectF r = getBoxRectF();
        Matrix moveMatrix = new Matrix();
        // Shifting the box rect by the header size puts r in the coordinates of the content area,
        // whose origin is the header corner.
        moveMatrix.postTranslate(-getIndexWH(), -getIndexWH());
        moveMatrix.mapRect(r);
        float newPadding = 0;
        float height = r.height();
        float width = r.width();
        int areaHeight = getMeasuredHeight() - getIndexWH();
        int areaWidth = getMeasuredWidth()-getIndexWH();


        // A box that fits is aligned to the top of the area; a box that doesn't fit is pulled up
        // if there is a gap above, or pushed down if there is a gap below. For example, a box 600
        // px tall in an 800 px area with r.top 30 moves by -30.
        if (height <= areaHeight) {
            newPadding = -r.top;
        } else if (r.top > 0 ) {
            newPadding = -r.top;
        } else if (r.bottom < areaHeight ) {
            newPadding = areaHeight - r.bottom;
        }

        float newPaddingX = 0;
        if (width <= areaWidth) {
            newPaddingX = -r.left;
        } else if (r.left > 0 ) {
            newPaddingX = -r.left;
        } else if (r.right < areaWidth) {
            newPaddingX = areaWidth - r.right;
        }

        // Float.compare is used so that both offsets must be exactly zero for the box to count as
        // in place.
        boolean snapped = Float.compare(newPaddingX, 0) == 0 && Float.compare(newPadding, 0) == 0;

        if (!snapped && animate) {
            Point p0 = new Point();
            p0.x = (int)getTranslateX();
            p0.y = (int)getTranslateY();
            Point p1 = new Point();
            p1.x = (int)(p0.x+newPaddingX);
            p1.y = (int)(p0.y+newPadding);
            animateTranslate(p0, p1);
        }

        return snapped;
    }


    /**
     * Turns an absolute target position into a postTranslate by the difference from the current
     * translation.
     */
    protected void moveTo(Point p) {
        float dx = p.x-getTranslateX();
        float dy = p.y-getTranslateY();
        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    /**
     * Interpolates two Points linearly and truncates to int; at v=0.5 from (0,0) to (10,-20) it
     * gives (5,-10).
     */
    protected class PointEvaluator implements TypeEvaluator{
        @Override
        public Object evaluate(float v, Object o, Object o2) {
            Point s = (Point)o;
            Point e = (Point)o2;
            int x = (int) (s.x + (e.x - s.x) * v);
            int y = (int)(s.y + v*(e.y-s.y));
            return new Point(x,y);
        }
    }



    /**
     * Animates the matrix translation between two absolute positions over 240 ms with
     * deceleration.
     */
    protected void animateTranslate(Point v0, Point v1) {
        final ValueAnimator h0 = ValueAnimator.ofObject(new PointEvaluator(), v0, v1);
        h0.setInterpolator(new DecelerateInterpolator());
        h0.addUpdateListener(new PointUpdateListener());
        h0.setDuration(240);
        h0.start();
    }

    /**
     * Applies a drag delta after clamping it so that the box stays inside the content area. With
     * limit true it may overshoot by the scaled padding; with limit false there is no slack.
     */
    protected void translateBy(int dx, int dy, boolean limit) {
        RectF r = getBoxRectF();
        Matrix moveMatrix = new Matrix();
        moveMatrix.postTranslate(-getIndexWH(), -getIndexWH());
        moveMatrix.mapRect(r);
        float height = r.height();
        int areaHeight = getMeasuredHeight() - getIndexWH();
        int areaWidth = getMeasuredWidth() - getIndexWH();
        float width = r.width();
        int overal = 0;
        int overar = 0;
        // The slack equals the current scaled padding, so the allowed overshoot grows and shrinks
        // with the zoom.
        if (limit) {
            overal = getBoxPadding();
            overar = getBoxPadding();
        }

        // When the box fits, its top may range from minus the slack to plus the slack. When it is
        // taller than the area, its top can't go below the slack and its bottom can't rise above
        // areaHeight minus the slack. With a slack of 20, r.top 10 and dy 30, dy is cut to 10.
        if (height <= areaHeight) {
            if (r.top + dy > overal) {
                dy = (int) (-r.top + overal);
            } else if (r.top + dy < -overar) {
                dy = (int) (-r.top - overal);
            }
        } else if (r.top + dy > overal) {
            dy = (int) (-r.top + overal);
        } else if (r.bottom + dy < (areaHeight - overar)) {
            dy = (int) (areaHeight - r.bottom - overar);
        }

        // Same clamping on the horizontal axis, using left and right.
        if (width <= areaWidth) {
            if (r.left + dx > overal) {
                dx = (int) (-r.left + overal);
            } else if (r.left + dx < -overar) {
                dx = (int) (-r.left - overal);
            }
        } else if (r.left + dx > overal) {
            dx = (int) (-r.left + overal);
        } else if (r.right + dx < areaWidth - overar) {
            dx = (int) (areaWidth - r.right - overar);
        }

        matrix.postTranslate(dx, dy);
        postInvalidate();
    }

    /**
     * Runs only once after setup. It reads the box through the matrix that setup reset to
     * identity, so r is the unscaled box.
     */
    protected void fitToView(){
        if(!needsFit)return;
        RectF r = getBoxRectF();
        // The header size is added so that the box plus one header strip fits the view; for
        // example, a 1080 px wide view and a 2000 px box with a 96 px header give about 0.515.
        float scaleY = getMeasuredHeight()/(r.height()+getIndexWH());
        float scaleX = getMeasuredWidth()/(r.width()+getIndexWH());
        // The fit scale, capped at 1, also becomes the pinch zoom-out limit.
        Constants.minScale = Math.min(Math.min(scaleY,scaleX),1);
        needsFit = false;
        Matrix matrix = new Matrix();
        matrix.postTranslate(getIndexWH(),getIndexWH());
        float scale = Constants.minScale;
        matrix.postScale(scale,scale);
        // The local matrix shadows the field, so the field is written through ToPoView.this.
        ToPoView.this.matrix.set(matrix);
    }

    /**
     * Rebuilds the paints, the scroller and the box size for the current counts, resets the matrix
     * and flags a new fit.
     */
    protected  void setup(){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_icon);
        Constants.compassBitmap = bitmap;
        setBackgroundColor(0xfff2f2f2);
        scroller = new OverScroller(getContext());
        // (-10,-10) lies outside every index, so no cell starts with a border.
        selectedCell = new Point(-10, -10);
        // n columns have n - 1 gaps between them; padding is added on both sides to give boxWidth.
        int contentWidth = columnCount * CellSize.cellWidth + (columnCount - 1) * Constants.cellGapX;
        boxWidth = contentWidth + Constants.padding*2;
        int contentHeight = rowCount* CellSize.cellHeight + (rowCount - 1) * Constants.cellGapY;
        boxHeight = contentHeight + Constants.padding*2;
        paint.setColor(0xffff0000);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        tempRect = new RectF();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pivot = new Point(1, 1);
        matrix.reset();
        loadIcon();
        needsFit = true;
    }

    protected void loadIcon(){
        Constants.addBitmap = ImageUtils.decodeSampledBitmapFromResource(getContext(),R.drawable.ic_add_nor,3.0f,0xff6f6f6f);
    }


    /**
     * Covers the corner where both header strips meet with the background color and draws the
     * compass icon scaled to 80% of the header width.
     */
    protected void drawCompass(Canvas canvas){
        textPaint.setColor(0xfff2f2f2);
        tempRect.top = 0;
        tempRect.bottom = getIndexWH();
        tempRect.left = 0;
        tempRect.right = getIndexWH();
        canvas.drawRect(tempRect,textPaint);
        // The scale is relative to the bitmap's own width, so the icon tracks getIndexWH()
        // whatever the bitmap's size.
        float scale = getIndexWH()*0.8f/Constants.compassBitmap.getWidth();
        Matrix iconMatrix = new Matrix();
        iconMatrix.postTranslate(getIndexWH() * 0.1f, getIndexWH() * 0.1f);
        iconMatrix.postScale(scale, scale);
        canvas.drawBitmap(Constants.compassBitmap, iconMatrix, textPaint);
    }

    /**
     * Draws the top strip across the scaled box width, a white rounded bar inside the padding, and
     * 1-based column numbers centered over each column.
     */
    protected void drawColumnHeader(Canvas canvas){
        int ox = (int) getTranslateX();//偏移值
        float scaleX = getMatrixScaleX();
        textPaint.setTextSize(scaledDp(14));
        textPaint.setColor(0xfff2f2f2);
        tempRect.top = 0;
        tempRect.bottom = getIndexWH();
        tempRect.left = ox;
        tempRect.right = ox + boxWidth*scaleX;
        canvas.drawRect(tempRect,textPaint);
        textPaint.setColor(Color.WHITE);
        tempRect.top = getIndexWH() / 4f;
        tempRect.bottom = getIndexWH()*0.75f;
        tempRect.left = ox+getBoxPadding();
        tempRect.right = ox + (boxWidth - Constants.padding)*scaleX;
        canvas.drawRoundRect(tempRect, getIndexWH() / 4f, getIndexWH() / 4f, textPaint);
        textPaint.setColor(Color.BLACK);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (int i = 0,max=columnCount; i < max; i++) {
            String title = String.valueOf(i+1);
            RectF cellRect = cellRect(i, 0);
            float cx = cellRect.right;
            float x = cellRect.centerX();
            // Centers the baseline vertically in the strip, because fontMetrics.top is negative
            // and fontMetrics.bottom is positive.
            float y = (getIndexWH() - fontMetrics.bottom-fontMetrics.top)/2;
            //单元格终点x坐标落在行标区域内则不绘制
            if(cx<getIndexWH())continue;
            canvas.drawText(title,x, y,textPaint);
        }
    }

    /**
     * The border is 2 dp wide, multiplied by the zoom so that it scales with the cell.
     */
    protected void drawBorder(Canvas canvas,float scale,RectF rectF){
        float stroke = getResources().getDisplayMetrics().density*2*scale;
        strokePaint.setColor(0xff007aff);
        strokePaint.setStrokeWidth(stroke);
        canvas.drawRect(rectF,strokePaint);
    }

    /**
     * Draws four horizontal lines at 1/6, 2/6, 3/6 and 4/6 of the cell height, and three vertical
     * lines at the quarter widths over the top two thirds.
     */
    protected void drawHatch(Canvas canvas,RectF rectF){
        Paint p = new Paint();
        p.setColor(0x55ffffff);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(scaledDp(1));
        Path path = new Path();

        path.moveTo(rectF.left+rectF.width(),rectF.top);
        // Each pass moves back one width and down h/6, then draws one width to the right; starting
        // at the top-right corner, the first line lands at top + h/6.
        for (int i0 = 0; i0 < 4; i0++) {
            path.rMoveTo(-rectF.width(),rectF.height()/6f);
            path.rLineTo(rectF.width(),0);
        }
        // Each pass steps w/4 right and back up to the top, then draws down 0.667 of the height,
        // which gives lines at w/4, w/2 and 3w/4.
        path.moveTo(rectF.left, rectF.top+rectF.height()*0.667f);
        for (int i1 = 0; i1 < 3; i1++) {
            path.rMoveTo(rectF.width()/4f, -rectF.height()*(0.667f));
            path.rLineTo(0, rectF.height()*0.667f);
        }
        canvas.drawPath(path,p);
    }



    /**
     * Baseline that centers a line of text between y0 and y1, truncated to a whole pixel.
     */
    protected float textBaseline(Paint p, float y0, float y1){
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return (int)((y1+y0-fontMetrics.bottom-fontMetrics.top)/2);
    }


    /**
     * Draws every visible cell by its cellType. Cells lying entirely under the header strips or
     * past the view's edges are skipped.
     */
    protected void drawCells(Canvas canvas){
        float scale = getMatrixScaleX();
        Matrix iconMatrix = new Matrix();
        // Sizes the add icon to 80% of the unscaled cell width; the zoom is applied afterwards per
        // cell.
        float iconScale = CellSize.cellWidth*0.8f/Constants.addBitmap.getWidth();
        for (int i0 = 0; i0 < rowCount; i0++) {
            for (int i1 = 0; i1 < columnCount; i1++) {
                RectF rectF = cellRect(i1, i0);
                float y0 = rectF.top;
                float y1 = rectF.bottom;
                float x0 = rectF.left;
                float x1 = rectF.right;
                // A cell is drawn if any part of it shows right of and below the headers.
                if(x1<getIndexWH()||x0>getWidth()||y1<getIndexWH()||y0>getHeight()){
                    continue;
                }
                // cellType receives the row index first, while cellRect above takes the column
                // first.
                CELL_TYPE cellType = cellType(i0, i1);
                iconMatrix.setTranslate(x0, y0);
                switch (cellType){
                    case NONE:
                        continue;
                    case AVAILABLE:
                        strokePaint.setColor(0xffb4b4b4);
                        strokePaint.setStrokeWidth(this.getResources().getDisplayMetrics().density*1);
                        canvas.drawRect(new RectF(x0,y0,x1,y1),strokePaint);
                        // The offsets are in unscaled cell units. Scaling about (x0, y0) keeps the
                        // cell corner fixed and scales both the offsets and the icon, first by
                        // iconScale and then by the zoom.
                        iconMatrix.postTranslate(CellSize.cellWidth*0.25f,(CellSize.cellHeight-CellSize.cellWidth*0.8f)*1.16f);
                        iconMatrix.postScale(iconScale,iconScale,x0,y0);
                        iconMatrix.postScale(scale, scale, x0, y0);
                        canvas.drawBitmap(Constants.addBitmap, iconMatrix, paint);
                        break;
                    case SELECT:
                        paint.setColor(0xff0b2035);
                        canvas.drawRect(rectF,paint);
                        drawCellLabels(canvas,i0,i1,y0,x0);
                        drawHatch(canvas,rectF);
                        // selectedCell stores the column in x and the row in y.
                        if(selectedCell.x==i1&&selectedCell.y==i0){
                            drawBorder(canvas,scale,rectF);
                        }
                    case DISABLE:
                        paint.setColor(0x550b2035);
                        canvas.drawRect(rectF,paint);
                        drawCellLabels(canvas,i0,i1,y0,x0);
                        drawHatch(canvas,rectF);
                        break;

                }
            }
        }
    }

    /**
     * Draws three centered lines in a cell: a fixed number in the top half, "V" around the middle
     * third, and the 1-based "column-row" index in green in the bottom third.
     */
    protected void drawCellLabels(Canvas canvas, int row, int column, float top, float left) {
        String pw = String.valueOf(123.4);
        String index = (column+1)+"-"+(row+1);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        float h = CellSize.cellHeight*getMatrixScaleX();
        float w = CellSize.cellWidth*getMatrixScaleX();
        // The text size is a quarter of the scaled cell width, so the labels scale with the zoom;
        // the local TextPaint is left-aligned, so x is centered by hand with measureText.
        textPaint.setTextSize(w/4);
        float px = left+w/2-textPaint.measureText(pw)/2f;
        float px2 = left+w/2-textPaint.measureText("V")/2f;
        float px3 = left+w/2-textPaint.measureText(index)/2f;
        textPaint.setColor(0xffffffff);
        float y0 = top + h/2f;
        // The top line is centered between the cell top and its vertical middle.
        float pwy = textBaseline(textPaint, top, y0);
        canvas.drawText(pw, px, pwy, textPaint);
        float y1 = top +0.667f*h;
        float vy = textBaseline(textPaint, top+0.333f*h, y1);
        canvas.drawText("V", px2, vy, textPaint);
        textPaint.setColor(0xff36c705);
        float indexy = textBaseline(textPaint, y1, top+h);
        canvas.drawText(index, px3, indexy, textPaint);
    }

    /**
     * Converts dp to px and shrinks with the zoom below 1, but doesn't grow above 1; 14 dp at
     * density 3 and scale 0.5 gives 21.
     */
    protected float scaledDp(int i){
        return getResources().getDisplayMetrics().density*i*Math.min(getMatrixScaleX(), 1);
    }

    /**
     * Mirrors drawColumnHeader for the left strip, with 1-based row numbers centered on each row.
     */
    protected void drawRowHeader(Canvas canvas){
        float dp = scaledDp(14);
        textPaint.setTextSize(dp);
        int oy = (int) getTranslateY();//偏移值
        float scaleY = getMatrixScaleY();
        textPaint.setColor(0xfff2f2f2);
        tempRect.top = oy;
        tempRect.bottom = oy+boxHeight*scaleY;
        tempRect.left = 0;
        tempRect.right = getIndexWH();
        canvas.drawRect(tempRect,textPaint);
        tempRect.top = oy+getBoxPadding();
        tempRect.bottom = oy +(boxHeight-Constants.padding)*scaleY;
        tempRect.left = getIndexWH() / 4f;
        tempRect.right = getIndexWH()*0.75f;
        textPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(tempRect, getIndexWH() / 4f, getIndexWH() / 4f, textPaint);
        textPaint.setColor(Color.BLACK);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (int i = 0; i < rowCount; i++) {
            // The same row top as cellRect computes, repeated inline.
            float y0 = (CellSize.cellHeight+Constants.cellGapY)*scaleY*i+oy+getBoxPadding();
            float y1 = y0+CellSize.cellHeight*scaleY;
            float y = (y0+y1-fontMetrics.bottom-fontMetrics.top)/2f;
            //文字基线落在列标区域内则不绘制
            if(y<getIndexWH())continue;
            canvas.drawText(String.valueOf(i+1), getIndexWH() / 2, y, textPaint);
        }
    }

    /**
     * Screen rectangle for column x and row y. At scale 1 with no translation, column 2 starts at
     * padding + 2 * (cellWidth + cellGapX).
     */
    protected RectF cellRect(int x, int y){
        float w = CellSize.cellWidth*getMatrixScaleX();
        float h = CellSize.cellHeight*getMatrixScaleY();
        float x0 = getTranslateX()+getBoxPadding()+(CellSize.cellWidth+Constants.cellGapX)*getMatrixScaleX()*x;
        float y0 = getTranslateY()+getBoxPadding()+(CellSize.cellHeight+Constants.cellGapY)*getMatrixScaleY()*y;
        float x1 = x0+w;
        float y1 = y0+h;
        return new RectF(x0,y0,x1,y1);
    }

    /**
     * Returns AVAILABLE for every cell here; subclasses return per-cell states.
     */
    protected CELL_TYPE cellType(int x, int y){
        return CELL_TYPE.AVAILABLE;
    }

    /**
     * Hook for a tap on column x, row y; it does nothing here.
     */
    protected void onCellClick(int x,int y){

    }

    protected void onEmptyTap(){

    }

    /**
     * Maps a tap to a cell and calls onCellClick, or else calls onEmptyTap. It returns true only
     * when a cell was hit.
     */
    protected boolean handleTap(MotionEvent e) {

        tapHandled = true;
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Tap position relative to the first cell's corner, in screen pixels.
        float x0 = x - getTranslateX() - getBoxPadding();
        float y0 = y - getTranslateY() - getBoxPadding();

        // Taps on the header strips, left of or above the first cell, or inside the right or
        // bottom padding count as empty.
        if (x0 < 0 || y0 < 0 || x < getIndexWH() || y < getIndexWH() ||
            x > getBoxRectF().right - getBoxPadding()||
            y > getBoxRectF().bottom - getBoxPadding()
            ) {
            onEmptyTap();
            return false;
        }

        // Dividing by the unscaled cell-plus-gap pitch assigns each gap to the cell before it: at
        // scale 1, x0 = 1.5 pitches gives column 1.
        int xDiv = (int) (x0 / getMatrixScaleX() / (CellSize.cellWidth + Constants.cellGapX));
        int yDiv = (int) (y0 / getMatrixScaleY() / (CellSize.cellHeight + Constants.cellGapY));

        // Only indices below rowCount and columnCount reach onCellClick.
        if (yDiv < rowCount && xDiv < columnCount) {
            onCellClick(xDiv, yDiv);
            return true;
        }
            onEmptyTap();
        return false;
    }

    /**
     * Sets the selection to -1, which matches no index, so drawCells draws no border.
     */
    public void clearSelection(){
        selectedCell.x = -1;
        selectedCell.y = -1;
    }

}
