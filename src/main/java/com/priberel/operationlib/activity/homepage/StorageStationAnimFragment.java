/*
 * Draws moving arrows along four line images. Once the layout has been measured, each arrow gets
 * an endlessly repeating ValueAnimator whose integer value is a pixel distance along its line. The
 * update listener turns that distance into a translation and a rotation: the arrow moves along one
 * straight leg, then turns and moves along the other. onCreateView inflates the layout, fills the
 * view fields and registers a one-shot layout listener that builds the animators. The four forward
 * animators run together in animatorSet, which onResume starts and onPause cancels once it exists.
 */
package com.priberel.operationlib.activity.homepage;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.priberel.libbase.BaseFragment;
import com.priberel.operationlib.R;

/**
 * 储能电站详情-动画
 */
public class StorageStationAnimFragment extends BaseFragment {

    /**
     * View references looked up in rootView by initView, so they are null until onCreateView has
     * run.
     */
    private TextView createPower, batteryPowerType, sendPower, consumePower, batteryPowerVal, sendPowerType;
    private ImageView line1Icon, arrow1Icon, line2Icon, arrow2Icon, line3Icon, arrow3Icon, line4Icon, arrow4Icon;
    private RelativeLayout divAnim;

    /**
     * Holds the four forward animators played together; buildAnimations creates it once per view.
     */
    private AnimatorSet animatorSet;
    private ValueAnimator arrow1Animator;
    private ValueAnimator arrow2Animator;
    private ValueAnimator arrow2ReturnAnimator;
    private ValueAnimator arrow3Animator;
    private ValueAnimator arrow3ReturnAnimator;
    private ValueAnimator arrow4Animator;

    // 各动画效果倍率
    private float speedFactor1 = 1;
    private float speedFactor2 = 1;
    private float speedFactor3 = 1;
    private float speedFactor4 = 1;
    private float speedFactor5 = 1;
    private float speedFactor6 = 1;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public StorageStationAnimFragment() {
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it; an id absent from
     * the layout leaves its field null.
     */
    private void initView() {
        createPower = (TextView) findView(R.id.create_power);
        sendPower = (TextView) findView(R.id.send_power);
        batteryPowerType = (TextView) findView(R.id.battery_power_type);
        consumePower = (TextView) findView(R.id.consume_power);
        line1Icon = (ImageView) findView(R.id.icon_line_1);
        arrow1Icon = (ImageView) findView(R.id.icon_arrow_1);
        line2Icon = (ImageView) findView(R.id.icon_line_2);
        arrow2Icon = (ImageView) findView(R.id.icon_arrow_2);
        line4Icon = (ImageView) findView(R.id.icon_line_4);
        arrow4Icon = (ImageView) findView(R.id.icon_arrow_4);
        line3Icon = (ImageView) findView(R.id.icon_line_3);
        arrow3Icon = (ImageView) findView(R.id.icon_arrow_3);
        divAnim = (RelativeLayout) findView(R.id.div_anim);
        sendPowerType = (TextView) rootView.findViewById(R.id.send_power_type);
        batteryPowerVal = (TextView) rootView.findViewById(R.id.battery_power_val);
    }

    private void addLayoutListener() {
        // Sizes are zero until layout, so the animations are built on the first global layout and
        // the listener removes itself so they are built only once. A page already resumed (its
        // onResume ran before this layout) starts them here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reads view widths and heights, which is why it waits for layout; it assigns
                // animatorSet, so the isResumed branch below never sees null.
                buildAnimations();
                if (isResumed()) {
                    animatorSet.start();
                }
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 初始化各动画
     */
    private void buildAnimations() {
        // Every path length below comes from the sizes measured at this moment, so later size
        // changes are not reflected in the animations.
        animatorSet = new AnimatorSet();

        // 光伏到逆变器动画
        final int arrow1Base = line1Icon.getHeight() - arrow1Icon.getHeight() // 垂直部分走完
                - (arrow1Icon.getHeight() - arrow1Icon.getWidth()) / 2; // 弧形部分走完
        int arrow1Len = line1Icon.getWidth() - arrow1Icon.getHeight() + arrow1Base + arrow1Icon.getHeight();

        arrow1Animator = ValueAnimator.ofInt(0, arrow1Len);
        arrow1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // Up to arrow1Base the arrow slides down unrotated; past it, rotated -90, it holds
                // Y at the base and moves right by the excess. With base 75, value 75 gives Y 75,
                // and value 275 gives X 200 with Y still 75.
                if (value <= arrow1Base) {
                    arrow1Icon.setRotation(0);
                    arrow1Icon.setTranslationY(value);
                    arrow1Icon.setTranslationX(0);
                } else {
                    arrow1Icon.setRotation(-90);
                    arrow1Icon.setTranslationX(value - arrow1Base);
                    arrow1Icon.setTranslationY(arrow1Base);
                }
            }
        });

