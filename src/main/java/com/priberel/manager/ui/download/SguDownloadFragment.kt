/*
 * Shows a paged list of firmware files fetched from the server and lets the user download each one
 * into a folder on external storage. onViewCreated sets up the adapter and its click callbacks,
 * attaches the load-more footer, then runs initData, which resets the task list and loads page 1
 * through onRefresh and loadData. A download click marks the row, disables pull-to-refresh,
 * records the URL in mTasks and runs HttpDownload on a three-thread pool. downLoadFinish then
 * clears the row flag and removes the URL on the main thread, and it re-enables refresh once no
 * URLs remain.
 */
package com.priberel.manager.ui.download

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.priberel.libbase.net.HttpGlobalHandlerCallback
import com.priberel.libbase.net.HttpRequest
import com.priberel.libhomeplus.widget.LoadMoreView
import com.priberel.manager.R
import com.elmelin.util.common.ListUtils
import com.elmelin.util.common.StringUtils
import com.elmelin.util.common.ToastUtil
import com.elmelin.util.common.FileUtil
import com.elmelin.util.http.ErrorNetType
import com.elmelin.util.http.JsonResults
import com.elmelin.util.http.downLoad.DownloadCallback
import com.elmelin.util.http.downLoad.HttpDownload
import com.elmelin.util.i18n.I18nUtil
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import java.io.File
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

class SguDownloadFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, SwipeMenuRecyclerView.LoadMoreListener {

    /**
     * Shared by the adapter, the paging code and the download callbacks, which all address rows by
     * their index in this list.
     */
    internal var mList: ArrayList<SguDownLoadBean>? = null
    private var mAdapter: DownLoadAdapter? = null

    /**
     * Holds the next page to request. onRefresh sets it to 1, and it advances only after a
     * successful load, so a failed page is requested again.
     */
    private var curPage: Int = 0
    private var loadMoreView: LoadMoreView? = null
    private val recycler_view get() = requireView().findViewById<SwipeMenuRecyclerView>(R.id.recycler_view)
    private val swipe_refresh get() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

    val SD_DIRECTORY = "iscFiles"

    /**
     * At most three downloads run at once; further submissions wait in the pool's queue.
     */
    private val mThreadPool = Executors.newFixedThreadPool(3)

    /**
     * Holds the URLs of downloads still in progress. It is a list rather than a set, so two rows
     * with the same URL each add their own entry, and each finish removes one.
     */
    internal lateinit var mTasks: ArrayList<String>

    fun isDownLoading() : Boolean {
        // The isInitialized check lets callers ask before onViewCreated has run initData, which is
        // where the list is created.
        return ::mTasks.isInitialized && mTasks.isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_download_sgu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        addLoadMoreView()
        initData()
    }

    //create Load More View
    private fun addLoadMoreView() {
        loadMoreView = LoadMoreView(activity?.applicationContext)
        loadMoreView!!.setOnClickListener(View.OnClickListener { onLoadMore() })
        recycler_view.addFooterView(loadMoreView)
        recycler_view.setLoadMoreView(loadMoreView)
        recycler_view.setLoadMoreListener(this)
    }

    override fun onLoadMore() {
        loadData()
    }

    private fun initView() {
        swipe_refresh.setColorSchemeColors(resources.getColor(
                R.color.negative_color))
        swipe_refresh.setOnRefreshListener(this)

        activity?.let {
            recycler_view.layoutManager = LinearLayoutManager(it.applicationContext)
        }

        mList = ArrayList()
        mAdapter = DownLoadAdapter(requireActivity().applicationContext, mList)
        mAdapter?.onEmptyClick = {
            initData()
        }
        mAdapter?.onErrorClick = {
            initData()
        }
        mAdapter?.onDownloadClick = {
            downLoad(it)
        }

        recycler_view.adapter = mAdapter
        recycler_view.setItemViewSwipeEnabled(false)
    }

