/*
 * Shows a recording animation in a centered popup over an Activity and dims that Activity's window
 * while it is visible. The constructor builds the popup once; show starts the frame animation and
 * sets the window alpha to 0.5, and close or any other dismissal stops it and restores alpha 1.0.
 */
package com.normenix.zszf.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.normenix.zszf.R;

public class RecordAnimate extends PopupWindow {
    AnimationDrawable drawable;
    private Activity activity;

    public RecordAnimate(Activity context) {
        this.activity = context;
        initPopupWindow();

    }

    private void initPopupWindow() {
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(activity);
        // The image is 400 px wide with 50 px margins on each side; these are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(50, 50, 50, 50);
        params.gravity = Gravity.CENTER;
        linearLayout.addView(iv);
        iv.setLayoutParams(params);

        drawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.chat_animation_record);
        iv.setImageDrawable(drawable);

        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(linearLayout);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);
        setOutsideTouchable(false);
        setFocusable(false);
        // This later call wins, so an outside tap dismisses the popup; being unfocusable, it
        // leaves key input with the Activity.
        setOutsideTouchable(true);
        // A tap outside dismisses the popup without close(), so the animation and the dimming
        // are undone on every dismissal.
        setOnDismissListener(() -> {
            drawable.stop();
            setBackgroundWindowAlpha(1.0F);
        });
    }

    public void show(View view) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
        drawable.start();
        setBackgroundWindowAlpha(0.5F);
    }

    public void close() {
        dismiss();
        drawable.stop();
        setBackgroundWindowAlpha(1.0F);
    }

    /**
     * Changes the alpha of the whole Activity window, its content included, not a dim layer behind
     * the popup.
     */
    private void setBackgroundWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
}
