/*
 * Lets script in a WebView open an app activity by class name, passing one parameter string along
 * as an Intent extra.
 */
package com.normenix.zszf.dto;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class JSObject {

    public final static String WEB_VIEW_URL_PARAM = "webview_url_param";

    private Context context;

    public JSObject(Context context) {
        this.context=context;
    }

    @JavascriptInterface
    public void startIntent(String classname,String params){
        Intent intent=new Intent();
        // The name is relative to the package, so "ui.MainActivity" becomes the package name plus
        // ".ui.MainActivity".
        String clazz=context.getPackageName()+"."+classname;
        intent.setClassName(context,clazz);
        intent.putExtra(WEB_VIEW_URL_PARAM,params);
        context.startActivity(intent);
    }
}
