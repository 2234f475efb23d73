/*
 * Feeds a spreadsheet-style panel: string row labels down the left, one header map per column
 * across the top, and a grid of string cells. configure sets the corner title from resources and
 * must run before the panel builds the corner view. prepare installs empty lists, and setData
 * replaces all three at once. Headers and cells share one item layout, while the corner and the
 * row labels share the left-header layout.
 */
package com.priberel.chinahome.launcher.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zhouchaoyuan.excelpanel.BaseExcelPanelAdapter;

import com.priberel.chinahome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The type arguments are, in order, the top header item, the left label item and the cell item.
 */
public class TableAdapter extends BaseExcelPanelAdapter<Map<String, String>, String, String> {
    
    private Context context;
    /**
     * Null until configure runs; if it is still null, the corner shows no text.
     */
    private String cornerTitle;

    public TableAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /** The top-left corner names the left column: the times of the rows. */
    public void configure() {
        cornerTitle = context.getString(R.string.I18N_COMMON_TIME);
    }

    /** Starts with no rows and no columns, so an attached panel shows an empty table until setData. */
    public void prepare() {
        // Typed empty lists give the base adapter non-null data before the first setData.
        setAllData(new ArrayList<String>(), new ArrayList<Map<String, String>>(), new ArrayList<List<String>>());
    }

    /** The row labels, the column headers ("name" and "unit") and one row of cells per label. */
    public void setData(List<String> labels, List<Map<String, String>> columns, List<List<String>> rows) {
        setAllData(labels, columns, rows);
    }

    @Override
    public View onCreateTopLeftView() {
        // Inflated without a parent, so root attributes that need one, such as its layout size,
        // are not applied from XML.
        View corner = LayoutInflater.from(context).inflate(R.layout.room_status_left_header_item, null);
        ((TextView) corner.findViewById(R.id.tv_left_title)).setText(cornerTitle);
        return corner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_status_cell_item, parent, false);
        return new CellHolder(view);
    }

    @Override
    public void onBindCellViewHolder(RecyclerView.ViewHolder holder, int xPosition, int yPosition) {
        String model = getMajorItem(xPosition, yPosition);
        // A holder of another type is left unbound; cells with no value are cleared.
        if (holder == null || !(holder instanceof CellHolder)) {
            return;
        }

        CellHolder cellHolder = (CellHolder) holder;
        // The tag holds the same value as the text, so code holding the view can read the cell
        // value back.
        cellHolder.textView.setTag(model);
        cellHolder.textView.setText(model);
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public TopHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_cell_title);
        }
    }
    static class CellHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public CellHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_cell_title);
        }
    }

    static class LeftHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public LeftHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_left_title);
        }
    }

    @Override
    public void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int yPosition) {
        String model = getLeftItem(yPosition);
        if (holder == null || !(holder instanceof LeftHolder) || model == null) {
            return;
        }
        LeftHolder cellHolder = (LeftHolder) holder;
        cellHolder.textView.setText(model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_status_cell_item, parent, false);
        // Top headers reuse the cell layout and its tv_cell_title, which matches the lookup in
        // TopHolder.
        return new TopHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_status_left_header_item, parent, false);
        return new LeftHolder(view);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int xPosition) {
        Map<String, String> model = getTopItem(xPosition);
        if (holder == null || !(holder instanceof TopHolder) || model == null) {
            return;
        }
        TopHolder topHolder = (TopHolder) holder;
        // Header text is the name followed by the unit in parentheses, e.g. {name=Voltage, unit=V}
        // gives "Voltage(V)"; a missing key prints as null.
        topHolder.textView.setText(model.get("name") + "(" + model.get("unit") + ")");
    }
}
