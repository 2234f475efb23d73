package com.elmelin.libbase.ui.config;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelin.libbase.application.BaseApp;
import com.elmelin.libbase.base.BaseFragment;
import com.elmelin.libbase.bean.AES128ModbusClient;
import com.elmelin.libbase.bean.ModbusClient;
import com.elmelin.libbase.bean.config.ControlType;
import com.elmelin.libbase.bean.config.MenuCategory;
import com.elmelin.libbase.bean.config.MenuItem;
import com.elmelin.libbase.bean.config.PrivilegeType;
import com.elmelin.libbase.bean.config.Register;
import com.elmelin.libbase.bean.config.SectionItem;
import com.elmelin.libbase.bean.developer.DataType;
import com.elmelin.libbase.utils.AppConfigHelper;
import com.elmelin.libbase.utils.Arith;
import com.elmelin.libbase.utils.BluetoothUtil;
import com.elmelin.libbase.widget.EditConfigItemDialog;
import com.elmelin.libbase.widget.SelectConfigItemDialog;
import com.elmelin.resourcelib.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a menu category, by section: each item's register is read from the device in
 * turn and shown by its control type (scaled number with unit, option text, text, hex); tapping an
 * item the user level may write opens the dialog of its control type, which writes, confirms and
 * reads back.
 */
public class ParamListFragment extends BaseFragment {

    public interface OnLoadFinishListener {
        void onFinish();
    }

    public interface OnFinishListener extends OnLoadFinishListener {
    }

    private MenuCategory category;
    private final List<Object> rows = new ArrayList<>();
    private final List<MenuItem> items = new ArrayList<>();
    private OnLoadFinishListener finishListener;
    private boolean loadingEnabled = true;
    private boolean loading;
    private ListView listView;
    private Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (rows.get(position) instanceof MenuItem) {
                edit((MenuItem) rows.get(position));
            }
        });
        return listView;
    }

    public void setMenuCategory(MenuCategory menuCategory) {
        category = menuCategory;
        rows.clear();
        items.clear();
        if (menuCategory != null && menuCategory.getSectionItems() != null) {
            for (SectionItem section : menuCategory.getSectionItems()) {
                rows.add(section);
                for (MenuItem item : section.getItems()) {
                    if (MenuItem.getVisiable(item)) {
                        rows.add(item);
                        items.add(item);
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (loadingEnabled) {
            loadData();
        }
    }

    public void setCategory(MenuCategory menuCategory) {
        setMenuCategory(menuCategory);
    }

    public MenuCategory getMenuCategory() {
        return category;
    }

    public List<MenuItem> getMenuItems() {
        return items;
    }

    public List<MenuItem> getParams() {
        return items;
    }

    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public void setRefreshEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        finishListener = listener;
    }

    public void setOnFinishListener(OnLoadFinishListener listener) {
        finishListener = listener;
    }

    public void setOnRefreshFinishListener(OnLoadFinishListener listener) {
        finishListener = listener;
    }

    /** Reads every item's register from the device, one after another. */
    public void loadData() {
        if (loading) {
            return;
        }
        loading = true;
        read(0);
    }

    public void refresh() {
        loadData();
    }

    public void refreshData() {
        loadData();
    }

    public void refreshParams() {
        loadData();
    }

    private void read(final int index) {
        if (index >= items.size()) {
            loading = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        final Register register = items.get(index).getRegister();
        if (register == null) {
            read(index + 1);
            return;
        }
        new AES128ModbusClient(BaseApp.getApplication()).sendCommand(BluetoothUtil.getConfigReadDataByItem(register),
                new ModbusClient.OnBufferCompleteCallback() {
                    @Override
                    public void onSuccess(byte[] data) {
                        register.setValue(value(items.get(index), register, data));
                        register.setHexRegisterValue(hex(data));
                        register.setUnConfigure(false);
                    }

                    @Override
                    public void onFailure(int code) {
                    }

                    @Override
                    public void onFinish() {
                        read(index + 1);
                    }
                });
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /** The register value as text: the characters of a STRING item, else the number (signed for S types). */
    static String value(MenuItem item, Register register, byte[] data) {
        if (item.getControlType() == ControlType.STRING) {
            return new String(data, StandardCharsets.UTF_8).replace("\u0000", "").trim();
        }
        long v = 0;
        for (byte b : data) {
            v = (v << 8) | (b & 0xFF);
        }
        if (register.getDataType() == DataType.S16) {
            v = (short) v;
        } else if (register.getDataType() == DataType.S32) {
            v = (int) v;
        }
        return String.valueOf(v);
    }

    /** The value as the list shows it. */
    static String display(MenuItem item) {
        Register register = item.getRegister();
        if (register == null || register.isUnConfigure() || register.getValue() == null) {
            return "--";
        }
        switch (item.getControlType()) {
            case NUMBER:
                return Arith.mulPlan(register.getValue(), item.getNumberAttri().getBaseValue(),
                        item.getNumberAttri().getAccuracy()) + item.getNumberAttri().getSuffix();
            case LIST:
                return item.getListNameByValue(Long.parseLong(register.getValue()));
            case HEX:
                return "0x" + register.getHexRegisterValue();
            default:
                return register.getValue();
        }
    }

    private void edit(MenuItem item) {
        Context context = getActivity();
        int level = AppConfigHelper.getInstance(context).getInt("sunaccess_user_level", 2);
        if (context == null || item.getRegister() == null || level < PrivilegeType.getUserLevel(item.getWritePri())) {
            return;
        }
        if (item.getControlType() == ControlType.LIST) {
            new SelectConfigItemDialog(context, items, item, (success, data) -> refreshAfterEdit(item, success, data)).show();
        } else if (item.getControlType() != ControlType.BUTTON) {
            new EditConfigItemDialog(context, item, (success, data) -> refreshAfterEdit(item, success, data)).show();
        }
    }

    /** A register write that succeeded leaves the register's bytes (written or read back): the row shows them. */
    private void refreshAfterEdit(MenuItem item, boolean success, byte[] data) {
        if (success && data != null && item.getVirtualPoint() == null) {
            item.getRegister().setValue(value(item, item.getRegister(), data));
            item.getRegister().setHexRegisterValue(hex(data));
            item.getRegister().setUnConfigure(false);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setPadding(32, 24, 32, 24);
            TextView name = new TextView(context);
            name.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(name);
            Object o = rows.get(position);
            if (o instanceof SectionItem) {
                name.setText(((SectionItem) o).getDescription());
                name.setTextColor(context.getResources().getColor(R.color.brand_color));
            } else {
                MenuItem item = (MenuItem) o;
                name.setText(item.getDescription());
                TextView value = new TextView(context);
                value.setText(display(item));
                row.addView(value);
            }
            return row;
        }
    }
}
