/*
 * Builds and drives a station filter panel: a touch-consuming overlay whose sections are shown or
 * hidden by initViewWithData depending on which data lists arrive non-empty. These sections are
 * plant, investment, connect and share types, a capacity range, device models and four fault-code
 * groups. Each selection change is written straight into the shared store reached via
 * ColumnManager.holder.store. notifyFilterCountChanged then reads the store's selected count back
 * to relabel the confirm button and inform the FilterSelectCallback. Reset clears the store and
 * every built adapter and reloads the capacity fields from the store; confirm only posts a
 * CloseFilterViewEvent on EventBus.
 */
package com.priberel.chinahome.klauncher.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priberel.chinahome.R
import com.priberel.chinahome.common.manager.ColumnManager
import com.priberel.chinahome.klauncher.adapter.CapacityRangeAdapter
import com.priberel.chinahome.klauncher.adapter.DeviceModelFilterAdapter
import com.priberel.chinahome.klauncher.adapter.FilterItemAdapter
import com.priberel.chinahome.klauncher.bean.ConnectType
import com.priberel.chinahome.klauncher.bean.DesignCapacity
import com.priberel.chinahome.klauncher.bean.InvestmentType
import com.priberel.chinahome.klauncher.bean.PsType
import com.priberel.chinahome.klauncher.bean.ShareType
import com.priberel.chinahome.klauncher.event.CloseFilterViewEvent
import com.priberel.isolarui.widget.BaseButton
import com.priberel.isolarui.widget.FoldView
import com.priberel.kotlin.FilterDecoration
import com.priberel.libbase.BaseApplication
import com.priberel.libbase.ui.KeyboardUtil
import com.priberel.libhomeplus.bean.fault.FaultTypeBean
import com.priberel.libhomeplus.ui.fault.FaultTypeFilterHolder
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.ExEditText
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder
import com.elmelin.widget.exrecyclerview.adapter.ExRecyclerViewAdapter

import org.greenrobot.eventbus.EventBus

/**
 * 电站筛选
 */
