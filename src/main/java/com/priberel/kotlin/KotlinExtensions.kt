package com.priberel.kotlin

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job

/**
 * Cancels the job when its owner is destroyed.
 */
class JobLifecycleObserver(private val job: Job) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            job.cancel()
        }
    }
}

fun Job.bindTo(owner: LifecycleOwner) = bindLifecycle(owner)

fun Resources.getColorCompat(@ColorRes id: Int): Int = ResourcesCompat.getColor(this, id, null)

fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun isNotFloatStr(text: String?): Boolean = text.isNotFloatStr()

fun isNonEmpty(text: String?): Boolean = text.isNotNullAndEmpty()

/**
 * No value: null, empty, or the "--" placeholder.
 */
fun Any?.isEmptyValue(): Boolean = this == null || this.toString().isEmpty() || this.toString() == "--"

/**
 * A failure reason for display: trimmed, "--" when there is none.
 */
fun normalizeReason(reason: String?): String = reason?.trim().nullToDash()

/**
 * Even spacing of [space] pixels around the items of a filter grid.
 */
class FilterDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = space / 2
        outRect.set(half, half, half, half)
    }
}

/**
 * Records what the user picks for the analytics events; this build keeps the events in the log.
 */
class EventTracker private constructor() {
    fun trackCheckBoxes(event: String, checkBoxes: List<*>?) {
        com.elmelin.util.common.LogUtil.d("EventTracker", event + " " + (checkBoxes?.size ?: 0))
    }

    fun recordTab(tabName: String) {
        com.elmelin.util.common.LogUtil.d("EventTracker", "tab " + tabName)
    }

    companion object {
        private val instance = EventTracker()

        fun getInstance(): EventTracker = instance
    }
}
