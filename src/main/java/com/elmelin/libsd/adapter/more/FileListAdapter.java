/*
 * Lists an array of File objects, one row each, showing the file name and its last-modified time
 * as "yyyy-MM-dd HH:mm:ss". Each row view carries its File in the tag, which is set while binding.
 * The adapter itself is the click and long-click listener of every row and passes the tagged File
 * to whichever callback has been set. A null array counts as empty. setFiles replaces the array
 * without notifying the view, so callers refresh it themselves.
 */
package com.elmelin.libsd.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libsd.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
  private Context context;
  private LayoutInflater inflater;
  private File[] files;
  private OnFileClickListener clickListener;
  private OnFileLongClickListener longClickListener;

  public FileListAdapter(Context context, File[] files) {
    this.files = files;
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
    return this.files == null ? 0 : this.files.length;
  }

  @Override
  public void onClick(View view) {
    // The tag is the File bound last to this row; with no click listener set, the click is
    // ignored.
    File file = (File) view.getTag();
    if (this.clickListener != null) {
      this.clickListener.onFileClicked(file);
    }
  }

  @Override
  public boolean onLongClick(View view) {
    File file = (File) view.getTag();
    if (this.longClickListener != null) {
      this.longClickListener.onFileLongClicked(file);
      // Returning true marks the long press as handled, so the view does not also perform a click;
      // with no listener, false lets the normal handling run.
      return true;
    }
    return false;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    File file = this.files[position];
    holder.nameText.setText(file.getName());
    // A new formatter is built on each bind, using the default locale and time zone; for a file
    // that does not exist, lastModified is 0, so the epoch is shown in local time.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    holder.descText.setText(format.format(new Date(file.lastModified())));
    // Recycled rows overwrite the tag here, so clicks always report the file currently bound to
    // the row.
    holder.itemView.setTag(file);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = this.inflater.inflate(R.layout.libsd_adapter_log_file_list_item, parent, false);
    ViewHolder viewHolder = new ViewHolder(v);
    // Listeners are attached once per created holder, and the bound file is read from the tag on
    // each event.
    viewHolder.itemView.setOnClickListener(this);
    viewHolder.itemView.setOnLongClickListener(this);
    return viewHolder;
  }

  public void setFiles(File[] files) {
    this.files = files;
  }

  public void setOnFileClickListener(OnFileClickListener listener) {
    this.clickListener = listener;
  }

  public void setOnFileLongClickListener(OnFileLongClickListener listener) {
    this.longClickListener = listener;
  }

  class ViewHolder extends RecyclerView.ViewHolder{
    private TextView nameText;
    private TextView descText;

    public ViewHolder(View itemView) {
      super(itemView);
      this.nameText = (TextView) itemView.findViewById(R.id.tv_name);
      this.descText = (TextView) itemView.findViewById(R.id.tv_desc);
    }
  }

  public interface OnFileLongClickListener {
    void onFileLongClicked(File file);
  }

  public interface OnFileClickListener {
    void onFileClicked(File file);
  }
}
