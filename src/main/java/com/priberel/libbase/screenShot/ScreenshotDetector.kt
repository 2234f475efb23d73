/*
 * Detects likely screenshots by watching the external images media store while a FragmentActivity
 * is in the foreground, and toasts the path of a matching new image. init2App installs
 * application-wide lifecycle callbacks that share one detector: after creation a FragmentActivity
 * requests storage read permission, on resume the detector registers its observer, and on pause it
 * unregisters. On each media change, the observer reads the newest row for the changed uri and
 * accepts it only if it was added within five seconds and its path holds a screenshot keyword. The
 * resolver, observer and activity fields are state set by register and cleared by unregister.
 */
package com.priberel.libbase.screenShot

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.elmelin.util.common.LogUtil
import com.elmelin.util.permission.OkPermission
import com.elmelin.util.permission.PermissionCallBack
import com.elmelin.util.permission.PermissionResult

import java.util.Locale

/**
 * The constructor is private, so the only instance is the one created inside init2App.
 */
class ScreenshotDetector private constructor() {
    private var mContentObserver: ContentObserver? = null  // 内容监听器
    private var mContentResolver: ContentResolver? = null  // 内容解析器
    private var activity: Activity? = null

    companion object {
        private const val TAG = "ScreenshotDetector"
        /**
         * Seconds, compared against DATE_ADDED, which the media store records in seconds since the
         * epoch.
         */
        private const val DEFAULT_DETECT_WINDOW_SECONDS = 5  // 判定 时间范围：最近 5 秒
        /**
         * Change uris are matched by string prefix, so an item uri ending in /42 under this
         * collection also matches.
         */
        private val EXTERNAL_CONTENT_URI_MATCHER: String = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()  // 监视路径
        private val PROJECTION = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)  // 媒体文件数据库字段
        /**
         * Newest first, so moveToFirst lands on the most recently added image.
         */
        private const val SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC"  // 按照 时间 进行 降序插叙 时间最顶部的就是时间最新的，图片
        @JvmStatic
        fun init2App(application: Application) {
            val detector = ScreenshotDetector()
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                }

                override fun onActivityStarted(activity: Activity) {
                }

                // If permission is not yet granted, register returns early and the next resume
                // tries again.
                override fun onActivityResumed(activity: Activity) {
                    if (activity is FragmentActivity) {
                        detector.register(activity)
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                    if (activity is FragmentActivity) {
                        detector.unregister()
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                }

                // The permission result is ignored; a grant only takes effect at a later resume,
                // when register's permission check passes.
                override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (activity is FragmentActivity) {
                        OkPermission.getInstance().with(activity)?.request(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), object : PermissionCallBack {
                            override fun callBack(permissionResult: PermissionResult) {
                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * Example: "/sdcard/Pictures/Screenshots/Screenshot_1.png" lowercases to contain "screenshot",
     * so it matches; the Chinese keywords are checked on the original path because case does not
     * apply.
     */
    private fun matchPath(path: String): Boolean {
        val lower = path.lowercase(Locale.getDefault())
        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        return lower.contains("screenshot") || lower.contains("screen_shot") || lower.contains("screen-shot")
                || lower.contains("screen shot") || lower.contains("screencapture") || lower.contains("screen_capture")
                || lower.contains("screen-capture") || lower.contains("screen capture") || lower.contains("screencap")
                || lower.contains("screen_cap") || lower.contains("screen-cap") || lower.contains("screen cap")
                || path.contains("截屏") || path.contains("截图")
    }

    /**
     * Example: now at 1000 s, dateAdded 996 gives 4 and matches, while 994 gives 6 and fails; abs
     * also accepts timestamps slightly in the future.
     */
    private fun matchTime(dateAdded: Long): Boolean {
        // 判断添加至 android 系统媒体数据库的时间, 如果是最近 5 秒之类添加的, 则认为是最新生成的
        return Math.abs(System.currentTimeMillis() / 1000 - dateAdded) <= DEFAULT_DETECT_WINDOW_SECONDS
    }

    /**
     * Requires READ_EXTERNAL_STORAGE; without it no field is set and nothing is observed.
     */
    fun register(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return  // 确保有权限，再监听
        }
        this.activity = activity
        mContentResolver = activity.contentResolver
        // 初始化监听器
        mContentObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                LogUtil.e(TAG, "onChange: $selfChange, $uri")
                // A null uri becomes the string "null", which fails the prefix test, so the uri!!
                // below is never reached with null.
                val uriStr = uri.toString()

                if (uriStr.startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
                    var cursor: Cursor? = null
                    try {
                        // 数据改变时查询数据库中最后加入的一条数据
                        cursor = mContentResolver!!.query(uri!!, PROJECTION, null, null, SORT_ORDER)
                        // An empty cursor is skipped without any check.
                        if (cursor != null && cursor.moveToFirst()) {
                            // 获取 path
                            val data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                            // 获取 时间戳
                            val dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED))
                            // 即判断时间，也判断路径
                            if (matchTime(dateAdded) && matchPath(data)) {
                                handleScreenshot(data)  // 处理截屏
                            }
                        }
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "open cursor fail")
                    } finally {
                        cursor?.close()
                    }
                }
            }
        }

        // 注册 媒体数据库 监听器
        if (mContentResolver != null) {
            // notifyForDescendants is true, so changes to individual image uris under the
            // collection also trigger onChange.
            mContentResolver!!.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver!!)
        }
    }

    /**
     * Works without a prior register: the null-safe calls do nothing and the fields are just
     * reset.
     */
    internal fun unregister() {
        // 注销 媒体数据库 监听器
        mContentObserver?.let {
            mContentResolver?.unregisterContentObserver(it)
        }
        mContentResolver = null
        mContentObserver = null
        // With activity cleared, any later handleScreenshot returns without showing a toast.
        activity = null
    }

    private fun handleScreenshot(path: String) {
        // The activity is captured before posting, so the toast still uses it even if unregister
        // clears the field before the post runs.
        val current = activity ?: return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(current, path, Toast.LENGTH_SHORT).show()
        }
    }
}
