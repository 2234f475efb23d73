/*
 * Shows a list of TipInfo entries as station tip cards in a RecyclerView and passes button taps to
 * a TipActionListener. onBindViewHolder sets the texts, shows the title bar and its close icon
 * only on the first card, and shows the set and cancel buttons according to each tip's flags. Taps
 * go through small private handlers to the listener, which setListener can replace later. The
 * adapter reads the list passed to its constructor directly.
 */
package com.priberel.libhomeplus.ui.station.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberel.libhomeplus.R;
import com.priberel.isolarui.widget.FontIconView;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;

public class TipStationAdapter extends RecyclerView.Adapter<TipStationAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept as given, not copied, so changes the caller makes to it need a notify call to show.
     */
    private ArrayList<TipInfo> tipList;
    /**
     * Called on every tap with no null check, so a listener must be in place before any card is
     * tapped.
     */
    private TipActionListener listener;

    public interface TipActionListener {
        void close();

        void onCancel(TipInfo tipInfo);

        void onSet(TipInfo tipInfo);
    }

    public TipStationAdapter(Context context, ArrayList<TipInfo> tipList, TipActionListener tipActionListener) {
        this.context = context;
        this.tipList = tipList;
        this.listener = tipActionListener;
    }

    /**
     * Each handler reads the listener field at tap time, and the set and cancel handlers pass on
     * the TipInfo captured when the row was bound.
     */
    private void onCloseClick(View view) {
        this.listener.close();
    }

    private void onSetClick(TipInfo tipInfo, View view) {
        this.listener.onSet(tipInfo);
    }

    private void onCancelClick(TipInfo tipInfo, View view) {
        this.listener.onCancel(tipInfo);
    }

    @Override
    public int getItemCount() {
        return this.tipList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        TipInfo tipInfo = this.tipList.get(position);
        viewHolder.titleText.setText(tipInfo.title);
        viewHolder.contentText.setText(tipInfo.content);
        // Only the first tip shows the title bar with the close icon
        if (position == 0) {
            viewHolder.titleLayout.setVisibility(View.VISIBLE);
            // Other rows hide the title bar but keep any close listener from an earlier bind; a
            // GONE view cannot be tapped.
            viewHolder.closeIcon.setOnClickListener((view) -> onCloseClick(view));
        } else {
            viewHolder.titleLayout.setVisibility(View.GONE);
        }
        // Buttons are shown or hidden on every bind because holders are reused across positions.
        if (tipInfo.needSet) {
            viewHolder.setButton.setVisibility(View.VISIBLE);
            // The set button always shows the same localized label; only the tip it reports
            // changes.
            viewHolder.setButton.setText(ResourceUtils.getString(R.string.I18N_COMMON_SET_LIB_GO));
            viewHolder.setButton.setOnClickListener((view) -> onSetClick(tipInfo, view));
        } else {
            viewHolder.setButton.setVisibility(View.GONE);
        }
        if (tipInfo.needCancel) {
            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            // The cancel label comes from the tip itself, and the early return skips the hide step
            // below.
            viewHolder.cancelButton.setText(tipInfo.cancelText);
            viewHolder.cancelButton.setOnClickListener((view) -> onCancelClick(tipInfo, view));
            return;
        }
        viewHolder.cancelButton.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_station_tip_info, viewGroup, false));
    }

    /**
     * Replaces the listener for every card, including cards already bound, from the next tap on.
     */
    public void setListener(TipActionListener tipActionListener) {
        this.listener = tipActionListener;
    }

    /**
     * Caches the views of one tip card, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView contentText;
        private FontIconView closeIcon;
        private RelativeLayout titleLayout;
        private TextView setButton;
        private TextView cancelButton;

        ViewHolder(View view) {
            super(view);
            this.titleText = view.findViewById(R.id.tv_station_info_title);
            this.contentText = view.findViewById(R.id.tv_station_info_content);
            this.closeIcon = view.findViewById(R.id.icon_info_close);
            this.setButton = view.findViewById(R.id.tv_station_go_set);
            this.cancelButton = view.findViewById(R.id.tv_station_cancel);
            this.titleLayout = view.findViewById(R.id.rl_title);
        }
    }
}
