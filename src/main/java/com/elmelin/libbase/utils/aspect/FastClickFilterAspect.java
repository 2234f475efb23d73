/*
 * Wraps every AspectJ-woven Android click and item-click callback so the real handler runs only
 * when ViewUtils reports no click within the previous 500 ms. A click on a three-child ViewGroup
 * whose first child is a TextView showing the localized run-system label skips the check. Any
 * throwable from the check or the handler is logged and swallowed, so the click then has no
 * further effect.
 */
package com.elmelin.libbase.utils.aspect;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elmelin.resourcelib.R;
import com.elmelin.util.common.LogUtil;
import com.elmelin.util.i18n.I18nUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * 功能描述  点击切面
 */

@Aspect
public class FastClickFilterAspect {

    @Around("execution(* android..*.OnClickListener.onClick(..))")
    public void onClickFilter(ProceedingJoinPoint joinPoint) {
        try {
            if (joinPoint.getArgs()[0] instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) joinPoint.getArgs()[0];
                if (viewGroup.getChildCount() == 3 && viewGroup.getChildAt(0) instanceof TextView) {
                    TextView textView = (TextView) viewGroup.getChildAt(0);
                    if ((I18nUtil.getString(R.string.I18N_COMMON_RUN_SYSTEM)).equals(textView.getText().toString())) {
                        // Returning here never calls isFastOnClick, so this exempt click leaves
                        // the shared timestamp untouched and does not block the next ordinary
                        // click.
                        joinPoint.proceed();
                        return;
                    }
                }
            }
            // The check also records this click's time, so a click that is filtered out still
            // restarts the 500 ms window.
            if (!ViewUtils.isFastOnClick()) {
                joinPoint.proceed();
            }
        } catch (Throwable throwable) {
            LogUtil.e("FastClickFilterAspect","错误原因： "+throwable.getMessage());
        }
    }

    @Around("execution(* android..*.OnItemClickListener.onItemClick(..))")
    public void onItemClickFilter(ProceedingJoinPoint joinPoint) {
        try {
            if (!ViewUtils.isFastOnItemClick()) {
                joinPoint.proceed();
            }
        } catch (Throwable throwable) {
            LogUtil.e("FastClickFilterAspect","错误原因： "+throwable.getMessage());
        }
    }
}
