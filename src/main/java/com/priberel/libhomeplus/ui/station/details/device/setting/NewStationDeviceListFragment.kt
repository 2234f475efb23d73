/*
 * Shows one station's devices as a paged, pull-to-refresh list, with device-type tabs, status and
 * type filters, a per-device action menu and a banner for lost connectivity. onCreate reads the
 * station arguments and registers with EventBus and a connectivity receiver; onCreateView builds
 * the views, wires listeners and fetches the FAQ link. loadData and every filter or event change
 * end in onRefresh, which resets paging and calls loadDeviceList. Each successful page then calls
 * loadDeviceTypeList, which rebuilds typeFilters and either relabels or rebuilds the tabs. The
 * paging cursor (pageNumber, rowIndex, hasMore) and the filter values (runStatus,
 * selectedDeviceTypeCodes, stationDeviceQuery, keyword) are fields shared by all of these
 * requests.
 */
package com.priberel.libhomeplus.ui.station.details.device.setting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.google.android.material.tabs.TabLayout
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.BaseViewPagerFragment
import com.priberel.libbase.bean.AuthorityPo
import com.priberel.libbase.constants.URLConstant
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libbase.widget.CloudProgressDialog
import com.priberel.libcreatestation.event.EventRefreshDeviceList
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.DeviceStatusFilterVo
import com.priberel.libhomeplus.bean.DeviceTypeFilterVo
import com.priberel.libhomeplus.bean.PageListBean
import com.priberel.libhomeplus.bean.device.ResultDataBean
import com.priberel.libhomeplus.bean.station.DeviceTypeInfo
import com.priberel.libhomeplus.bean.station.DeviceTypeListBean
import com.priberel.libhomeplus.bean.station.DeviceTypeListDTO
import com.priberel.libhomeplus.util.NetworkStatusUtil
import com.priberel.libhomeplus.ui.station.details.StDeviceListFilterActivity
import com.priberel.libhomeplus.widget.PopMenu
import com.priberel.isolarui.widget.FontIconView
import com.elmelin.util.common.CollectionUtils
import com.elmelin.util.common.DensityUtil
import com.elmelin.util.common.KeyboardUtils
import com.elmelin.util.common.LogUtil
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ThreadUtil
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.HttpCall
import com.elmelin.util.http.JsonResults
import com.elmelin.widget.ExDialog
import com.elmelin.widget.ExRecyclerView
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter
import com.elmelin.widget.exrecyclerview.decoration.DividerDecoration
import core.event.bus.KeyValueEvent
import core.device.sn.rules.SnRules
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the click listener for the filter, add and network-banner views and as the swipe-refresh
 * listener of the list, so onRefresh is reached both from a pull gesture and from direct calls in
 * this class.
 */
