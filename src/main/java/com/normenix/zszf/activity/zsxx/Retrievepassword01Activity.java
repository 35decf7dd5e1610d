/*
 * First step of password recovery: the user types an account id and the characters shown in a
 * locally drawn image code. Only when the typed code matches, ignoring case, is the account sent
 * to the server's findAccountid call. A non-null reply passes the account id to
 * Retrievepassword02Activity under request code 102. A null reply or an error draws a fresh image
 * code, so the old text stops matching. When the second screen returns for request 102, this
 * screen finishes as well.
 */
package com.normenix.zszf.activity.zsxx;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.comm.utils.CodeUtils;
import com.normenix.zszf.utils.DoubleClickUtils;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.ResponderAdapter;
import com.normenix.zszf.widget.CompatEditText;

/*找回密码，提交验证*/
public class Retrievepassword01Activity extends BaseActivity {
    @BindView(R.id.image)
    ImageView et_phoneCodes;
    @BindView(R.id.et_phoneCodes)
    EditText et_phoneCode;
    @BindView(R.id.cet_password)
    CompatEditText cet_password;
    @BindView(R.id.save)
    TextView save;
    private String oldpwd = "";
    private String newpwd = "";
    private String aid = "";

    /**
     * bitmap and code are replaced together at every refresh; code holds the expected text that
     * onViewClicked compares the typed input against.
     */
    private Bitmap bitmap;
    private String code;

    @Override
    protected String setBaseTitle() {
        return "找回密码";
    }

    @Override
    protected int initView() {
        return R.layout.activity_retrievepassword;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initDatasAndEvents() {
        // createBitmap runs before getCode here and at every refresh below, so code is always read
        // after the new bitmap is made.
        bitmap = CodeUtils.getInstance().createBitmap();
        code = CodeUtils.getInstance().getCode();
        et_phoneCodes.setImageBitmap(bitmap);
        // Tapping the image swaps both the picture and the expected text, so anything typed for
        // the old picture no longer matches.
        et_phoneCodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = CodeUtils.getInstance().createBitmap();
                code = CodeUtils.getInstance().getCode();
                et_phoneCodes.setImageBitmap(bitmap);
            }
        });
    }

    @OnClick({R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                DoubleClickUtils.shakeClick(view, 1000);
                // The checks run in order (empty account, empty code, wrong code), and only the
                // first failure shows a toast; no request is sent unless all three pass.
                if (Util.isEmpty(cet_password.getText())) {
                    showToast("请输入账号！");
                } else if (Util.isEmpty(et_phoneCode.getText())) {
                    showToast("请输入验证码！");
                } else if (!StringUtil.toUpperCase(code).equals(StringUtil.toUpperCase(StringUtil.toEmptyString(et_phoneCode.getText())))) {
                    showToast("输入验证码不正确，请重新输入！");
                } else {
                    HttpUtil.doPost("LoginZszfService", "findAccountid", new Object[]{StringUtil.toEmptyString(cet_password.getText())}, new ResponderAdapter() {
                        @Override
                        public void success(String json) {
                            // Only a null reply counts as an unknown account; any non-null json,
                            // even an empty string, moves on to the next screen.
                            if (json != null) {
                                Bundle bundleAy = new Bundle();
                                bundleAy.putString("accountid", cet_password.getText().toString());
                                // Request code 102 is what onActivityResult below checks to close
                                // this screen.
                                readyGoForResult(Retrievepassword02Activity.class, 102, bundleAy);
                            } else {
                                new AlertDialog.Builder(Retrievepassword01Activity.this)
                                        .setTitle("")
                                        .setMessage("该账号在系统里面没有注册，请重新注册！")
                                        .setPositiveButton("确定",null)
                                        .show();
                                // After the not-registered dialog, a new image code is drawn, so a
                                // retry needs the new characters.
                                bitmap = CodeUtils.getInstance().createBitmap();
                                code = CodeUtils.getInstance().getCode();
                                et_phoneCodes.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public boolean error(String msg) {
                            // A failed request also redraws the image code, so the user must type
                            // the new one before trying again.
                            bitmap = CodeUtils.getInstance().createBitmap();
                            code = CodeUtils.getInstance().getCode();
                            et_phoneCodes.setImageBitmap(bitmap);
                            return false;
                        }
                    });
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This finishes for request 102 whatever the resultCode is, so leaving the second screen
        // in any way also closes this one.
        if (requestCode == 102) {
            finish();
        }
    }
}
