/*
 * Reports whether a TextView's laid-out text is taller than its visible area between the compound
 * paddings, taking the current scroll offset into account.
 */
package com.priberel.operationlib.utils;

import android.widget.TextView;

public class ViewUtils {
    /**
     * 判断textview是否需要垂直滚动
     */

    public static boolean canVerticalScroll(TextView textView)
    {
        //scrollY是textView的偏移量
        int scrollY = textView.getScrollY() ;
        //textView的高度-空白高度
        int scrolllength = textView.getLayout().getHeight() - (textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom() ) ;


        // scrolllength is text height minus visible height; text 500, view 300 and paddings 10 and
        // 10 give 220. getLayout() is read directly, so call this after layout. A negative value
        // with scrollY 0 fails both tests below and returns false.
        if( scrolllength == 0 )
        {
            return false ;
        }
        else
        {
            // With scrolllength 220, any scrollY from 0 upward passes one of the two tests, so
            // true is returned.
            if( scrollY>0 || scrollY < scrolllength-1 ){
                return true;
            }else{
                return false;
            }
        }
    }
}
