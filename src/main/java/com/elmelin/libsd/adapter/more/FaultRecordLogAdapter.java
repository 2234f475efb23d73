/*
 * Shows LogUpload items as rows that each hold a check box and a text line, and keeps each item's
 * checked flag in step with its box. onCreateViewHolder makes the adapter the change listener of
 * every box. onBindViewHolder stores the row position in the box's tag, and onCheckedChanged reads
 * that tag back to find the item to update before telling the optional OnItemCheckListener. The
 * ignoreCheckChange flag is raised only while binding, so user toggles can be told apart from
 * toggles made by code. Until setUploadList supplies a list, getItemCount returns zero and no row
 * is bound.
 */
package com.elmelin.libsd.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libbase.bean.LogUpload;
import com.elmelin.libsd.R;

import java.util.List;

/**
 * 日志上传的适配器
 */
public class FaultRecordLogAdapter extends RecyclerView.Adapter<FaultRecordLogAdapter.ViewHolder>
    implements CompoundButton.OnCheckedChangeListener {
  private Context context;
  /**
   * Raw list whose elements are cast to LogUpload when read; null counts as an empty list.
   */
  private List uploadList;
  private OnItemCheckListener checkListener;
  /**
   * True only between the two assignments in onBindViewHolder, so the setChecked call there
   * neither rewrites the item nor calls the listener.
   */
  private boolean ignoreCheckChange; // 自己不监听 OnCheckedChanged

  public FaultRecordLogAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return uploadList == null ? 0 : uploadList.size();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // onBindViewHolder sets the tag before it calls setChecked, so the tag is always present when
    // this runs.
    int position = (int) buttonView.getTag();
    // The size check skips a stale tag from an earlier, longer list, e.g. tag 5 after the list
    // shrank to 3 items.
    if (uploadList != null && position < uploadList.size() && !this.ignoreCheckChange) {
      LogUpload uploadBean = (LogUpload) uploadList.get(position);
      uploadBean.setChecked(isChecked);
      // Rebinds the visible rows; each rebind raises ignoreCheckChange, so the refresh does not
      // re-enter this branch.
      notifyDataSetChanged();

      if (this.checkListener != null) {
        this.checkListener.onChecked(isChecked);
      }
    }
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    LogUpload uploadBean = (LogUpload) uploadList.get(position);
    // Must come before setChecked, which can fire onCheckedChanged, and that method reads this
    // tag.
    holder.checkBox.setTag(position);
    // A recycled box may still show another item's state; with the flag raised, the callback from
    // setChecked leaves the item's stored flag alone.
    this.ignoreCheckChange = true;
    holder.checkBox.setChecked(uploadBean.isChecked());
    this.ignoreCheckChange = false;
    holder.checkBox.setText(uploadBean.getName());
    holder.descText.setText(uploadBean.getFilename());
  }

  @NonNull
  @Override
  public FaultRecordLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.libsd_adapter_log_download_list_item, parent, false);
    ViewHolder viewHolder = new FaultRecordLogAdapter.ViewHolder(v);
    // One listener serves all rows; the row is found through the box tag, not through this holder.
    viewHolder.checkBox.setOnCheckedChangeListener(this);
    return viewHolder;
  }

  public void setUploadList(List uploadList) {
    // Stores the reference and does not call notifyDataSetChanged, so the caller must refresh the
    // view.
    this.uploadList = uploadList;
  }

  public void setCheckListener(OnItemCheckListener checkListener) {
    this.checkListener = checkListener;
  }

  class ViewHolder extends RecyclerView.ViewHolder {

    private final CheckBox checkBox;
    private final TextView descText;

    public ViewHolder(View itemView) {
      super(itemView);
      this.checkBox = (CheckBox) itemView.findViewById(R.id.cb_is_download);
      this.descText = (TextView) itemView.findViewById(R.id.tv_desc);
    }
  }

  public interface OnItemCheckListener {
    void onChecked(boolean isChecked);
  }
}