        // 逆变器到交流负载动画 - 正
        final int arrow2Base = line2Icon.getMeasuredWidth()
                - arrow2Icon.getMeasuredWidth()
                - (arrow2Icon.getWidth() - arrow2Icon.getHeight()) / 2;
        int arrow2Len = line2Icon.getMeasuredHeight() - arrow2Icon.getMeasuredWidth(); // 垂直部分长度

        // Starting at minus the arrow width puts the arrow one arrow width left of its laid-out
        // position at the start of each cycle; with the example sizes the value runs from -20 to
        // 185.
        arrow2Animator = ValueAnimator.ofInt(-arrow2Icon.getMeasuredWidth(), arrow2Base + arrow2Len);
        arrow2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                if (value <= arrow2Base) {
                    // 水平部分
                    arrow2Icon.setRotation(0);
                    arrow2Icon.setTranslationX(value);
                    arrow2Icon.setTranslationY(0);
                } else {
                    // 弧形部分
                    arrow2Icon.setRotation(-90);
                    // Y = base - value is negative, so the arrow rises after the turn; at the end
                    // value of 185 it is 60 up, the full arrow2Len.
                    arrow2Icon.setTranslationY(arrow2Base - value * 1);
                    arrow2Icon.setTranslationX(arrow2Base);
                }
            }
        });


        // 交流负载到逆变器 - 反
        arrow2ReturnAnimator = ValueAnimator.ofInt(arrow2Base + arrow2Len + arrow2Icon.getMeasuredHeight(), 0);
        // The return path runs the forward one backwards from one arrow height past its end. With
        // the example sizes the value falls from 195: the arrow first moves down at rotation 90
        // from Y -70 to Y 0 at the base, then left at rotation 180 back to X 0.
        arrow2ReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                if (value >= arrow2Base) {
                    arrow2Icon.setRotation(90);
                    arrow2Icon.setTranslationX(arrow2Base);
                    arrow2Icon.setTranslationY(arrow2Base - value);
                } else {
                    arrow2Icon.setRotation(180);
                    arrow2Icon.setTranslationX(value);
                    arrow2Icon.setTranslationY(0);
                }
            }
        });


        // 逆变器（储能）到交流负载动画 - 正
        final int arrow3Base = line3Icon.getMeasuredHeight()
                - arrow3Icon.getMeasuredHeight()
                - (arrow3Icon.getHeight() - arrow3Icon.getWidth()) / 2;
        // arrow3Base is the upward travel before the turn and arrow3Len the travel to the right
        // after it.
        int arrow3Len = line3Icon.getMeasuredWidth() - arrow3Icon.getMeasuredHeight();

        arrow3Animator = ValueAnimator.ofInt(0, arrow3Base + arrow3Len);
        arrow3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // Y is negated, so the arrow climbs; after the turn, rotated 90, Y stays at
                // -arrow3Base and X grows by the excess over the base.
                if (value <= arrow3Base) {
                    // 垂直部分
                    arrow3Icon.setRotation(0);
                    arrow3Icon.setTranslationY(-value);
                    arrow3Icon.setTranslationX(0);
                } else {
                    // 弧形部分
                    arrow3Icon.setRotation(90);
                    arrow3Icon.setTranslationX(value - arrow3Base);
                    arrow3Icon.setTranslationY(-arrow3Base);
                }
            }
        });

        // 交流负载到逆变器（储能） - 反
        arrow3ReturnAnimator = ValueAnimator.ofInt(arrow3Base + arrow3Len + arrow3Icon.getMeasuredHeight(), 0);
        arrow3ReturnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                // While the value falls from the end of the path to the base, the arrow moves left
                // at rotation -90; below the base it descends at rotation 180 back to its start.
                if (value >= arrow3Base) {
                    arrow3Icon.setRotation(-90);
                    arrow3Icon.setTranslationX(value - arrow3Base);
                    arrow3Icon.setTranslationY(-arrow3Base);
                } else {
                    arrow3Icon.setRotation(180);
                    arrow3Icon.setTranslationY(-value);
                    arrow3Icon.setTranslationX(0);
                }
            }
        });

        // 逆变器（储能）到储能动画 - 正
        final int arrow4Base = line4Icon.getMeasuredWidth()
                - arrow4Icon.getMeasuredWidth()
                - (arrow4Icon.getWidth() - arrow4Icon.getHeight()) / 2;
        int arrow4Len = line4Icon.getMeasuredHeight() - arrow4Icon.getMeasuredWidth(); // 垂直部分长度

        // Same shape as arrow2Animator, but after the turn Y = value - arrow4Base is positive, so
        // the arrow goes down rather than up, rotated 90.
        arrow4Animator = ValueAnimator.ofInt(-arrow4Icon.getMeasuredWidth(), arrow4Base + arrow4Len);
        arrow4Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();

                if (value <= arrow4Base) {
                    arrow4Icon.setRotation(0);
                    arrow4Icon.setTranslationX(value);
                    arrow4Icon.setTranslationY(0);
                } else {
                    // 弧形部分
                    arrow4Icon.setRotation(90);
                    arrow4Icon.setTranslationY(value - arrow4Base);
                    arrow4Icon.setTranslationX(arrow4Base);
                }
            }
        });

        // 重复次数
        arrow1Animator.setRepeatCount(ValueAnimator.INFINITE);
        // With INFINITE repeats the set never finishes by itself, so only the cancel in onPause
        // stops it. No duration is set, so each animator runs at ValueAnimator's default duration
        // and restarts from its start value each cycle.
        arrow2Animator.setRepeatCount(ValueAnimator.INFINITE);
        arrow2ReturnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrow3Animator.setRepeatCount(ValueAnimator.INFINITE);
        arrow3ReturnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrow4Animator.setRepeatCount(ValueAnimator.INFINITE);

        // Each arrow runs its forward (正) animator; the return (反) ones move the same arrows back.
        animatorSet.playTogether(arrow1Animator, arrow2Animator, arrow3Animator, arrow4Animator);
    }

    public static StorageStationAnimFragment newInstance() {
        return new StorageStationAnimFragment();
    }

    private View findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the framework
        // attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_storage_station_home_details_anim, container, false);

        // initView must come first, because buildAnimations, called from the layout listener,
        // reads the line and arrow fields that initView fills.
        initView();
        addLayoutListener();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the first layout animatorSet is still null, as in onResume.
        if (animatorSet != null) {
            // Cancelling leaves each arrow where it stopped; the next start in onResume replays
            // every animator from its start value.
            animatorSet.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume can run before the first layout pass, when animatorSet has not yet been
        // created; the layout listener starts it then.
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void bindData(StationDataHolder dataHolder) {
        StationDataHolder.PvsItem item = (StationDataHolder.PvsItem) dataHolder.getItems().get(0);
        item.getPower();
        throw null;
    }
}
