/*
 * Shows a confirmation dialog with a title, a message and two buttons, each calling a
 * caller-supplied ItemClickListener. The constructor stores the message and listeners; onCreate,
 * which runs on the first show(), copies title, message and button names into the views, so
 * setTitle, setSuccessBtnName and setCancelBtnName only take effect when called before that.
 * successBack and cancelBack rebind the buttons and so need onCreate to have run. Neither button
 * dismisses the dialog; the listeners must.
 */
package com.normenix.zszf.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import com.normenix.zszf.R;
import com.normenix.zszf.utils.Util;

import org.jetbrains.annotations.NotNull;

public class MnsjExamPauseDialog extends Dialog {
    private Context context;
    private Button successBtn;
    private Button cancelBtn;
    private TextView tsxxTv;
    private TextView titleTv;

    private String tsxx = "";
    private String title = "温馨提示";
    private String successBtnName = "提交试卷";
    private String cancelBtnName = "继续答题";

    private ItemClickListener successBack;
    private ItemClickListener cancelBack;

    public MnsjExamPauseDialog(@NonNull Context context) {
        super(context);
    }

    public MnsjExamPauseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MnsjExamPauseDialog(@NonNull Context context
            , String tsxx
            , @NonNull ItemClickListener successBack
            , @NotNull ItemClickListener cancelBack) {
        super(context);
        this.context = context;
        // An empty message, as judged by Util.isEmpty, falls back to the placeholder text; the two
        // shorter constructors keep the empty default.
        this.tsxx = Util.isEmpty(tsxx) ? "提示信息" : tsxx;
        this.successBack = successBack;
        this.cancelBack = cancelBack;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mnsj_exam_pause);

        tsxxTv = findViewById(R.id.dialog_mnsj_exam_tsxx);
        tsxxTv.setText(tsxx);

        titleTv = findViewById(R.id.dialog_mnsj_exam_title);
        titleTv.setText(title);

        successBtn = findViewById(R.id.dialog_mnsj_exam_btn_success);
        cancelBtn = findViewById(R.id.dialog_mnsj_exam_btn_cancel);

        // The null checks matter for the two shorter constructors, which set no listeners.
        successBtn.setOnClickListener(v -> {
            if (successBack != null) {
                successBack.onItemClick();
            }
        });

        cancelBtn.setOnClickListener(v -> {
            if (cancelBack != null) {
                cancelBack.onItemClick();
            }
        });

        successBtn.setText(successBtnName);
        cancelBtn.setText(cancelBtnName);

        // Only outside taps are blocked; the back key still cancels by Dialog's default.
        setCanceledOnTouchOutside(false);
    }

    public void setSuccessBtnName(String successBtnName) {
        this.successBtnName = successBtnName;
    }

    public void setCancelBtnName(String cancelBtnName) {
        this.cancelBtnName = cancelBtnName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void successBack(ItemClickListener successBack) {
        this.successBack = successBack;
        // Call only after show(), because successBtn is assigned in onCreate; the listener must be
        // non-null, as the click calls it unchecked.
        successBtn.setOnClickListener(v -> {
            this.successBack.onItemClick();
        });
    }

    public void cancelBack(ItemClickListener cancelBack) {
        this.cancelBack = cancelBack;
        // Same rules as successBack: call after show(), with a non-null listener.
        cancelBtn.setOnClickListener(v -> {
            this.cancelBack.onItemClick();
        });
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
