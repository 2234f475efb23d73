package com.obsato.plug.ui.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Concentric progress arcs, one per model (outermost first): each a full background ring with its
 * progress (0-100) drawn over it clockwise from the top.
 */
public class ArcProgressStackView extends View {

    public static class Model {
        private final String title;
        private float progress;
        private final int bgColor;
        private final int color;

        public Model(String title, float progress, int bgColor, int color) {
            this.title = title;
            this.progress = progress;
            this.bgColor = bgColor;
            this.color = color;
        }

        public String getTitle() {
            return title;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getColor() {
            return color;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<Model> models = new ArrayList<>();
    private float fraction = 1f;

    public ArcProgressStackView(Context context) {
        this(context, null);
    }

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public List<Model> getModels() {
        return models;
    }

    public void setModels(List<Model> models) {
        this.models = models == null ? new ArrayList<Model>() : models;
        invalidate();
    }

    /**
     * Draws the arcs growing from zero to their progress.
     */
    public void animateProgress() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models.isEmpty()) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / (models.size() * 4f + 2);
        paint.setStrokeWidth(stroke);
        for (int i = 0; i < models.size(); i++) {
            Model m = models.get(i);
            float inset = stroke * (0.5f + i * 1.5f) + stroke / 2;
            rect.set(inset, inset, size - inset, size - inset);
            paint.setColor(m.getBgColor());
            canvas.drawArc(rect, -90, 360, false, paint);
            paint.setColor(m.getColor());
            float sweep = Math.max(0f, Math.min(100f, m.getProgress())) * 3.6f * fraction;
            canvas.drawArc(rect, -90, sweep, false, paint);
        }
    }
}
