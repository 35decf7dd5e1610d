/*
 * A date field that starts empty, shows a calendar icon on its right and opens a centered popup
 * DatePicker when tapped, writing each picked date back as yyyy-MM-dd. The picker starts from the
 * current text when that splits into three dash-separated parts, otherwise from today. While the
 * popup is open the host Activity's window is dimmed to alpha 0.3, and the dismiss listener
 * restores it to 1. Only the two-argument constructor installs the icon, required flag, focus
 * setting and click handler; the one-argument constructor just calls super.
 */
package com.normenix.zszf.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.normenix.zszf.R;
import com.normenix.zszf.utils.DateUtil;
import com.normenix.zszf.utils.NumberUtil;
import com.normenix.zszf.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CompatDateEditText extends CompatEditText {

    public CompatDateEditText(Context context) {
        super(context);
    }

    public CompatDateEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable drawable = getResources().getDrawable(R.drawable.map_calendar_icon128);
        // The left bound of -5dp and right bound of 25dp give a 30dp by 25dp icon shifted 5dp
        // left. setCompoundDrawables uses these bounds as given rather than the drawable's
        // intrinsic size.
        drawable.setBounds(Util.dp2px(context, -5), 0, Util.dp2px(context, 25), Util.dp2px(context, 25));
        setCompoundDrawables(null, null, drawable, null);

        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String s = simpleDateFormat.format(date);
        // The field starts empty, so the first time the picker opens it falls back to today's
        // date.
        setText("");

        // Not attached to a parent yet, so isShown() would always be false here; the view's own
        // visibility decides.
        if (getVisibility() == View.VISIBLE) {
            setRequired(true);
        } else {
            setRequired(false);
        }

        setTextSize(14);

        // Without focus the field never raises the soft keyboard, so the text can only change
        // through the picker or through code.
        setFocusable(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getContext());
            }
        });
    }

    public void showDatePicker(Context context) {
        // A non-clickable field ignores the request, so setClickable(false) locks the date.
        if (isClickable()) {
            View view = LayoutInflater.from(context).inflate(R.layout.compat_date_deit_text, null, false);
            // The 340dp by 450dp popup is focusable, so it takes key events such as Back while
            // shown.
            final PopupWindow popupWindow = new PopupWindow(view, Util.dp2px(context, 340), Util.dp2px(context, 450), true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_background));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (getContext() instanceof Activity) {
                        Window window = ((Activity) getContext()).getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.alpha = 1f;
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        window.setAttributes(lp);
                    }
                }
            });
            popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);

            // Dimming happens only when the context is an Activity; the dismiss listener checks
            // the same condition, so the dim and its undo always pair up.
            if (getContext() instanceof Activity) {
                Window window = ((Activity) getContext()).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 0.3f;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(lp);
            }

            DatePicker datePicker = view.findViewById(R.id.datePicker);

            // Month text is 1-based, while DatePicker.init takes a 0-based month, hence the - 1
            // below.
            String[] date = DateUtil.format(new Date(), "yyyy-MM-dd").split("-");
            // Any text with exactly three dash-separated parts replaces the default, whatever
            // those parts hold.
            if (Util.isNotEmpty(getText().toString()) && getText().toString().split("-").length == 3) {
                date = getText().toString().split("-");
            }

            datePicker.init(NumberUtil.toInt(date[0]), NumberUtil.toInt(date[1]) - 1, NumberUtil.toInt(date[2]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // This converts the 0-based month back to 1-based and zero-pads month and day
                    // to two digits; month index 2 and day 7 give "-03-07".
                    monthOfYear++;
                    String mstr;
                    if (monthOfYear < 10) {
                        mstr = "0" + monthOfYear;
                    } else {
                        mstr = monthOfYear + "";
                    }
                    String dstr;
                    if (dayOfMonth < 10) {
                        dstr = "0" + dayOfMonth;
                    } else {
                        dstr = dayOfMonth + "";
                    }
                    // The text is rewritten on every change inside the picker; the popup stays
                    // open until it is dismissed.
                    CompatDateEditText.this.setText(year + "-" + mstr + "-" + dstr);
                }
            });
        }
    }

    public void setValue(String value) {
        setText(value);
    }
}
