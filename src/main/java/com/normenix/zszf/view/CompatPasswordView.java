/*
 * A password field that, when built with attributes, inflates a layout holding an EditText and an
 * eye icon. Tapping the icon switches between masked and plain text and swaps the icon to match.
 * An input filter rejects any insertion that contains a character outside a fixed set.
 * checkPassword tests the current text against an optional regular expression given to setPattern.
 */
package com.normenix.zszf.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normenix.zszf.R;
import com.normenix.zszf.utils.StringUtil;

/**
 * Description: 兼容型密码框（可设置校验正则）
 */

public class CompatPasswordView extends LinearLayout {

    private EditText password;
    private ImageView eye;
    private String pattern;
    /**
     * false matches the start state: the closed-eye icon and the EditText's own masking from the
     * layout.
     */
    private boolean isSee = false;

    /**
     * This constructor inflates no layout and leaves password and eye unset; getText and
     * checkPassword need the two-argument constructor.
     */
    public CompatPasswordView(Context context) {
        super(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public CompatPasswordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.compat_password_view, this);
        password = view.findViewById(R.id.cpv_password_et);
        eye = view.findViewById(R.id.cpv_eye_iv);
        eye.setImageDrawable(getResources().getDrawable(R.mipmap.compat_password_view_close));
        setEditFilter(password);
        eye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSee){
                    isSee = false;
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eye.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.compat_password_view_close));
                }else {
                    isSee = true;
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eye.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.compat_password_view_open));
                }
            }
        });
    }

    public String getText() {
        return StringUtil.toEmptyString(password.getText());
    }

    /**
     * 密码框的过滤输入，只允许字母、数字和符号
     */
    private void setEditFilter(EditText et) {
        et.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // If the inserted text holds any character missing from this string, the
                        // filter returns an empty string and so drops the whole insertion, not
                        // just that character; returning null keeps the insertion as typed. For
                        // example, pasting "ab c" inserts nothing, because the space is not in the
                        // set.
                        String s = "!@#$%^&*()_+|~-=\\`{}[]:”;’<>?,./0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        String forbid = null;
                        for (int i = 0; i < source.length(); i++) {
                            char one = source.charAt(i);
                            if (!s.contains("" + one)) {
                                forbid = "";
                                break;
                            }
                        }
                        return forbid;
                    }
                }});
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public boolean checkPassword() {
        // With no pattern every text passes. String.matches needs the whole text to match, so the
        // pattern "[a-z]{6,}" accepts "abcdef" but rejects "abcdef1".
        return pattern != null ? getText().matches(pattern) : true;
    }
}
