/*
 * Lists an array of File objects by name and last-modified time, and passes taps and long presses
 * on a row to two optional listeners. The adapter is both the click and the long-click listener of
 * each row it inflates. onBindViewHolder stores the row's File as the view tag, and the handlers
 * read that tag back and hand the File to FileClickListener or FileLongClickListener. The array
 * can come from the constructor or be swapped later through setFiles.
 */
package com.elmelin.libes.adapter.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmelin.libes.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    private LayoutInflater inflater;
    private File[] files;
    private FileClickListener clickListener;
    private FileLongClickListener longClickListener;

    public FileListAdapter(Context context, File[] files) {
        this.files = files;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null array shows zero rows instead of failing.
        return files == null ? 0 : files.length;
    }

    @Override
    public void onClick(View view) {
        File file = (File) view.getTag();
        if (this.clickListener != null) {
            this.clickListener.onFileClick(file);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // The File stored as the tag by the latest bind, so a recycled row reports its current
        // file.
        File file = (File) view.getTag();
        if (longClickListener != null) {
            longClickListener.onFileLongClick(file);
            // Returning true marks the long press as handled. Without a listener the method
            // returns false, and the press counts as unhandled.
            return true;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        File file = files[position];
        holder.nameView.setText(file.getName());
        // Formats in the device's default locale and time zone. File.lastModified returns 0 for a
        // file that is gone or unreadable, and 0 formats as the epoch instant in that zone, for
        // example 1970-01-01 00:00:00 under UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        holder.descView.setText(sdf.format(new Date(file.lastModified())));
        // onClick and onLongClick read this tag, so it is refreshed on every bind.
        holder.itemView.setTag(file);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.libes_adapter_log_file_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.itemView.setOnLongClickListener(this);
        return viewHolder;
    }

    /**
     * Only swaps the array, and the caller must notify the adapter afterwards for the rows to
     * change.
     */
    public void setFiles(File[] files) {
        this.files = files;
    }

    public void setClickListener(FileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(FileLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface FileClickListener {
        void onFileClick(File file);
    }

    public interface FileLongClickListener {
        void onFileLongClick(File file);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
