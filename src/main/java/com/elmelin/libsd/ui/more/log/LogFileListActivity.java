/*
 * Lists the ".log" files saved in the "iscFiles" folder of app storage. It shows the folder path
 * above the list, or an empty view when the folder holds none. Tapping a file shares it, and a
 * toast names the folder if sharing throws. A long press asks for confirmation, deletes the file
 * and reloads the list from disk. initView must run before initData, which fills those views and
 * creates the adapter that initAction then attaches listeners to.
 */
package com.elmelin.libsd.ui.more.log;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.base.BaseTitleActivity;
import com.elmelin.libbase.bean.DividerItemDecoration;
import com.elmelin.libbase.utils.FileUtil;
import com.elmelin.libbase.widget.PromptDialog;
import com.elmelin.libsd.R;
import com.elmelin.libsd.adapter.more.FileListAdapter;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.resource.ResourceUtils;

import java.io.File;
import java.text.MessageFormat;

public class LogFileListActivity extends BaseTitleActivity {

    private RecyclerView listView;

    private TextView pathText;

    private LinearLayout listLayout;

    private View emptyView;

    private FileListAdapter adapter;

    @Override
    protected int getRootView() {
        return R.layout.libsd_activity_log_file_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initAction();
    }

    private void initAction() {
        adapter.setOnFileLongClickListener(new FileListAdapter.OnFileLongClickListener() {
            @Override
            public void onFileLongClicked(File file) {
                // A null file opens no dialog.
                if (file != null) {
                    new PromptDialog(mContext, ResourceUtils.getString(R.string.I18N_COMMON_PROMPT), ResourceUtils.formatString(R.string.I18N_COMMON_FILE_LIST_DIALOG, file.getName()), new PromptDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(boolean isCancel, int customizeEvent) {
                            // The file is deleted only when the listener reports isCancel as true.
                            if (isCancel) {
                                try {
                                    // A failed delete is only logged, and the list is still
                                    // reloaded, so the file keeps showing.
                                    boolean isSuccess = file.delete();
                                    if (!isSuccess) {
                                        LogUtil.warn(TAG, "file delete is failed");
                                    }
                                    // The folder is read again from disk instead of removing the
                                    // single item from the adapter.
                                    adapter.setFiles(FileUtil.filterByExtension(FileUtil.listFiles(LogFileListActivity.this, "iscFiles"), "log"));
                                    adapter.notifyDataSetChanged();

                                    // listLayout is not touched when files remain, so it keeps its
                                    // earlier visibility.
                                    if (adapter.getItemCount() > 0) {
                                        emptyView.setVisibility(View.GONE);
                                        pathText.setText(MessageFormat.format("{0}/{1}", FileUtil.getStoragePath(LogFileListActivity.this), "iscFiles"));
                                    } else {
                                        emptyView.setVisibility(View.VISIBLE);
                                        listLayout.setVisibility(View.GONE);
                                    }

                                } catch (Exception exception) {

                                }
                            }
                        }
                    }).show();
                }
            }
        });

        adapter.setOnFileClickListener(new FileListAdapter.OnFileClickListener() {
            @Override
            public void onFileClicked(File file) {
                try {
                    // Any exception from sharing falls through to a toast naming the storage
                    // folder.
                    FileUtil.shareFile(LogFileListActivity.this, file);
                } catch (Exception e) {
                    LogUtil.error(TAG, "分享文件错误：" + e.getMessage());
                    showLong(ResourceUtils.getString(com.elmelin.resourcelib.R.string.I18N_COMMON_DOWNLOAD_FILE_SAVE) + FileUtil.getStoragePath(LogFileListActivity.this) + " /iscFiles/");
                }
            }
        });
    }

    private void initData() {
        setTitle(ResourceUtils.getString(R.string.I18N_COMMON_FILE_LIST_TITLE));
        // Only files with the "log" extension reach the adapter.
        File[] list = FileUtil.listFiles(this, "iscFiles");
        adapter = new FileListAdapter(LogFileListActivity.this, FileUtil.filterByExtension(list, "log"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.libsd_shape_divider_line), true, true);
        listView.addItemDecoration(divider);
        listView.setAdapter(adapter);
        // The path header and list are shown only when at least one log file exists.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            pathText.setText(MessageFormat.format("{0}/{1}", FileUtil.getStoragePath(this), "iscFiles"));
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        listView = findViewById(R.id.rv_file_list);
        emptyView = findViewById(R.id.empty_view);
        pathText = findViewById(R.id.tv_download_path);
        listLayout = findViewById(R.id.layout_list);
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LogFileListActivity.class));
    }
}