    private fun downLoad(position: Int) {
        val url = mList?.get(position)?.url
        // A row without a URL is ignored before any row state or refresh state changes.
        if (StringUtils.isEmpty(url)) return
        mList?.get(position)?.isDownLoad = true
        mAdapter?.notifyItemChanged(position)
        // Refresh stays off while any download is pending, so a pull-to-refresh cannot clear mList
        // under positions that running tasks still read.
        swipe_refresh.isEnabled = false
        mTasks.add(mList?.get(position)?.url!!)
        // The download runs off the main thread; the result is posted back in downLoadFinish
        mThreadPool.submit(object : Runnable {
            override fun run() {
                val externalStorageDirectory = Environment.getExternalStorageDirectory()
                // For example, this gives <external storage root>/iscFiles.
                val saveDir = externalStorageDirectory.absolutePath + File.separator + SD_DIRECTORY
                val url = mList?.get(position)?.url
                HttpDownload.downloadFile(url, saveDir, object : DownloadCallback {
                    override fun onStart(file: File) {

                    }

                    override fun onSuccess(file: File) {
                        val fileName = mList?.get(position)?.file_name
                        // The downloaded file is renamed to the server's file_name only when
                        // childOf accepts it. For example, "a.bin" becomes dir/a.bin, while
                        // "../a.bin", "sub/a.bin" or a null name keep the original file.
                        val file1 = childOf(file.parentFile, fileName) ?: file
                        if (file1 != file) {
                            file.renameTo(file1)
                        }
                        // Registers the final file with the media scanner so it becomes visible to
                        // other apps.
                        FileUtil.scanFile(activity, file1);
                        val string = getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_SUCCESS)
                        val format = I18nUtil.getString(string, this@SguDownloadFragment.mList?.get(position)?.file_name)
                        this@SguDownloadFragment.downLoadFinish(position, format)
                    }

                    override fun onFailure(t: Throwable) {
                        val string = getString(R.string.I18N_COMMON_DOWNLOAD_DOWNLOAD_FAILED)
                        val format = I18nUtil.getString(string, this@SguDownloadFragment.mList?.get(position)?.file_name)
                        this@SguDownloadFragment.downLoadFinish(position, format)
                    }

                    override fun progress(read: Long, contentLength: Long, done: Boolean) {

                    }
                }).bindLifecycle(this@SguDownloadFragment)
            }
        })
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links. The target is returned
     * only when its resolved parent is exactly the resolved dir, and otherwise the result is null.
     */
    private fun childOf(dir: File?, name: String?): File? {
        if (dir == null || name == null) return null
        val base = dir.canonicalFile
        val target = File(base, name).canonicalFile
        return if (target.parentFile == base) target else null
    }

    override fun onDestroyView() {
        // shutdownNow interrupts running downloads and discards queued ones, so no task outlives
        // the view it posts to.
        mThreadPool.shutdownNow()
        super.onDestroyView()
    }

    internal fun downLoadFinish(position: Int, msg: String) {
        // Posting to the view's queue runs the update on the main thread, whatever thread the
        // download callback used.
        swipe_refresh.post{
            mList?.get(position)?.isDownLoad = false
            mAdapter?.notifyItemChanged(position)
            mTasks.remove(mList?.get(position)?.url!!)
            // Refresh comes back only after the last pending URL is removed.
            if (mTasks.isEmpty()) {
                swipe_refresh.isEnabled = true
            }
            ToastUtil.showShort(msg)
        }
    }

    private fun initData() {
        swipe_refresh.isRefreshing = true
        // A fresh empty list replaces any earlier one, so URLs recorded before this call are no
        // longer tracked.
        mTasks = ArrayList()
        onRefresh()
    }

    override fun onRefresh() {
        curPage = 1
        loadData()
    }

    private fun loadData() {
        // Requests pages of 20 rows, starting from curPage.
        HttpRequest.queryFirmwareFilesPage(curPage, 20, "", object : HttpGlobalHandlerCallback<FileListBean>() {
            override fun onSuccess(jsonResults: JsonResults<FileListBean>?) {
                if (jsonResults!!.isStatusAndDataOk()) {

                    val newData = jsonResults.result_data.pageList
                    // Page 1 replaces the list, and later pages are appended.
                    if (curPage == 1) {
                        mList?.clear()
                    }
                    if (newData != null) {
                        mList?.addAll(newData)
                    }
                    swipe_refresh.isRefreshing = false
                    curPage++
                    mAdapter?.myNotifyDataSetChanged()

                    // This is true while fewer rows are loaded than the server's rowCount. For
                    // example, with rowCount 45 it is true at 40 rows and false at 45.
                    val isNoMore = mList!!.size < jsonResults.result_data.rowCount


                    recycler_view.loadMoreFinish(ListUtils.isEmpty(newData), isNoMore)

                    // An empty result hides the footer, so only the adapter's empty state shows.
                    if (mList!!.isEmpty()) {
                        loadMoreView?.visibility = View.GONE
                        recycler_view?.adapter?.notifyItemChanged(recycler_view.childCount - 1)
                    }
                } else {
                    onError(ErrorNetType.DATA_ERROR)
                }
            }

            override fun onError(type: ErrorNetType?) {
                super.onError(type)
                swipe_refresh.isRefreshing = false
                // A failure on the first page with nothing loaded switches the adapter to its
                // error view. Any other failure is reported in the load-more footer instead.
                if (curPage == 1) {
                    if (mList!!.isEmpty()) {
                        mAdapter?.showError()
                        loadMoreView?.visibility = View.GONE
                        recycler_view?.adapter?.notifyItemChanged(recycler_view.childCount - 1)
                        return
                    }
                }
                recycler_view.loadMoreError(0, "")
            }
        }).bindLifecycle(this)
    }


    companion object {

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        @JvmStatic
        fun newInstance(): SguDownloadFragment {
            val fragment = SguDownloadFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }


}
