package plant.create.scan.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.priberel.libhomeplus.R

/** The scanned device shown for confirmation: its role, SN, type and a hint; confirm adds it, cancel scans again. */
class ScanResultDialog(context: Context) : AppCompatDialog(context) {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: Listener? = null

    init {
        setContentView(R.layout.cs_dialog_scan_result)
        setCancelable(false)
        findViewById<View>(R.id.scan_result_cancel)!!.setOnClickListener {
            dismiss()
            listener?.onCancel()
        }
        findViewById<View>(R.id.scan_result_confirm)!!.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
    }

    fun setListener(listener: Listener): ScanResultDialog {
        this.listener = listener
        return this
    }

    fun setTitle(title: String?): ScanResultDialog = text(R.id.scan_result_title, title)

    fun setSn(sn: String?): ScanResultDialog = text(R.id.scan_result_sn, sn)

    fun setDeviceType(type: String?): ScanResultDialog = text(R.id.scan_result_type, type)

    fun setHint(hint: String?): ScanResultDialog = text(R.id.scan_result_hint, hint)

    private fun text(id: Int, value: String?): ScanResultDialog {
        val view = findViewById<TextView>(id)!!
        view.text = value
        view.visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }
}
