/*
 * Shows the component grid read-only on top of BasePreviewFragment. The layout is inflated into
 * the inherited contentView, and its ToPoPreView reaches the base class through getComponentView.
 * Tapping a cell opens the base class popup for that string and component, tapping elsewhere hides
 * it, and dismissing the popup clears the view's selection.
 */
package com.priberel.blelib.uiPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.view.BaseComponentView;
import com.priberel.blelib.view.ToPoPreView;

public class TopoViewFragment extends BasePreviewFragment {

    private ToPoPreView previewView;

    public static TopoViewFragment newInstance() {
        TopoViewFragment fragment = new TopoViewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_topo_view, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // previewView is assigned here, so bindModel and updateDataType only work after the view
        // has been created.
        initView();
        initData();
    }

    private void initView() {
        previewView = contentView.findViewById(R.id.to_po_view);
        previewView.setPreviewTapListener(new ToPoPreView.PreviewTapListener() {
            @Override
            public void onNoCellTapped() {
                hidePopup();
            }

            @Override
            public void onCellTapped(int string_index, int component_index) {
                showComponentPopup(string_index, component_index);
            }
        });
    }

    public void initData() {

    }

    protected void updateDataType(BaseComponentView.DataType type) {
        previewView.setDataType(type);
    }

    @Override
    public BaseComponentView getComponentView() {
        return previewView;
    }

    /**
     * Stores the model in the inherited componentModel field, then hands the model and data type
     * to the preview view for drawing.
     */
    public void bindModel(ComponentLocalModel model, BaseComponentView.DataType data_type) {
        componentModel = model;
        previewView.setData(model, data_type);
    }

    @Override
    protected void onPopupDismissed() {
        previewView.clearSelection();
    }
}
