/*
 * Lists LogUpload items as check-box rows, each with a text line below, and writes each box's
 * state back into its item. Every box created in onCreateViewHolder reports to this adapter.
 * onBindViewHolder tags the box with its position, and onCheckedChanged uses that tag to find and
 * update the item before informing the optional OnUploadCheckListener. While binding,
 * ignoreCheckChange is raised, so only toggles not made by binding change data. The LayoutInflater
 * is built once in the constructor and reused for every row.
 */
package com.elmelin.libsd.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libsd.R;

import java.util.List;

/**
 * 日志上传的适配器
 */
public class LogDownloadListAdapter extends RecyclerView.Adapter<LogDownloadListAdapter.ViewHolder>
    implements CompoundButton.OnCheckedChangeListener {
  private Context context;
  private LayoutInflater inflater;
  /**
   * Elements are cast to LogUpload when read; null gives an item count of zero.
   */
  private List uploadList;
  private OnUploadCheckListener checkListener;
  /**
   * Raised only around setChecked in onBindViewHolder, so setting a recycled box to the item's
   * stored state does not write that state back or notify the listener.
   */
  private boolean ignoreCheckChange; // 自己不监听 OnCheckedChanged

  public LogDownloadListAdapter(Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    return uploadList == null ? 0 : uploadList.size();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The position comes from the tag set in onBindViewHolder, which is assigned before setChecked
    // there.
    int position = (int) buttonView.getTag();
    // A tag left from a longer list, e.g. position 4 when only 2 items remain, is skipped by the
    // size check.
    if (uploadList != null && position < uploadList.size() && !this.ignoreCheckChange) {
      LogUpload uploadBean = (LogUpload) uploadList.get(position);
      uploadBean.setChecked(isChecked);
      // Rebinding raises ignoreCheckChange around each setChecked, so this refresh does not loop
      // back into the update.
      notifyDataSetChanged();

      if (this.checkListener != null) {
        this.checkListener.onChecked(isChecked);
      }
    }
  }

  @Override
  public void onBindViewHolder(LogDownloadListAdapter.ViewHolder holder, int position) {
    LogUpload uploadBean = (LogUpload) uploadList.get(position);
    // Set before setChecked, because setChecked may call onCheckedChanged, which needs this tag.
    holder.checkBox.setTag(position);
    // Without this flag, binding a recycled box would copy the previous item's check state into
    // this item.
    this.ignoreCheckChange = true;
    holder.checkBox.setChecked(uploadBean.isChecked());
    this.ignoreCheckChange = false;
    holder.checkBox.setText(uploadBean.getName());
    holder.descText.setText(uploadBean.getFilename());
  }

  @Override
  public LogDownloadListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = this.inflater.inflate(R.layout.libsd_adapter_log_download_list_item, parent, false);
    ViewHolder viewHolder = new LogDownloadListAdapter.ViewHolder(v);
    // A single listener for every box; the row is identified by the tag, not by the holder.
    viewHolder.checkBox.setOnCheckedChangeListener(this);
    return viewHolder;
  }

  public void setCheckListener(OnUploadCheckListener checkListener) {
    this.checkListener = checkListener;
  }
  public void setUploadList(List uploadList) {
    // Only stores the reference and sends no notification; the caller must refresh the view.
    this.uploadList = uploadList;
  }

  class ViewHolder extends RecyclerView.ViewHolder{

    private CheckBox checkBox;
    private TextView descText;

    public ViewHolder(View itemView) {
      super(itemView);
      this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_is_download);
      this.descText = (TextView) itemView.findViewById(R.id.tv_desc);
    }
  }

  public interface OnUploadCheckListener {
    void onChecked(boolean isChecked);
  }
}
