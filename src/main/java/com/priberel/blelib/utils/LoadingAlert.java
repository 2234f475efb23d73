/*
 * Keeps one shared loading dialog whose text line can change while it is visible.
 * setLoadingAlertView must be called first. It creates and shows an AlertView with the
 * alert_loading layout and stores the dialog and its process TextView, which setProcess, show and
 * dismiss rely on.
 */
package com.priberel.blelib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priberel.blelib.R;
import com.obsato.plug.ui.alertview.AlertView;

public class LoadingAlert {

    private TextView mProcess;

    public AlertView mAlertView;

    private static LoadingAlert newInstance;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards.
     */
    public  static LoadingAlert newInstance(){
        if(newInstance == null){
            newInstance = new LoadingAlert();
        }
        return newInstance;

    }
    public AlertView setLoadingAlertView(Context context, String title, String message){
        mAlertView = new AlertView(title, message, null, null, null,
                context, AlertView.Style.Alert, null);
        View extView = LayoutInflater.from(context).inflate(R.layout.alert_loading, null);

        mProcess = (TextView) extView.findViewById(R.id.process);
        mAlertView.addExtView(extView);
        mAlertView.show();
        return mAlertView;
    }


    public void setProcess(String process){
        // Updates are dropped while the dialog is hidden, so text set before show() is lost.
        if(mAlertView.isShowing()){
             mProcess.setText(process);
        }
    }

    public void show(){
        if(!mAlertView.isShowing()){
            mAlertView.show();
        }
    }

    public void dismiss(){
        if(mAlertView.isShowing()){
            mAlertView.dismiss();
        }
    }
}
