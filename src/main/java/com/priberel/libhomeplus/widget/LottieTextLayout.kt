/*
 * Lays out a FrameLayout's children at anchor points supplied as DoubleArrays, with x at index 0
 * and y at index 1, matched to children by index. The child's layout-param gravity decides whether
 * x becomes its right edge, its left edge or its centre. Every child is centred vertically on y.
 * layoutTextViews stores the points and lays out at once, while setLocations only stores them for
 * the next pass. With no points set, normal FrameLayout layout applies.
 */
package com.priberel.libhomeplus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import kotlin.math.max

class LottieTextLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0):FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Anchor points by child index, or null to fall back to FrameLayout behaviour.
     */
    private var textViewPos : MutableList<DoubleArray>? = null

    //调整子textview的位置
    fun layoutTextViews(locations : MutableList<DoubleArray>?) {
        textViewPos = locations;
        // Lays the children out again at the current bounds so the positions apply without a new
        // measure pass (layout() would skip onLayout, the bounds being unchanged).
        onLayout(false, left, top, right, bottom)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (textViewPos == null) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }
        // The point list is read by child index, so it must hold at least childCount entries.
        for (i in 0 until childCount) {
            if (textViewPos!![i] == null) continue
            var l : Int = 0
            var t : Int = 0
            val textViewSub : View = getChildAt(i)
			val lp = textViewSub.layoutParams as FrameLayout.LayoutParams
			// The gravity must equal LEFT/START or RIGHT/END exactly; combined flags such as
			// LEFT|CENTER_VERTICAL fall to the centring branch.
			when (lp.gravity) {
				Gravity.LEFT, Gravity.START -> {
					// The right edge sits at x: with x=100 and width 40, l=60, clamped at 0.
					l = max(0, (textViewPos!![i][0] - textViewSub.measuredWidth).toInt())
				}
				Gravity.RIGHT, Gravity.END -> {
					l = textViewPos!![i][0].toInt()
				}
				else -> {
					// Centred on x: with x=100 and width 40, l=80.
					l = max(0, (textViewPos!![i][0] - textViewSub.measuredWidth / 2).toInt())
				}
			}
			// Centred on y: with y=50 and height 20, t=40, clamped so the child starts no higher
			// than the top.
			t = max(0, (textViewPos!![i][1] - textViewSub.measuredHeight / 2).toInt())
			getChildAt(i).layout(l, t, l+ getChildAt(i).measuredWidth, t + getChildAt(i).measuredHeight)
		}
    }

    //设置位置
    fun setLocations(locations: MutableList<DoubleArray>?) {
        textViewPos = locations
    }

}
