/*
 * Reports whether every named runtime permission is granted, stopping at the first one that is
 * not.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    /**
     * 检查是否已拥有全部权限
     * @param context
     * @param permissions 权限数据组
     * @return 是否有权限
     */
    public static boolean hasPermission(Context context, String... permissions) {
        // With no permissions passed, the loop never runs and the result is true.
        for (String permission : permissions) {
            int res = ContextCompat.checkSelfPermission(context, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
