/*
 * Makes each radio button in the group at least as wide as the widest one, so the options line up
 * at equal width.
 */
package com.priberel.blelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * Radiogroup 子控件宽度一致
 */
public class EqualWidthRadioGroup extends RadioGroup
{
	public EqualWidthRadioGroup(Context context)
	{
		super(context);
	}

	public EqualWidthRadioGroup(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Uses the widths the children kept from the previous measure pass, because
		// super.onMeasure runs only afterwards. On the very first pass these widths are still 0,
		// so the equal minimum takes effect on a later pass.
		int maxWidth = 0;

		for (int i = 0; i < getChildCount(); ++i)
		{
			maxWidth = Math.max(maxWidth, getChildAt(i).getMeasuredWidth());
		}
		for (int i = 0; i < getChildCount(); ++i)
		{
			getChildAt(i).setMinimumWidth(maxWidth);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
