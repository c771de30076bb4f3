/*
 * ViewPager that can ignore touch input. While pagingEnabled is false, both touch handlers return
 * false without calling super, so swipes never change pages and child views keep their touches.
 * Pages can still change from code or through a linked TabLayout.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoSwipViewerPager extends ViewPager {
     private boolean pagingEnabled = true;
     public NoSwipViewerPager(Context context, AttributeSet attrs) {
         super(context, attrs);
     }
     @Override
     public boolean onInterceptTouchEvent(MotionEvent event) {
         if (pagingEnabled) {
             return super.onInterceptTouchEvent(event);
         }
         return false;
     }
     @Override
     public boolean onTouchEvent(MotionEvent event) {
         if (pagingEnabled) {
             return super.onTouchEvent(event);
         }
         return false;
     }
     public void setPagingEnabled(boolean enabled) {
         pagingEnabled = enabled;
     }
}