@Suppress("MemberVisibilityCanBePrivate", "UNUSED_VARIABLE")
class StationFilterView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Each adapter stays null until initViewWithData receives a non-empty list for its section, so
     * every later use goes through ?. and simply skips sections that were never built.
     */
    private var plantTypeAdapter: FilterItemAdapter<PsType>? = null
    private var investmentTypeAdapter: FilterItemAdapter<InvestmentType>? = null
    private var connectTypeAdapter: FilterItemAdapter<ConnectType>? = null
    private var shareTypeAdapter: FilterItemAdapter<ShareType>? = null
    private var capacityAdapter: CapacityRangeAdapter? = null
    private var deviceModelAdapter: DeviceModelFilterAdapter? = null
    /**
     * Set by setFilterSelectCallback; while null, count changes only relabel the confirm button.
     */
    private var filterSelectCallback: FilterSelectCallback? = null

    // 筛选项数据列表
    private val selectedPlantTypes = ArrayList<PsType>()
    /**
     * These lists are the view's own copies of the caller's data, emptied and refilled on each
     * initViewWithData before being handed to the matching adapter.
     */
    private val selectedInvestmentTypes = ArrayList<InvestmentType>()
    private val selectedConnectTypes = ArrayList<ConnectType>()
    private val selectedShareTypes = ArrayList<ShareType>()
    private val selectedDesignCapacities = ArrayList<DesignCapacity>()
    /**
     * Public so callers can read the fault groups; initViewWithData fills its fault, alarm, advice
     * and prompt lists, and reset passes it to FaultFilterResetter.
     */
    val faultTypeBean = FaultTypeBean()
    /**
     * inflate with a non-null root attaches the layout's children to this FrameLayout and returns
     * the root, so this holds the view itself.
     */
    private var rootView: View? = null
    
    init {
        // Inflating in the constructor means the children already exist when onFinishInflate and
        // initViewWithData look them up by id.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_station_filter, this)
    }


    /***
     * 收起键盘并清除输入框焦点
     */
    private fun hideKeyboard() {
        // Called from every filter adapter's item tap and from the device-model tap so that
        // picking a chip dismisses the keyboard opened by the capacity fields.
        KeyboardUtil.hideShowKeyboard(context, this)
        // Clearing focus matters because the capacity fields' focus listeners act only on gaining
        // focus; a field left focused would not clear the preset highlight on its next tap.
        findViewById<ExEditText>(R.id.et_low_capacity).clearFocus()
        findViewById<ExEditText>(R.id.et_high_capacity).clearFocus()
    }

    /**
     * 重置筛选项
     */
    private fun onResetClick(view: View?) {
        // 清除store中的筛选数据
        ColumnManager.holder.store.clearAll()
        
        // 清除所有adapter的选择状态
        plantTypeAdapter?.clearSelection()
        // Null-safe calls: sections skipped by initViewWithData have no adapter and nothing to
        // clear. The capacity adapter uses resetSelection rather than clearSelection.
        investmentTypeAdapter?.clearSelection()
        connectTypeAdapter?.clearSelection()
        shareTypeAdapter?.clearSelection()
        capacityAdapter?.resetSelection()

        // Reset works on the same faultTypeBean whose AdviceBean items back the four fault lists,
        // so their check flags and the store are both addressed.
        FaultFilterResetter.reset(faultTypeBean)
        
        // 刷新故障、告警、建议、提示等列表
        findViewById<RecyclerView>(R.id.rv_title_tip).adapter?.notifyDataSetChanged()
        // The fault lists hold AdviceBean objects whose isCheck drives the row state, so each list
        // is redrawn here to show the reset state; lists never given an adapter are skipped by ?.
        findViewById<RecyclerView>(R.id.rv_title_alarm).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rv_title_fault).adapter?.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.rv_title_suggest).adapter?.notifyDataSetChanged()
        /**
         * 清空关键词并重置页码
         */
        val keyword = ColumnManager.holder.store
        // The keyword and page index are cleared through the same store object, so the next query
        // starts from the first page with no text filter.
        keyword.keyword = ""
        keyword.pageIndex = 0
        // Runs last so the capacity fields are filled from the now-cleared store; the setText
        // calls also fire the TextWatchers, and the method finishes with a recount that relabels
        // the confirm button.
        restoreCapacityInputs()
    }

    private fun onConfirmClick(view: View?) {
        // Confirm does not read the view's state; the filters are already in the store, and this
        // event only tells its EventBus subscribers to close the panel.
        EventBus.getDefault().post(CloseFilterViewEvent(4))
    }

    /**
     * Returning true consumes every touch that reaches this view, so taps on empty parts of the
     * panel never fall through to the views beneath it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 消耗触摸事件
        return true
    }

    override fun onFinishInflate() {
        // Runs only when this view is inflated from XML; the children added in init are already
        // attached, so the lookups below succeed.
        super.onFinishInflate()
        
        // 设置重置按钮点击监听
        findViewById<BaseButton>(R.id.reset).setOnClickListener { view: View? -> onResetClick(view) }
        
        // 设置确定按钮点击监听
        findViewById<BaseButton>(R.id.confirm).setOnClickListener { view: View? -> onConfirmClick(view) }
        // The capacity title is built by concatenation as label, left bracket, kWp unit, right
        // bracket, so each piece follows the current locale's resources.
        findViewById<FoldView>(R.id.title_capacity).setText(
            ResourceUtils.getString(R.string.I18N_COMMON_PLANT_CAPACITY) + ResourceUtils.getString(
                R.string.I18N_COMMON_LEFT_BRACKET
            ) + ResourceUtils.getString(R.string.I18N_COMMON_DESIGN_ENERGY_UNIT_KWP) + ResourceUtils.getString(
                R.string.I18N_COMMON_RIGHT_BRACKET
            )
        )
    }

    /**
     * 设置筛选选择回调
     */
    fun setFilterSelectCallback(callback: FilterSelectCallback) {
        // Only one callback is kept; a second call replaces the first.
        filterSelectCallback = callback
    }

    /**
     * 绑定筛选数据
     */
    fun initViewWithData(
        spanCount: Int,
        plantTypes: List<PsType>?,
        investmentTypes: List<InvestmentType>?,
        connectTypes: List<ConnectType>?,
        shareTypes: List<ShareType>?,
        designCapacities: List<DesignCapacity>?,
        faultBeans: List<FaultTypeBean.FaultBean>?
    ) {
        // Showing the tab strip here undoes an earlier hideFilterTabs, which made it INVISIBLE.
        val layoutTabFilter = findViewById<LinearLayout>(R.id.layout_tab_filter)
        layoutTabFilter.visibility = View.VISIBLE

        // 绑定电站类型数据
        if (!plantTypes.isNullOrEmpty()) {
            val rvStationType = findViewById<RecyclerView>(R.id.list_station_type)
            val titleStationType = findViewById<FoldView>(R.id.title_station_type)
            // Title and list are shown or hidden together, so an empty or null list removes the
            // whole section with GONE and frees its space.
            rvStationType.visibility = VISIBLE
            titleStationType.visibility = VISIBLE
            // 创建Adapter并传递具体数据类型PsType
            plantTypeAdapter = FilterItemAdapter(context) { hideKeyboard() }
            rvStationType.adapter = plantTypeAdapter
            // The decoration is added before the layout manager is set, and every grid in this
            // view uses the same FilterDecoration(15) spacing.
            rvStationType.addItemDecoration(FilterDecoration(15))
            rvStationType.layoutManager = GridLayoutManager(context, spanCount)
            
            // 初始化列表数据
            selectedPlantTypes.clear()
            selectedPlantTypes.addAll(plantTypes)
            // The adapter receives the view's own list, not the caller's, so later changes to the
            // caller's list do not reach the grid.
            plantTypeAdapter!!.setItems(selectedPlantTypes)
            plantTypeAdapter!!.setSelectionListener(
                object : FilterItemAdapter.FilterChangeListener {
                    // The adapter reports the full set of selected codes each time, and it
                    // replaces the store's plant types instead of adding to them. The count is
                    // then refreshed to match.
                    override fun onSelectionChanged(selectCodes: ArrayList<String>) {
                        val keyword = ColumnManager.holder.store
                        keyword.plantTypes = selectCodes
                        notifyFilterCountChanged()
                    }
                }
            )
        } else {
            findViewById<RecyclerView>(R.id.list_station_type).visibility = GONE
            findViewById<FoldView>(R.id.title_station_type).visibility = GONE
        }

        // 绑定投资方数据
        if (BaseApplication.getInstance().isInvestmentEnabled && !investmentTypes.isNullOrEmpty()) {
            val rvInvestment = findViewById<RecyclerView>(R.id.list_investment)
            val titleInvestment = findViewById<FoldView>(R.id.title_investment)
            rvInvestment.visibility = VISIBLE
            titleInvestment.visibility = VISIBLE

            // 创建Adapter并传递具体数据类型InvestmentType
            investmentTypeAdapter = FilterItemAdapter(context) { hideKeyboard() }
            rvInvestment.adapter = investmentTypeAdapter
            rvInvestment.addItemDecoration(FilterDecoration(15))
            rvInvestment.layoutManager = GridLayoutManager(context, spanCount)

            // 初始化列表数据
            selectedInvestmentTypes.clear()
            selectedInvestmentTypes.addAll(investmentTypes)
            investmentTypeAdapter!!.setItems(selectedInvestmentTypes)
            investmentTypeAdapter!!.setSelectionListener(
                object : FilterItemAdapter.FilterChangeListener {
                    override fun onSelectionChanged(selectCodes: ArrayList<String>) {
                        // Like the other type sections, the whole selected code list replaces the
                        // stored investment types before the recount.
                        ColumnManager.holder.store.setInvestmentTypes(selectCodes)
                        notifyFilterCountChanged()
                    }
                })
        } else {
            findViewById<RecyclerView>(R.id.list_investment).visibility = GONE
            findViewById<FoldView>(R.id.title_investment).visibility = GONE
        }

        // 绑定接入类型数据
        if (!connectTypes.isNullOrEmpty()) {
            val rvConnectType = findViewById<RecyclerView>(R.id.list_connect_type)
            val titleConnectType = findViewById<FoldView>(R.id.title_connect_type)
            rvConnectType.visibility = VISIBLE
            titleConnectType.visibility = VISIBLE
            // Same pattern as plant types: the adapter's tap hook hides the keyboard and its
            // selection listener writes the codes to the store.
            connectTypeAdapter = FilterItemAdapter(context){hideKeyboard()}
            rvConnectType.adapter = connectTypeAdapter
            rvConnectType.addItemDecoration(FilterDecoration(15))
            rvConnectType.layoutManager = GridLayoutManager(context, spanCount)

            // 初始化列表数据
            selectedConnectTypes.clear()
            selectedConnectTypes.addAll(connectTypes)
            connectTypeAdapter!!.setItems(selectedConnectTypes)
            connectTypeAdapter!!.setSelectionListener(
                object : FilterItemAdapter.FilterChangeListener {
                    override fun onSelectionChanged(selectCodes: ArrayList<String>) {
                        // The connect codes replace the store's connect types, then the confirm
                        // label is recounted.
                        ColumnManager.holder.store.setConnectTypes(selectCodes)
                        notifyFilterCountChanged()
                    }
                })
        } else {
            findViewById<RecyclerView>(R.id.list_connect_type).visibility = GONE
            findViewById<FoldView>(R.id.title_connect_type).visibility = GONE
        }

        // 绑定股权类型数据
        if (!shareTypes.isNullOrEmpty()) {
            val rvShareType = findViewById<RecyclerView>(R.id.list_share_type)
            val titleShareType = findViewById<FoldView>(R.id.title_share_type)
            rvShareType.visibility = VISIBLE
            titleShareType.visibility = VISIBLE

            // 创建Adapter并传递具体数据类型ShareType
            shareTypeAdapter = FilterItemAdapter(context){hideKeyboard()}
            rvShareType.adapter = shareTypeAdapter
            rvShareType.addItemDecoration(FilterDecoration(15))
            rvShareType.layoutManager = GridLayoutManager(context, spanCount)

            // 初始化列表数据
            selectedShareTypes.clear()
            selectedShareTypes.addAll(shareTypes)
            shareTypeAdapter!!.setItems(selectedShareTypes)
            shareTypeAdapter!!.setSelectionListener(object : FilterItemAdapter.FilterChangeListener {
                override fun onSelectionChanged(codeList: ArrayList<String>) {
                    // The share codes replace the store's share types before the recount.
                    ColumnManager.holder.store.setShareTypes(codeList)
                    notifyFilterCountChanged()
                }
            })
        } else {
            findViewById<RecyclerView>(R.id.list_share_type).visibility = GONE
            findViewById<FoldView>(R.id.title_share_type).visibility = GONE
        }

        // The capacity section has three parts, the preset grid, the low/high input row and the
        // title, and all three are shown or hidden together.
        if (!designCapacities.isNullOrEmpty()) {
            val rvCapacity = findViewById<RecyclerView>(R.id.list_capacity)
            val layoutCapacity = findViewById<LinearLayout>(R.id.layout_capacity)
            val titleCapacity = findViewById<FoldView>(R.id.title_capacity)
            rvCapacity.visibility = VISIBLE
            layoutCapacity.visibility = VISIBLE
            titleCapacity.visibility = VISIBLE

            // 创建Adapter并传递具体数据类型DesignCapacity
            capacityAdapter = CapacityRangeAdapter(context)
            rvCapacity.adapter = capacityAdapter
            rvCapacity.addItemDecoration(FilterDecoration(15))
            rvCapacity.layoutManager = GridLayoutManager(context, spanCount)

            // 初始化列表数据
            selectedDesignCapacities.clear()
            selectedDesignCapacities.addAll(designCapacities)
            capacityAdapter!!.setCapacityList(selectedDesignCapacities)
            capacityAdapter!!.setRangeListener(object : CapacityRangeAdapter.OnRangeSelectListener {
                // Picking a preset fills both fields. Each setText fires that field's TextWatcher,
                // which stores that bound and recounts; saveCapacityRange then stores both bounds
                // together from the trimmed field text.
                override fun onRangeSelected(min: String?, max: String?) {
                    // 填充到输入框
                    findViewById<ExEditText>(R.id.et_low_capacity).setText(min)
                    findViewById<ExEditText>(R.id.et_high_capacity).setText(max)
                    // Clearing focus makes a later tap into either field a fresh focus gain, which
                    // the focus listeners below use to drop the preset highlight.
                    findViewById<ExEditText>(R.id.et_low_capacity).clearFocus()
                    findViewById<ExEditText>(R.id.et_high_capacity).clearFocus()
                    saveCapacityRange()

                }
            })

            // Entering a field by hand makes the preset highlight stale, so gaining focus in
            // either field clears the adapter's selection; losing focus changes nothing.
            findViewById<ExEditText>(R.id.et_low_capacity).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && capacityAdapter != null) {
                    capacityAdapter?.clearSelection()
                }
            }

            findViewById<ExEditText>(R.id.et_high_capacity).setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus && capacityAdapter != null) {
                    capacityAdapter?.clearSelection()
                }
            }

            findViewById<ExEditText>(R.id.et_low_capacity).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // trim { it <= ' ' } strips leading and trailing spaces and control
                    // characters, so " 10 " is stored as "10" and a blank field as an empty
                    // string.
                    val lowCapacity = findViewById<ExEditText>(R.id.et_low_capacity).getText().toString().trim { it <= ' ' }
                    val keyword = ColumnManager.holder.store
                    // Each edit writes only the low bound. The high field has a matching watcher,
                    // so the store always follows the text typed in either field.
                    keyword.setLowCapacity(lowCapacity)
                    notifyFilterCountChanged()
                }

            })


            findViewById<ExEditText>(R.id.et_high_capacity).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {
                    // Same trimming as the low field, and the result is written to the high bound
                    // alone.
                    val highCapacity = findViewById<ExEditText>(R.id.et_high_capacity).getText().toString().trim { it <= ' ' }
                    val keyword3 = ColumnManager.holder.store
                    keyword3.setHighCapacity(highCapacity)
                    notifyFilterCountChanged()
                }

            })
        } else {
            // Without presets the manual input row is hidden as well, so no capacity range can be
            // entered.
            findViewById<RecyclerView>(R.id.list_capacity).visibility = GONE
            findViewById<LinearLayout>(R.id.layout_capacity).visibility = GONE
            findViewById<FoldView>(R.id.title_capacity).visibility = GONE
        }

        
        // 初始化设备型号筛选适配器
        // 初始化并配置设备型号列表

        deviceModelAdapter = DeviceModelFilterAdapter(context,{adapterPosition : Int ->
            if (adapterPosition >= 0) {
                // The store is told which position was chosen, then the count is refreshed.
                ColumnManager.holder.store
                    .selectDeviceType(adapterPosition)
                notifyFilterCountChanged()
            } 
            hideKeyboard()
        })
        
        val rvDeviceType = findViewById<RecyclerView>(R.id.list_device_type)
        rvDeviceType.adapter = deviceModelAdapter
        rvDeviceType.addItemDecoration(FilterDecoration(15))
        // The lazy delegate is first read on the assignment below, so the manager is built there
        // with the span rule attached.
        val layoutManager by lazy {
            GridLayoutManager(context, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // 根据Store中设置的特殊位置跨列显示
                        val specialPos = ColumnManager.holder.store.specialSpanPosition()
                        // The special item takes 3 spans and the rest take 1; with spanCount 3,
                        // for example, position 0 fills a full row when specialSpanPosition()
                        // returns 0.
                        return if (position == specialPos) 3 else 1
                    }
                }
            }
        }
        rvDeviceType.layoutManager = layoutManager

        // Fills faultTypeBean's four group lists from faultBeans; the blocks below read fault,
        // alarm, advice and prompt from it.
        faultTypeBean.initData(faultBeans, "")

        var faultBeanList = faultTypeBean.fault
        // A null list counts as size 0, so a missing or empty group hides its title.
        if ((faultBeanList?.size ?: 0) <= 0) {
            findViewById<FoldView>(R.id.title_fault).visibility = GONE
        } else {
            findViewById<FoldView>(R.id.title_fault).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.rv_title_fault).addItemDecoration(FilterDecoration(15))
            findViewById<RecyclerView>(R.id.rv_title_fault).layoutManager = GridLayoutManager(context, spanCount)

            // Each fault group gets its own anonymous adapter whose rows are FaultTypeFilterHolder
            // instances with the gray background.
            val value = object : ExRecyclerViewAdapter<FaultTypeBean.AdviceBean>(context) {
                override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FaultTypeBean.AdviceBean> {
                    return FaultTypeFilterHolder(parent).setGrayBackground(true)
                }
            }
            value.addAll(faultTypeBean.fault)
            // A tap flips the row's isCheck and then adds or removes its faultTypeCode in the
            // store to match the new state; the bound check ignores positions outside the
            // adapter's data.
            value.setOnItemClickListener({
                    position : Int ->

                if (position < value.allData.size) {
                    var adviceBean = value.allData[position] as FaultTypeBean.AdviceBean
                    adviceBean.isCheck = !adviceBean.isCheck
                    // This group redraws the row before updating the store, while the other three
                    // groups redraw after the recount; in every group the row and the store end in
                    // the same state.
                    value.notifyItemChanged(position)
                    if (adviceBean.isCheck == true) {
                        ColumnManager.holder.store
                            .addFaultCode(adviceBean.faultTypeCode)
                    } else {
                        ColumnManager.holder.store
                            .removeFaultCode(adviceBean.faultTypeCode)
                    }
                    notifyFilterCountChanged()
                }
            })
            // showNoMore is called once all items are added, because each group is a complete
            // list.
            value.showNoMore()
            findViewById<RecyclerView>(R.id.rv_title_fault).adapter = value
        }

        // The alarm group follows the fault group's pattern, and its codes go into the same store
        // collection through addFaultCode and removeFaultCode.
        var faultBeanList2 = faultTypeBean.alarm
        if ((faultBeanList2?.size ?: 0) <= 0) {
            findViewById<FoldView>(R.id.title_alarm).visibility = GONE
        } else {
            findViewById<FoldView>(R.id.title_alarm).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.rv_title_alarm).addItemDecoration(FilterDecoration(15))
            findViewById<RecyclerView>(R.id.rv_title_alarm).layoutManager = GridLayoutManager(context, spanCount)

            val value = object : ExRecyclerViewAdapter<FaultTypeBean.AdviceBean>(context) {
                override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FaultTypeBean.AdviceBean> {
                    return FaultTypeFilterHolder(parent).setGrayBackground(true)
                }
            }
            value.addAll(faultTypeBean.alarm)
            // Toggling mirrors the fault group: isCheck is flipped, the code is added or removed,
            // the count is refreshed, then the row is redrawn.
            value.setOnItemClickListener( {
                    position : Int ->
                if (position < value.allData.size) {
                    var adviceBean = value.allData[position] as FaultTypeBean.AdviceBean
                    adviceBean.isCheck = !adviceBean.isCheck
                    if (adviceBean.isCheck == true) {
                        ColumnManager.holder.store
                            .addFaultCode(adviceBean.faultTypeCode)
                    } else {
                        ColumnManager.holder.store
                            .removeFaultCode(adviceBean.faultTypeCode)
                    }
                    notifyFilterCountChanged()
                    value.notifyItemChanged(position)
                }
            })
            value.showNoMore()
            findViewById<RecyclerView>(R.id.rv_title_alarm).adapter = value
        }

        // The advice group is bound to rv_title_suggest and its title to title_suggest.
        var faultBeanList3 = faultTypeBean.advice
        if ((faultBeanList3?.size ?: 0) <= 0) {
            findViewById<FoldView>(R.id.title_suggest).visibility = GONE
        } else {
            findViewById<FoldView>(R.id.title_suggest).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.rv_title_suggest).addItemDecoration(FilterDecoration(15))
            findViewById<RecyclerView>(R.id.rv_title_suggest).layoutManager = GridLayoutManager(context, spanCount)

            val value = object : ExRecyclerViewAdapter<FaultTypeBean.AdviceBean>(context) {
                override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FaultTypeBean.AdviceBean> {
                    return FaultTypeFilterHolder(parent).setGrayBackground(true)
                }
            }
            value.addAll(faultTypeBean.advice)
            // Same toggle logic as the other fault groups, acting on the advice list.
            value.setOnItemClickListener({
                    position : Int ->
                if (position < value.allData.size) {
                    var adviceBean = value.allData[position] as FaultTypeBean.AdviceBean
                    adviceBean.isCheck = !adviceBean.isCheck
                    if (adviceBean.isCheck == true) {
                        ColumnManager.holder.store
                            .addFaultCode(adviceBean.faultTypeCode)
                    } else {
                        ColumnManager.holder.store
                            .removeFaultCode(adviceBean.faultTypeCode)
                    }
                    notifyFilterCountChanged()
                    value.notifyItemChanged(position)
                }
            })
            value.showNoMore()
            findViewById<RecyclerView>(R.id.rv_title_suggest).adapter = value
        }

        // The prompt group is bound to rv_title_tip with the title title_tip.
        var faultBeanList5 = faultTypeBean.prompt
        if ((faultBeanList5?.size ?: 0) <= 0) {
            findViewById<FoldView>(R.id.title_tip).visibility = GONE
        } else {
            findViewById<FoldView>(R.id.title_tip).visibility = VISIBLE
            findViewById<RecyclerView>(R.id.rv_title_tip).addItemDecoration(FilterDecoration(15))
            findViewById<RecyclerView>(R.id.rv_title_tip).layoutManager = GridLayoutManager(context, spanCount)

            val value = object : ExRecyclerViewAdapter<FaultTypeBean.AdviceBean>(context) {
                override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FaultTypeBean.AdviceBean> {
                    return FaultTypeFilterHolder(parent).setGrayBackground(true)
                }
            }
            value.addAll(faultTypeBean.prompt)
            // Same toggle logic, acting on the prompt list.
            value.setOnItemClickListener( { position : Int ->
                    if (position < value.allData.size) {
                        var adviceBean = value.allData[position] as FaultTypeBean.AdviceBean
                        adviceBean.isCheck = !adviceBean.isCheck
                        if (adviceBean.isCheck == true) {
                            ColumnManager.holder.store
                                .addFaultCode(adviceBean.faultTypeCode)
                        } else {
                            ColumnManager.holder.store
                                .removeFaultCode(adviceBean.faultTypeCode)
                        }
                        notifyFilterCountChanged()
                        value.notifyItemChanged(position)
                    }
                })
            value.showNoMore()
            findViewById<RecyclerView>(R.id.rv_title_tip).adapter = value
        }
        // 刷新视图
        invalidate()
    }

    /**
     * INVISIBLE keeps the tab strip's space in the layout, unlike the GONE used for empty
     * sections; initViewWithData makes it visible again.
     */
    fun hideFilterTabs() {
        findViewById<LinearLayout>(R.id.layout_tab_filter).visibility = View.INVISIBLE
    }

    /**
     * Rebinds the device-model grid to the store's current state and refreshes the confirm label.
     */
    fun refreshDeviceModelList() {
        deviceModelAdapter?.notifyDataSetChanged()
        notifyFilterCountChanged()
    }

    /**
     * 从store中加载容量输入
     */
    fun restoreCapacityInputs() {
        // The fields are filled from the store instead of being cleared directly, so after a store
        // reset they show whatever values the store now reports.
        val low = findViewById<ExEditText>(R.id.et_low_capacity)
        val keyword = ColumnManager.holder
        val lowCapacityOriginal = keyword.store.lowCapacity()
        // setText fires the TextWatchers, which write the same trimmed value back to the store and
        // recount before the explicit recount at the end.
        low.setText(lowCapacityOriginal)
        val high = findViewById<ExEditText>(R.id.et_high_capacity)
        val highCapacityOriginal = keyword.store.highCapacity()
        high.setText(highCapacityOriginal)
        // The device list is rebound here too, so its selection state follows the store after a
        // reset.
        deviceModelAdapter?.notifyDataSetChanged()
        notifyFilterCountChanged()
    }

    /**
     * Called after a preset is picked; it writes both trimmed bounds in one call instead of the
     * per-field setters the watchers use.
     */
    fun saveCapacityRange() {
        val lowCapacity = findViewById<ExEditText>(R.id.et_low_capacity).getText().toString().trim { it <= ' ' }
        val highCapacity = findViewById<ExEditText>(R.id.et_high_capacity).getText().toString().trim { it <= ' ' }
        val keyword4 = ColumnManager.holder.store
        keyword4.setCapacityRange(lowCapacity, highCapacity)
        notifyFilterCountChanged()
    }
    
    /**
     * 通知筛选数量变化
     */
    fun notifyFilterCountChanged() {
        // The count comes only from the store, so any change made in the store outside this view
        // shows on the next call.
        val count = ColumnManager.holder.store.selectedCount()
        // The callback fires before the button is relabeled, and it fires even when the count is
        // 0.
        filterSelectCallback?.onSelectedCountChanged(count)
        // With count 3 the label is the confirm text, then the left bracket, 3 and the right
        // bracket; with count 0 or less the bare confirm text is used.
        if (count > 0) {
            findViewById<BaseButton>(R.id.confirm).text = ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE) + ResourceUtils.getString(R.string.I18N_COMMON_LEFT_BRACKET) + count + ResourceUtils.getString(
                R.string.I18N_COMMON_RIGHT_BRACKET
            )
        } else {
            findViewById<BaseButton>(R.id.confirm).text = ResourceUtils.getString(R.string.I18N_COMMON_DETERMINE)
        }
    }

    /**
     * 筛选选择回调接口
     */
    interface FilterSelectCallback {
        /**
         * 选择数量变化回调
         * @param selectedCount 当前选择的总数量
         */
        fun onSelectedCountChanged(selectedCount: Int)
    }
}
