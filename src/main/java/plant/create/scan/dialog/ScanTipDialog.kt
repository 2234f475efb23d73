package plant.create.scan.dialog

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.priberel.libhomeplus.R

/** Where a device's QR code is found; closing it calls onClose (the scanner scans again). */
class ScanTipDialog(context: Context, private val onClose: () -> Unit) : AppCompatDialog(context) {
    init {
        setContentView(R.layout.cs_dialog_scan_tip)
        setCancelable(false)
        findViewById<View>(R.id.scan_tip_close)!!.setOnClickListener {
            dismiss()
            onClose()
        }
    }
}
