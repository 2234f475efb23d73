/*
 * Shows a two-tab screen in which a file list page and a downloaded-history page sit in a
 * ViewPager driven by a sliding tab strip. The layout is set in onCreate, but the pages and tabs
 * are built only in onPostCreate. The route annotation registers the screen under a path, and
 * launch starts it directly. Pressing back asks for confirmation while the first page reports a
 * download in progress.
 */
package com.priberel.manager.ui.download

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.priberel.libbase.BaseActivity
import com.priberel.libbase.widget.TitleLayout
import com.priberel.manager.R
import com.elmelin.util.common.ScreenUtils
import com.elmelin.util.i18n.I18nUtil
import com.elmelin.widget.BaseButton
import com.elmelin.widget.BaseTitleView
import com.elmelin.widget.ExDialog

@Route(path = "/app/FirmwareDownloadActivity")
class SguDownloadActivity : BaseActivity() {
    /**
     * Order matters: index 0 must be the SguDownloadFragment that onBackPressed casts, and indexes
     * line up with the tab titles.
     */
    lateinit var mFragments:ArrayList<Fragment>
    override fun onCreate(savedInstanceState: Bundle?) {
        // Drop saved fragment state so the pager fragments are created anew
        if (savedInstanceState!=null){
            savedInstanceState.remove("android:support:fragments")
            savedInstanceState.remove("android:fragments")
        }
        super.onCreate(savedInstanceState)
        ScreenUtils.setStatusBarColor(this, Color.WHITE)
        setContentView(R.layout.activity_firmware_download)

    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // mFragments is first assigned here, after onCreate has returned.
        initView()
    }

    private fun initView() {
        findViewById<BaseButton>(R.id.iconBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<BaseTitleView>(R.id.tvTitle).text = I18nUtil.getString("I18N_COMMON_FIRMWARE_DOWNLOAD")
        findViewById<TitleLayout>(R.id.titleLayout).setTitle(findViewById(R.id.tvTitle))
        mFragments = ArrayList()
        mFragments.add(SguDownloadFragment.newInstance())
        mFragments.add(SguHistoryFragment.newInstance())
        // Titles follow the same order as mFragments, since getPageTitle and getItem index both by
        // the same position.
        var ss:Array<String> = arrayOf(I18nUtil.getString("I18N_COMMON_FILE_LIST"), I18nUtil.getString("I18N_COMMON_DOWNLOAD_HAS_DOWNLOAD"))
        findViewById<ViewPager>(R.id.view_pager).adapter = object :FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return ss[position]
            }
        }
        // Bound after the adapter is set so the tab strip can read its page count and titles.
        findViewById<SlidingTabLayout>(R.id.tab).setViewPager(findViewById(R.id.view_pager))
    }

    override fun onBackPressed() {
        // Back may be pressed before initView has run, when mFragments is still unassigned.
        if (::mFragments.isInitialized){
            var fragment = mFragments[0]
            if ((fragment as SguDownloadFragment).isDownLoading()){
                ExDialog.Builder(this).autoDismiss(true).title(I18nUtil.getString("I18N_COMMON_DOWNLOADING_BACK_TIPS")).positiveText(getString(R.string.I18N_COMMON_LOGOUT)).onAction(object : ExDialog.ActionButtonCallback{
                    override fun onClick(dialog: ExDialog?, which: Boolean?) {
                        // Only a true value closes the screen; otherwise the dialog dismisses and
                        // the download continues.
                        if (which!!){
                            finish()
                        }
                    }

                }).show()
                return
            }
        }
        // With no download running, the screen finishes directly rather than through
        // super.onBackPressed.
        finish()
    }

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, SguDownloadActivity::class.java))
        }
    }
}
