/*
 * A date input field that, on click, opens a centred popup with a DatePicker set to today's date
 * and writes each date the user picks into the field as yyyy-MM-dd text. While the popup is open,
 * the host Activity's window is dimmed. The popup's dismiss listener removes the dimming, however
 * the popup is closed. The field's text changes only when the user changes the date, not when the
 * popup opens.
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

import java.util.Date;

public class SumCompatDateEditText extends CompatDateEditText {
    public SumCompatDateEditText(Context context) {
        super(context);
    }

    public SumCompatDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable drawable = getResources().getDrawable(R.drawable.spi_drawer_icon);
        drawable.setBounds(Util.dp2px(context,-5),0,Util.dp2px(context,25),Util.dp2px(context,25));
        setCompoundDrawables(null,null,null,null);
        setTextSize(14);
        setTextColor(0xff445C95);
        setBackgroundColor(0xffECECEC);

        // The click goes to this class's showDatePicker override, because virtual dispatch picks
        // it over the parent's version.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(getContext());
            }
        });
    }

    @Override
    public void showDatePicker(Context context){
        // A field that is not clickable ignores the request, so it never opens a popup.
        if(isClickable()){
            final View view = LayoutInflater.from(context).inflate(R.layout.compat_date_deit_text, null, false);
            // The popup is 340 by 450 dp. The final true makes it focusable, so it takes touch and
            // key input while it is shown.
            PopupWindow popupWindow = new PopupWindow(view, Util.dp2px(context,340), Util.dp2px(context,450),true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupwindow_background)); // 设置了只要，返回键就可以返回
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Sets the opacity back to 1.0 and clears FLAG_DIM_BEHIND, undoing the dimming
                    // applied after showAtLocation.
                    if(getContext() instanceof Activity){
                        Window window = ((Activity)getContext()).getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.alpha=1.0F;
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        window.setAttributes(lp);
                    }
                }
            });
            popupWindow.showAtLocation(this, Gravity.CENTER,0,0);
            // Dimming works only when the context is an Activity. With any other context the popup
            // shows over an undimmed window.
            if(getContext() instanceof Activity){
                Window window = ((Activity)getContext()).getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 0.3F;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(lp);
            }
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            // Splits today's date into year, month and day strings. The month is reduced by one
            // because DatePicker months start at zero, so "03" becomes 2.
            String[] date = DateUtil.format(new Date(), "yyyy-MM-dd").split("-");
            datePicker.init(NumberUtil.toInt(date[0]), NumberUtil.toInt(date[1]) - 1, NumberUtil.toInt(date[2]), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Converts the zero-based month back and pads both parts to two digits: month
                    // index 8 becomes "09" and day 5 becomes "05".
                    String mstr = (monthOfYear+1)<10?"0"+(monthOfYear+1):""+(monthOfYear+1);
                    String dstr = dayOfMonth<10?"0"+dayOfMonth:""+dayOfMonth;
                    setText(year+"-"+mstr+"-"+dstr);
                }
            });
        }
    }
}
