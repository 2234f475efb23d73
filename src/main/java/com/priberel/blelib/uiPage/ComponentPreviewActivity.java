/*
 * Opens in one of two modes, chosen by the "type" extra. In BLE mode it shows a topology fragment
 * and sends a download command to the box, resending on error until a retry counter reaches its
 * limit. It then routes incoming BLE data into a YModem receiver, whose outgoing frames go back
 * through the BLE manager, and parses the received text into a layout model. In NET mode it shows
 * a logic fragment with an empty model and fetches the device's points over HTTP, using the
 * "ps_key" and "device_type" extras. The P/U/I/T tabs update whichever fragment exists. Finishing
 * in BLE mode releases the BLE manager.
 */
package com.priberel.blelib.uiPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.priberel.blelib.bean.ComponentLocalModel;
import com.priberel.blelib.bean.ComponentUtil;
import com.priberel.blelib.ble.BleCommandBuilder;
import com.priberel.blelib.ble.BleManager;
import com.priberel.blelib.ble.ModbusClient;
import com.priberel.blelib.ble.YModem.YModemClient;
import com.priberel.blelib.view.BaseComponentView;
import com.priberel.libbase.bean.PointPo;
import com.priberel.libbase.net.HttpGlobalHandlerCallback;
import com.priberel.libbase.net.HttpRequest;
import com.elmelin.util.common.ToastUtil;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.Queue;

/**
 * Read-only view of a box's optimizer layout. BLE: the connected box sends its layout file (command 2, then
 * YModem), shown cell by cell; NET: the device's points from the cloud (day and total energy, voltage,
 * current, power) over the logical view. The P/U/I/T tabs choose the value the cells show.
 */
public class ComponentPreviewActivity extends BaseBleActivity implements View.OnClickListener {

    /**
     * The code is the value carried in the "type" extra; start and the readers compare ints, not
     * the enum.
     */
    public enum TYPE {
        BLE(0),
        NET(1);
        public int code;

        TYPE(int code) {
            this.code = code;
        }
    }

    private TopoViewFragment topoFragment;
    private LogicViewFragment logicFragment;
    private ImageView ivLeft;

    public static void start(Context context, int type, Bundle bundle) {
        Intent intent = new Intent(context, ComponentPreviewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Put after the bundle, so a "type" key inside the bundle is overridden.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_preview_activity);
        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_center)).setText(ResourceUtils.getString(R.string.I18N_COMMON_QUERY_DATA));
        bleManager = BleManager.getInstance();
        // A missing extra defaults to BLE, and finish uses the same default.
        boolean net = getIntent().getIntExtra("type", TYPE.BLE.code) == TYPE.NET.code;
        if (net) {
            logicFragment = LogicViewFragment.newInstance();
            // commitNow attaches the fragment synchronously, before bindModel is called on it on
            // the next line.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_preview, logicFragment).commitNow();
            logicFragment.bindModel(ComponentLocalModel.newInstance(), BaseComponentView.DataType.P);
            loadPoints();
        } else {
            topoFragment = TopoViewFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_preview, topoFragment).commitNow();
            sendDownloadCommand();
        }
        ((RadioGroup) findViewById(R.id.rg_data_type)).setOnCheckedChangeListener((group, checkedId) -> {
            // The tab's index among the group's children picks the DataType constant, so the
            // children must follow the enum's order. For example, the second child maps to
            // values()[1].
            BaseComponentView.DataType type = BaseComponentView.DataType.values()[group.indexOfChild(group.findViewById(checkedId))];
            // Only one of the two fragments is ever created, so this null check tells which mode
            // is active.
            if (topoFragment != null) {
                topoFragment.updateDataType(type);
            } else {
                logicFragment.updateDataType(type);
            }
        });
    }

    private void sendDownloadCommand() {
        showProgressDialog("", false);
        new ModbusClient(this).send(BleCommandBuilder.buildDownloadCommand(2), new ModbusClient.ResponseCallback() {
            @Override
            public void onSuccess(byte[] response) {
                // A success resets the counter, so a later download starts again with all its
                // retries.
                connectRetryCount = 0;
                downloadLayout();
            }

            @Override
            public void onError(int code) {
                connectRetryCount++;
                // With a limit of 3, for example, the first two errors resend the command and the
                // third is reported through onBleError.
                if (connectRetryCount < maxRetryCount) {
                    sendDownloadCommand();
                } else {
                    onBleError(code);
                }
            }
        });
    }

    private void downloadLayout() {
        YModemClient yModem = new YModemClient(this);
        // Every incoming BLE packet goes to the YModem client during the transfer. Both success
        // and failure clear the listener again.
        bleManager.setDataListener(yModem::receiveData);
        yModem.setCallback(new YModemClient.TransferCallback() {
            @Override
            public void onSuccess(byte[] text) {
                bleManager.clearDataListener();
                cancelProgressDialog();
                ComponentLocalModel model;
                try {
                    // If parsing fails, an empty model is used instead, so the fragment still gets
                    // a model to bind.
                    model = ComponentUtil.BleStr2LocalData(new String(text), true);
                } catch (Exception e) {
                    model = ComponentLocalModel.newInstance();
                }
                topoFragment.bindModel(model, BaseComponentView.DataType.P);
            }

            @Override
            public void onLoading(long loadSize, long total) {
            }

            @Override
            public void onFailure() {
                bleManager.clearDataListener();
                cancelProgressDialog();
                ToastUtil.show(ResourceUtils.getString(R.string.I18N_COMMON_DOWNLOAD_BLE_DATA_FAIL));
            }

            @Override
            public void sendFrames(Queue<byte[]> data) {
                // The frames the YModem client produces are written to the box through the BLE
                // manager.
                bleManager.writeQueue(data);
            }
        });
        yModem.startTransfer();
    }

    private void loadPoints() {
        Bundle extras = getIntent().getExtras();
        addToHttpCallList(HttpRequest.getDevicePoints(extras.getString("ps_key"), extras.getString("device_type"),
                new HttpGlobalHandlerCallback<ArrayList<PointPo>>() {
                    @Override
                    public void onSuccess(JsonResults<ArrayList<PointPo>> results) {
                        // Points are bound only when the status and the data both check out;
                        // otherwise the view keeps the empty model from onCreate.
                        if (results.isStatusAndDataOk()) {
                            logicFragment.bindPoints(results.getResult_data(), false);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v == ivLeft) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Only BLE mode releases the BleManager. The default here matches onCreate, so both agree
        // on the mode.
        if (getIntent().getIntExtra("type", TYPE.BLE.code) == TYPE.BLE.code) {
            BleManager.release();
        }
        super.finish();
    }
}
