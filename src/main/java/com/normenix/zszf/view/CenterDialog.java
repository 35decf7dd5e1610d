/*
 * Shows a layout centered in a dialog that an outside touch can cancel. The dialog itself is the
 * click listener for each listed view id, so a click on any of them dismisses it.
 */
package com.normenix.zszf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

/**
 * 居中显示布局layoutResID的对话框；listenedItems中的控件点击后关闭对话框
 */
public class CenterDialog extends Dialog implements View.OnClickListener {

    private final int layoutResID;
    private final int[] listenedItems;

    public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context);
        this.layoutResID = layoutResID;
        this.listenedItems = listenedItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        setCanceledOnTouchOutside(true);
        for (int id : listenedItems) {
            // Each id must exist in layoutResID; otherwise findViewById returns null and this call
            // throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
