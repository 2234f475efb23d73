/*
 * Shows a list of grid connection types for one station, lets the user pick one, and sends the
 * choice to the server. The station id and current type arrive as intent extras, which start
 * writes and onPostCreate reads. Loading fetches the list on the IO dispatcher, builds the note
 * text there, then fills the adapter and note view on the main thread. Confirming posts the
 * selected code and, on a server success code, broadcasts a refresh event and closes the screen.
 */
package com.priberel.libhomeplus.ui.station.details.gridConnection

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.lifecycle.lifecycleScope
import com.priberel.isolarui.widget.BaseButton
import com.priberel.libbase.net.HttpExecute
import com.priberel.libbase.net.HttpRequest
import com.priberel.libcreateplant.util.SpannableNoteHelper
import com.priberel.libcreateplant.util.SpannableNoteHelper.NoteSpanItem
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.base.HomePlusBaseTitleActivity
import com.priberel.libhomeplus.bean.GridConnectionTypeBean
import com.priberel.libhomeplus.bean.GridConnectionTypeListBean
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.resource.ResourceUtils
import com.elmelin.widget.exrecyclerview.swipe.SgSwipeRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class GridConnectionChooseActivity : HomePlusBaseTitleActivity() {

    private var psId: String? = null
    private var connectionType: String? = null // 当前并网方式
    /**
     * Holds the type the screen was opened with, so the adapter can highlight it before the user
     * makes a new choice.
     */
    private var initialConnectionType: String? = null// 进页面时候的并网方式
    private lateinit var mAdapter: GridConnectionChooseAdapter
    //注释栏信息
    private var noteText: SpannableStringBuilder? = null

    override fun getRootView() = R.layout.activity_grid_connection_choose

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        psId = intent.getStringExtra("ps_id")
        connectionType = intent.getStringExtra("connection_type")
        initialConnectionType = connectionType

        initView()
        loadGridTypeList()
    }

    private val btn_confirm by lazy { findViewById<BaseButton>(R.id.btn_confirm) }
    private val refreshLayout by lazy { findViewById<SgSwipeRefreshLayout>(R.id.refreshLayout) }
    private val recyclerView by lazy { findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView) }
    private val nodeTv by lazy { findViewById<android.widget.TextView>(R.id.nodeTv) }

    private fun initView() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_GRID_TYPE))
        // The button stays disabled until the user taps an item or a loaded list contains the
        // current type.
        btn_confirm.isEnabled = false

        refreshLayout.setOnRefreshListener {
            loadGridTypeList()
        }

        btn_confirm.setOnClickListener {
            submitConnectionType()
        }

        mAdapter = GridConnectionChooseAdapter()
        // A null item sets connectionType to null but still enables the button.
        mAdapter.onItemClick = {
            connectionType = it?.code_value
            btn_confirm.isEnabled = true
        }
        mAdapter.selectedValue = initialConnectionType
        recyclerView.adapter = mAdapter
    }

    private fun loadGridTypeList() {
        refreshLayout.isRefreshing = true
        // The request and the note building run off the main thread, and only the view updates
        // switch back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val requestSync = GridTypeListRequest()
            requestSync.execute(HttpRequest.getGridConnectionTypeList(psId))
            var list: List<GridConnectionTypeBean>? = null
            if (requestSync.isOk) {
                val resultData = requestSync.jsonResult.result_data
                list = resultData.pageList
            }
            //根据数据，完成注释栏的内容
            buildNoteText(list)

            withContext(Dispatchers.Main) {
                refreshLayout.isRefreshing = false
                // If the request failed, the list is null, so the adapter keeps its previous items
                // and the button keeps its previous state.
                if (list != null) {
                    mAdapter.items = list
                    mAdapter.notifyDataSetChanged()
                    // For example, with connectionType "2" and loaded codes "1" and "2", the
                    // button is enabled; with an empty list or no matching code, it is disabled.
                    btn_confirm.isEnabled = list.isNotEmpty() && list.any { connectionType == it.code_value }
                }
                //注释栏
                if (noteText != null) {
                    nodeTv.text = noteText
                }
            }
        }
    }

    /**
     * Builds a header followed by one described line per item whose code is "1" or "2", and skips
     * all other codes. Each header and label is added to spanList in black, so SpannableNoteHelper
     * can style those substrings.
     */
    private fun buildNoteText(list: List<GridConnectionTypeBean>?) {
        val sb = StringBuffer()
        val co = ResourceUtils.getString(R.string.I18N_COMMON_COLON)
        val spanList = ArrayList<NoteSpanItem>()

        val mainNote = ResourceUtils.getString(R.string.I18N_COMMON_NOTE_SINGAL) + co
        sb.append(mainNote)
        val colorBlack = Color.BLACK
        spanList.add(NoteSpanItem(mainNote, colorBlack, true))
        list?.forEach {
            val code = it.code_value
            // Each line has the form "name: description", and the same "name:" is registered as a
            // span.
            if (code == "1") {
                sb.append("\n")
                sb.append(it.code_name + co + " ")
                sb.append(ResourceUtils.getString(R.string.I18N_COMMON_100_FEED_IN_DESCRIPTION))

                spanList.add(NoteSpanItem(it.code_name + co, colorBlack, true))
            } else if (code == "2") {
                sb.append("\n")
                sb.append(it.code_name + co + " ")
                sb.append(ResourceUtils.getString(R.string.I18N_COMMON_SURPLUS_FEED_IN_DESCRIPTION))

                spanList.add(NoteSpanItem(it.code_name + co, colorBlack, true))
            }
        }
        noteText = SpannableNoteHelper.buildSpannable(sb.toString(), spanList)
    }

    private fun submitConnectionType() {
        showProgressDialog(ResourceUtils.getString(R.string.I18N_COMMON_LOAD_WAIT), false)
        lifecycleScope.launch(Dispatchers.IO) {
            val requestSync = UpdateRequest()
            requestSync.execute(HttpRequest.updateGridConnectionType(psId, connectionType))
            var result = false
            if (requestSync.isOk) {
                // Only a result_data entry "code" equal to the string "1" counts as success; a
                // missing map or key gives false.
                result = "1" == requestSync.jsonResult.result_data?.get("code")
            }
            withContext(Dispatchers.Main) {
                cancelProgressDialog()
                // When the request itself fails, the dialog closes with no toast, and the user
                // stays on the screen.
                if (requestSync.isOk) {
                    if (result) {
                        ToastUtil.show(R.string.I18N_COMMON_OP_SUCCESS)
                        // Other screens subscribed to EventBus receive the plain string "refresh"
                        // before this screen finishes.
                        EventBus.getDefault().post("refresh")
                        finish()
                    } else {
                        ToastUtil.show(R.string.I18N_COMMON_OPERATE_FAILURE)
                    }
                }
            }
        }
    }


    private class UpdateRequest : HttpExecute<HashMap<String, Any>>()

    private class GridTypeListRequest : HttpExecute<GridConnectionTypeListBean>()

    companion object {

        @JvmStatic
        fun start(activity: Activity?, psId: String?, connectionType: String?) {
            val intent = Intent(activity, GridConnectionChooseActivity::class.java)
            intent.putExtra("ps_id", psId)
            intent.putExtra("connection_type", connectionType)
            activity?.startActivity(intent)
        }
    }
}
