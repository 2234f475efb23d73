/*
 * NestedScrollView whose touch scrolling can be switched off at runtime.
 */
package com.priberel.libcreatestation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class LockableNestedScrollView : NestedScrollView {

    private var scrollingEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * When disabled, this returns false without calling super, so touches go to the children and
     * the view neither intercepts nor handles drags.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollingEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollingEnabled && super.onTouchEvent(ev)
    }

    /**
     * Affects only touch input; programmatic scrolls still work.
     */
    fun setScrollingEnabled(enabled: Boolean) {
        this.scrollingEnabled = enabled
    }

}
