/*
 * Wraps an iFlytek speech recognizer and its recognition dialog. The public constructors delegate
 * to an init method that creates both objects from the given context, fills in the dictation
 * parameters and attaches the dialog listener. After that, showVoice opens the dialog, and the
 * listener can be swapped without rebuilding anything.
 */
package com.obsato.plug.utils;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class TpzVoiceUtils {

	private Context context;

	private SpeechRecognizer mIat;// 语音识别对象
	private RecognizerDialog mIatDialog;// 语音识别Dialog

	private TpzVoiceUtils() {
	}

	public TpzVoiceUtils(Context context, RecognizerDialogListener listener) {
		// Calls the void method named TpzVoiceUtils, not another constructor; the InitListener is
		// always null from here.
		TpzVoiceUtils(context, listener, null);
	}

	public TpzVoiceUtils(Context context) {
		TpzVoiceUtils(context, null, null);
	}

	// 初始化语音识别对象与Dialog
	public void TpzVoiceUtils(Context context, RecognizerDialogListener listener, InitListener initListener) {
		this.context = context;

		// Each call to this method replaces the recognizer and dialog objects.
		mIat = SpeechRecognizer.createRecognizer(context, initListener);// 语音识别
		mIatDialog = new RecognizerDialog(context, initListener);// 语音识别Dialog

		setFlyTekParams(listener);
	}

	public void setRecognizerDialogListene(RecognizerDialogListener listener) {
		mIatDialog.setListener(listener);
	}

	private void setFlyTekParams(RecognizerDialogListener listener) {
		// 清空听写参数
		mIat.setParameter("params", null);
		// 设置听写引擎
		mIat.setParameter("engine_type", "cloud");
		// 设置引擎模式
		mIat.setParameter("engine_mode", "msc");
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// lag is fixed to "mandarin", so the zh_cn branch with a mandarin accent is the one taken.
		String lag = "mandarin";
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			mIat.setParameter("accent", lag); // 设置语言区域
		}
		// 设置听写领域
		mIat.setParameter("domain", "iat");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", "4000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
		// 自动停止录音
		mIat.setParameter("vad_eos", "1000");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", "1");
		// 设置音频保存格式与路径
		mIat.setParameter("audio_format", "wav");
		// Recorded audio is written to msc/iat.wav under the external storage root.
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");

		mIatDialog.setParameter("language", "zh_cn");
		mIatDialog.setParameter("accent", "mandarin");

		// From the one-argument constructor this listener is null; it can be set later through
		// setRecognizerDialogListene.
		mIatDialog.setListener(listener);
	}

	public void showVoice() {
		if (mIatDialog != null) {
			mIatDialog.show();
		}
	}

	public boolean isVoiceAlertShowing() {
		boolean b = false;
		try {
			// Any exception from the dialog query is treated as "not showing".
			b = mIatDialog.isShowing();
		} catch (Exception e) {
			b = false;
		}
		return b;
	}

}
