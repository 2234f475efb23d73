// Stand-in for the ExcelPanel library (cn.zhouchaoyuan.excelpanel), written from the app's calls.
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A table: the top-left view, the top row and, below, the left column beside the body, all built from
 * the adapter's view holders; the whole table scrolls both ways.
 */
public class ExcelPanel extends ScrollView {
    private final HorizontalScrollView horizontal;
    private final LinearLayout table;
    private BaseExcelPanelAdapter<?, ?, ?> adapter;

    public ExcelPanel(Context context) {
        this(context, null);
    }

    public ExcelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontal = new HorizontalScrollView(context);
        table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        horizontal.addView(table);
        addView(horizontal);
    }

    public void setAdapter(BaseExcelPanelAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuild();
    }

    /**
     * Creates every header and cell view at once in nested LinearLayouts, and removes and rebuilds
     * all of them on each data change. The library shows the three parts in RecyclerViews, which
     * recycle views as they scroll.
     */
    void rebuild() {
        table.removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout top = new LinearLayout(getContext());
        top.setOrientation(LinearLayout.HORIZONTAL);
        View topLeft = adapter.onCreateTopLeftView();
        if (topLeft != null) {
            top.addView(topLeft);
        }
        for (int x = 0; x < adapter.getTopCount(); x++) {
            RecyclerView.ViewHolder holder = adapter.onCreateTopViewHolder(top, 0);
            adapter.onBindTopViewHolder(holder, x);
            top.addView(detach(holder.itemView));
        }
        table.addView(top);
        for (int y = 0; y < adapter.getLeftCount(); y++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            RecyclerView.ViewHolder left = adapter.onCreateLeftViewHolder(row, 0);
            adapter.onBindLeftViewHolder(left, y);
            row.addView(detach(left.itemView));
            for (int x = 0; x < adapter.getTopCount(); x++) {
                RecyclerView.ViewHolder cell = adapter.onCreateCellViewHolder(row, 0);
                adapter.onBindCellViewHolder(cell, y, x);
                row.addView(detach(cell.itemView));
            }
            table.addView(row);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