class NewStationDeviceListFragment : BaseViewPagerFragment(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the page request in flight. loadDeviceList cancels it before it starts another, so at
     * most one list request is pending at a time.
     */
    private var deviceListCall: HttpCall? = null
    var recyclerView: ExRecyclerView? = null
        private set
    var adapter: ExRecyclerViewAdapter<PageListBean>? = null
        private set
    /**
     * Set by loadDeviceList from the server's rowCount. loadDeviceList compares it with pageNumber
     * to decide whether more pages remain.
     */
    var totalPages = 0
    private var filterLayout: LinearLayout? = null
    private var netInfoLayout: LinearLayout? = null
    private var addIcon: FontIconView? = null
    private var selectedStatusFilter: DeviceStatusFilterVo? = null
    /**
     * Null when no type is selected; rebuilt from selectedDeviceTypes by buildDeviceTypeCodes and
     * sent as the type filter of the list request.
     */
    var selectedDeviceTypeCodes // 已选设备类型code ,如 1,2
            : String? = null
        private set
    /**
     * Filled from the filter screen's result in onActivityResult; resetFilterSelection and
     * buildDeviceTypeCodes both read it.
     */
    private var selectedDeviceTypes: List<DeviceTypeFilterVo> = ArrayList()
    /**
     * Can come from the "dev_run_status" argument, from updateRunStatus or from refreshRunStatus.
     * It is sent as the status filter with both the list request and the type-count request.
     */
    var runStatus // 选中的设备状态
            : String? = null
        private set

    /**
     * A null or empty value is ignored. A non-empty value replaces runStatus and clears
     * selectedStatusFilter; nothing is reloaded here, so the caller must trigger onRefresh itself.
     * A later refreshRunStatus with no status filter selected resets runStatus to null.
     */
    fun updateRunStatus(runStatus: String?) {
        if (!TextUtils.isEmpty(runStatus)) {
            this.runStatus = runStatus.toString()
            selectedStatusFilter = null
        }
    }

    var psId: String? = null
        private set
    private var psType: String? = null
    var psName: String? = null
        private set
    /**
     * Total count from the type-list response. It labels the "All" tab and, when zero and no
     * filter is set, turns on the add-device link in the empty view.
     */
    var deviceTypeTotalCount = 0
    private var accessTipLayout: LinearLayout? = null
    private var filterIcon: FontIconView? = null
    /**
     * Starts as the station's default FAQ link. initData replaces it with the first device type
     * that has its own link.
     */
    var faqUrl: String? = null

    private var tabLayout: TabLayout? = null
    private var progressDialog: CloudProgressDialog? = null
    private var popMenu: PopMenu? = null

    /**
     * Recomputed from the first row of each loaded page. It decides whether onFinish of the list
     * request may show the one-time replace tip.
     */
    private var supportsReplace = false

    private var chinaDeviceList = true
    var emptyAddView: TextView? = null
        private set
    /**
     * Built once by initStatusFilters. Its checked flags are synced by resetFilterSelection before
     * the filter screen opens.
     */
    private var statusFilters = ArrayList<DeviceStatusFilterVo>()
    /**
     * Rebuilt by buildTypeFilters on every type-list response. Index 0 is always the "All" entry,
     * whose code is empty.
     */
    private var typeFilters = ArrayList<DeviceTypeFilterVo>()
    private var layoutManager: LinearLayoutManager? = null
    private var networkReceiver: InternetBroadReceiver? = null
    /**
     * Rows per page. It is sent with each list request and used to turn rowCount into totalPages.
     */
    val pageSize = 20
    private val sortType = "1"
    /**
     * Set after each successful page. The load-more listener reads it to decide between fetching
     * the next page and showing the last-page toast.
     */
    var hasMore = true
    /**
     * Read once, when the fragment object is created.
     */
    var privileges: List<AuthorityPo>? = BaseApplication.getInstance().privileges
        private set
    /**
     * One-based number of the next page to request. onRefresh resets it to 1 and a successful page
     * moves it forward.
     */
    var pageNumber = 1
    /**
     * Extra query text delivered through the "station_device_list_query" event. An empty value,
     * together with empty type codes and status, counts as "no filter" when the code decides
     * whether to show the add-device link.
     */
    var stationDeviceQuery = ""
        private set

    var keyword = ""

    /**
     * Row cursor returned by the server and sent back with the next page request. -1 asks for the
     * start, and onRefresh resets it.
     */
    private var rowIndex = -1
    /**
     * Deletes a device by its device_pro_sn; reached from the delete entry of the item menu
     * through showDeleteTipDialog. The bean must be non-null. On success the row is removed, the
     * tabs are cleared when no keyword is set, the list reloads and the serial is dropped from
     * SnRules.
     */
    private fun deleteDeviceByProSn(bean: PageListBean?) {
        // Created on first use and then reused by every call that shows this progress dialog.
        if (progressDialog == null) {
            progressDialog = CloudProgressDialog(
                context,
                ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT)
            )
        }
        progressDialog!!.show()
        HttpRequest.deleteSn(psId, bean!!.device_pro_sn, object :
            HttpGlobalHandlerCallback<HashMap<String?, String?>?>() {
            override fun onSuccess(jsonResult: JsonResults<HashMap<String?, String?>?>) {
                // A bad status reports a data error and returns, so the code below reads
                // result_data only after a good status.
                if (!jsonResult.isStatusAndDataOk) {
                    onError(ErrorNetType.DATA_ERROR)
                    return
                }
                val stringStringHashMap = jsonResult.result_data!!
                // Only a "flag" value of exactly "1" counts as success. Otherwise the server's
                // "message" is shown if there is one, and a generic failure text if not.
                if (stringStringHashMap.containsKey("flag") && "1" == stringStringHashMap["flag"]) {
                    ToastUtil.showToast(R.string.I18N_COMMON_OP_SUCCESS)
                    if (adapter != null) {
                        // Removing the row locally hides it at once, before onRefresh replaces the
                        // whole first page.
                        adapter!!.remove(bean)
                    }
                    // With no keyword, the tabs are emptied so that refreshDeviceTypeTabs, seeing
                    // zero tabs, rebuilds them from the new counts instead of only relabelling the
                    // old ones.
                    if (StringUtils.isEmpty(keyword)) {
                        if (tabLayout != null) {
                            tabLayout!!.removeAllTabs()
                        }
                    }
                    onRefresh()
                    SnRules.removeSn(bean.device_pro_sn)
                } else if (stringStringHashMap.containsKey("message")) {
                    ToastUtil.showToast(stringStringHashMap["message"])
                } else {
                    ToastUtil.showToast(R.string.I18N_COMMON_OPERATE_FAILURE)
                }
            }

            override fun onError(type: ErrorNetType) {
                super.onError(type)
            }

            override fun onFinish() {
                super.onFinish()
                // The dialog is closed here rather than in onSuccess, so one place handles it
                // whether or not the delete went through.
                progressDialog!!.dismiss()
            }
        }).bind(this)
    }

    /**
     * Non-cancelable confirmation. Only the positive button goes on to deleteDeviceByProSn; the
     * other choice just closes the dialog.
     */
    private fun showDeleteTipDialog(bean: PageListBean?) {
        ExDialog.Builder(activity)
            .setCancelable(false)
            .setMessage(R.string.I18N_COMMON_DELETE_DEVICE_TIPS)
            .setPositiveButton(R.string.I18N_COMMON_STILL_DELETE)
            .setOnConfirmListener { exDialog: ExDialog?, isPositive: Boolean ->
                if (isPositive) {
                    deleteDeviceByProSn(bean)
                }
            }
            .build().show()
    }

    /**
     * Same request as deleteDeviceByProSn but keyed by sn. It does not remove the row locally and
     * relies on onRefresh to reload the list. Both onSuccess and onError close the dialog here,
     * since there is no onFinish override.
     */
    private fun deleteDeviceBySn(bean: PageListBean?) {
        if (progressDialog == null) {
            progressDialog = CloudProgressDialog(
                context,
                ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT)
            )
        }
        progressDialog!!.show()
        HttpRequest.deleteSn(psId, bean!!.sn, object :
            HttpGlobalHandlerCallback<HashMap<String?, String?>?>() {
            override fun onSuccess(jsonResult: JsonResults<HashMap<String?, String?>?>) {
                // As in deleteDeviceByProSn, a bad status reports a data error and returns.
                if (!jsonResult.isStatusAndDataOk) {
                    onError(ErrorNetType.DATA_ERROR)
                    return
                }
                // A bad status has already gone through onError, which closes the dialog, so this
                // line only runs on a good response.
                progressDialog!!.dismiss()
                val stringStringHashMap = jsonResult.result_data!!
                if (stringStringHashMap.containsKey("flag") && "1" == stringStringHashMap["flag"]) {
                    ToastUtil.showToast(R.string.I18N_COMMON_OP_SUCCESS)
                    if (StringUtils.isEmpty(keyword)) {
                        if (tabLayout != null) {
                            tabLayout!!.removeAllTabs()
                        }
                    }
                    onRefresh()
                    SnRules.removeSn(bean.sn)
                } else if (stringStringHashMap.containsKey("message")) {
                    ToastUtil.showToast(stringStringHashMap["message"])
                } else {
                    ToastUtil.showToast(R.string.I18N_COMMON_OPERATE_FAILURE)
                }
            }

            override fun onError(type: ErrorNetType) {
                super.onError(type)
                progressDialog!!.dismiss()
            }
        }).bind(this)
    }

    /**
     * Must run after initView, because every view and the adapter are dereferenced with !!.
     */
    fun initAction() {
        recyclerView!!.setRefreshListener(this)
        recyclerView!!.emptyView.setOnClickListener { view: View? -> onRefresh() }
        recyclerView!!.errorView.setOnClickListener { view: View? -> onRefresh() }
        // Called when the list's load-more footer appears. While hasMore is false it only toasts
        // and redraws, so no request goes past the last page.
        adapter!!.setOnMoreListener(object : ExRecyclerViewAdapter.OnMoreListener {
            override fun onMoreShow() {
                if (hasMore) {
                    loadDeviceList()
                } else {
                    ToastUtil.showShortToast(R.string.I18N_COMMON_LAST_PAGE)
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onMoreClick() {}
        })
        // The row's bean is looked up by position; a null item or any exception from the lookup
        // ends the click quietly. Rows whose is_resume_commissioning_device is "1" ignore clicks.
        // Any other row fetches the station's household data, and HouseholdCallback receives the
        // row's fields to act on.
        adapter!!.setOnItemClickListener { position: Int ->
            val bean: PageListBean = try {
                adapter!!.getItem(position) ?: return@setOnItemClickListener
            } catch (e: Exception) {
                return@setOnItemClickListener
            }
            if (TextUtils.equals(bean.is_resume_commissioning_device, "1")) {
                return@setOnItemClickListener
            }
            // toString() on a null Kotlin value yields the text "null", so these fields are never
            // null but may hold that text.
            val ps_keys: String = bean.ps_key.toString()
            val device_type: String = bean.device_type.toString()
            val type_name: String? = bean.type_name
            val uuid: String = bean.uuid.toString()
            val device_name: String = bean.device_name.toString()
            HttpRequest.getPowerStationForHousehold(
                psId, BaseApplication.getInstance()
                    .user_id, HouseholdCallback(
                    this@NewStationDeviceListFragment, ps_keys, device_type,
                    bean, type_name, uuid, device_name
                )
            )
        }
        // Set on the same empty view as the listener above, so this one takes its place. It shows
        // the progress dialog before refreshing.
        recyclerView!!.emptyView.setOnClickListener { view: View? ->
            showProgressDialog(true)
            onRefresh()
        }
        filterLayout!!.setOnClickListener(this)
        addIcon!!.setOnClickListener(this)
        netInfoLayout!!.setOnClickListener(this)
    }

    /**
     * Fetches station-level device-type info only to fill faqUrl. Errors are ignored and faqUrl
     * keeps its previous value; a response with a bad status leaves it unchanged too.
     */
    fun initData() {
        HttpRequest.getPsCommunicateDeviceTypeInfo(
            psId,
            object : HttpGlobalHandlerCallback<DeviceTypeInfo?>() {
                override fun onSuccess(jsonResult: JsonResults<DeviceTypeInfo?>) {
                    if (jsonResult.isStatusOk) {
                        val deviceTypeInfo = jsonResult.result_data
                        faqUrl = deviceTypeInfo!!.default_faq_url
                        val userListBeans = deviceTypeInfo.communicate_device_type_list
                        if (userListBeans != null && userListBeans.size > 0) {
                            // The first type with a non-empty faq_url wins and the loop stops, so
                            // later types never override it.
                            for (userListBean in userListBeans) {
                                if (userListBean != null && !TextUtils.isEmpty(userListBean!!.faq_url)) {
                                    faqUrl = userListBean!!.faq_url
                                    break
                                }
                            }
                        }
                    }
                }

                override fun onError(type: ErrorNetType) {}
            })
    }

    /**
     * Finds the views, sets up the list with its layout manager, adapter, divider and custom empty
     * view, and picks the empty image. It must run before initAction and before any request that
     * touches the adapter.
     */
    fun initView(view: View) {
        netInfoLayout = view.findViewById<View>(R.id.ll_net_info) as LinearLayout
        addIcon = view.findViewById(R.id.iv_add)
        filterLayout = view.findViewById<View>(R.id.ll_to_filter) as LinearLayout
        filterIcon = view.findViewById(R.id.icon_filter)
        accessTipLayout = view.findViewById<View>(R.id.lly_access_tip) as LinearLayout
        recyclerView = view.findViewById(R.id.erv_device_list_view)
        tabLayout = view.findViewById(R.id.tab_layout_home)
        recyclerView!!.setSwipeColorArray(R.array.ex_swipe_color)
        layoutManager = LinearLayoutManager(view.context)
        recyclerView!!.setLayoutManager(layoutManager)
        // The adapter receives this fragment, which gives it access to the public state and
        // methods defined here.
        adapter = DeviceListAdapter(this, context)
        recyclerView!!.addItemDecoration(
            DividerDecoration(
                resources.getColor(R.color.bg_color),
                12
            )
        )
        recyclerView!!.setAdapter(adapter)
        filterLayout!!.visibility = View.VISIBLE
        // This inflated layout becomes the list's empty view. Its add-device link opens the scan
        // screen with from_where 2 and the station id, the same target as the add icon in onClick.
        val errorView: View = View.inflate(context, R.layout.device_empty_error, null)
        recyclerView!!.setEmptyView(errorView)
        val imgEmpty = errorView.findViewById<ImageView>(R.id.iv_empty)
        emptyAddView = errorView.findViewById(R.id.tv_addDevice)
        if (emptyAddView != null) {
            emptyAddView!!.setOnClickListener { v: View? ->
                ARouter.getInstance().build("/createstation/ScanSnKitActivity")
                    .withInt("from_where", 2)
                    .withString("key_ps_id", psId).navigation()
            }
        }
        // The empty image depends on the application's brand flag: "1" picks one drawable, any
        // other value picks the other.
        if (TextUtils.equals("1", BaseApplication.getInstance().isUseSungrowBrand)) {
            imgEmpty.setImageResource(R.drawable.icon_product_empty)
        } else {
            imgEmpty.setImageResource(R.drawable.empty_data)
        }
    }

    /**
     * Shows the progress dialog and calls onRefresh after 500 ms. The dialog is closed by
     * cancelProgressDialog in loadDeviceList's onFinish.
     */
    override fun loadData() {
        showProgressDialog(true)
        ThreadUtil.runDelayed(
            {
                onRefresh()
            }, 500
        )
    }

    /**
     * Called from onCreate and paired with unregisterReceiver in onDestroy, so the receiver is
     * active for the fragment's whole life, including while its view is destroyed.
     */
    private fun registerNetworkReceiver() {
        networkReceiver = InternetBroadReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        requireActivity().registerReceiver(networkReceiver, filter)
    }

    /**
     * Sends the trimmed name for the device's uuid. ModifyNameCallback receives the open dialog
     * and the error text view, which arrives here under the parameter name address.
     */
    private fun modifyDeviceName(
        bean: PageListBean, keyword: String, address: TextView,
        customDialog: ExDialog
    ) {
        HttpRequest.modifiedDeviceBaseInfo(
            bean.uuid, keyword, ModifyNameCallback(
                bean, keyword, this, customDialog,
                address
            )
        )
    }

    /**
     * Only the "station_device_list_query" key is handled. Its value must be non-null, is stored
     * as stationDeviceQuery and applies to every later list and type-count request.
     */
    @Subscribe
    fun onEvent(cmd: KeyValueEvent<String?, String?>) {
        if (cmd.key == "station_device_list_query") {
            showProgressDialog(true)
            stationDeviceQuery = cmd.value!!
            onRefresh()
        }
    }

    /**
     * Handles the filter screen opened by openFilterActivity with request code 1. A result code of
     * 17 carries the chosen filters. If data is null, the previous selections are kept but the
     * list is still reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 传递过来的筛选结果 进行处理
        if (requestCode == 1 && resultCode == 17) {
            if (data != null) {
                selectedStatusFilter =
                    data.getParcelableExtra<DeviceStatusFilterVo>("status_list")
                selectedDeviceTypes =
                    data.getParcelableArrayListExtra<DeviceTypeFilterVo>("type_list")!!
            }
            applyFilters()
        }
    }

    /**
     * Builds parallel text and color lists for a bottom menu whose entries depend on feature
     * switches and on fields of the row. Visitors and null beans get no menu. If no entry
     * qualifies, a "not supported" toast is shown instead.
     */
    private fun showItemMenu(bean: PageListBean?) {
        if (BaseApplication.getInstance().isVisitor) {
            return  // 屏蔽游客模式
        }

        if (bean == null) {
            return
        }
        KeyboardUtils.hideKeyboard(activity)
        val itemList: MutableList<String?> = ArrayList()
        val colorList: MutableList<Int?> = ArrayList()

        // The rename entry appears only when its feature switch is on.
        if (FeatureSwitch.featureEnabled("801101104103102", false)) {
            itemList.add(ResourceUtils.getString(R.string.I18N_COMMON_MODIFY))
            colorList.add(
                resources.getColor(R.color.color333)
            )
        }

        // A replaceable device gets an active "replace" entry only when is_support_device_replace
        // is 1. Any other value, including null, gives a greyed two-part entry instead: an entry
        // prefixed "TAG_DoubleString" followed by a JSON of two texts and colors.
        if (isSupportReplace(bean)) {
            val status = bean.is_support_device_replace
            if (status != null && status == 1) {
                itemList.add(
                    ResourceUtils.getString(
                        R.string.I18N_COMMON_DEVICE_REPLACE
                    )
                )
                colorList.add(
                    resources.getColor(R.color.color333)
                )
            } else {
                val json: JSONObject = JSONObject()
                json["content1"] = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_REPLACE)
                json["color1"] = resources.getColor(
                    R.color.color_cccccc
                )
                json["content2"] =
                    ResourceUtils.getString(R.string.I18N_COMMON_STORE_DEVICE_NOT_REPLACE)
                json["color2"] = resources.getColor(
                    R.color.color_f44336
                )
                // This entry's text never equals a plain label, so tapping it matches none of the
                // click branches below and the dialog stays open.
                itemList.add("TAG_DoubleString" + json.toJSONString())
                colorList.add(
                    resources.getColor(R.color.color333)
                )
            }
        }


        // Delete is offered only when its switch is on and device_type is "22" or "9".
        if (FeatureSwitch.featureEnabled("801101104103107", false)
            && ("22" == bean.device_type.toString() || "9" == bean.device_type.toString())
        ) {
            itemList.add(ResourceUtils.getString(R.string.I18N_COMMON_DELETE))
            colorList.add(resources.getColor(R.color.delete_color))
        }

        // is_one_click_supplement decides the supplement entry: 0 hides it, 1 gives an active
        // entry, and 2 or 3 give greyed two-part entries with different explanations. A null value
        // passes the outer test but matches no inner branch, so nothing is added.
        if (FeatureSwitch.featureEnabled("801101104102108", false)) {
            // Only one of the branches below appends to sb, so the JSON is never concatenated
            // twice.
            val sb = StringBuilder("TAG_DoubleString")
            val json: JSONObject = JSONObject()
            val status = bean.is_one_click_supplement
            if (status == null || status != 0) { //当不等于0 时需要显示
                if (status != null && status == 1) { //去补电
                    itemList.add(
                        ResourceUtils.getString(R.string.I18N_COMMON_CELL_SUPPLEMENT)
                    )
                    colorList.add(
                        resources.getColor(R.color.color333)
                    )
                } else if (status != null && status == 2) { //不支持补电
                    json["content1"] = ResourceUtils.getString(R.string.I18N_COMMON_CELL_SUPPLEMENT)
                    json["color1"] = resources.getColor(
                        R.color.color_cccccc
                    )
                    json["content2"] =
                        ResourceUtils.getStringByName("I18N_COMMON_NOT_SUPPLEMENT")
                    json["color2"] = resources.getColor(
                        R.color.delete_color
                    )
                    itemList.add(sb.append(json.toJSONString()).toString())
                    colorList.add(
                        resources.getColor(R.color.color333)
                    )
                } else if (status != null && status == 3) {
                    json["content1"] = ResourceUtils.getString(R.string.I18N_COMMON_CELL_SUPPLEMENT)
                    json["color1"] = resources.getColor(
                        R.color.color_cccccc
                    )
                    json["content2"] =
                        ResourceUtils.getStringByName("I18N_COMMON_SUPPLEMENT_TIP_SUNGROW")
                    json["color2"] = resources.getColor(
                        R.color.delete_color
                    )
                    itemList.add(sb.append(json.toJSONString()).toString())
                    colorList.add(
                        resources.getColor(R.color.color333)
                    )
                }
            }
        }

        if (itemList.isEmpty()) {
            ToastUtil.showToast(R.string.I18N_COMMON_PLANT_TYPE_UNSUPPORT)
            return
        }

        // The header shows the device name. It becomes the dialog's only custom view, which
        // occupies item position 0 ahead of the menu entries.
        val headView: View = View.inflate(context, R.layout.pop_head_home_plus, null)
        headView.findViewById<View>(R.id.iv_station).visibility = View.GONE
        val stationName = headView.findViewById<TextView>(R.id.tv_stationName)
        stationName.gravity = Gravity.CENTER_HORIZONTAL

        stationName.text = bean.device_name
        val hv = ArrayList<View>()
        hv.add(headView)

        ExDialog.Builder(context)
            .setItems(itemList)
            .setItemColors(colorList)
            .setCustomViews(hv)
            .setItemTextColor(resources.getColor(R.color.text_dark))
            .setCancelable(false)
            .setTitleVisible(false)
            .setOnItemClickListener { dialog: ExDialog, position: Int ->
                if (position <= 0) {
                    //点击头部无反应
                    return@setOnItemClickListener
                }
                // Converts the dialog position into an index in itemList. With the one header,
                // position 1 maps to itemList[0].
                val pos = position - hv.size
                // Entries are matched by their label text rather than by index, so the optional
                // entries above can be present or absent without shifting the handling.
                if (ResourceUtils.getString(R.string.I18N_COMMON_MODIFY) == itemList[pos]) {//编辑
                    dialog.dismiss()
                    showRenameDialog(bean)
                } else if (ResourceUtils.getString(
                        R.string.I18N_COMMON_DEVICE_REPLACE
                    ) == itemList[pos]
                ) {
                    dialog.dismiss()
                    // Opens the replace warning screen with the station id and the old device's
                    // type, uuid and sn.
                    ARouter.getInstance().build("/homeplus/DeviceReplaceWarningActivity")
                        .withString("PS_ID", psId)
                        .withString("old_device_type", bean.device_type.toString())
                        .withString("old_uuid", bean.uuid)
                        .withString("sn", bean.sn).navigation()
                } else if (ResourceUtils.getStringByName(
                        "I18N_COMMON_DELETE"
                    ) == itemList[pos]
                ) {
                    dialog.dismiss()
                    KeyboardUtils.hideKeyboard(activity)
                    showDeleteTipDialog(bean)
                } else if (ResourceUtils.getStringByName(
                        "I18N_COMMON_CELL_SUPPLEMENT"
                    ) == itemList[pos]
                ) {
                    dialog.dismiss()
                    // Opens the battery-add screen for this station and device uuid.
                    ARouter.getInstance().build("/LibWifiNear/BatteryAddActivity")
                        .withString("psID", psId)
                        .withString("uuid", bean.uuid).navigation()
                }
            }
            .show()
    }

    /**
     * True only when the replace feature switch is on, the bean is non-null and its device_type is
     * "1", "14", "22" or "9". The item menu uses it, and so does loadDeviceList to set
     * supportsReplace from a page's first row.
     */
    private fun isSupportReplace(bean: PageListBean?): Boolean {
        val replaceSupport = FeatureSwitch.featureEnabled("801101104103103", false)

        return (replaceSupport &&
                bean != null
                && (TextUtils.equals(
            bean.device_type.toString(),
            "1"
        )
                || TextUtils.equals(
            bean.device_type.toString(),
            "14"
        )
                || TextUtils.equals(
            bean.device_type.toString(),
            "22"
        )
                || TextUtils.equals(
            bean.device_type.toString(),
            "9"
        )))
    }

    /**
     * Runs in one of two modes. When tabs already exist and forceRefresh is false, it only
     * rewrites the labels in place. Otherwise it removes all tabs and creates one per filter. Each
     * label is the type name plus "(count)" when a count is present, for example "All" with count
     * 5 gives "All(5)".
     */
    private fun refreshDeviceTypeTabs(list: ArrayList<DeviceTypeFilterVo>, forceRefresh: Boolean) {
        if (tabLayout != null) {
            // A zero-height indicator hides the tab underline; the checked tab is marked instead
            // by setting its text view selected.
            tabLayout!!.setSelectedTabIndicatorHeight(0)
        }
        if (tabLayout!!.tabCount > 0 && !forceRefresh) {
            // Indices without a tab or a custom view are skipped. getTabAt returns null past the
            // last tab, so entries beyond the current tab count are not shown in this mode.
            for (i in list.indices) {
                if (tabLayout!!.getTabAt(i) == null) {
                    continue
                }
                if (tabLayout!!.getTabAt(i)!!.customView == null) {
                    continue
                }
                val tabItem =
                    tabLayout!!.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tab_text)
                val deviceFilter = list[i]
                var typeCount = ""
                if (!StringUtils.isEmpty(deviceFilter.deviceTypeCount)) {
                    typeCount += "(" + deviceFilter.deviceTypeCount + ")"
                }
                tabItem.text = deviceFilter.deviceType + typeCount
            }
        } else {
            if (tabLayout != null) {
                tabLayout!!.removeAllTabs()
            }
            // Reads the index stored under tag_first on the tab layout; when none is stored, the
            // first tab, "All", is the one marked.
            var lastVisibleCheckedTabIndex = tabLayout?.getTag(R.id.tag_first) as Int? ?: 0
            // An index larger than the list size falls back to 0, the "All" tab.
            if (lastVisibleCheckedTabIndex > list.size) {
                lastVisibleCheckedTabIndex = 0
            }
            for (i in list.indices) {
                val tab: TabLayout.Tab = tabLayout!!.newTab()
                tab.setCustomView(R.layout.item_china_tablayout_item)
                val tabItem =
                    tab.customView!!.findViewById<TextView>(R.id.tab_text)
                val deviceFilter = list[i]
                var typeCount = ""
                if (!StringUtils.isEmpty(deviceFilter.deviceTypeCount)) {
                    typeCount += "(" + deviceFilter.deviceTypeCount + ")"
                }
                tabItem.text = deviceFilter.deviceType + typeCount
                if (i == lastVisibleCheckedTabIndex) {
                    tabItem.isSelected = true
                }
                tabLayout!!.addTab(tab)
            }
            tabLayout!!.tabMode = TabLayout.MODE_SCROLLABLE
            tabLayout!!.setTag(true)
            tabLayout!!.addOnTabSelectedListener(TabSelectedListener(list, this))
            // Ends the pull-to-refresh spinner once the tabs are rebuilt.
            recyclerView!!.setRefreshing(false)
        }
    }

    /**
     * Asks NetworkStatusUtil for the real connection state and shows or hides the banner to match.
     * The result is applied on the UI thread and dropped if the fragment has no activity.
     */
    private fun queryNetStatus() {
        NetworkStatusUtil.observe { isConnected: Boolean ->
            if (activity == null) {
                return@observe
            }
            activity?.runOnUiThread {
                if (isConnected) {
                    netInfoLayout?.visibility = View.GONE
                } else {
                    netInfoLayout?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showDeleteConfirm(bean: PageListBean?) {
        ExDialog.Builder(activity)
            .setTitleVisible(true)
            .setTitle(R.string.I18N_COMMON_DELETE_DEVICE)
            .setMessage(R.string.I18N_COMMON_WHETHER_SURE_DELETE)
            .setPositiveButton(R.string.I18N_COMMON_DETERMINE)
            .setNegativeButton(R.string.I18N_COMMON_CANCLE)
            .setOnConfirmListener { exDialog: ExDialog?, isConfirm: Boolean ->
                if (isConfirm) {
                    deleteDeviceBySn(bean)
                }
            }
            .build()
            .show()
    }

    /**
     * Opens a name editor prefilled with the current name, with the cursor at its end and the
     * positive button starting in the disabled color. NameTextWatcher gets the field and the
     * dialog to update that button as the user types. A positive tap with empty text, or with
     * unchanged text while the button is still disabled, does nothing.
     */
    private fun showRenameDialog(bean: PageListBean?) {
        val dialogView: View = View.inflate(activity, R.layout.dialog_tip_common, null)
        val title = dialogView.findViewById<TextView>(R.id.exd_title)
        val ed = dialogView.findViewById<EditText>(R.id.exd_input)
        val errorTips = dialogView.findViewById<TextView>(R.id.exd_msg)
        ed.isFocusable = true
        ed.isFocusableInTouchMode = true
        ed.requestFocus()
        ed.hint = ResourceUtils.getString(R.string.I18N_COMMON_PLEASE_ENTER)
        if (bean != null && !TextUtils.isEmpty(bean.device_name)) {
            ed.setText(bean.device_name)
            val deviceName = bean.device_name
            if (deviceName != null) {
                ed.setSelection(deviceName.length)
            }
        }
        val customDialog: ExDialog = ExDialog.Builder(activity)
            .setCancelable(true)
            .setTitleVisible(false)
            .setCustomView(dialogView, true)
            .setPositiveColor(R.color.disable_color)
            .setOnConfirmListener { dialog: ExDialog, isPositive: Boolean ->
                val inputText = dialog.inputView.text
                    .toString()
                if (isPositive) {
                    if (TextUtils.isEmpty(inputText)) {
                        return@setOnConfirmListener
                    } else if (TextUtils.equals(inputText, bean!!.device_name)) { //文本框中的文字没有发生改变
                        val color = dialog.positiveButton
                            .currentTextColor
                        if (color == resources.getColor(R.color.disable_color)) {
                            return@setOnConfirmListener
                        }
                    }
                    /**
                     * 移除掉首尾的空格
                     */
                    val s: CharSequence = ed.text.toString()
                    var st = 0
                    var end = s.length - 1
                    var changeSt = true
                    while (st <= end) {
                        val wait = if (changeSt) st else end
                        val iswb = s[wait] <= ' '
                        if (changeSt) {
                            if (!iswb) {
                                changeSt = false
                            } else {
                                st++
                            }
                        } else {
                            if (!iswb) {
                                break
                            }
                            end--
                        }
                    }
                    val keyword = s.subSequence(st, end + 1).toString()
                    // The dialog is not dismissed here; it goes to ModifyNameCallback along with
                    // the error text view.
                    modifyDeviceName(bean!!, keyword, errorTips, dialog)
                } else {
                    dialog.dismiss()
                }
            }.show()
        // The 200 ms delay gives the dialog time to show before the keyboard is requested for the
        // field.
        ed.postDelayed({ showKeyboard(ed) }, 200)
        errorTips.visibility = View.GONE
        title.text = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_NAME)
        title.setTextColor(
            resources.getColor(R.color.nav_item_color_second)
        )
        // The watcher is added after setText above, so prefilling the name does not trigger it.
        ed.addTextChangedListener(NameTextWatcher(ed, customDialog, this))
    }

    /**
     * Returns early when the fragment is detached, because reading resources then would throw.
     * With neither runStatus nor type codes set, it shows one glyph in the dark text color;
     * otherwise it shows the other glyph in the brand color.
     */
    private fun updateFilterIcon() {
        if (activity == null) {
            return
        }
        if (TextUtils.isEmpty(runStatus) && TextUtils.isEmpty(selectedDeviceTypeCodes)) {
            filterIcon!!.text = "&#xe639;"
            //  未开启筛选
            filterIcon!!.setTextColor(resources.getColor(R.color.text_dark))
        } else {
            filterIcon!!.text = "&#xe6b6;"
            //开启筛选
            filterIcon!!.setTextColor(resources.getColor(R.color.brand_color))
        }
    }

    private fun showKeyboard(editText: EditText) {
        val imm =
            (if (activity != null) activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) else null) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun addFilterTag(text: String) {
        val tv = TextView(activity)
        val mLayoutParams = LinearLayout.LayoutParams(
            DensityUtil.dp2px(50f),
            DensityUtil.dp2px(25f)
        )
        mLayoutParams.marginStart = DensityUtil.dp2px(5f)
        tv.gravity = Gravity.CENTER
        tv.setBackgroundResource(R.drawable.bg_round_gray_device_type)
        tv.text = text
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tv.setTextColor(Color.parseColor("#999999"))
        tv.setPadding(DensityUtil.dp2px(2f), 0, DensityUtil.dp2px(2f), 0)
        tv.maxLines = 1
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.layoutParams = mLayoutParams
    }

    /**
     * Syncs the checked flags with the current selections before launching the filter screen with
     * request code 1. The result comes back in onActivityResult.
     */
    private fun openFilterActivity() {
        resetFilterSelection()
        val intent = Intent(context, StDeviceListFilterActivity::class.java)
        intent.putParcelableArrayListExtra(
            "type_list",
            null
        )
        intent.putParcelableArrayListExtra("status_list", statusFilters)

        startActivityForResult(intent, 1)
    }

    /**
     * The position indexes the adapter's data directly, so the caller must pass an index within
     * range.
     */
    fun openDeviceInit(position: Int) {
        val bean = adapter!!.allData[position]
        DeviceInitializationActivity.startDeviceInitialization(
            activity,
            bean.ps_id.toString(),
            bean.ps_key,
            bean.uuid
        )
    }

    /**
     * On each connectivity broadcast, an available active network is confirmed through
     * queryNetStatus, which may hide the banner. No active network shows the banner at once.
     */
    inner class InternetBroadReceiver : BroadcastReceiver() {
        private var networkInfo: NetworkInfo? = null
        private var connectivityManager: ConnectivityManager? = null
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as ConnectivityManager
                networkInfo = connectivityManager!!.activeNetworkInfo
                if (networkInfo != null && networkInfo!!.isAvailable) {
                    queryNetStatus()
                } else {
                    if (netInfoLayout != null) {
                        netInfoLayout!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * A status entry is checked when it matches either selectedStatusFilter or runStatus, so a
     * status passed in through the arguments also appears checked. A type entry is checked when
     * its deviceCode equals that of any selected type.
     */
    fun resetFilterSelection() {
        for (filterVo: DeviceStatusFilterVo in statusFilters) {
            filterVo.isChecked = false
            if (selectedStatusFilter != null) {
                if (selectedStatusFilter!!.statusCode == filterVo.statusCode) {
                    filterVo.isChecked = true
                }
            }
            if (runStatus == filterVo.statusCode) {
                filterVo.isChecked = true
            }
        }

        for (typeFilterVo: DeviceTypeFilterVo in typeFilters) {
            typeFilterVo.isChecked = false
            for (targetVo: DeviceTypeFilterVo in selectedDeviceTypes) {
                if (targetVo.deviceCode == typeFilterVo.deviceCode) {
                    typeFilterVo.isChecked = true
                }
            }
        }
    }

    /**
     * Runs at most once, since any existing entries make it return. It leaves five entries in this
     * fixed order: run, fault, warn, offline, commissioning.
     */
    fun initStatusFilters() {
        if (statusFilters.size > 0) {
            return
        }
        statusFilters.clear()
        val runVo = DeviceStatusFilterVo()
        runVo.statusName = ResourceUtils.getString(R.string.I18N_COMMON_STATUS_RUN)
        runVo.statusCode = DeviceStatusFilterVo.STATUS.RUN.getCode()

        val faultVo = DeviceStatusFilterVo()
        faultVo.statusName = ResourceUtils.getString(R.string.I18N_COMMON_FAULT)
        faultVo.statusCode = DeviceStatusFilterVo.STATUS.FAULT.getCode()

        val warnVo = DeviceStatusFilterVo()
        warnVo.statusName = ResourceUtils.getString(R.string.I18N_COMMON_WARN)
        warnVo.statusCode = DeviceStatusFilterVo.STATUS.WARN.getCode()

        val offlineVo = DeviceStatusFilterVo()
        offlineVo.statusName = ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE)
        offlineVo.statusCode = DeviceStatusFilterVo.STATUS.OFFLINE.getCode()

        val joiningVo = DeviceStatusFilterVo()
        joiningVo.statusName = ResourceUtils.getString(R.string.I18N_COMMON_COMMISIONING)
        joiningVo.statusCode = DeviceStatusFilterVo.STATUS.JOINING.getCode()

        statusFilters.add(runVo)
        statusFilters.add(faultVo)
        statusFilters.add(warnVo)
        statusFilters.add(offlineVo)
        statusFilters.add(joiningVo)
    }

    /**
     * Fetches per-type device counts using the same station, query and run status as the list, but
     * without the selected type codes, so tab counts are not narrowed by the type filter. onFinish
     * always rebuilds the status filters if needed and refreshes the tabs.
     */
    private fun loadDeviceTypeList() {
        HttpRequest.getPsAllDeviceTypeList(
            psId,
            "3,17",
            stationDeviceQuery,
            runStatus,
            object : HttpGlobalHandlerCallback<DeviceTypeListBean>() {
                // Starts true, so if onSuccess returns early or throws before buildTypeFilters
                // runs, onFinish rebuilds the tabs instead of relabelling them.
                private var hasChanged = true
                override fun onSuccess(jsonResult: JsonResults<DeviceTypeListBean>) {
                    if (!jsonResult.isStatusAndDataOk) {
                        return
                    }
                    try {
                        val typeList = jsonResult.result_data!!.device_type_list
                        deviceTypeTotalCount = jsonResult.result_data!!.total_device_type_count
                        // 无设备且无筛选条件时,显示添加设备按钮
                        if (deviceTypeTotalCount == 0 && StringUtils.isEmpty(stationDeviceQuery)
                            && StringUtils.isEmpty(selectedDeviceTypeCodes)
                            && StringUtils.isEmpty(runStatus)
                        ) {
                            addIcon?.visibility = View.GONE
                            emptyAddView?.visibility = View.VISIBLE
                        } else {
                            addIcon?.visibility = View.VISIBLE
                            emptyAddView?.visibility = View.GONE
                        }
                        // A missing list is treated as empty, which still leaves the "All" entry
                        // in typeFilters.
                        val newTypeList = typeList ?: ArrayList<DeviceTypeListDTO>()
                        hasChanged = buildTypeFilters(newTypeList)
                    } catch (e: Exception) {
                        LogUtil.e("Exception", e.message)
                    }
                }

                override fun onError(type: ErrorNetType) {
                    super.onError(type)
                }

                override fun onFinish() {
                    super.onFinish()
                    initStatusFilters()
                    refreshDeviceTypeTabs(typeFilters, hasChanged)
                }
            }).bind(this)
    }

    /**
     * Always puts "All" first, with the total count and an empty code, then one entry per returned
     * type. It returns whether the number of entries changed: 3 entries before and 2 types now
     * gives 3 again, so false, and the tabs are only relabelled.
     */
    fun buildTypeFilters(typeList: List<DeviceTypeListDTO>): Boolean {
        val beforeSize = typeFilters.size
        typeFilters.clear()
        val allType = DeviceTypeFilterVo()
        allType.deviceType = ResourceUtils.getString(R.string.I18N_COMMON_ALL)
        allType.deviceTypeCount = deviceTypeTotalCount.toString()
        allType.deviceCode =
            ""
        typeFilters.add(0, allType)
        if (!CollectionUtils.isEmpty(typeList)) {
            for (type: DeviceTypeListDTO in typeList) {
                val typeVo = DeviceTypeFilterVo()
                typeVo.isChecked = false
                typeVo.deviceType = type.type_name
                typeVo.deviceCode = type.device_type.toString()
                typeVo.deviceTypeCount = type.device_type_count
                typeFilters.add(typeVo)
            }
        }
        return (beforeSize != typeFilters.size)
    }

    /**
     * Derives runStatus only from selectedStatusFilter. With no status filter selected, this
     * clears any status set by the arguments or by updateRunStatus.
     */
    fun refreshRunStatus() {
        runStatus = null
        if (selectedStatusFilter != null) {
            runStatus = selectedStatusFilter!!.statusCode
        }
    }

    /**
     * Joins the codes with commas by adding a leading comma to each and dropping the first
     * character. Codes "1" and "14" give ",1,14" and then "1,14"; no selection leaves the value
     * null.
     */
    fun buildDeviceTypeCodes() {
        val typeCodesBuilder = StringBuilder()
        selectedDeviceTypeCodes = null
        for (vo: DeviceTypeFilterVo in selectedDeviceTypes) {
            typeCodesBuilder.append(",").append(vo.deviceCode)
        }
        if (typeCodesBuilder.length > 1) {
            val ss: CharSequence = typeCodesBuilder.subSequence(1, typeCodesBuilder.length)
            selectedDeviceTypeCodes = ss.toString()
        }
    }

    /**
     * runStatus and the type codes are computed before onRefresh so the new request uses them. The
     * progress dialog is closed when that request finishes.
     */
    fun applyFilters() {
        refreshFilterTags()
        refreshRunStatus()
        buildDeviceTypeCodes()
        showProgressDialog(true)
        onRefresh()
        updateFilterIcon()
    }

    fun refreshFilterTags() {
        //未选择筛选，只显示全部
        if (selectedStatusFilter == null && selectedDeviceTypes.isEmpty()) {
            addFilterTag(ResourceUtils.getString(R.string.I18N_COMMON_ALL))
            return
        }
        //展示状态筛选
        if (selectedStatusFilter != null) {
            addFilterTag(selectedStatusFilter!!.statusName)
        }
        //展示选择的设备类型
        for (vo: DeviceTypeFilterVo in selectedDeviceTypes) {
            addFilterTag(vo.deviceType)
        }
    }

    /**
     * Builds the views, wires the listeners and starts the FAQ fetch, in that order, since
     * initAction needs what initView creates.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.fragment_new_station_device_list,
            container,
            false
        )
        initView(view)
        initAction()
        initData()
        return view
    }

    /**
     * EventBus registration and the connectivity receiver are tied to onCreate and onDestroy, not
     * to the view's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        if (arguments != null) {
            psId = requireArguments().getString("ps_id")
            psType = requireArguments().getString("ps_type")
            psName = requireArguments().getString("ps_name")
            // A run status given as an argument applies to the first load and shows as checked in
            // the filter screen.
            this.runStatus = requireArguments().getString("dev_run_status")
            chinaDeviceList = requireArguments().getBoolean("is_china_device_list")
        }
        registerNetworkReceiver()
    }

    /**
     * Undoes onCreate's EventBus and receiver registrations and closes any open progress dialog.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        cancelProgressDialog()
        requireActivity().unregisterReceiver(networkReceiver)
    }

    /**
     * Clears the keyword and the tabs, then reloads, so both the list and the rebuilt tabs reflect
     * the change.
     */
    @Subscribe
    fun onEvent(event: EventRefreshDeviceList?) {
        adapter?.notifyDataSetChanged()
        tabLayout?.removeAllTabs()
        keyword = ""
        onRefresh()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.ll_to_filter) {
            openFilterActivity()
        } else if (v.id == R.id.iv_add) {
            ARouter.getInstance().build("/createstation/ScanSnKitActivity")
                .withInt("from_where", 2)
                .withString("key_ps_id", psId)
                .navigation()
        }
    }

    /**
     * Restarts paging from page 1 with a cursor of -1. If the offline banner is showing and a
     * network is now available, the real state is checked again, and errors from that check are
     * ignored. It then updates the filter icon and loads the first page.
     */
    override fun onRefresh() {
        pageNumber = 1
        rowIndex = -1
        if (netInfoLayout != null && netInfoLayout!!.visibility == View.VISIBLE) {
            try {
                val manager =
                    requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE)
                            as ConnectivityManager
                val netInfo = manager.activeNetworkInfo
                if (netInfo != null && netInfo.isAvailable) {
                    queryNetStatus()
                }
            } catch (e: Exception) {
            }
        }
        updateFilterIcon()
        loadDeviceList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requests page pageNumber with the current keyword, type codes, run status, sort and query.
     * pageNumber moves forward only after a successful response, so a failed load-more asks for
     * the same page again.
     */
    fun loadDeviceList() {
        if (deviceListCall != null) {
            deviceListCall!!.cancel()
        }
        deviceListCall = HttpRequest.getChinaPsAllDeviceList(
            psId,
            "",
            "",
            keyword,
            pageNumber.toString(),
            pageSize.toString(),
            "1",
            selectedDeviceTypeCodes,
            "3,17",
            runStatus,
            sortType,
            stationDeviceQuery,
            rowIndex,
            "1",
            object : HttpGlobalHandlerCallback<ResultDataBean?>() {
                override fun onSuccess(jsonResult: JsonResults<ResultDataBean?>) {
                    if (!jsonResult.isStatusAndDataOk) {
                        return
                    }
                    try {
                        val pagingBean = jsonResult.result_data!!
                        val rowCount = pagingBean.rowCount
                        val rowIndex1 = pagingBean.rowIndex
                        // Stores the cursor for the next page request; a missing value falls back
                        // to -1.
                        rowIndex = rowIndex1?.toInt() ?: -1
                        if (rowCount != null) {
                            // Rounds up to whole pages: a rowCount of 45 with a page size of 20
                            // gives (45 + 19) / 20 = 3, and a rowCount of 0 gives 0.
                            totalPages = (rowCount.toInt() + pageSize - 1) / pageSize
                        }
                        if (adapter == null) {
                            return
                        }
                        // Only the first page replaces the list. If it is empty and no filter is
                        // set, the add-device link in the empty view is shown.
                        if (pageNumber == 1) {
                            adapter!!.clear()
                            if (CollectionUtils.isEmpty(pagingBean.pageList) && StringUtils.isEmpty(
                                    stationDeviceQuery
                                ) && StringUtils.isEmpty(selectedDeviceTypeCodes) && StringUtils.isEmpty(
                                    runStatus
                                )
                            ) {
                                addIcon?.visibility = View.GONE
                                emptyAddView?.visibility = View.VISIBLE
                            } else {
                                addIcon?.visibility = View.VISIBLE
                                emptyAddView?.visibility = View.GONE
                            }
                        }
                        if (CollectionUtils.isNotEmpty(pagingBean.pageList)) {
                            adapter!!.addAll(pagingBean.pageList)
                            // Based on the first row of the page just loaded, which decides
                            // whether the replace tip can appear.
                            supportsReplace = isSupportReplace(pagingBean.pageList?.get(0))
                        }
                        // For example, after page 3 of 3 the check 3 < 3 fails, so hasMore becomes
                        // false and the footer shows "no more". A rowCount of 0 gives the same
                        // outcome.
                        if (pageNumber < totalPages) {
                            pageNumber++
                            hasMore = true
                        } else {
                            hasMore = false
                            adapter!!.showNoMore()
                        }
                        // Runs after every successful page, including load-more pages, so the tab
                        // counts are refreshed each time.
                        loadDeviceTypeList()
                    } catch (e: Exception) {
                        LogUtil.e("Exception", e.message)
                    }
                }

                override fun onError(type: ErrorNetType) {
                    super.onError(type)
                    // When no rows are shown, a network error shows the error view and any other
                    // error shows the empty view.
                    val hasData = adapter!!.allData != null && adapter!!.allData.size != 0
                    if (!hasData) {
                        if (type == ErrorNetType.NET_ERROR) {
                            recyclerView!!.showError()
                        } else {
                            recyclerView!!.showEmpty()
                        }
                    }
                    if (type == ErrorNetType.NET_ERROR) {
                        recyclerView!!.showError()
                    }
                }

                // Always stops the spinner and closes the progress dialog. When the one-time
                // "_device_replace" guide is still pending and replace is supported, it waits 2 s
                // and then anchors a tip on the more icon of the first attached row. Any exception
                // on that path is ignored.
                override fun onFinish() {
                    recyclerView!!.setRefreshing(false)
                    cancelProgressDialog()
                    if (URLConstant.isFirstGuide("_device_replace")) {
                        if (supportsReplace) {
                            val handler = Handler()
                            handler.postDelayed(Runnable
                            // 判断当前是否需要在 第一条数据 展示置换提示
                            {
                                try {
                                    // Index 0 of the layout manager is the first attached child
                                    // view, which is not necessarily adapter position 0 after
                                    // scrolling.
                                    val lastPosition = 0
                                    if (layoutManager?.getChildAt(lastPosition) != null) {
                                        val view = layoutManager?.getChildAt(lastPosition)
                                            ?.findViewById<View>(R.id.iv_icon_more)
                                        if (view != null) {
                                            popMenu = PopMenu.Builder(requireContext())
                                                .setText(
                                                    ResourceUtils.getString(
                                                        R.string.I18N_COMMON_MOVE_TIP, ResourceUtils.getString(
                                                            R.string.I18N_COMMON_DEVICE_REPLACE
                                                        )
                                                    )
                                                )
                                                .setTag("_device_replace")
                                                .setLifecycle(lifecycle)
                                                .build()
                                            popMenu?.show(view, false)
                                        }
                                    }
                                } catch (ignore: java.lang.Exception) {
                                }
                            }, 2000
                            )
                        }
                    }
                }
            })
        deviceListCall?.bind(this)
    }

    /**
     * Stores every parameter in the argument bundle under the keys that onCreate reads back.
     */
    companion object {
        @JvmStatic
        fun newInstance(
            psId: String?,
            psType: String?,
            needInit: Boolean,
            psName: String?,
            devRunStatus: String?, isChinaDeviceList: Boolean
        ): NewStationDeviceListFragment {
            val args = Bundle()
            args.putString("ps_id", psId)
            args.putString("ps_type", psType)
            args.putBoolean("need_init", needInit)
            args.putString("ps_name", psName)
            args.putString("dev_run_status", devRunStatus)
            args.putBoolean("is_china_device_list", isChinaDeviceList)
            val fragment = NewStationDeviceListFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
