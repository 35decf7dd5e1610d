/*
 * Reads the default display's size in pixels through the window service into a new Point, with the
 * width in x and the height in y.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtil {
    public static WindowManager getWindowManager(Context context){
        return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }
    public static Point getDisplayScreen(Context context){
        Point point=new Point();
        getWindowManager(context).getDefaultDisplay().getSize(point);
        return point;
    }
}
