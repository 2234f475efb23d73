/*
 * Builds a view animation from the caller's parameters, attaches it to the view, starts it at once
 * and returns it so the caller can keep a handle on it. Translation eases in and out, while
 * rotation runs at constant speed. Both take their repeat count and mode straight from the caller.
 */
package com.priberel.manager.utils

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation

object AnimationUtils{
    fun setTranslateAnimationShow(
        view: View,
        xBegin: Float,
        xEnd: Float,
        yBegin: Float,
        yEnd: Float,
        duration: Long,
        repeatCount: Int,
        repeatMode: Int,
    ): TranslateAnimation? {


        // The four values are pixel offsets from the view's current position, because this
        // constructor takes absolute deltas.
        val translateAnimation = TranslateAnimation(xBegin, xEnd, yBegin, yEnd)
        translateAnimation.duration = duration
        translateAnimation.repeatCount = repeatCount //动画的重复次数
        translateAnimation.repeatMode = repeatMode //设置重复模式
        translateAnimation.interpolator = AccelerateDecelerateInterpolator()
        // Attaching the animation and then calling startNow makes it run from the next draw, and
        // invalidate asks for that draw.
        view.animation = translateAnimation
        translateAnimation.startNow()
        view.invalidate()
        return translateAnimation
    }

    /**
     * 旋转动画
     *
     * @param view
     * @param angleBegin 开始旋转的角度
     * @param angleEnd 结束旋转的角度
     * @param pivotXType X轴的类型
     * @param pivotXValue X轴旋转的位置值
     * @param pivotYType Y轴的类型
     * @param pivotYValue Y轴旋转的位置值
     * @param duration 动画时间
     * @param repeatCount 动画的重复次数
     * @param repeatMode 设置重复动画模式
     */
    fun setRotateAnimationShow(
        view: View,
        angleBegin: Float,
        angleEnd: Float,
        pivotXType: Int,
        pivotXValue: Float,
        pivotYType: Int,
        pivotYValue: Float,
        duration: Long,
        repeatCount: Int,
        repeatMode: Int,
    ): RotateAnimation? {
        // Pivot types are Animation constants such as RELATIVE_TO_SELF; with 0.5f on both axes the
        // view spins around its own centre.
        val rotateAnimation = RotateAnimation(
            angleBegin,
            angleEnd,
            pivotXType,
            pivotXValue,
            pivotYType,
            pivotYValue
        )
        rotateAnimation.duration = duration // 动画播放时间
        rotateAnimation.repeatCount = repeatCount //动画的重复次数
        rotateAnimation.repeatMode = repeatMode // 设置重复动画模式
        // Linear timing keeps the speed even, so a repeating 0 to 360 spin shows no pause between
        // turns.
        rotateAnimation.interpolator = LinearInterpolator()
        view.animation = rotateAnimation
        rotateAnimation.startNow()
        view.invalidate()
        return rotateAnimation
    }
}
