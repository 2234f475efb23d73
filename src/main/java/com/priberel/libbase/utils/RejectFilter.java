/*
 * Input filter that refuses each character present in the reject string and accepts every other
 * character.
 */
package com.priberel.libbase.utils;

import android.text.LoginFilter;

public class RejectFilter extends LoginFilter.UsernameFilterGMail {
	private String mRejectText = "";
	public RejectFilter(String rejectText) {
		super();
		mRejectText = rejectText;
	}
	
	/**
	 * Replaces the parent's rules completely: with reject text "@ ", 'a' passes and '@' is
	 * refused. A null reject text makes toCharArray throw.
	 */
	@Override
	public boolean isAllowed(char c) {
		char[] rejectChars = mRejectText.toCharArray();
		for (char cTemp : rejectChars) {
			if(cTemp == c)
				return false;
		}
		return true;
	}
}
