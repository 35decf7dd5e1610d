/*
 * Builds simple dialogs in code. showRecordAnimate wraps the recording animation in an
 * AlertDialog; the alert overloads show a title and message with a single button whose closing a
 * CloseAlertListener can veto. The two-argument alert passes a null listener, which gives an
 * ordinary cancelable message.
 */
package com.normenix.zszf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;

public class ViewUtil {
    /**
     * Returns the dialog already shown, for the caller to dismiss; the animation is started only
     * after show().
     */
    @Deprecated
    public static Dialog showRecordAnimate(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams pwmParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(pwmParams);

        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = 50;
        params.bottomMargin = 50;
        params.gravity = Gravity.CENTER;
        linearLayout.addView(iv);
        iv.setLayoutParams(params);

        AnimationDrawable drawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.chat_animation_record);
        iv.setImageDrawable(drawable);

        builder.setView(linearLayout);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        drawable.start();

        return alertDialog;
    }

    /**
     * 关闭提示框时回调; 返回 true 时关闭
     */
    public interface CloseAlertListener {
        boolean closeAlert();
    }

    public static AlertDialog alert(Context context, String title, String message) {
        return alert(context, title, message, null);
    }

    /**
     * Shows a message with one "确定" button; the listener, when given, decides whether it closes.
     * A context that is no Activity (the application's) shows it over the screen in front.
     */
    public static AlertDialog alert(Context context, String title, String message, final CloseAlertListener listener) {
        // When no Activity is available either, the given context is used as it is.
        if (!(context instanceof Activity) && AppContext.getActivity() != null) {
            context = AppContext.getActivity();
        }
        // With a listener the dialog is not cancelable, so back and outside taps cannot close it
        // and only the button can.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(listener == null).setPositiveButton("确定", null).create();
        dialog.show();
        // The listener is set after show() because getButton returns the button only once the
        // dialog is shown; it replaces the builder's automatic dismiss, which lets closeAlert keep
        // the dialog open by returning false.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (listener == null || listener.closeAlert()) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }
}
