// Stand-in for the ExcelPanel library (cn.zhouchaoyuan.excelpanel), written from the app's calls.
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The data and views of an {@link ExcelPanel}: a top row of T, a left column of L and a body of M
 * (body rows follow the left column, body columns the top row).
 */
public abstract class BaseExcelPanelAdapter<T, L, M> {
    protected final Context mContext;
    private List<T> topData;
    private List<L> leftData;
    private List<List<M>> majorData;
    private ExcelPanel panel;

    public BaseExcelPanelAdapter(Context context) {
        this.mContext = context;
    }

    void attach(ExcelPanel panel) {
        this.panel = panel;
    }

    public void setTopData(List<T> topData) {
        this.topData = topData;
        notifyDataSetChanged();
    }

    public void setLeftData(List<L> leftData) {
        this.leftData = leftData;
        notifyDataSetChanged();
    }

    public void setMajorData(List<List<M>> majorData) {
        this.majorData = majorData;
        notifyDataSetChanged();
    }

    public void setAllData(List<L> leftData, List<T> topData, List<List<M>> majorData) {
        this.leftData = leftData;
        this.topData = topData;
        this.majorData = majorData;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (panel != null) {
            panel.rebuild();
        }
    }

    public int getTopCount() {
        return topData == null ? 0 : topData.size();
    }

    public int getLeftCount() {
        return leftData == null ? 0 : leftData.size();
    }

    public T getTopItem(int position) {
        return topData == null || position < 0 || position >= topData.size() ? null : topData.get(position);
    }

    public L getLeftItem(int position) {
        return leftData == null || position < 0 || position >= leftData.size() ? null : leftData.get(position);
    }

    /**
     * The body cell in row x (left item x) and column y (top item y): cells are bound with their
     * vertical then horizontal position, and the body is a list of rows.
     */
    public M getMajorItem(int x, int y) {
        if (majorData == null || x < 0 || x >= majorData.size()) {
            return null;
        }
        List<M> row = majorData.get(x);
        return row == null || y < 0 || y >= row.size() ? null : row.get(y);
    }

    public abstract View onCreateTopLeftView();

    public abstract RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition);
}
