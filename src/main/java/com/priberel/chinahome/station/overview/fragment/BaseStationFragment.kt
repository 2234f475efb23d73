/*
 * Base fragment for station detail pages: it owns a fragment-scoped StationDetailModel and a
 * TipStationAdapter built over the model's tip list, and turns tip actions into local removal,
 * server ignore requests or ARouter navigation. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy, so config-change events and "refresh" strings reload the model for
 * the whole fragment lifetime. In onViewCreated it observes tip visibility and share type, and
 * showWeatherDialog builds a three-day weather dialog from the model's weather list.
 */
package com.priberel.chinahome.station.overview.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.chinahome.R
import com.priberel.chinahome.station.StationDetailActivity
import com.priberel.chinahome.station.overview.model.StationDetailModel
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.bean.PsConfigEvent
import com.priberel.libhomeplus.ui.station.details.TipInfo
import com.priberel.libhomeplus.ui.station.details.TipStationAdapter
import com.priberel.libhomeplus.widget.Near3DayWeatherView
import com.elmelin.baseui.BaseViewPagerFragment
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.CommonDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BaseStationFragment : BaseViewPagerFragment() {
    lateinit var stationDetailModel: StationDetailModel
    lateinit var mTipAdapter: TipStationAdapter

    open fun ignorePsConfig(ps_id: String?, status_key: String?) {
        HttpRequest.userIgnorePsConfig(ps_id, status_key, IgnorePsConfigCallback())
            .execute(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so each fragment instance gets its own model that outlives view
        // re-creation.
        stationDetailModel = ViewModelProvider(this)[StationDetailModel::class.java]
        mTipAdapter =
            TipStationAdapter(activity, stationDetailModel.tips.value, null)
        mTipAdapter.setListener(object : TipStationAdapter.TipActionListener {
            override fun onCancel(data: TipInfo?) {
                // The tip is removed from the model's own list before the adapter is notified, so
                // the redraw no longer shows it; a null list removes nothing.
                stationDetailModel.tips.value?.remove(data)
                mTipAdapter.notifyDataSetChanged()
                // Only item IDs 4 and 3 send an ignore request, each with its own status key; any
                // other tip, or a null one, is only dismissed locally.
                when {
                    data?.itmeID == 4 -> {
                        ignorePsConfig(
                            stationDetailModel.psId,
                            "user_capacity_status"
                        )
                    }
                    data?.itmeID == 3 -> {
                        ignorePsConfig(
                            stationDetailModel.psId,
                            "user_administrative_division_status"
                        )
                    }
                }
            }

            override fun onSet(data: TipInfo) {
                if (!TextUtils.isEmpty(data.router)) {
                    // total_install_power is original_design_capacity divided by 1000, so 5000
                    // becomes "5.0"; a missing detail or capacity sends an empty string.
                    ARouter.getInstance().build(data.router)
                        .withString("PS_ID", stationDetailModel.psId)
                        .withString("PS_SHARE_TYPE", stationDetailModel.psShareType.value)
                        .withString("ps_id", stationDetailModel.psId)
                        .withString("ps_type", stationDetailModel.psType)
                        .withString("total_install_power",
                            stationDetailModel.psDetail?.original_design_capacity?.toDouble()
                                ?.div(1000.0)?.toString() ?: "")
                        .navigation()
                }
            }

            override fun close() {
                // This hides the tip area through tipsVisible, which the observer set up in
                // onViewCreated reacts to.
                stationDetailModel.tipsVisible.value = false
            }
        })
        // EventBus throws if one subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here rather than in onDestroyView keeps events arriving while only the
        // view is gone, so the model still refreshes.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private class IgnorePsConfigCallback : HttpGlobalHandlerCallback<Any>() {
        override fun onFinish() {
            super.onFinish()
        }

        override fun onSuccess(jsonResult: JsonResults<Any>) {
            if (jsonResult.isStatusAndDataOk) {
                val dataMap: Map<*, *> = jsonResult.result_data as Map<*, *>
                val code = dataMap["code"] as Int?
                if (null != code) {
                    code.toInt()
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: PsConfigEvent?) {
        // A null event or one that is not a change leaves the model alone.
        if (event?.isChange() == true) {
            stationDetailModel.refresh()
        }
    }

    @Subscribe
    fun onPageRefresh(pageRefresh: String?) {
        // Every String posted on EventBus reaches this method; only the exact text "refresh"
        // reloads the model.
        if (TextUtils.equals(pageRefresh, "refresh")) {
            stationDetailModel.refresh()
        }
    }

    private fun onStationDetailChanged(visible: Boolean) {
        // Hiding the tips needs no redraw here; showing them makes the adapter re-read the current
        // list.
        if (visible) {
            mTipAdapter.notifyDataSetChanged()
        }
    }

    private fun onShareTypeChanged(psShareType: String?) {
        // The share type is forwarded only when the host is a StationDetailActivity; other hosts
        // ignore it.
        if (activity is StationDetailActivity) {
            (activity as StationDetailActivity).updateShareType(psShareType)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and added
        // fresh on the next onViewCreated without piling up.
        stationDetailModel.tipsVisible.observe(viewLifecycleOwner) {
            onStationDetailChanged(it)
        }
        stationDetailModel.psShareType.observe(viewLifecycleOwner) {
            onShareTypeChanged(it)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    // Shows the weather of the next three days in a dialog
    fun showWeatherDialog(){
        val customView = View.inflate(requireContext(), R.layout.dialog_weather_station_over, null)
        val near3DayWeatherView = customView.findViewById<Near3DayWeatherView>(R.id.nwt_weather)!!
        try {
            // Entries 0, 1 and 2 fill today, tomorrow and the third day, and each icon name is
            // "sg_icon_W" plus the code, so code 7 gives "sg_icon_W7"; a list shorter than three
            // throws inside the try and no dialog appears.
            near3DayWeatherView.setTodayWeather(
                ResourceUtils.getStringByName("sg_icon_W" + stationDetailModel.weatherList[0].code),
                stationDetailModel.weatherList[0].code_name
            )
            near3DayWeatherView.setTomorrowWeather(
                ResourceUtils.getStringByName("sg_icon_W" + stationDetailModel.weatherList[1].code),
                stationDetailModel.weatherList[1].code_name
            )
            near3DayWeatherView.set3rdDayWeather(
                ResourceUtils.getStringByName("sg_icon_W" + stationDetailModel.weatherList[2].code),
                stationDetailModel.weatherList[2].code_name
            )
            CommonDialog.Builder(requireContext())
                .setCustomView(customView, true)
                .setTitle(ResourceUtils.getString(R.string.I18N_COMMON_THREE_WEATHER))
                .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                .create().show()
        } catch (e: Exception) {

        }
    }
}
