/*
 * Second guide page. It works like the first page but animates four bubbles through the hosting
 * GuideActivity's startFloatAnimation. Every bubble shares the 35f and 35 arguments and has its
 * own duration, so the motion stays staggered. The host must be a GuideActivity or the cast fails.
 */
package com.priberel.manager.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.priberel.libbase.BaseFragment
import com.priberel.manager.R

/**
 * 引导页2
 *
 */
class Guide2Fragment : BaseFragment() {
    /**
     * Set in onViewCreated before any animation starts. It is lateinit, so earlier access throws.
     */
    private lateinit var viewList: Array<GuideBean>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.isolar_fragment_guide_2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Durations here are 3000, 4000, 3500 and 2500 ms, one per bubble.
        viewList = arrayOf(
            GuideBean(requireView().findViewById<RelativeLayout>(R.id.rl_bubble_1), 35f, 35, 3000L),
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_2), 35f, 35, 4000L),
            GuideBean(requireView().findViewById<RelativeLayout>(R.id.rl_bubble_3), 35f, 35, 3500L),
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_4), 35f, 35, 2500L)
        )

        // One startFloatAnimation call per bubble, in array order.
        viewList.forEach {
            (activity as GuideActivity).startFloatAnimation(
                it.view,
                it.letFloat,
                it.topLength,
                it.duration
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
