/*
 * Shows a full-screen, translucent pop-up holding a SignViewWidget, anchored at the bottom of the
 * given view. Its three buttons confirm, clear or close the pop-up. Confirming passes the widget's
 * bitmap to the OnSignComplete callback and then dismisses the pop-up. The widget is returned so
 * the caller can reach it while the pop-up is open.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.normenix.zszf.R;
import com.normenix.zszf.widget.SignViewWidget;

/**
 * 弹出签名框的工具
 */
public class PopupSignViewUtil {
    public static SignViewWidget openSignView(Context context,View view,final OnSignComplete onSignComplete) {
        View signview = LayoutInflater.from(context).inflate(
                R.layout.widget_sign_view_layout, null);
        final PopupWindow popupWindow = new PopupWindow(signview);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The semi-transparent background drawable, together with the outside-touchable setting
        // below, lets a touch outside the content dismiss the pop-up.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#88000000")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
        final SignViewWidget signViewWidget = signview
                .findViewById(R.id.signViewWidget);
        Button signButton = signview
                .findViewById(R.id.signenterButton);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is taken and handed to the callback before dismissing. A null
                // callback just closes the pop-up.
                Bitmap bitmap = signViewWidget.getSignPic(true, 4);
                if(onSignComplete!=null)
                    onSignComplete.signComplete(bitmap);
                popupWindow.dismiss();
            }
        });
        Button resetButton = signview
                .findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the strokes but keeps the pop-up open.
                signViewWidget.clear();
            }
        });
        ImageView closeSignWin = signview
                .findViewById(R.id.closeSignWin);
        closeSignWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the pop-up without calling the callback, so no bitmap is
                // reported.
                popupWindow.dismiss();
            }
        });
        return signViewWidget;
    }
    public interface OnSignComplete{
        void signComplete(Bitmap bitmap);
    }
}
