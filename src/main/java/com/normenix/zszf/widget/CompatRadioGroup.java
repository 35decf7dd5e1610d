/*
 * Radio group bound to one data field. The constructor reads the field name from XML attributes.
 * setSelectedValue checks the group's own CompatRadioButton children by their tag value and checks
 * the first match, or clears the selection when nothing matches.
 */
package com.normenix.zszf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.normenix.zszf.R;

/**
 * 表单中的单选组：fieldName 为数据字段，值为选中的 CompatRadioButton 的值
 */
public class CompatRadioGroup extends RadioGroup {

    private String fieldName;

    public CompatRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the CompatTextView styleable, so this group and CompatTextView share the same
        // fieldName attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompatTextView);
        fieldName = a.getString(R.styleable.CompatTextView_fieldName);
        a.recycle();
    }

    public String getFieldName() {
        return fieldName;
    }

    /** 选中值为value的按钮；没有时清除选择 */
    public void setSelectedValue(String value) {
        // Only direct children are searched, so a button nested inside another layout within the
        // group is never matched.
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // value must not be null, since equals is called on it. When two buttons carry the
            // same tag, the earlier child is checked.
            if (v instanceof CompatRadioButton && value.equals(((CompatRadioButton) v).getValue())) {
                check(v.getId());
                return;
            }
        }
        clearCheck();
    }
}
