/*
 * Asks the server through HttpRequest.snIsExist whether a serial number exists and maps the reply
 * onto OnCheckSnListener, passing the request's finish callback on as onFinished.
 */
package com.priberel.operationlib.model.checksn;

import android.content.Context;

import com.priberel.libbase.net.HttpCallBack;
import com.priberel.libbase.net.HttpRequest;
import com.priberel.operationlib.R;
import com.priberel.operationlib.bean.SnIsExistBean;
import com.elmelin.util.http.ErrorNetType;
import com.elmelin.util.http.JsonResults;
import com.elmelin.util.i18n.I18nUtil;

public class CheckSnModelImp implements CheckSnModel
{
	@Override
	public void checkSn(String sn, String ps_key, Context context, final OnCheckSnListener listener)
	{
		HttpRequest.snIsExist(sn, ps_key, new HttpCallBack<SnIsExistBean>()
		{

			@Override
			public void onSuccess(JsonResults<SnIsExistBean> result)
			{
				// A result code of 1 with is_exist 0 means available; any other is_exist fails
				// with the server's message, and any other result code fails with a null message.
				if ("1".equals(result.getResult_code()))
				{
					SnIsExistBean resultData = result.getResult_data();
					String isExist = resultData.getIs_exist();
					if ("0".equals(isExist))
					{
						//可用状态
						listener.onSuccess();
					} else
					{
						listener.onFailed(resultData.getMessage());
					}
				}else
				{
					listener.onFailed(null);
				}
			}



			@Override
			public void onError(ErrorNetType errorType)
			{
				// Network errors fail with the localized connection-failure text.
				listener.onFailed(I18nUtil.getString(R.string.I18N_COMMON_CONNECTION_FAIL));
			}

			@Override
			public void onFinish()
			{
				listener.onFinished();
			}

		});
	}
}
