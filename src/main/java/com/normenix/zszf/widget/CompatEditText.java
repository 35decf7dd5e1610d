/*
 * An AppCompatEditText that reads a field name, a dictionary code and validation flags from the
 * CompatTextView and Validate XML attributes, then checks the text as it changes. The
 * TextWatcher's onTextChanged runs the enabled format checks and records the outcome in validate.
 * afterTextChanged clears errors on fields without a format check and brings back the red "*" hint
 * when a required field is empty. With currency set, text passed to setText is rewritten as a
 * 2-decimal number. With multi and a dictTypeCode, a MultiView picker shows chosen names as text
 * while getText returns the chosen codes held in value.
 */
package com.normenix.zszf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.DateUtil;
import com.normenix.zszf.utils.InputTypeUtils;
import com.normenix.zszf.utils.MultiView;
import com.normenix.zszf.utils.NumberUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText 控件的扩展，主要支持：
 * 1、校验功能，可在attrs.xml Validate中定义校验类型
 * 2、字段名称
 * 3、字典多选
 */
public class CompatEditText extends AppCompatEditText {
    private String fieldName;
    private String dictTypeCode;
    private boolean required;// 必填，验证输入类型时必填验证
    private boolean currency;// 金额类型，设置后java代码转换成2位小数
    private boolean phone; // 是否是电话号码或者手机号
    private boolean fixphone; // 是否是固定电话号码 格式: xxxx-xxxxxxxx
    private boolean cardno; // 是否是身份证号码
    private boolean transparentback; // 设置edittext的背景色为透明
    private boolean maxtoday; // 设置时间最晚到今天，不可操作今天之后的时间。
    private boolean isname; // 设置输入类型为人名字符类型 filter
    private boolean chinese; // 中文字符类型标记
    /**
     * Only the TextWatcher changes this flag, and empty text skips every check, so clearing the
     * field leaves the last result in place.
     */
    private boolean validate = false;// 是否验证通过
    private boolean email;// 是否输入email 格式的效验
    private boolean multi = false;
    /**
     * Holds the code string from MultiView's dataValue; in multi mode getText returns this instead
     * of the displayed names.
     */
    private String value = "";
    private boolean fax = false;

    public CompatEditText(Context context) {
        super(context);
        setTextSize(14);
    }

    /**
     * Only this constructor reads XML attributes and installs the TextWatcher; a field built in
     * code gets just the text size.
     */
    public CompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(14);
        initAttrs(context, attrs);

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks run only on non-empty text, in the order phone, fixphone, cardno, email,
                // fax. Each check sets or clears the error and validate on its own, so the last
                // enabled check decides which error shows.
                if (Util.isNotEmpty(s.toString())) {

                    // Either a mobile number or a landline number is accepted.
                    if (phone) {
                        if (!StringUtil.isMobileNum(s.toString()) && !StringUtil.isPhoneNumberValid(s.toString())) {
                            setError("请填写正确的电话号");
                            validate = false;
                        } else {
                            setError(null);
                            validate = true;
                        }
                    }
                    if (fixphone) {
                        if (!StringUtil.isFixPhone(s.toString())) {
                            setError("请填写正确的固定电话号码 格式为xxxx-xxxxxxxx");
                            validate = false;
                        } else {
                            setError(null);
                            validate = true;
                        }
                    }
                    if (cardno) {
                        if (!StringUtil.isPersonCard(s.toString())) {
                            setError("身份证号码格式不正确");
                            validate = false;
                        } else {
                            setError(null);
                            validate = true;
                        }
                    }
                    if (email) {
                        if (!StringUtil.isEmail(s.toString())) {
                            setError("Email 格式不正确");
                            validate = false;
                        } else {
                            setError(null);
                            validate = true;
                        }
                    }

                    if (fax) {
                        // The whole text must be 3 or 4 digits, a dash, then 7 or 8 digits, so
                        // "123-1234567" passes and "1231234567" fails.
                        String reg = "\\d{3,4}\\-\\d{7,8}";
                        Pattern p = Pattern.compile(reg);
                        Matcher m = p.matcher(s.toString());
                        if (m.matches()) {
                            setError(null);
                            validate = true;
                        } else {
                            setError("传真格式不正确，格式为 xxxx-xxxxxxx");
                            validate = false;
                        }
                    }

                    // A date later than today shows a toast and clears the field; the nested
                    // setText("") re-enters this watcher with empty text, where every check is
                    // skipped, and validate keeps its value.
                    if (maxtoday) {
                        if (!DateUtil.CompareToday(s.toString())) {
                            Toast.makeText(context, "时间不可大于当前日期", Toast.LENGTH_SHORT).show();
                            setText("");
                        } else {
                            validate = true;
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 当有输入时去掉错误信息; a field with a format check keeps the error that
                // onTextChanged has just set for the text.
                if (s.length() > 0 && !(phone || fixphone || cardno || email || fax)) {
                    setError(null);
                }

                // In multi mode getText returns value, so the "*" hint depends on the chosen codes
                // rather than on the displayed names.
                if (required && getText().toString().equals("")) {
                    setHint("*");
                    setHintTextColor(getResources().getColor(R.color.jglx_red));
                }
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The formatting applies only to text set through setText; typed input is not reformatted.
        // With currency set, the text is parsed by NumberUtil.to_double and formatted with 2
        // decimals.
        super.setText(currency ? NumberUtil.format(NumberUtil.to_double(text.toString()), 2) : text, type);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Both TypedArrays must stay open until the drawable bounds and multiline have been read,
        // and both are recycled at the end of the method.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompatTextView);
        fieldName = a.getString(R.styleable.CompatTextView_fieldName);
        dictTypeCode = a.getString(R.styleable.CompatTextView_dictTypeCode);
        currency = a.getBoolean(R.styleable.CompatTextView_currency, false);
        multi = a.getBoolean(R.styleable.CompatTextView_multi, false);
        transparentback = a.getBoolean(R.styleable.CompatTextView_transparentback, false);

        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.Validate);
        required = b.getBoolean(R.styleable.Validate_required, false);
        phone = b.getBoolean(R.styleable.Validate_phone, false);
        fixphone = b.getBoolean(R.styleable.Validate_fixphone, false);
        cardno = b.getBoolean(R.styleable.Validate_cardno, false);
        email = b.getBoolean(R.styleable.Validate_email, false);
        maxtoday = b.getBoolean(R.styleable.Validate_maxtoday, false);
        fax = b.getBoolean(R.styleable.Validate_fax, false);
        isname = b.getBoolean(R.styleable.Validate_isname, false);
        chinese = b.getBoolean(R.styleable.Validate_chinese, false);

        if (isname) {
            // setFilters replaces every existing filter, including a length limit set in XML.
            setFilters(new InputFilter[]{InputTypeUtils.filter});
        }

        if (required) {
            setHint("*");
            setHintTextColor(context.getResources().getColor(R.color.jglx_red));
        }

        // Every compound drawable is forced to a square of this size at (0,0); the default is
        // 20dp.
        int drawableBounds = a.getDimensionPixelSize(R.styleable.CompatTextView_drawableBounds, Util.dp2px(context, 20));
        Drawable[] drawables = getCompoundDrawables();

        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                drawables[i].setBounds(0, 0, drawableBounds, drawableBounds);
            }
        }

