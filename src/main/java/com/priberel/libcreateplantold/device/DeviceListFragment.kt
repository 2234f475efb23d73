/*
 * Keeps a list of device serial numbers and has the server check them before the plant-creation
 * flow moves on. Numbers come from the host activity's intent extra and from SnResultEvent posts
 * on EventBus. The list mSnList is shared by the adapter, the comma-joined snStr and the
 * swipe-delete handler. Next sends snStr for a cloud check. Rejected numbers are marked and moved
 * to the top; otherwise the host activity moves to page index 1 and stores the string.
 */
package com.priberel.libcreateplantold.device

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.net.HttpCallBack
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplantold.tapplantinfo.PlantInfoTableActivity
import com.priberel.libcreateplantold.wifi.CreatePlantParam
import com.priberel.libhomeplus.R
import com.priberel.isolarui.util.HighlightUtils
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.DensityUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.BaseButton
import com.elmelin.widget.CommonDialog
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeviceListFragment : BaseViewPagerFragment() {

    companion object {
        /**
         * Intent extra key that initData reads for the first serial number to show.
         */
        const val SN = "sn"
    }

    /**
     * This list outlives view recreation, since only the adapter is rebuilt in initData.
     * Data-class equality compares both sn and mode, so contains only sees a duplicate when both
     * match.
     */
    private var mSnList = ArrayList<SnBean>()

    private lateinit var mAdapter: SnListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists, and addDeviceSn has to handle that case.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.cp_fragment_device_list, container, false)

    /**
     * 添加sn
     */
    private fun addDeviceSn(sn: String) {
        // New entries start as READY_SUBMIT, the same state that checkSnListError resets every row
        // to.
        val snBean = SnBean(sn, SnBean.READY_SUBMIT)
        if (!mSnList.contains(snBean)) {
            mSnList.add(snBean)
            // Without a view the number is still kept in mSnList, and it shows up when initData
            // builds the next adapter.
            val root = view ?: return
            root.findViewById<BaseButton>(R.id.btnNext).isEnabled = mSnList.isNotEmpty()
            mAdapter.setData(mSnList)
            mAdapter.notifyDataSetChanged()
            // Position 0 is the header. With three numbers the items sit at 1 to 3, so size + 1 =
            // 4 is the footer add row, which stays in sight.
            root.findViewById<SwipeMenuRecyclerView>(R.id.rvDeviceList)
                .scrollToPosition(mSnList.size + 1)
        }
    }

    /**
     * 查看sn与云端校验，是否存在
     */
    private fun checkSnExitCloud(sn: String) {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOADING))
        // The whole comma-joined list goes out in one request, and both error and success close
        // the progress dialog.
        HttpRequest.snsIsExist(sn, object : HttpCallBack<SNCheckBean>() {
            override fun onError(type: ErrorNetType) {
                cancelProgressDialog()

                CommonDialog.Builder(context).setTitle(ResourceUtils.getStringByKey("I18N_COMMON_SET_LIB_CONNECT12"))
                    .hideNegativeButton()
                    .setPositiveText(
                        ResourceUtils.getString(
                            R.string.I18N_COMMON_CLOSE
                        )
                    )
                    .setPositiveTextColor(resources.getColor(R.color.brand_color))
                    .build().show()
            }

            override fun onSuccess(jsonResult: JsonResults<SNCheckBean>) {
                cancelProgressDialog()
                // When status or data is not OK nothing else happens, and the user stays on this
                // page.
                if (jsonResult.isStatusAndDataOk) {
                    val unavailableSnList: List<String> =
                        jsonResult.result_data.unavailableSnList ?: ArrayList()


                    // Any unavailable number stops the flow; only an empty or missing list lets it
                    // continue.
                    if (CollectionUtils.isNotEmpty(unavailableSnList)) {
                        checkSnListError(unavailableSnList)
                    } else {
                        val activity = activity as PlantInfoTableActivity?
                        activity?.setFragmentItem(1)
                        // The full checked string, for example "A1,B2", is stored. A null activity
                        // skips both calls, and a host of another type makes the cast throw.
                        activity?.getCreatePlantApiParam()?.sn = sn
                    }
                }
            }

            override fun onFinish() {


            }
        }).execute(this)
    }

    private fun initAction() {
        requireView().findViewById<BaseButton>(R.id.btnNext).apply {
            setOnClickListener {
                // Sends the whole current list, not a single number. Adding and deleting keep the
                // button enabled only while the list is non-empty.
                checkSnExitCloud(snStr)

            }
        }
    }

    private fun initData() {
        // The intent's first number is added at most once; the contains check stops it doubling
        // when the view is recreated.
        activity?.let { activity ->
            activity.intent?.let {
                it.getStringExtra(SN)?.let { firstSn ->
                    val sn = SnBean(firstSn, SnBean.READY_SUBMIT)
                    if (!mSnList.contains(sn)) {
                        mSnList.add(sn)
                    }
                }
            }
        }
        // Every call builds a new adapter over the same mSnList.
        mAdapter = SnListAdapter(mSnList) {
            requireView().findViewById<SwipeMenuRecyclerView>(R.id.rvDeviceList).ˑ(
                it
            )
        }
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.rvDeviceList).apply {
            layoutManager = LinearLayoutManager(context)
            isSwipeItemMenuEnabled = false
            setItemViewSwipeEnabled(false)
            LayoutInflater.from(context).inflate(
                R.layout.cp_view_title,
                this,
                false
            ).apply {
                findViewById<TextView>(R.id.tvTitle).text =
                    ResourceUtils.getStringByKey("I18N_COMMON_ADD_INVERTER")
                // Fills a format string with a highlighted Next label and the add-more label.
                findViewById<TextView>(R.id.tvSubtitle).text =
                    ResourceUtils.format(
                        ResourceUtils.getStringByKey("I18N_COMMON_SETUP_OR_ADD_MORE"),
                        HighlightUtils.highlight(
                            activity,
                            ResourceUtils.getStringByKey(
                                "I18N_COMMON_NEXT"
                            )
                        ),
                        ResourceUtils.getStringByKey("I18N_COMMON_ADD_MORE")
                    )
                addHeaderView(this)
            }

            LayoutInflater.from(context).inflate(
                R.layout.cp_device_list_add,
                this,
                false
            ).apply {
                setOnClickListener {
                    // Marks later devices as not first and copies every current sn string into a
                    // new list before opening the next screen.
                    CreatePlantParam.getInstance().isFirstDevice = false
                    CreatePlantParam.getInstance().mLocalSNList = ArrayList<String>(mSnList.size).apply { mSnList.forEach { add(it.sn) } }
                     ARouter.getInstance().build("/createplant/SelectSetActivityOld").navigation(this@DeviceListFragment.activity)

                }
                addFooterView(this)
            }
            setSwipeMenuCreator { _, rightMenu, _ ->
                val width = DensityUtil.dp2px(80f)
                rightMenu.addMenuItem(
                    SwipeMenuItem(context)
                        .ˎ(R.color.delete_color)
                        .י(R.drawable.cp_icon_delete_wifi_sn)
                        .ᐧ(-1)
                        .ᴵ(width)
                        .ˑ(-1)
                )
            }

            setSwipeMenuItemClickListener { menuBridge, adapterPosition ->
                menuBridge.closeMenu()
                // Only direction -1 removes the row at adapterPosition. Next is then disabled if
                // the list has become empty.
                if (menuBridge.direction == -1) {
                    mSnList.removeAt(adapterPosition)
                    mAdapter.notifyDataSetChanged()
                    requireView().findViewById<BaseButton>(R.id.btnNext).isEnabled =
                        mSnList.isNotEmpty()
                }
            }

            adapter = mAdapter
        }


    }

    /**
     * Flags the numbers the server rejected and moves them to the top of the list.
     */
    fun checkSnListError(errorSN: List<String>) {

        // Resetting first clears marks from an earlier check, so only numbers in this errorSN list
        // end up flagged.
        mSnList.forEach {
            it.mode = SnBean.READY_SUBMIT
        }

        errorSN.forEach { error ->
            mSnList.forEach { all ->
                if (error == all.sn) {
                    all.mode = SnBean.TEST_REPEAT
                }
            }
        }


        // Ascending mode puts TEST_REPEAT (0) before READY_SUBMIT (1). For example, [A:1, B:0,
        // C:1] becomes [B:0, A:1, C:1], because the stable sort keeps the others in order.
        mSnList.sortWith(Comparator { snBean1, snBean2 -> snBean1.mode - snBean2.mode })

        mAdapter.notifyDataSetChanged()
        // Position 0 is the header, so the flagged rows show just below it.
        requireView().findViewById<SwipeMenuRecyclerView>(R.id.rvDeviceList).scrollToPosition(0)

    }

    /**
     * Every entry gets a leading comma, then the first character is cut off. For example,
     * ["A","B"] gives ",A,B" and then "A,B". An empty list gives an empty string.
     */
    val snStr: String
        get() = StringBuilder().apply {
            for (sn in mSnList) {
                append(",")
                append(sn.sn)
            }
        }.toString().run {
            if (mSnList.isNotEmpty()) {
                substring(1)
            } else {
                ""
            }
        }

    @Subscribe
    fun onEvent(event: SnResultEvent?) {
        // Null events and events with a null sn are ignored.
        event?.run {
            sn?.run {
                addDeviceSn(this)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requireView().findViewById<SwipeMenuRecyclerView>(R.id.rvDeviceList).requestFocus()
        }
        // initData creates mAdapter, which addDeviceSn and checkSnListError depend on.
        initData()
        initAction()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
