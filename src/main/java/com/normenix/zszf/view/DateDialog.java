/*
 * Builds a title, a DatePicker and a confirm button in code. On confirm it hands the picked date
 * to the listener as text, then closes.
 */
package com.normenix.zszf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * 选择日期的对话框，确定后以 yyyy-MM-dd 回传(type 2：年.月.日)
 */
public class DateDialog extends Dialog {

    public interface InterfaceDateDialog {
        void getTime(String time);
    }

    private final String title;
    private final InterfaceDateDialog listener;

    public DateDialog(Context context, String title, int type, InterfaceDateDialog listener) {
        super(context);
        this.title = title;
        // listener must be non-null, because the confirm button calls it without a check.
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(getContext());
        tv.setText(title);
        final DatePicker picker = new DatePicker(getContext());
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months start at 0, hence the + 1. Zero padding turns month index 2
                // and day 5 into "03" and "05", and Locale.CHINA keeps the digits ASCII.
                listener.getTime(String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                // dismiss runs after the listener returns, so the listener sees the dialog still
                // open.
                dismiss();
            }
        });
        root.addView(tv);
        root.addView(picker);
        root.addView(ok);
        setContentView(root);
    }
}
