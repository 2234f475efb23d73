/*
 * First guide page. Once its view exists, it hands five bubble views to the hosting
 * GuideActivity's startFloatAnimation. Each bubble gets the same 35f and 35 arguments but its own
 * duration in milliseconds, so the bubbles run out of step with each other. The fragment must be
 * hosted by GuideActivity, because the cast fails otherwise.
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
 * 引导页1
 *
 */
class Guide1Fragment : BaseFragment() {
    /**
     * Assigned in onViewCreated. Reading it earlier throws, since it is lateinit.
     */
    private lateinit var viewList: Array<GuideBean>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the root's XML layout params are not resolved against a
        // container.
        return inflater.inflate(R.layout.isolar_fragment_guide_1, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Durations range from 2000 to 4000 ms. The lookups need the inflated view, which is why
        // this runs here rather than in onCreateView.
        viewList = arrayOf(
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_1), 35f, 35, 3000L),
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_2), 35f, 35, 4000L),
            GuideBean(requireView().findViewById<RelativeLayout>(R.id.rl_bubble_3), 35f, 35, 3500L),
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_4), 35f, 35, 2500L),
            GuideBean(requireView().findViewById<RelativeLayout>(R.id.rl_bubble_5), 35f, 35, 2000L)
        )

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