        // The drawables are set again so the new bounds take effect.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);

        // Unless multiline is true, the field is forced to one line.
        boolean mult = a.getBoolean(R.styleable.CompatTextView_multiline, false);
        if (!mult) {
            setSingleLine(!mult);
            setLines(1);
        }

        if (transparentback) {
            setBackgroundResource(R.drawable.edittext_style_transparent);
        } else {
            setBackgroundResource(R.drawable.edittext_style_green);
        }
        // Padding is set after the background because setting a background applies the drawable's
        // own padding. These values are raw pixels, not dp.
        setPadding(10,10,10,10);
        // The MultiView is built whatever the flags are; only the listeners below use it.
        final MultiView multiView = new MultiView(AppContext.getActivity(), dictTypeCode);
        // 多选
        if (multi && Util.isNotEmpty(dictTypeCode) && Util.isNotEmpty(AppContext.getActivity())) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        // Gaining focus fires the click handler, so moving into the field opens
                        // the picker just as a tap does.
                        callOnClick();
                    }
                }
            });
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is seeded with the current codes, since getText returns value in
                    // this mode. A new confirm listener is set on every click.
                    multiView.open(CompatEditText.this, getText().toString());
                    multiView.setOnConfirmListener(new MultiView.ConfirmListener() {
                        @Override
                        public void dataHandler(List<BasicMap<String, String>> dataList) {
                        }

                        @Override
                        public void dataValue(String valueStr) {
                            value = valueStr;
                        }

                        @Override
                        public void dataName(String value) {
                            // Names go through setText, so they are also reformatted when currency
                            // is set.
                            CompatEditText.this.setText(value);
                        }
                    });
                }
            });
        }

        a.recycle();
        b.recycle();
    }

    @Override
    public Editable getText() {
        // In multi mode the caller gets a fresh Editable built from value, so edits to the
        // returned object do not change the field.
        Editable rtn = super.getText();
        if (multi && Util.isNotEmpty(dictTypeCode)) {
            rtn = new SpannableStringBuilder(value);
        }
        return rtn;
    }

    /**
     * Disabling greys the text and makes the hint fully transparent, which hides the red "*".
     * Enabling restores only the text colour, not the hint colour.
     */
    public void setEditableOverWrite(boolean editable) {
        if (editable) {
            this.setTextColor(Color.parseColor("#333333"));
        } else {
            this.setHintTextColor(Color.parseColor("#00000000"));
            this.setTextColor(Color.parseColor("#7587AE"));
        }
        this.setEnabled(editable);
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDictTypeCode() {
        return dictTypeCode;
    }

    public void setDictTypeCode(String dictTypeCode) {
        this.dictTypeCode = dictTypeCode;
    }

    public boolean isRequired() {
        // INVISIBLE and GONE fields both report false, so hidden fields skip the required check.
        if (getVisibility()==View.VISIBLE){
            return required;
        }else {
            return false;
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isPhone() {
        return phone;
    }

    public void setPhone(boolean phone) {
        this.phone = phone;
    }

    public boolean isCurrency() {
        return currency;
    }

    public void setCurrency(boolean currency) {
        this.currency = currency;
    }

    public boolean isCardno() {
        return cardno;
    }

    public boolean isFixphone() {
        return fixphone;
    }

    public void setFixPhone(boolean fixphone) {
        this.fixphone = fixphone;
    }

    public void setCardno(boolean cardno) {
        this.cardno = cardno;
    }

    public boolean isEmail() {
        return email;
    }

    public void setEmail(boolean email) {
        this.email = email;
    }

    /**
     * Reflects only the last TextWatcher run; the flag starts false until a check passes.
     */
    public boolean isValidate() {
        return validate;
    }

    public boolean isChinese() { return chinese; }

    public void setChinese(boolean chinese) { this.chinese = chinese; }
}
