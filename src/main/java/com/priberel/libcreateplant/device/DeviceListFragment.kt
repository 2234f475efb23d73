/*
 * Shows the inverter serials gathered for a new plant. The user can swipe rows away or add more,
 * and the whole set is checked with the server before moving on. The list starts from the current
 * serial in CreatePlantParam and grows through SnResultEvent, which EventBus delivers from
 * onCreate until onDestroy, so events may arrive while no view exists. mSnList is the one shared
 * list: the adapter draws it, deletions and events edit it, and getSnStr joins it for the scan
 * screen and the check. Serials the server rejects are marked and sorted to the top; otherwise the
 * host activity moves to its next page.
 */
package com.priberel.libcreateplant.device

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.isolarui.util.HighlightUtils
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.net.HttpCallBack
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.tapplantinfo.PlantInfoTableActivity
import com.priberel.libcreateplant.wifi.CreatePlantParam
import com.priberel.libhomeplus.R
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.DensityUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.BaseButton
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeviceListFragment : BaseViewPagerFragment() {

    /**
     * Built in initData each time the view is created; addDeviceSn checks isInitialized because
     * events can arrive first.
     */
    private lateinit var mAdapter: SnListAdapter
    /**
     * Edited in place and shared with the adapter; contains checks compare both sn and mode
     * because SnBean is a data class.
     */
    private var mSnList: ArrayList<SnBean> = ArrayList()
    /**
     * Looked up through requireView on every access, so it throws while the fragment has no view.
     */
    private val rvDeviceList get() = requireView().findViewById<SwipeMenuRecyclerView>(R.id.rvDeviceList)
    private val btnNext get() = requireView().findViewById<BaseButton>(R.id.btnNext)

    companion object {
        const val SN = "sn"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's, so serials sent while
        // the view is gone are still collected.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cp_fragment_device_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            rvDeviceList.requestFocus()
        }
        initData()
        initAction()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initAction() {
        btnNext.setOnClickListener {
            checkSnExitCloud(getSnStr())
        }
    }

    private fun initData() {

        // The current serial is added only once, so a rebuilt view keeps it and any serials added
        // in the meantime.
        val currentSN = CreatePlantParam.getInstance().currentSN
        val snBean = SnBean(currentSN, SnBean.READY_SUBMIT)
        if (!mSnList.contains(snBean)) {
            mSnList.add(snBean)
        }

        // The adapter's callback opens the right menu at the position it is given, because swiping
        // is turned off below.
        mAdapter = SnListAdapter(mSnList) {
            rvDeviceList.smoothOpenRightMenu(it)
        }
        with(rvDeviceList) {
            layoutManager = LinearLayoutManager(context)
            // recyclerview-swipe 1.1.4 opens a row's menu only by a swipe or smoothOpenRightMenu; it has no switch for it
            setItemViewSwipeEnabled(false)

            val titleView = LayoutInflater.from(context).inflate(R.layout.cp_view_title, this, false)
            titleView.findViewById<TextView>(R.id.tvTitle).text = ResourceUtils.getI18n("I18N_COMMON_ADD_INVERTER")
            titleView.findViewById<TextView>(R.id.tvSubtitle).text = ResourceUtils.joinText(
                    ResourceUtils.getI18n("I18N_COMMON_SETUP_OR_ADD_MORE"),
                    HighlightUtils.getHighlightText(activity, ResourceUtils.getI18n("I18N_COMMON_NEXT")),
                    ResourceUtils.getI18n("I18N_COMMON_ADD_MORE"))
            addHeaderView(titleView)

            val addView = LayoutInflater.from(context).inflate(R.layout.cp_device_list_add, this, false)
            addView.setOnClickListener {
                // Before the scan screen opens, the current serials are copied into
                // CreatePlantParam and also passed as one comma-joined string.
                CreatePlantParam.getInstance().setFirstDevice(false)

                val list = ArrayList<String>(mSnList.size)
                mSnList.forEach { list.add(it.sn) }
                CreatePlantParam.getInstance().setMLocalSNList(list)

                ARouter.getInstance().build("/createplant1/ScanWiFiSnActivity")
                        .withInt("from", 1)
                        .withString("sn_array", getSnStr())
                        .navigation(activity)
            }
            addFooterView(addView)

            setSwipeMenuCreator { _, rightMenu, _ ->
                val width = DensityUtil.dp2px(80f)
                rightMenu.addMenuItem(SwipeMenuItem(context)
                        .setBackgroundColorResource(R.color.delete_color)
                        .setImage(R.drawable.cp_icon_delete_wifi_sn)
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(LinearLayout.LayoutParams.MATCH_PARENT))
            }
            setSwipeMenuItemClickListener { bridge -> val adapterPosition = bridge.adapterPosition
                bridge.closeMenu() // 关闭菜单。
                // 右侧菜单(删除)。
                if (bridge.direction == -1) {
                    // The row is removed at the position the bridge reports, and Next is disabled
                    // once no serial remains.
                    mSnList.removeAt(adapterPosition)
                    mAdapter.notifyDataSetChanged()
                    btnNext.isEnabled = mSnList.isNotEmpty()
                }
            }

            adapter = mAdapter
        }
    }

    private fun addDeviceSn(sn: String) {
        // 如果mSnList包含sn，则不添加
        val snBean = SnBean(sn, SnBean.READY_SUBMIT)
        if (!mSnList.contains(snBean)) {
            mSnList.add(snBean)
            // Without a view or adapter the serial is only stored, and initData shows it when the
            // view is next built.
            if (view == null || !::mAdapter.isInitialized) return
            btnNext.isEnabled = mSnList.isNotEmpty()

            mAdapter.setData(mSnList)
            mAdapter.notifyDataSetChanged()
            // Position size+1 lies after the header and every serial row, so this scrolls to the
            // add footer; with 3 serials it targets 4.
            rvDeviceList.scrollToPosition(mSnList.size + 1)
        }
    }

    private fun checkSnExitCloud(sn: String) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING))
        HttpRequest.snsIsExist(sn, object : HttpCallBack<SNCheckBean>() {
            override fun onSuccess(jsonResult: JsonResults<SNCheckBean>) {
                cancelProgressDialog()
                // If the status or data is not OK, only the progress dialog closes and the list
                // stays as it is.
                if (jsonResult.isStatusAndDataOk) {
                    val data = jsonResult.result_data
                    // A missing list counts as empty, so every serial is accepted.
                    val errorSNList = data.unavailableSnList ?: ArrayList<String>()

                    if (CollectionUtils.isNotEmpty(errorSNList)) {
                        checkSnListError(errorSNList)
                    } else {
                        // Skipped when no activity is attached; otherwise the host shows page
                        // index 1 and stores the comma-joined serials as its sn.
                        val activity = activity as PlantInfoTableActivity?
                        activity?.setFragmentItem(1)
                        val createPlantApiParam = activity?.createPlantApiParam
                        createPlantApiParam?.sn = sn
                    }
                }
            }

            override fun onError(type: ErrorNetType) {
                cancelProgressDialog()
                // A network failure shows a one-button dialog with no title and leaves the list
                // unchanged.
                CommonDialog.Builder(context)
                        .setMessage(ResourceUtils.getI18n("I18N_COMMON_SET_LIB_CONNECT12"))
                        .setNoTitle()
                        .setPositiveButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
                        .setPositiveButtonColor(resources.getColor(R.color.brand_color))
                        .create().show()
            }

            override fun onFinish() {

            }
        }).bindLifecycle(this)
    }

    // 检查SN的列表里面的情况
    fun checkSnListError(errorSN: List<String>) {
        // 1.将状态全部恢复正常
        mSnList.forEach { it.mode = SnBean.READY_SUBMIT }

        // 2.将有错误的序列设置为异常
        errorSN.forEach { s ->
            mSnList.forEach {
                // Every row whose serial matches a reported one is marked, including repeated
                // rows.
                if (s == it.sn) {
                    it.mode = SnBean.TEST_REPEAT
                }
            }
        }

        // 3.将设备按照正常，异常分类
        mSnList.sortWith(Comparator { o1, o2 -> o1.mode - o2.mode })

        // Mode 0 rows sort first, so modes [1,0,1] become [0,1,1] and order within each group is
        // kept; the jump to the top shows the rejected serials.
        mAdapter.notifyDataSetChanged()
        rvDeviceList.scrollToPosition(0)
    }

    fun getSnStr(): String {
        val builder = StringBuilder()
        mSnList.forEach {
            builder.append(",").append(it.sn)
        }

        // For A1 and B2 the builder holds ",A1,B2" and substring(1) gives "A1,B2"; an empty list
        // skips the trim.
        return if (mSnList.size > 0) builder.substring(1) else ""
    }

    @Subscribe
    fun onEvent(event: SnResultEvent?) {
        // Null events and null serials are ignored; addDeviceSn drops repeats.
        event?.sn?.let { addDeviceSn(it) }
    }

}
