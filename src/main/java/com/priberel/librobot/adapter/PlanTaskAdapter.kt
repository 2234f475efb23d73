/*
 * Adapts a list of next sweep tasks into RecyclerView rows, showing at most the first three. Each
 * row shows the same localized label plus the task's run_time. setTasks only swaps the list, so
 * the adapter must be notified afterwards for rows to change.
 */
package com.priberel.librobot.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.priberel.libhomeplus.R
import com.priberel.librobot.bean.RobotNextSweepTask
import com.elmelin.util.resource.ResourceUtils

class PlanTaskAdapter(context: Context) : RecyclerView.Adapter<PlanTaskAdapter.PlanTaskHolder>() {

    private val context : Context
    private var tasks : List<RobotNextSweepTask?>? = null

    init {
        this.context = context
    }

    inner class PlanTaskHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

        var nameView : TextView = itemView.findViewById(R.id.rbItemPlanTaskName)
        var dateView : TextView = itemView.findViewById(R.id.rbItemPlanTaskDate)
    }

    /**
     * Caps the row count at three: a list of 5 tasks shows 3 rows, a list of 2 shows 2, and null
     * shows none.
     */
    override fun getItemCount(): Int {
        return if (tasks != null) {
            if (tasks!!.size>3) {
                3
            } else {

                tasks!!.size
            }
        } else {
            0
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: PlanTaskHolder, position: Int) {
        // The label is the same resource string for every row; only the date varies.
        holder.nameView.text = ResourceUtils.getString("I18N_COMMON_STARTUP01")
        if (tasks != null) {
            val task =  tasks!![position]
            if (task != null) {
                holder.dateView.text = task.run_time
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanTaskHolder {
        // Inflates with the parent for layout params but without attaching, since RecyclerView
        // attaches the view itself.
        val inflate = LayoutInflater.from(context).inflate(R.layout.rb_item_plan_task, parent, false)
        return PlanTaskHolder(inflate)
    }

    fun setTasks(tasks: List<RobotNextSweepTask?>?) {
        this.tasks = tasks
    }

}
