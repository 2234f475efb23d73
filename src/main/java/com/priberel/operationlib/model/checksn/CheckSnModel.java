/*
 * Checks with the server whether a serial number is still available.
 */
package com.priberel.operationlib.model.checksn;

import android.content.Context;

public interface CheckSnModel
{
	void checkSn(String sn, String ps_key, Context context, OnCheckSnListener listener);
}
