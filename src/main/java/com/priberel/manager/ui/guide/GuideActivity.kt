/*
 * Hosts the guide's three page fragments in a ViewPager and keeps every float animation a page
 * starts. Keeping them lets all of them be cancelled when the activity is destroyed.
 */
package com.priberel.manager.ui.guide

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.priberel.manager.R

/**
 * First-run guide: three swiped pages (Guide1-3Fragment); the last lets the user choose the manager or the
 * operation module.
 */
@Route(path = "/app/GuideActivity")
class GuideActivity : FragmentActivity() {
    private val animators = ArrayList<ObjectAnimator>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.isolar_activity_guide)
        val pages = arrayOf<Fragment>(Guide1Fragment(), Guide2Fragment(), Guide3Fragment())
        findViewById<ViewPager>(R.id.guide_pager).adapter =
            object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int) = pages[position]
                override fun getCount() = pages.size
            }
    }

    /** Floats [view] between [letFloat] dp above and [topLength] dp below its place, one sweep every [duration] ms. */
    fun startFloatAnimation(view: View, letFloat: Float, topLength: Int, duration: Long) {
        // Pixels per dp: with a density of 2, letFloat 10 and topLength 6 give a range from -20 to
        // 12 pixels.
        val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
        val animator = ObjectAnimator.ofFloat(view, "translationY", -letFloat * dp, topLength * dp)
        animator.duration = duration
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE
        animator.start()
        animators.add(animator)
    }

    override fun onDestroy() {
        // The animators repeat forever and would keep running after the activity, so each one is
        // cancelled here.
        animators.forEach { it.cancel() }
        super.onDestroy()
    }
}
