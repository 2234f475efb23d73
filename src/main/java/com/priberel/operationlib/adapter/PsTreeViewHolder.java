/*
 * Renders each node of a plant-structure tree and lets the user add child devices under a node or
 * delete a leaf, keeping the tree in step with the server. Adding goes through a picker dialog:
 * virtual entries lead to a name dialog, and real entries come from the activity's claimable
 * device list. Both paths build a PsStructurePo wrapped in a new TreeNode and pass it to
 * addOrDelPsStructureNet. Only when the server confirms does that method attach or remove the
 * node, and it then closes the picker, expands the tree and asks the activity to reload its device
 * list. The constructor requires the Context to be a Power2CloudActivity, whose claim list and
 * loading helpers are shared.
 */
package com.priberel.operationlib.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.operationlib.R;
import com.priberel.operationlib.activity.household.Power2CloudActivity;
import com.priberel.operationlib.bean.po.DeviceClaimInfoPo;
import com.priberel.operationlib.bean.po.OperaPsStructurePo;
import com.priberel.operationlib.bean.po.PsStructurePo;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.TpzUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Row view holder for AndroidTreeView; each node gets its own holder, whose MyTreeItem value
 * carries the backing PsStructurePo.
 */
public class PsTreeViewHolder extends TreeNode.BaseNodeViewHolder<PsTreeViewHolder.MyTreeItem> {

    /**
     * The row widgets are kept in fields when createNodeView runs, so toggle() acts on the switch
     * icon of the last row this holder inflated.
     */
    private ImageView ivSwitch;
    private TextView tvItemTitle;
    private TextView tvItemDeviceType;
    private ImageView ivAdd;
    private ImageView ivDelete;
    /**
     * 增加设备时的设备类型集合
     */
    private ArrayList<DeviceClaimInfoPo> deviceList = new ArrayList<DeviceClaimInfoPo>();
    /**
     * Kept as a field so onFinished of the network call can close the add picker, which stays open
     * while a virtual-device name dialog is shown on top of it.
     */
    private AlertDialog mAddDialog;
    /**
     * Reassigned by every initVirtualDevice call; the confirm listener reads the name from the
     * field, so it sees the dialog that was built most recently.
     */
    TextView tvMain;
    EditText etMain;
    /**
     * Cast in the constructor; any other Context type throws ClassCastException there.
     */
    private Power2CloudActivity activity;

    public PsTreeViewHolder(Context context) {
        super(context);
        activity = (Power2CloudActivity) context;
    }

