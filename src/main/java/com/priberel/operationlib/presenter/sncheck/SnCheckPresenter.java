package com.priberel.operationlib.presenter.sncheck;

import android.content.Context;

import com.priberel.operationlib.model.checksn.CheckSnModel;
import com.priberel.operationlib.model.checksn.CheckSnModelImp;
import com.priberel.operationlib.model.checksn.OnCheckSnListener;

/**
 * Checks the serial number with the cloud (snIsExist).
 */
public class SnCheckPresenter implements SnChecker {

    private final CheckSnModel model = new CheckSnModelImp();

    @Override
    public void checkSn(String sn, String checkType, Context context, final SnCallback callback) {
        model.checkSn(sn, checkType, context, new OnCheckSnListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }
}
