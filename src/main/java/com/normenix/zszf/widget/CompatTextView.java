/*
 * Read-only text view for a form. It takes two attributes from XML when it is built: the data
 * field it shows and a dictionary type code, which names the dictionary the shown value is looked
 * up in.
 */
package com.normenix.zszf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.normenix.zszf.R;

/**
 * 表单中只读的文字：fieldName 为数据字段，dictTypeCode 为字典类型(显示字典名称)
 */
public class CompatTextView extends AppCompatTextView {

    private String fieldName;
    private String dictTypeCode;

    public CompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A string attribute that is left out of the XML comes back as null, so either getter may
        // return null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompatTextView);
        fieldName = a.getString(R.styleable.CompatTextView_fieldName);
        dictTypeCode = a.getString(R.styleable.CompatTextView_dictTypeCode);
        a.recycle();
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDictTypeCode() {
        return dictTypeCode;
    }
}