    /**
     * Inflates the row, fills it from the item and wires the add and delete buttons to this node.
     * The final node parameter is captured by both listeners, so each row always acts on its own
     * node.
     */
    @Override
    public View createNodeView(final TreeNode node, MyTreeItem value) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.opera_item_treeview, null);
        ivSwitch = (ImageView) view.findViewById(R.id.ivSwitch);
        tvItemTitle = (TextView) view.findViewById(R.id.tvItemTitle);
        tvItemDeviceType = (TextView) view.findViewById(R.id.tvItemDeviceType);
        ivAdd = (ImageView) view.findViewById(R.id.ivAdd);
        ivDelete = (ImageView) view.findViewById(R.id.ivDelete);

        // A null or empty device name shows "--" instead of a blank title.
        tvItemTitle.setText(TpzUtils.isNotEmpty(value.title) ? value.title : "--");

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeviceKindsAlert(node);
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only leaf nodes can be deleted; a node that still has children shows a toast and
                // sends no request.
                if (node.isLeaf()) {
                    initDeleteDevice(node);
                } else {
                    TpzAppUtils.showShortToast(context.getString(R.string
                            .I18N_COMMON_NODE_NOT_NULL));
                }
            }
        });

        /**
         * 树中我想要的构建最上层节点
         * **/
        if (node.getLevel() != 1) {
            // Level 1 is the top row under the tree root; INVISIBLE there hides the type label but
            // keeps its space in the layout, so titles line up.
            tvItemDeviceType.setVisibility(View.VISIBLE);
        } else {
            tvItemDeviceType.setVisibility(View.INVISIBLE);
        }

        // The label is set even when hidden, using the type code copied into the item when it was
        // created.
        tvItemDeviceType.setText(transDeviceType(value.title_device));
        return view;
    }

    /**
     * 删除物理设备或虚拟设备
     */
    private void initDeleteDevice(final TreeNode node){

        // Asks for confirmation before deleting; only the Yes button starts the delete request,
        // and No just closes the dialog.
        AlertDialog dialog=new AlertDialog.Builder(activity).create();
        final View v = LayoutInflater.from(activity).inflate(R.layout
                .alertdialog_head, null);
        TextView tvAlertHead= (TextView) v.findViewById(R.id.tvAlertHead);
        tvAlertHead.setText(activity.getString(R.string.sn_delete)+activity.getString(R.string
                .I18N_COMMON_DEVICE));
        dialog.setCustomTitle(v);
        dialog.setMessage(activity.getString(
                R.string.I18N_COMMON_IF_DELETE_DEVICE)+activity.getString(R.string
                .I18N_COMMON_QUESTION_MARK));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string
                .I18N_COMMON_YES), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The node stays in the tree until the server confirms the delete (onSuccess
                // removes it). A top-level node's parent is the tree root, which holds no
                // MyTreeItem and so no index code.
                PsStructurePo po=((MyTreeItem) node.getValue()).structurePo;
                Object fatherValue=node.getParent().getValue();
                String fatherIndexCode=fatherValue instanceof MyTreeItem?((MyTreeItem) fatherValue)
                        .structurePo.getUuid_index_code():"";
                // Op type "2" is a delete: the node's own uuid, parent uuid, type, name and
                // virtual flag are sent, and no new node is passed because nothing is added.
                addOrDelPsStructureNet(String.valueOf(po.getPs_id()), String.valueOf(
                        po.getUp_uuid()), "2",fatherIndexCode,
                        String.valueOf(po.getDevice_type()), po.getDevice_name(),String.valueOf(po.getUuid()),
                        String.valueOf(po.getIs_virtual_unit()), node, null);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.no), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
        });
        dialog.show();
    }

    /**
     * Called by the tree when the node expands or collapses; a down arrow marks an expanded node
     * and a right arrow a collapsed one.
     */
    @Override
    public void toggle(boolean active) {
        ivSwitch.setImageResource(active ? R.drawable.menu_down : R.drawable.menu_right);
    }

    /**
     * Maps a numeric device type to a localized name through SungrowConstants.POINT_LIST. Each key
     * there must parse as an int and each value as a string resource id, or parseInt throws.
     */
    private String transDeviceType(int i_kind){
        // Default used when no entry matches the given type.
        String type_name=activity.getString(R.string.I18N_COMMON_DEVICE);
        // The loop does not break, so if two entries share a key, the last one's name is returned.
        for(int i=0;i<SungrowConstants.POINT_LIST.getSize();i++){
            if(i_kind==Integer.parseInt(SungrowConstants.POINT_LIST.get(i).getKey())){
                type_name=activity.getString(Integer.parseInt(SungrowConstants.POINT_LIST.get(i).getValue()));
            }

        }
        return type_name;
    }

    /**
     * Tree node value. The title and type are copied from the po only at construction, so later
     * setUuid or setUuid_index_code calls on structurePo do not change them.
     */
    public static class MyTreeItem {
        public String title;
        public int title_device;
        public PsStructurePo structurePo;

        public MyTreeItem( PsStructurePo po) {
            this.title = po.getDevice_name();
            this.title_device = po.getDevice_type();
            this.structurePo = po;
        }
    }

    /**
     * 树结构新增删除
     *
     * @param op_type 操作类型,1代表新增,2代表删除
     */
    private void addOrDelPsStructureNet(final String ps_id, final String up_uuid, final String
            op_type, final String uuid_index_code, final String device_type, final String
                                                device_name, final String uuid, final String is_virtual, final TreeNode node,
                                        final TreeNode device_node) {
        // Sends an add (op_type "1") or delete (op_type "2") request. For an add, node is the
        // parent and device_node the new child. For a delete, node is the node to remove and
        // device_node is null.
        activity.beginLoad();
        RequestParams params = ParamsFactory.addOrDelPsStructure(ps_id, up_uuid, op_type,
                uuid_index_code, device_type, device_name, uuid, is_virtual);
        // The tree changes only inside onSuccess; on a network failure the tree is left untouched
        // and only a failure toast appears.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The token check runs on the raw response before it is parsed.
                TpzTokenUtils.checkToken(context, result);
                JsonResults<OperaPsStructurePo> jsonResult = JsonTools
                        .convertFromJson(result, new TypeToken<JsonResults<OperaPsStructurePo>>() {
                        });
                if (jsonResult != null) {
                    // Success needs both result_code "1" and state "1" in result_data; a null
                    // parse result or any other code goes to the same failure toast as a network
                    // error.
                    if (jsonResult.getResult_code().equals("1")) {
                        OperaPsStructurePo po = jsonResult.getResult_data();
                        if (po.getState().equals("1")) {
                            if (op_type.equals("1")) {
                                //如果是添加设备
                                if(po.getSameDeviceFlag().equals("0")) {
                                    // The child is attached only when sameDeviceFlag is "0"; with
                                    // any other flag and state "1", no node is added and no toast
                                    // is shown.
                                    getTreeView().addNode(node, device_node);
                                    TpzAppUtils.showShortToast(context.getString(R.string
                                            .I18N_COMMON_ADD_DEVICE_SUCCESS));
                                    // Virtual units get their uuid from the server response,
                                    // because the name dialog sends null. Physical devices keep
                                    // the uuid that was sent. Either way the value must be
                                    // numeric, or parseInt throws.
                                    String child_uuid="";
                                    if(is_virtual.equals("1")){
                                        child_uuid=po.getUuid();
                                    }else{
                                        child_uuid=uuid;
                                    }
                                    ((MyTreeItem) device_node.getValue()).structurePo.setUuid
                                            (Integer.parseInt(child_uuid));
                                    ((MyTreeItem)device_node.getValue()).structurePo.setUuid_index_code(
                                            ((MyTreeItem) node.getValue()).structurePo.getUuid_index_code()
                                            + child_uuid + "|");
                                }
                            } else if (op_type.equals("2")) {
                                // Removal happens only after the server confirms, which is why the
                                // node stays visible during the request.
                                getTreeView().removeNode(node);
                                TpzAppUtils.showShortToast(context.getString(R.string
                                        .I18N_COMMON_REMOVE_DEVICE_SUCCESS));
                            }
                        } else {
                            // When state is not "1", a sameDeviceFlag of "1" means the name is
                            // already taken and gets its own toast; any other value falls back to
                            // the generic add or remove failure toast.
                            if(po.getSameDeviceFlag()!=null&&po.getSameDeviceFlag().equals("1")){
                                TpzAppUtils.showShortToast(activity.getString(R.string
                                        .I18N_COMMON_DEVICE_NAME_REPEATED));
                            }else{
                                // onError is called directly with a null Throwable to reuse its
                                // op-type-specific failure toast.
                                onError(null,false);
                            }
                        }
                    } else {
                        onError(null,false);
                    }
                } else {
                    onError(null,false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An op_type other than "1" or "2" shows no toast at all.
                if (op_type.equals("1")) {
                    TpzAppUtils.showShortToast(activity.getString(R.string
                            .I18N_COMMON_ADD_DEVICE_FAIL));
                } else if (op_type.equals("2")) {
                    TpzAppUtils.showShortToast(activity.getString(R.string
                            .I18N_COMMON_REMOVE_DEVICE_FAIL));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and error, so the picker closes and the tree
                // refreshes whatever the outcome.
                if (mAddDialog != null) {
                    if (mAddDialog.isShowing()) {
                        mAddDialog.dismiss();
                    }
                }
                // Every node is expanded, and the activity is asked to query the device list again
                // after each add or delete attempt.
                getTreeView().expandAll();
                activity.queryDeviceListForAppNet();
            }
        });
    }

    /**
     *选择增加点还是增加机组
     */
    private void showDeviceKindsAlert(final TreeNode node) {
        // deviceList is rebuilt from the activity's claim list each time the picker opens, keeping
        // only entries whose show tag is set. Positions in the real-device list index straight
        // into it, so it must stay unchanged while the picker is open.
        deviceList.clear();
        for (DeviceClaimInfoPo po : activity.deviceClaimInfoPosList) {
            if (po.isShowTag()) {
                deviceList.add(po);
            }
        }
        // Two fixed virtual choices, unit first and point second, are listed apart from the
        // physical devices.
        final ArrayList<String> arrayListVirtualDevice=new ArrayList<String>();
        final ArrayList<String> arrayListRealDevice=new ArrayList<String>();
        arrayListVirtualDevice.add(context.getString(R.string.unit));
        arrayListVirtualDevice.add(context.getString(R.string.I18N_COMMON_POINT));
        for(int i=0;i<deviceList.size();i++){
            arrayListRealDevice.add(deviceList.get(i).getDevice_name());
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.opera_dialog_device_kinds, null);
        ListView lvVirtualDevice=(ListView)view.findViewById(R.id.lv_virtual_device);
        ListView lvRealDevice=(ListView)view.findViewById(R.id.lv_real_device);
        //虚拟设备
        ArrayAdapter adapterVirtual=new ArrayAdapter(context, R.layout.opera_item_simple, R.id.tv_msg,
                arrayListVirtualDevice);
        lvVirtualDevice.setAdapter(adapterVirtual);
        lvVirtualDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0, the unit entry, becomes type 17, and position 1, the point entry,
                // becomes type 3. Any other position would leave the -1 default.
                int device_type=-1;
                if(position==0){
                    device_type=17;
                }else if(position==(1)){
                    device_type= 3;
                }
                //是否是虚拟单元,0代表实体,1代表虚体
                String is_virtual="1";
                initVirtualDevice(node, device_type,is_virtual);
            }
        });
        //物理设备
        ArrayAdapter adapterReal=new ArrayAdapter(context,R.layout.opera_item_simple, R.id.tv_msg,
                arrayListRealDevice);
        lvRealDevice.setAdapter(adapterReal);
        lvRealDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finds the activity's own entry for the chosen device by uuid string, so the show
                // tag is changed on the shared list and not only on the filtered copy.
                for (int i = 0; i < activity.deviceClaimInfoPosList.size(); i++) {
                    if (deviceList.get(position).getUuid().equals(activity
                            .deviceClaimInfoPosList.get(i).getUuid())) {
                        // The show tag is cleared before the request is sent, so this device drops
                        // out of the next picker whatever the server answers.
                        activity.deviceClaimInfoPosList.get(i).setShowTag(false);
                        DeviceClaimInfoPo po = deviceList.get(position);
                        PsStructurePo psStructurePo = ((MyTreeItem) node.getValue()
                                ).structurePo;
                        // The new child is linked under the clicked node: its up_uuid is the
                        // parent's uuid and its index code appends the child uuid and a "|" to the
                        // parent's code. The uuid and device type strings must parse as ints.
                        PsStructurePo treeStructurePo = new PsStructurePo();
                        treeStructurePo.setUp_uuid(psStructurePo.getUuid());
                        treeStructurePo.setUuid(Integer.parseInt(po.getUuid()));
                        treeStructurePo.setUuid_index_code(psStructurePo
                                .getUuid_index_code() + po.getUuid() + "|");
                        treeStructurePo.setDevice_name(po.getDevice_name());
                        treeStructurePo.setDevice_type(Integer.parseInt(po
                                .getDevice_type()));
                        treeStructurePo.setIs_virtual_unit(0);
                        treeStructurePo.setPs_id(Integer.parseInt(po
                                .getPs_id()));
                        treeStructurePo.setPs_key(po.getPs_key());
                        TreeNode alertNode = new TreeNode(new MyTreeItem(treeStructurePo));
                        //上传至服务端
                        addOrDelPsStructureNet(String.valueOf(psStructurePo
                                        .getPs_id()), String.valueOf(psStructurePo
                                        .getUuid()), "1", psStructurePo
                                        .getUuid_index_code(),
                                po.getDevice_type(), po
                                        .getDevice_name(), po.getUuid(),"0" ,node,
                                alertNode);
                        // Stops at the first uuid match, so only one request is sent even if the
                        // list holds duplicates.
                        break;
                    }
                }
            }
        });
        builder.setView(view);
        // Stored in mAddDialog so the network callback can dismiss it.
        mAddDialog = builder.create();
        mAddDialog.show();
    }

    /**
     * Single-list version of the add picker: indexes 0 and 1 are the virtual unit and point
     * entries, and the claimable devices follow them.
     */
    private void initAlertAddDevice(final AndroidTreeView treeView, final TreeNode node) {
        deviceList.clear();
        for (DeviceClaimInfoPo po : activity.deviceClaimInfoPosList) {
            if (po.isShowTag()) {
                deviceList.add(po);
            }
        }
        // Two slots are reserved in front of the devices, so device i sits at index i + 2; with
        // three devices the array has five items.
        String[] alertItem = new String[deviceList.size() + 2];
        for (int i = 0; i < alertItem.length; i++) {
            if (i == 0) {
                alertItem[i] = context.getString(R.string.unit);
            } else if (i == 1) {
                alertItem[i] = context.getString(R.string.I18N_COMMON_POINT);
            } else {
                alertItem[i] = deviceList.get(i - 2).getDevice_name();
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.I18N_COMMON_CHOOSE_DEVICE));
        builder.setItems(alertItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                // Any index above 1 is a physical device; for example, which = 3 maps to
                // deviceList.get(1).
                if (which > 1) {
                    for (int i = 0; i < activity.deviceClaimInfoPosList.size(); i++) {
                        if (deviceList.get(which - 2).getUuid().equals(activity
                                .deviceClaimInfoPosList.get(i).getUuid())) {
                            activity.deviceClaimInfoPosList.get(i).setShowTag(false);
                            DeviceClaimInfoPo po = deviceList.get(which - 2);
                            PsStructurePo psStructurePo = ((MyTreeItem) node.getValue
                                    ()).structurePo;
                            PsStructurePo treeStructurePo = new PsStructurePo();
                            treeStructurePo.setUp_uuid(psStructurePo.getUuid());
                            treeStructurePo.setUuid(Integer.parseInt(po.getUuid()));
                            treeStructurePo.setUuid_index_code(psStructurePo
                                    .getUuid_index_code() + po.getUuid() + "|");
                            treeStructurePo.setDevice_name(po.getDevice_name());
                            treeStructurePo.setDevice_type(Integer.parseInt(po
                                    .getDevice_type()));
                            treeStructurePo.setIs_virtual_unit(0);
                            treeStructurePo.setPs_id(Integer.parseInt(po
                                    .getPs_id()));
                            treeStructurePo.setPs_key(po.getPs_key());
                            TreeNode alertNode = new TreeNode(new MyTreeItem(treeStructurePo));
                            //上传至服务端
                            addOrDelPsStructureNet(String.valueOf(psStructurePo
                                            .getPs_id()), String.valueOf(psStructurePo
                                            .getUuid()), "1", psStructurePo
                                            .getUuid_index_code(),
                                    po.getDevice_type(), po
                                            .getDevice_name(), po.getUuid(),"0" ,node,
                                    alertNode);
                            break;
                        }
                    }
                } else {
                    //增加虚拟设备
                    int device_type = -1;
                    // The same index-to-type mapping as the two-list picker: 0 gives 17, 1 gives
                    // 3.
                    if (which == 0) {
                        device_type = 17;
                    } else if (which == 1) {
                        device_type = 3;
                    }
                    //是否是虚拟单元,0代表实体,1代表虚体
                    String is_virtual="1";
                    initVirtualDevice(node, device_type,is_virtual);
                }
            }
        });
        builder.show();
    }


    /**
     *  创建虚拟设备
     * @param node 所属父节点
     * @param device_type   虚拟设备类型
     */
    private void initVirtualDevice(final TreeNode node, final int device_type,final String is_virtual) {
        // The parent's structure record supplies the up_uuid, plant id, plant key and index code
        // for the new virtual child.
        final PsStructurePo psStructurePo=((MyTreeItem) node.getValue()).structurePo;
        String tv_text="";
        String et_text="";
        // Type 3 gets the grid and point name labels; every other type, including 17, gets the
        // unit name labels.
        if(device_type==3){
            tv_text=activity.getString(R.string.I18N_COMMON_GRID_NAME);
            et_text=activity.getString(R.string.I18N_COMMON_POINT_NAME_INPUT);
        }else{
            tv_text=activity.getString(R.string.I18N_COMMON_UNIT_NAME4);
            et_text=activity.getString(R.string.I18N_COMMON_UNIT_NAME_INPUT);
        }
        AlertDialog dialog=new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout
                .alertdialog_edittext, null);
        // The dialog's views are stored in fields so the positive-button listener can read what
        // was typed.
        tvMain = (TextView)view.findViewById(R.id.tvMain);
        etMain = (EditText)view.findViewById(R.id.etMain);
        tvMain.setText(tv_text);
        etMain.setHint(et_text);
        // Names are cut off at 20 characters while typing.
        etMain.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        dialog.setView(view);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string
                .I18N_COMMON_DETERMINE), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty name shows a toast and sends nothing. AlertDialog closes on a button
                // press either way, so the user has to start over.
                if(TpzUtils.isNotEmpty(etMain.getText().toString())){
                    activity.HideKeyboard(etMain);
                    // No uuid or index code is set here: the server assigns the uuid, and
                    // onSuccess fills both once the add is confirmed.
                    PsStructurePo treeStructurePo=new PsStructurePo();
                    treeStructurePo.setUp_uuid(psStructurePo.getUuid());
                    treeStructurePo.setDevice_name(etMain.getText().toString());
                    treeStructurePo.setDevice_type(device_type);
                    treeStructurePo.setIs_virtual_unit(1);
                    treeStructurePo.setPs_id(psStructurePo.getPs_id());
                    treeStructurePo.setPs_key(psStructurePo.getPs_key());
                    TreeNode alertNode = new TreeNode(new MyTreeItem(treeStructurePo));
                    //上传至服务端
                    addOrDelPsStructureNet(String.valueOf(psStructurePo
                                    .getPs_id()), String.valueOf(psStructurePo
                                    .getUuid()), "1", psStructurePo
                                    .getUuid_index_code(),
                            String.valueOf(treeStructurePo.getDevice_type()), etMain.getText().toString(), null,is_virtual,
                            node, alertNode);
                }else{
                    TpzAppUtils.showShortToast(activity.getString(R.string
                            .I18N_COMMON_DEVICE_NAME_UNEMPTY));
                }
            }
        });
        dialog.show();
    }

}
