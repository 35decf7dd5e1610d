/*
 * Radio button whose value is its view tag as text, or an empty string when no tag is set, so that
 * CompatRadioGroup can match a stored value against it.
 */
package com.normenix.zszf.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * CompatRadioGroup 中的按钮，值取自 android:tag
 */
public class CompatRadioButton extends AppCompatRadioButton {

    public CompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getTag() == null ? "" : getTag().toString();
    }
}
