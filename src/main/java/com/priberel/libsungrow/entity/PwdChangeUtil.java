/*
 * Masks a string by replacing the characters at indexes 3 to 6 with four asterisks, through one
 * lazily created shared instance.
 */
package com.priberel.libsungrow.entity;

import android.text.TextUtils;

/**
 * 手机号码改变
 *
 */
public class PwdChangeUtil {
	private static PwdChangeUtil pwdChange = null;

	private PwdChangeUtil() {
	}

	public static PwdChangeUtil getInstance() {
		if (pwdChange == null)
			pwdChange = new PwdChangeUtil();
		return pwdChange;
	}

	public String textChange(String change) {
		String result = "";
		if (TextUtils.isEmpty(change))
			return result;
		// For example "13812345678" becomes "138****5678"; shorter input is returned unchanged,
		// and null or empty input gives "".
		if (change.length() >= 11) {
			result = change.substring(0, 3);
			result = result + "****";
			result = result + change.substring(7, change.length());
			return result;
		} else {
			return change;
		}
	}
}
