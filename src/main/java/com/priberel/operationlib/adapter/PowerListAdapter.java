/*
 * Shows power stations as list rows with image, name, running state, install date and build
 * status, and offers a delete button on some rows. Each bind stores the row's PowerListPo as the
 * delete button's tag; a touch on that button reads it back, asks for confirmation, then posts a
 * delete request through xUtils. The caller supplies a PSDeletedCallback that hears when the
 * request starts and finishes, and gets the server message on success. The context captured during
 * binding is reused by the touch handler and the request callbacks, so they rely on at least one
 * row having been bound.
 */
package com.priberel.operationlib.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priberel.libsungrow.entity.SungrowConstants;
import com.priberel.libsungrow.entity.po.DeletePSPo;
import com.priberel.libsungrow.net.ParamsFactory;
import com.priberel.libsungrow.utils.AlertShowUtils;
import com.priberel.libsungrow.utils.AuthorityUtils;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.po.PowerListPo;
import com.obsato.plug.adapter.ListBaseAdapter;
import com.obsato.plug.ui.imageview.RoundImageView;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzImageUtils;
import com.obsato.plug.utils.TpzTokenUtils;
import com.obsato.plug.utils.json.JsonResults;
import com.obsato.plug.utils.json.JsonTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PowerListAdapter extends ListBaseAdapter<PowerListPo> implements View.OnTouchListener{

    /**
     * Looks up all row views once per inflated layout; the holder is kept as the row tag.
     */
    class ViewHolder {
        TextView tvCreateTimeName,tvCreateStatuName,tvPowerName, tvPowerState, tvPowerCreateTime, tvPowerCreateStatu,mTvDeletePlant;
        RoundImageView riPowerImage;
        TextView mTvConnectingItem;

        public ViewHolder(View convertView) {
            tvCreateTimeName = (TextView) convertView.findViewById(R.id.create_time_name);
            tvCreateStatuName= (TextView) convertView.findViewById(R.id.create_state_name);
            tvPowerName = (TextView) convertView.findViewById(R.id.tvPowerName);
            riPowerImage = (RoundImageView) convertView.findViewById(R.id.riPowerImage);
            tvPowerState = (TextView) convertView.findViewById(R.id.ivPowerState);
            tvPowerCreateTime = (TextView) convertView.findViewById(R.id.tvPowerCreateTime);
            tvPowerCreateStatu = (TextView) convertView.findViewById(R.id.tvPowerCreateStatu);
            mTvDeletePlant=(TextView) convertView.findViewById(R.id.btn_delete_plant);
            mTvConnectingItem=(TextView) convertView.findViewById(R.id.tv_connecting_item);
        }
    }
    /**
     * Set on every bind from the parent view group, and used for alerts, strings and toasts.
     */
    private Context context;
    /**
     * Receiver of delete progress and results, fixed at construction.
     */
    private PSDeletedCallback callback;
    /**
     * Registered only on delete buttons. On ACTION_DOWN it reads the PowerListPo tag and shows the
     * confirm alert with the station name; confirming starts the delete request for that station's
     * id and name. Any exception in this step is caught and the down event is still consumed,
     * while all other actions return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean ifConsume = false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
            final PowerListPo po = (PowerListPo) v.getTag();
                AlertShowUtils.showFirstAlarmDeletePS(context, po.getPs_name(),new AlertShowUtils.OnDoubleButtonListener() {
                    public void onPositive() {
                        deletePSNet(po.getPs_id(), po.getPs_name());
                    }
                    public void onNavigate() { }
                });
            } catch (Exception e) {
            }
            ifConsume = true;
        }
        return ifConsume;
    }

    /**
     * Implemented by the list's owner: onBeginNet is called before the request is sent, onResponse
     * receives the server message when the delete succeeds, and onFinished marks the end of the
     * request.
     */
    public interface PSDeletedCallback{
        void onBeginNet();
        void onFinished();
        void onResponse(String result);
    }


    public  PowerListAdapter(PSDeletedCallback callback){
        this.callback=callback;
    }
    @SuppressLint("InflateParams")
	@Override
    public View getRealView(int postion, View v, ViewGroup vg) {
        context = vg.getContext();
        ViewHolder holder = null;
        if (v != null && v.getTag() != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            // The touch listener is attached only when a row is inflated; recycled rows keep it,
            // and the tag set below keeps it pointing at the current item.
            v = getLayoutInflater(vg.getContext()).inflate(R.layout.opera_item_new_power_gird, null);
            holder = new ViewHolder(v);
            holder.mTvDeletePlant.setOnTouchListener(PowerListAdapter.this);

            v.setTag(holder);
        }

        PowerListPo powerListPo = mDatas.get(postion);
        // The tag is refreshed on each bind, so a recycled button deletes the station now shown
        // and not the one first bound to it.
        holder.mTvDeletePlant.setTag(powerListPo);

        if (powerListPo != null) {
            Bitmap mBitmap=null;
            // Valid flag "3" picks the connecting image and shows the connecting label; other
            // flags show the default image and hide the label.
            if ("3".equals(powerListPo.getValid_flag())) {
                mBitmap = TpzImageUtils.readBitMap(
                        v.getContext(), R.drawable.img_plant_connecting);
                holder.mTvConnectingItem.setVisibility(View.VISIBLE);
            }else{
                mBitmap = TpzImageUtils.readBitMap(
                        v.getContext(), R.drawable.tai1);
                holder.mTvConnectingItem.setVisibility(View.GONE);
            }
            String[] powerStatus = v.getResources().getStringArray(R.array.power_statu_array);
            // A station whose status is not "1" gets a grayscale image, gray text and the first
            // entry of the state array; status "1" uses the second entry in black.
            if (!"1".equals(powerListPo.getPs_status())) {
                mBitmap = TpzImageUtils.getGrayImage(mBitmap);
                holder.tvPowerState.setTextColor(Color.GRAY);
                holder.tvPowerState.setText(powerStatus[0]);
            } else {
                holder.tvPowerState.setTextColor(Color.BLACK);
                holder.tvPowerState.setText(powerStatus[1]);
            }
            holder.tvPowerName.setText(powerListPo.getPs_name());
            holder.tvCreateTimeName.setText(context.getString(R.string.I18N_COMMON_CREATE_TIME)+context.getString(R.string.I18N_COMMON_COLON));
            holder.tvPowerCreateTime.setText(powerListPo.getInstall_date());
            holder.tvCreateStatuName.setText(context.getString(R.string.I18N_COMMON_POWER_CREATE_STATU)+context.getString(R.string.I18N_COMMON_COLON));
            // The build status text comes from looking up the valid flag in the constants' status
            // table.
            holder.tvPowerCreateStatu.setText(SungrowConstants.Create_Power_Status.getValueByKey(powerListPo.getValid_flag()));
            holder.riPowerImage.setImageBitmap(mBitmap);
        }

        // The delete button is shown only when the user has the delete authority and the station
        // type is "4" or "8". In every other case it is hidden, which also resets recycled rows.
        if(AuthorityUtils.ifHasAuth(AuthorityUtils.DELETE_PS,false)){
            if("4".equals(powerListPo.getPs_type()) || "8".equals(powerListPo.getPs_type())){
                holder.mTvDeletePlant.setVisibility(View.VISIBLE);
            }else{
                holder.mTvDeletePlant.setVisibility(View.GONE);
            }
        }else{
            holder.mTvDeletePlant.setVisibility(View.GONE);
        }
        return v;
    }
    /**
     * Notifies the callback, builds the request from the station id and name, and posts it; the
     * response is handled in the callbacks below.
     */
    private void deletePSNet(final String ps_id, final String ps_name) {
        callback.onBeginNet();
        RequestParams mDeletePSParams = ParamsFactory.deletePs(ps_id,ps_name);
        x.http().post(mDeletePSParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The token check runs on the raw response before it is parsed.
                TpzTokenUtils.checkToken(context, result);
                JsonResults<DeletePSPo> jsonResult = JsonTools
                        .convertFromJson(
                                result,
                                new TypeToken<JsonResults<DeletePSPo>>() {
                                });
                // Success needs result code "1" and code "1" in the data. Any other
                // response, or an exception while reading it, shows the delete-failed toast.
                if(jsonResult != null && "1".equals(jsonResult.getResult_code())){
                    try{
                        if("1".equals(jsonResult.getResult_data().getCode())){
                            callback.onResponse(jsonResult.getResult_data().getMsg());
                        }else{
                            TpzAppUtils.showShortToast(context.getString(R.string.I18N_COMMON_DELETE_PLANT_FAILED));
                        }
                    }catch (Exception e){
                        TpzAppUtils.showShortToast(context.getString(R.string.I18N_COMMON_DELETE_PLANT_FAILED));
                    }
                }else{
                    TpzAppUtils.showShortToast(context.getString(R.string.I18N_COMMON_DELETE_PLANT_FAILED));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows a network error toast instead of the delete-failed one.
                TpzAppUtils.showShortToast(context.getString(R.string.I18N_COMMON_NETWORK_ERROR));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Passes the end of the request on to the owner.
                callback.onFinished();
            }
        });

    }
}
