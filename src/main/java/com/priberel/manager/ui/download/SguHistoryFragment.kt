/*
 * Lists the .zip and .sgu files in an "iscFiles" folder under external storage, newest first, and
 * deletes the checked files or all of them after a confirmation dialog. onViewCreated wires the
 * views and adapter, then initData calls onRefresh, which rescans the folder into mList and
 * redraws. mList is shared with FileListAdapter, so each change to it is followed by a notify
 * call. Each entry's boolean marks its selection, and while any entry is selected swipe-to-refresh
 * is disabled, so a rescan cannot drop the selection.
 */
package com.priberel.manager.ui.download

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priberel.manager.R
import com.elmelin.bean.KeyValue
import com.elmelin.widget.ExDialog
import java.io.File

class SguHistoryFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

  companion object {
    @JvmStatic
    fun newInstance(): SguHistoryFragment {
      val fragment = SguHistoryFragment()
      val args = Bundle()
      fragment.arguments = args
      return fragment
    }
  }

  private var mAdapter: FileListAdapter? = null
  private lateinit var mList: ArrayList<KeyValue<File, Boolean>>

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_sgu_history, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initView()
    initData()
  }

  /**
   * Rescans only when the view exists and tvDele is disabled, meaning nothing is selected, so a
   * pending selection survives the page becoming visible again.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser) {
      //此时fragment可见
      val tvDele: TextView = view?.findViewById(R.id.tvDele) ?: return
      if (tvDele.isEnabled.not()) {
        initData()
      }
    }
  }

  private fun delete(type: Int) {
    // type 0为删除选中,1为删除所有
    var title = getString(R.string.I18N_COMMON_DELETE)
    if (1 == type) {
      title = getString(R.string.I18N_COMMON_DELETEALL)
    }
    ExDialog.Builder(activity).title(title)
        .content(getString(R.string.I18N_COMMON_WHETHER_SURE_DELETE))
        .onAction(object : ExDialog.ActionButtonCallback {
          override fun onClick(dialog: ExDialog, which: Boolean) {
            if (which.not()) {
              return
            }

            // Type 1 takes every entry and type 0 only the checked ones; for example, three files
            // with one checked give a one-element list.
            val list = mList.filter { 1 == type || it.value }

            list.forEach {
              try {
                it.key.delete()
              } catch (e: Exception) {
              }
            }
            // Entries leave the list even when the file on disk was not removed.
            mList.removeAll(list)
            mAdapter?.notifyDataSetChanged()
            // After deleting, nothing is selected, so single delete is disabled and refresh
            // re-enabled, while delete-all stays enabled only if entries remain.
            requireView().findViewById<TextView>(R.id.tvDele).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvDeleAll)?.isEnabled = mList.isNotEmpty()
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
          }
        }).show()
  }

  private fun initView() {
    requireView().findViewById<TextView>(R.id.tvDeleAll)?.setOnClickListener {
      delete(1)
    }
    requireView().findViewById<TextView>(R.id.tvDele).setOnClickListener {
      delete(0)
    }
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        .setColorSchemeColors(
            resources.getColor(R.color.negative_color)
        )
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        .setOnRefreshListener(this)

    activity?.let {
      requireView().findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
        recyclerView.layoutManager = LinearLayoutManager(it.applicationContext)
      }
    }

    // The adapter receives this same instance, so the list is cleared and refilled in place rather
    // than reassigned.
    mList = ArrayList()
    mAdapter = FileListAdapter(requireActivity().applicationContext, mList).apply {
      this.onItemSelected = {
        onItemSelected(it)
      }
      this.onEmptyClick = {
        initData()
      }
    }
    requireView().findViewById<RecyclerView>(R.id.recyclerView).let {
      it.adapter = mAdapter
    }
  }

  /**
   * Toggles the entry, then scans for any checked one; return@forEach only moves on to the next
   * element, so the scan runs to the end, with the same result.
   */
  private fun onItemSelected(position: Int) {
    val file = mList[position]
    file.value = !file.value
    mAdapter?.notifyItemChanged(position)
    var selected = false
    mList.forEach {
      if (it.value) {
        selected = true
        requireView().findViewById<TextView>(R.id.tvDele).isEnabled = true
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = false
        return@forEach
      }
    }
    if (selected.not()) {
      requireView().findViewById<TextView>(R.id.tvDele).isEnabled = false
      requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled = true
    }
  }

  /**
   * Shows the spinner, then scans synchronously, and onRefresh hides it again.
   */
  private fun initData() {
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = true
    onRefresh()
  }

  override fun onRefresh() {
    refreshFiles()
    mAdapter?.notifyDataSetChanged()
    requireView().findViewById<TextView>(R.id.tvDeleAll)?.isEnabled = mList.isNotEmpty()
    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
  }

  private fun refreshFiles() {
    // Clearing first means a missing folder, an empty folder or a null listing all leave the list
    // empty.
    mList.clear()
    requireView().findViewById<TextView>(R.id.tvDele).isEnabled = false

    val directory = Environment.getExternalStorageDirectory()
    val path =
      directory.path + File.separator + "iscFiles"
    val file = File(path)
    if (file.exists() && file.isDirectory) {
      val fileList = file.listFiles()
      if (fileList != null && fileList.isNotEmpty()) {

        val sguList = fileList.filter {
          it.name.endsWith(".zip") ||
              it.name.endsWith(".sgu")
        }

        sguList.map {
          KeyValue(it, false)
        }.let {
          mList.addAll(it.toList())
        }
        // newest files first
        mList.sortWith(Comparator { o1, o2 ->
          val result = o2.key.lastModified() - o1.key.lastModified()
          // The timestamp difference is a Long, so it is mapped to 1, -1 or 0 rather than
          // converted to Int, which could overflow. A positive result places o1 after o2, so newer
          // files sort first.
          return@Comparator if (result > 0) {
            1
          } else if (result < 0) {
            -1
          } else {
            0
          }
        })
      }
    }
  }

}
