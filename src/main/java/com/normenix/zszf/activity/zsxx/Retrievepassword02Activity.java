/*
 * Second step of password recovery: it requests an SMS code for the account id from the first
 * screen, then submits that code with a new password typed twice. Tapping tv_yzm makes a new code
 * through CodeUtils and sends it with the account id to savePhoneMessage. On success, countDown
 * starts a five-minute timer that flips sj from "0" to "1". Saving checks the typed code against
 * the stored one and rejects it once sj is "1". It then checks the two passwords and sends account
 * id, new password and typed code to savemodifyPsw; success finishes the screen.
 */
package com.normenix.zszf.activity.zsxx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.comm.utils.CodeUtils;
import com.normenix.zszf.comm.utils.CountDownTimerUtils;
import com.normenix.zszf.utils.DoubleClickUtils;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;
import com.normenix.zszf.view.CompatPasswordView;
import com.normenix.zszf.widget.CompatEditText;

/*找回密码*/
public class Retrievepassword02Activity extends BaseActivity {

    @BindView(R.id.amp_newpassword_one_cet)
    CompatPasswordView newPasswordOne;
    @BindView(R.id.amp_newpassword_two_cet)
    CompatPasswordView newPasswordTwo;
    @BindView(R.id.cet_code)
    CompatEditText cet_code;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.tv_yzm)
    TextView tv_yzm;
    /**
     * Five-minute validity timer; stays null until the first successful send, which is why
     * countDown and onDestroy check it.
     */
    private CountDownTimer timer;
    private Bitmap bitmap;
    /**
     * Expected code, null until tv_yzm is first tapped; replaced on every tap, even if the send
     * then fails.
     */
    private String code;
    private String accountid = "";
    /**
     * "0" while the last sent code is within five minutes, "1" afterwards; it starts as "0", so
     * before any send only the code comparison guards saving.
     */
    private String sj = "0";

    @Override
    protected String setBaseTitle() {
        return "找回密码";
    }

    @Override
    protected int initView() {
        return R.layout.activity_retrievepassword02;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Replaces the "" default with the id the first screen put under "accountid".
        accountid = bundle.getString("accountid");
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initDatasAndEvents() {
        /*发送短信*/
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new CountDownTimerUtils is made and started on every tap, before the request
                // is sent, whatever the request's outcome.
                CountDownTimerUtils mCountDownTimerUtils =
                        new CountDownTimerUtils(tv_yzm, 60000, 1000);
                mCountDownTimerUtils.start();
                // The bitmap is not shown on this screen; only code is used, sent to the server
                // and later compared on save.
                bitmap = CodeUtils.getInstance().createBitmap();
                code = CodeUtils.getInstance().getCode();
                HttpUtil.doPost("LoginZszfService", "savePhoneMessage", new Object[]{accountid,code}, new ResponderAdapter() {
                    @Override
                    public void success(String json) {
                           // The validity period starts only on success; after an error, sj and
                           // any running timer stay as they were.
                           countDown();
                    }
                    @Override
                    public boolean error(String msg) {
                        Retrievepassword02Activity.this.showToast("获取验证码失败请重新获取！");
                        return false;
                    }
                });

            }
        });
    }

    @OnClick({R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.save:
                DoubleClickUtils.shakeClick(view, 1000);
                // Checks run in order: empty code, wrong code, expired code, then the password
                // checks. With a code sent at 0:00, a save at 4:59 passes; at 5:00 onFinish sets
                // sj to "1" and saves are refused until a new code is sent.
                if (Util.isEmpty(cet_code.getText())) {
                    showToast("请输入验证码！");
                } else if (!StringUtil.toUpperCase(code).equals(StringUtil.toUpperCase(StringUtil.toEmptyString(cet_code.getText())))) {
                    showToast("输入验证码不正确，请重新输入！");
                }else if("1".equals(sj)){
                    showToast("获取验证码已超过5分钟，请重新获取验证码！");
                }else {
                    String new1 = newPasswordOne.getText();
                    String new2 = newPasswordTwo.getText();
                    /*验证修改密码*/
                    if ("".equals(new1) || "".equals(new2)) {
                        showToast("密码不能为空");
                    } else if (!newPasswordOne.checkPassword()) {
                        showToast("新密码不符合规范");
                    } else if (new1.equals(new2)) {
                        HttpUtil.doPost("LoginZszfService", "savemodifyPsw", new Object[]{StringUtil.toEmptyString(accountid), StringUtil.toEmptyString(new1), StringUtil.toEmptyString(cet_code.getText())},
                                new Responder() {
                                    @Override
                                    public void success(String json) {
                                        showToast("密码修改成功");
                                        finish();
                                    }

                                    @Override
                                    public void progress(int i) {

                                    }
                                    @Override
                                    public boolean error(String msg) {
                                        // The server's error message is shown as it is, and the
                                        // screen stays open for another try.
                                        showToast(msg);
                                        return false;
                                    }
                                });
                    } else {
                        showToast("两次输入的密码不一致");
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // the validity timer would otherwise hold this screen for up to five minutes
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /*验证码短信在五分钟失效*/
    private void countDown() {
        // a newly sent code starts a fresh validity period
        if (timer != null) {
            timer.cancel();
        }
        // Resetting sj before starting the new timer makes a freshly sent code valid at once, even
        // if an earlier one had expired.
        sj = "0";
        // 300000 ms is five minutes; the ticks every 1000 ms do nothing, and only onFinish changes
        // state.
        timer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                sj="1";
            }
        }.start();
    }
}
