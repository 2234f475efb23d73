/*
 * Binds one device row in a list of devices being joined. The init block looks up the views and
 * builds an offline dialog. It then walks the row's view tree and stores each TextView's original
 * text colors in its tag, and setData later reads stateView's tag to restore its color. setData
 * resets the visibility of the debug button, the init text and the local-login tip, then chooses
 * between them from directory role checks on directory_id and an SN check. It also wires click
 * listeners that report the row position to DeviceActionListener, and device type 51 gets its own
 * help, debug and state handling.
 */
package com.priberel.libhomeplus.adapter.device

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.priberel.isolarui.widget.BaseButton
import com.priberel.libbase.bean.AuthorityPo
import com.priberel.libbase.utils.FeatureSwitch
import com.priberel.libhomeplus.R
import com.priberel.libhomeplus.bean.PageListBean
import com.elmelin.util.res.ResourceUtils
import com.elmelin.widget.CommonDialog
import com.elmelin.widget.exrecyclerview.adapter.BaseViewHolder
import device.check.access.rules.DirectoryRules
import device.check.access.rules.SnRules

class ChinaDeviceJoiningViewHolder(private var authorityList: List<AuthorityPo>?, group: ViewGroup?, private val listener: DeviceActionListener?) :
    BaseViewHolder<PageListBean?>(group, R.layout.item_station_joining_device) {
    private val snView: TextView
    private val typeView: TextView
    private val typeModelView: TextView
    private val writeIcon: View
    private val debugButton: BaseButton
    private val deleteIcon: View
    private val helpView: View
    private val helpIcon: View
    private val localLoginTipView: TextView
    private val hasInitView: TextView
    private val stateView: TextView
    private val offlineDialog: CommonDialog

    // Stores each TextView's original text colors in its tag, walking the view tree
    private fun tagTextColors(view: View) {
        // The TextView check comes first because a TextView is not a ViewGroup; its tag is set and
        // its subtree is not walked.
        if (view is TextView) {
            view.tag = view.textColors
            return
        }
        // For a leaf that is neither a TextView nor a ViewGroup, such as an ImageView, the cast
        // throws ClassCastException and the empty catch makes that leaf a no-op.
        try {
            val viewGroup = view as ViewGroup
            val count = viewGroup.childCount
            for (i in 0 until count) {
                val child = viewGroup.getChildAt(i)
                tagTextColors(child)
            }
        } catch (e: Exception) {
        }
    }

    override fun setData(bean: PageListBean?) {
        if (bean != null) {
            // The switch lookup defaults to false, so an unknown or unset switch hides the delete
            // icon.
            if (!FeatureSwitch.isEnabled("801101104103107", false)) {
                deleteIcon.visibility = View.GONE
            }

            snView.text = ResourceUtils.getString(R.string.I18N_COMMON_SERIES_NUMBER) + ":" + bean.sn
            if (!TextUtils.isEmpty(bean.device_model)) {
                typeView.text = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_MODEL) + ":" + bean.device_model
                typeView.visibility = View.VISIBLE
            } else {
                typeView.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(bean.type_name)) {
                typeModelView.text = ResourceUtils.getString(R.string.I18N_COMMON_DEVICE_TYPE) + ":" + bean.type_name
                typeModelView.visibility = View.VISIBLE
            } else {
                typeModelView.visibility = View.GONE
            }

            // Resets the tip, the debug button and the init text to their defaults before the role
            // checks, so a recycled row does not keep the state of the previous device.
            localLoginTipView.visibility = View.GONE
            localLoginTipView.text = ResourceUtils.getString(
                R.string.I18N_COMMON_CREATE_PLANT_TO_LOCAL_DEBUGGER,
                ResourceUtils.getString(R.string.I18N_COMMON_DIRECT_LOGIN)
            )
            debugButton.visibility = View.VISIBLE
            hasInitView.visibility = View.GONE
            // 权限处理
            val roleChecker = DirectoryRules.Companion
            // Role one or two shows the init text for a debug SN, otherwise a debug button. Role
            // three hides the button. Any other directory shows a direct-login button plus the
            // local-login tip.
            if (roleChecker.isRoleOne(bean.directory_id.toString()) || roleChecker.isRoleTwo(
                    bean.directory_id.toString()
                )
            ) {
                val snChecker = SnRules.Companion
                // The non-null assertion throws if sn is null for a role one or two device.
                if (snChecker.isDebugSn(bean.sn!!)) {
                    debugButton.visibility = View.GONE
                    hasInitView.visibility = View.VISIBLE
                } else {
                    debugButton.visibility = View.VISIBLE
                    hasInitView.visibility = View.GONE
                    debugButton.text = ResourceUtils.getString(R.string.I18N_COMMON_CREATE_PLANT_DEVICE_DEBUGGER_ENTER)
                }
            } else if (roleChecker.isRoleThree(bean.directory_id.toString())) {
                debugButton.visibility = View.GONE
            } else {
                debugButton.visibility = View.VISIBLE
                localLoginTipView.visibility = View.VISIBLE
                debugButton.text = ResourceUtils.getString(R.string.I18N_COMMON_DIRECT_LOGIN)
            }

            // Listeners are reattached on every bind. Each handler reads the position when it is
            // clicked, so it reports the row's current position rather than the one at bind time.
            snView.setOnClickListener { v: View? -> onSnClick(v) }
            writeIcon.setOnClickListener { v: View? -> onWriteClick(v) }
            debugButton.setOnClickListener { v: View? -> onDebugClick(v) }
            helpView.setOnClickListener { v: View? -> onHelpClick(v) }
            helpIcon.setOnClickListener { v: View? -> onHelpIconClick(v) }
            deleteIcon.setOnClickListener { v: View? -> onDeleteClick(v) }

            // Device type 51 hides help and debug and makes the state text clickable. The colour
            // and listener are undone for other types, so a recycled row does not keep them.
            if ("51" == bean.device_type.toString()) {
                // This block runs after the role checks, so for type 51 it overrides whatever
                // debug button visibility they chose.
                helpView.visibility = View.GONE
                debugButton.visibility = View.GONE
                stateView.setTextColor(getContext().getResources().getColor(R.color.color_2196F3))
                stateView.setOnClickListener { v: View? -> onStateClick(v) }
            } else {
                helpView.visibility = View.VISIBLE
                (stateView.tag as? ColorStateList)?.let { stateView.setTextColor(it) }
                stateView.setOnClickListener(null)
            }
        }
    }

    /**
     * The SN, write, debug and delete handlers report adapterPosition, while the help and state
     * handlers report bindingAdapterPosition. The two differ when this row's adapter is nested
     * inside a ConcatAdapter, and either can be NO_POSITION (-1) during a removal.
     */
    private fun onSnClick(v: View?) {
        if (null != listener) {
            listener.onItemClick(adapterPosition)
        }
    }

    private fun onWriteClick(v: View?) {
        if (null != listener) {
            listener.onItemClick(adapterPosition)
        }
    }

    private fun onDebugClick(v: View?) {
        if (null != listener) {
            listener.onDebugClick(adapterPosition)
        }
    }

    private fun onHelpClick(v: View?) {
        if (null != listener) {
            listener.onHelpClick(bindingAdapterPosition)
        }
    }

    private fun onHelpIconClick(v: View?) {
        if (null != listener) {
            listener.onHelpClick(bindingAdapterPosition)
        }
    }

    private fun onDeleteClick(v: View?) {
        if (null != listener) {
            listener.onDeleteClick(adapterPosition)
        }
    }

    private fun onStateClick(v: View?) {
        if (null != listener) {
            listener.onStateClick(bindingAdapterPosition)
        }
    }

    /**
     * onItemClick is fired by both the SN text and the write icon. onHelpClick is fired by both
     * the help text and the help icon.
     */
    interface DeviceActionListener {
        fun onDebugClick(position: Int)
        fun onHelpClick(position: Int)
        fun onItemClick(position: Int)
        fun onDeleteClick(position: Int)
        fun onStateClick(position: Int)
    }

    /**
     * Kotlin runs property initializers and init blocks in order, so the non-null vals declared
     * above are first assigned here.
     */
    init {
        snView = itemView.findViewById(R.id.tv_sn)
        typeView = itemView.findViewById(R.id.tv_type)
        typeModelView = itemView.findViewById(R.id.tv_type_model)
        writeIcon = itemView.findViewById(R.id.icon_write)
        debugButton = itemView.findViewById(R.id.tv_debug)
        deleteIcon = itemView.findViewById(R.id.icon_del)
        helpView = itemView.findViewById(R.id.tv_help)
        helpIcon = itemView.findViewById(R.id.icon_help)
        localLoginTipView = itemView.findViewById(R.id.tv_local_login_tip)
        hasInitView = itemView.findViewById(R.id.tv_has_init)
        stateView = itemView.findViewById(R.id.tv_state)
        // The dialog is built once per holder from the holder's context, with a single close
        // button.
        offlineDialog = CommonDialog.Builder(context)
            .setMessage(ResourceUtils.getString(R.string.I18N_COMMON_OFFLINE_DESCRIPTION))
            .setSingleButton()
            .setNegativeButton(ResourceUtils.getString(R.string.I18N_COMMON_CLOSE))
            .build()
        // Runs after every view is found and before any setData call changes stateView's color, so
        // the tag captures the color from the layout.
        tagTextColors(itemView)
    }
}
