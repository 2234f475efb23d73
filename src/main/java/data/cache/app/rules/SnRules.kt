package data.cache.app.rules

import android.content.Context
import com.priberel.libbase.BaseApplication

/**
 * The serial numbers the app remembers per plant on this phone (devices of a plant whose local
 * debugging was done or that were swapped out). When a plant is deleted, its entry goes.
 */
object SnRules {

    private const val PREFS = "sn_rules"

    /** Forgets every serial number kept for the plant psId. */
    fun removePs(psId: String?) {
        if (psId == null) {
            return
        }
        BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("ps_$psId").apply()
    }
}
