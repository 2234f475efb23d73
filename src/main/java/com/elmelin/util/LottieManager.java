/*
 * Loads a Lottie animation into a view and also parses the same JSON into an AfterEffectsBean, so
 * layer sizes and positions can be used in code. calculate derives a scale factor and a centring
 * offset that map composition coordinates to view pixels. It runs once in the constructor and
 * again after the first global layout, when the view has real dimensions. Those values drive
 * hit-testing of named layers in clickArea and the pixel positions returned by getTextPosition.
 * setOpacity and setVisibility change layers through value callbacks on the view, and
 * resetLottieHeight sizes a container to the composition's aspect ratio and starts playback.
 */
package com.elmelin.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.elmelin.util.lottiemanager.bean.AfterEffectsBean;
import com.elmelin.util.lottiemanager.bean.LayersBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LottieManager {
    public static final  String TAG   = "LottieManager";
    /**
     * DEBUG is static, so enabling it turns on logging for every instance.
     */
    public static boolean DEBUG;
    private static void log(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    private LottieAnimationView mView;
    private AfterEffectsBean    mAEBean;
    /**
     * Filled only by setOnClickListener; clickArea iterates it, so touches are dispatched only
     * after that call.
     */
    private ArrayList<LayersBean> layers;

    /**
     * Pixels per composition unit, as set by calculate.
     */
    private double   mScale;
    /**
     * 判断是否按照宽度缩放corner[0] 是否要居中，是，居中； corner[1] 是否要居中，居中；
     */
    private boolean  baseOnWidth;
    /**
     * Centring offsets in composition units: clickArea adds index 0 to y and index 1 to x. After
     * calculate, at most one of the two is nonzero.
     */
    private double[] compWH;

    /**
     * Lottie设置动画文件
     *
     * 默认按照最小边缩小
     *
     * @param rawId lottie动画文件
     */
    public LottieManager(LottieAnimationView lottieAnimationView, int rawId) {
        this(lottieAnimationView, rawId, false);
    }

    /**
     * Lottie设置动画文件
     *
     * @param assetName lottie动画文件
     */
    public LottieManager(LottieAnimationView lottieAnimationView, String assetName) {
        this(lottieAnimationView, assetName, false);
    }

    /**
     * Lottie设置动画文件
     *
     * @param rawId 资源id
     * @param baseOnWidth 是否按照宽度作为基准
     */
    public LottieManager(LottieAnimationView lottieAnimationView, int rawId, boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        // The empty bean stays in place unless readJsonStrean below completes and its result is
        // assigned.
        mAEBean = new AfterEffectsBean();
        mView = lottieAnimationView;
        mView.setAnimation(rawId);
        // If opening or parsing throws, the view still plays the animation set above, but sizes
        // come from the empty bean.
        try {
            InputStream jsonStream =
                    lottieAnimationView.getContext().getResources().openRawResource(rawId);
            mAEBean = AfterEffectsBean.readJsonStrean(jsonStream);
            jsonStream.close();
        } catch (Exception e) {
        }

        // At construction the view may not be laid out yet, so width and height can be 0 here;
        // initLottie schedules a second calculation.
        calculate();

        initLottie();
    }

    /**
     * Lottie设置动画文件
     *
     * @param assetName assets中的lottie动画文件
     * @param baseOnWidth 是否按照宽度作为基准
     */
    public LottieManager(LottieAnimationView lottieAnimationView, String assetName, boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        mAEBean = new AfterEffectsBean();
        mView = lottieAnimationView;
        mView.setAnimation(assetName);
        try {
            InputStream jsonStream = lottieAnimationView.getContext().getAssets().open(assetName);
            mAEBean = AfterEffectsBean.readJsonStrean(jsonStream);
            jsonStream.close();
        } catch (Exception e) {
        }
        calculate();
        initLottie();
    }

    private void initLottie() {
        mView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the scale is recomputed only on
                        // the first layout; later size changes do not update it.
                        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        calculate();
                    }
                });
    }

    /**
     * Fits the composition inside the view. Example in the default mode: a 1080x1920 view has
     * ratio 0.5625 and a 540x540 composition has ratio 1. That picks the else branch, giving
     * mScale = 1080/540 = 2 and a vertical offset of (1920/2 - 540)/2 = 210 composition units.
     */
    private void calculate() {
        // With baseOnWidth, the width always sets the scale, even when the scaled height overflows
        // the view; the vertical offset is then negative.
        if (baseOnWidth) {
            mScale = (double) mView.getWidth() / mAEBean.getW();
            compWH = new double[] {
                    ((double) mView.getHeight() / mScale - mAEBean.getH()) / 2.0f, 0
            };
        } else {
            double[] aeWH = new double[] {
                    mAEBean.getW(), mAEBean.getH()
            };
            double[] lottieWH = new double[] {
                    mView.getWidth(), mView.getHeight()
            };
            // A view that is wider, relative to its height, than the composition is scaled by
            // height and padded horizontally, so compWH[1] holds the x offset.
            if (lottieWH[0] / lottieWH[1] > aeWH[0] / aeWH[1]) {
                mScale = lottieWH[1] / aeWH[1];
                compWH = new double[] {
                        0, (lottieWH[0] / mScale - aeWH[0]) / 2.0f
                };
            } else {
                mScale = lottieWH[0] / aeWH[0];
                compWH = new double[] {
                        (lottieWH[1] / mScale - aeWH[1]) / 2.0f, 0
                };
            }
        }

    }

    /**
     * 重置lottie容器的高度
     */
    public void resetLottieHeight(final View fl_lottieLayout) {
        // A measured width of 0 means the container is not laid out yet, so resizing waits for the
        // next global layout.
        if (fl_lottieLayout.getMeasuredWidth() <= 0) {
            fl_lottieLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            fl_lottieLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            resetSize(fl_lottieLayout);
                        }
                    });
        } else {
            resetSize(fl_lottieLayout);
        }
    }

    private void resetSize(View fl_lottieLayout) {
        ViewGroup.LayoutParams layoutParams = fl_lottieLayout.getLayoutParams();
        // The height follows the composition's aspect ratio; for example, width 1080 with a
        // 750x1334 composition gives 1080*1334/750 = 1920 after truncation.
        layoutParams.height =
                (int) (fl_lottieLayout.getMeasuredWidth() * mAEBean.getH() / mAEBean.getW());
        fl_lottieLayout.requestLayout();
        // Playback starts only after the resize, and is not restarted if it is already running.
        if (mView != null && !mView.isAnimating()) {
            mView.playAnimation();
        }
    }

    /**
     * 设置动画元素的点击事件
     */
    public void setOnClickListener(final OnClickListener listener, String... names) {
        // Layers are matched by exact name, and each call replaces the previously selected set.
        List<String> list = Arrays.asList(names);
        // 查询出需要点击的元素
        layers = new ArrayList<>();
        if (mAEBean != null && mAEBean.getLayers() != null) {
            for (LayersBean item : mAEBean.getLayers()) {
                if (list.contains(item.getNm())) {
                    layers.add(item);
                }
            }
        }
        //添加触摸Tuch事件
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        return clickArea(listener, event);
                    default:
                        break;
                }
                // Consuming ACTION_DOWN is what keeps the view receiving the ACTION_UP of the same
                // gesture.
                return true;
            }
        });
    }

    /**
     * Tests the release point against each selected layer's box and reports the first hit in list
     * order. It returns true in every case, so the touch is consumed whether or not a layer was
     * hit.
     */
    private boolean clickArea(OnClickListener listener, MotionEvent event) {
        float eX = event.getX();
        float eY = event.getY();
        log("MotionEvent eX=" + eX + "eY=" + eY);
        for (LayersBean layer : layers) {
            if (layer.getKs() == null || layer.getKs().getP() == null
                    || layer.getKs().getP().getK() == null) {
                continue;
            }
            // Entries 0 and 1 of the position keyframe are the layer's x and y in composition
            // units.
            double pEx = layer.getKs().getP().getK().get(0);
            double pEy = layer.getKs().getP().getK().get(1);
            // The layer's W is used for the x extent and H for the y extent, centred on its
            // position keyframe, then offset and scaled into view pixels.
            double pStartX = (pEx - layer.getW() / 2.0 + compWH[1]) * mScale;
            // Example: with mScale 2 and compWH {210, 0}, a 100x50 layer at (270, 100) spans x
            // from (270-50)*2 = 440 to 640 and y from (100-25+210)*2 = 570 to 670.
            double pStartY = (pEy - layer.getH() / 2.0 + compWH[0]) * mScale;
            double pEndX = (pEx + layer.getW() / 2.0 + compWH[1]) * mScale;
            double pEndY = (pEy + layer.getH() / 2.0 + compWH[0]) * mScale;
            log(layer.getNm() + " pStartX=" + pStartX + "pStartY=" + pStartY + "pEndX=" + pEndX
                    + "pEndY=" + pEndY);
            // The bounds are exclusive, so a touch exactly on an edge does not count.
            if (eX > pStartX && eX < pEndX && eY > pStartY && eY < pEndY) {
                // With a null listener a hit is ignored and the loop moves on to the next layer.
                if (listener != null) {
                    listener.onClick(layer.getNm());
                    return true;
                }
            }
        }
        return true;
    }

    // 设置文字是否显示
    public void setVisibility(boolean visibility, String... names) {
        // Visibility is expressed as opacity 100 or 0 through the same value callback.
        setOpacity(visibility ? 100 : 0, names);
    }

    // 设置文字透明度
    public void setOpacity(int progress, String... names) {
        // Each name becomes a one-element KeyPath; progress is the opacity value, on the 0 to 100
        // scale that 345 uses.
        List<String> list = Arrays.asList(names);
        for (String item : list) {
            KeyPath keyPath = new KeyPath(item);
            mView.addValueCallback(keyPath, LottieProperty.TRANSFORM_OPACITY,
                    new LottieValueCallback<>(progress));
        }
    }

    /**
     * Returns the layer's position keyframe multiplied by mScale, without the compWH offset that
     * clickArea adds. An unknown or incomplete layer gives {0, 0}.
     */
    public double[] getTextPosition(String name) {
        if (mAEBean != null && mAEBean.getLayers() != null) { // 这里主要是判断下非空条件
            for (LayersBean item : mAEBean.getLayers()) {
                if (name.equals(item.getNm()) && item.getKs() != null
                        && item.getKs().getP() != null && item.getKs().getP() != null
                        && item.getKs().getP().getK() != null
                        && item.getKs().getP().getK().size() >= 2) {
                    return new double[] {
                            item.getKs().getP().getK().get(0) * mScale,
                            item.getKs().getP().getK().get(1) * mScale
                    };
                }
            }
        }
        return new double[] {
                0, 0
        };
    }

    /**
     * The names of all layers of the composition.
     */
    protected String[] layerNames() {
        // Layers without a name are left out, so the array can be shorter than the layer list.
        List<String> names = new ArrayList<>();
        if (mAEBean != null && mAEBean.getLayers() != null) {
            for (LayersBean item : mAEBean.getLayers()) {
                if (item.getNm() != null) {
                    names.add(item.getNm());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    /**
     * Only stores the flag; mScale and compWH keep their values until calculate runs again, and
     * this class calls it only in the constructor and on the first layout.
     */
    public void setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
    }


    public interface OnClickListener {
        void onClick(String name);
    }
}
