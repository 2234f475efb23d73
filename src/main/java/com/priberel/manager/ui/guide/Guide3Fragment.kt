/*
 * Last guide page. It starts float animations on four bubbles through the hosting GuideActivity,
 * then wires two buttons that leave the guide. Each button stores a value under a key built from
 * the saved "acount" string plus "_sys_code": "600" for the manager button and "700" for the
 * operation button. It then routes with ARouter to that module's HomeActivity. The guide activity
 * is finished only once navigation reports arrival.
 */
package com.priberel.manager.ui.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.BaseFragment
import com.priberel.libbase.utils.AppConfig
import com.priberel.manager.R

/**
 * 引导页3
 *
 */
class Guide3Fragment : BaseFragment() {
    /**
     * Assigned in onViewCreated. It is lateinit, so earlier access throws.
     */
    private lateinit var viewList: Array<GuideBean>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.isolar_fragment_guide_3, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Same 35f and 35 arguments for each bubble, with durations of 3000, 4000, 3500 and 2500
        // ms.
        viewList = arrayOf(
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_1), 35f, 35, 3000L),
            GuideBean(requireView().findViewById<RelativeLayout>(R.id.rl_bubble_2), 35f, 35, 4000L),
            GuideBean(requireView().findViewById<RelativeLayout>(R.id.rl_bubble_3), 35f, 35, 3500L),
            GuideBean(requireView().findViewById<ImageView>(R.id.iv_bubble_4), 35f, 35, 2500L)
        )

        viewList.forEach {
            (activity as GuideActivity).startFloatAnimation(
                it.view,
                it.letFloat,
                it.topLength,
                it.duration
            )
        }

        requireView().findViewById<TextView>(R.id.tv_to_manager).setOnClickListener {
            // The key depends on whatever string is currently stored under "acount". The write
            // happens before navigation starts, so it is in place when HomeActivity opens.
            val appConfig = AppConfig.getInstance(activity)
            appConfig.putString(
                "${appConfig.getString("acount")}_sys_code",
                "600"
            )
            ARouter.getInstance().build("/manager/HomeActivity")
                .navigation(activity, object : NavCallback() {
                    // finish runs only in onArrival, so the guide stays open if the route is not
                    // reached.
                    override fun onArrival(postcard: Postcard) {
                        activity!!.finish()
                    }
                })
        }

        requireView().findViewById<TextView>(R.id.tv_to_operation).setOnClickListener {
            // Same key as the manager button, so whichever button is pressed last decides the
            // stored value.
            val appConfig = AppConfig.getInstance(activity)
            appConfig.putString(
                "${appConfig.getString("acount")}_sys_code",
                "700"
            )
            ARouter.getInstance().build("/operation/HomeActivity")
                .navigation(activity, object : NavCallback() {
                    // As with the manager route, the guide closes only after arrival.
                    override fun onArrival(postcard: Postcard) {
                        activity!!.finish()
                    }
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
