/*
 * Runs one question set for the mlid it receives. initSjxx posts mlid, pid and the device ID to
 * saveZxdtXx, fills sjxx and sjtm from the reply, and initQuestion builds one QuestionView page
 * per sjtm entry in the ViewPager. Every page change goes through loadZsm, which refreshes the
 * position label and the cts count and then hands the page being left to saveOneTm; saveOneTm
 * writes the returned id back into sjtm by tmid. The answer card, loadCts and getDtkData all sort
 * entries by comparing "answer" with "bzda". The restart dialog calls saveCxzd and rebuilds the
 * pages in the same way, and finish saves the page on screen before closing.
 */
package com.normenix.zszf.activity.zsxx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.base.CommonAdapter;
import com.normenix.zszf.base.ViewHolder;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.DoubleClickUtils;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.RequestDialogUtils;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.view.MnsjExamPauseDialog;
import com.normenix.zszf.view.QuestionView;
import com.normenix.zszf.view.QuestionViewPagerAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 在线答题答题页面
 */
public class ZxdtExamActivity extends BaseActivity implements QuestionExamActivity {
    /**
     * Filled from the "mlid" extra and sent with both saveZxdtXx and saveCxzd; stays "" if the
     * extra is absent.
     */
    private String mlid = "";
    /**
     * Device ID sent with each load request; it can end up "" or null when neither getDeviceId nor
     * the reflection fallback yields a value.
     */
    private String IMEI = "";
    private String pid = "";
    /**
     * Read from sjxx after every load; saveOneTm stamps it into each entry it posts, and saveTm
     * sends it with the whole list.
     */
    private String sjid = "";
    /**
     * position is the page initQuestion opens, -1 until it is computed; oldposition is the page
     * whose entry loadZsm saves on the next page change, and -1 there means nothing is saved.
     */
    private int position = -1;
    private int oldposition = -1;

    @BindView(R.id.zxdt_exam_cts)
    TextView cts;
    @BindView(R.id.zxdt_exam_zsm)
    TextView zsm;
    @BindView(R.id.zxdt_exam_dtk)
    LinearLayout dtk;
    @BindView(R.id.zxdt_exam_vp)
    ViewPager viewPager;
    TextView tj;

    /**
     * Created once in initDtk and reused by every showDtk; contextViewDtk is its content, whose
     * child views showDtk refills on each show.
     */
    private PopupWindow mPopWindow;
    private View contextViewDtk;

    /**
     * Both collections are created once and then refilled in place, so the answer-card adapter,
     * which wraps sjtm itself, always reads the current list.
     */
    private BasicMap<String, Object> sjxx;
    private List<BasicMap<String, Object>> sjtm;

    private MnsjExamPauseDialog dialogCxdt;

    @Override
    protected String setBaseTitle() {
        return "在线答题";
    }

    @Override
    protected int initView() {
        return R.layout.activity_zxdt_exam;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mlid = StringUtil.toEmptyString(extras.get("mlid"));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initDatasAndEvents() {
        // If getDeviceId returns null, the value comes from the reflection lookup in
        // getMachineImei instead.
        IMEI = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (IMEI == null) {
            IMEI = ZxdtExamActivity.getMachineImei(mActivity);
        }
        sjxx = new BasicMap<String, Object>();
        sjtm = new ArrayList<BasicMap<String, Object>>();
        pid = AppContext.getZszfxx().getAid();
        // dialogCxdt and mPopWindow must exist before the save button, showDtk or onStop use them,
        // so they are created first. initSjxx runs last because its reply calls initQuestion.
        initDialog();
        initDtk();
        initSjxx();
        mBaseSave.setText("重新答题");
        mBaseSave.setVisibility(View.VISIBLE);
        //重新答题事件
        mBaseSave.setOnClickListener(v -> {
            dialogCxdt.show();
        });
    }

    private void initSjxx() {
        RequestDialogUtils.show(this, "加载题目中...");
        // Arguments go as mlid, pid, IMEI. The reply is expected to hold a "sjxx" map and a "sjtm"
        // list. A null message only closes the loading dialog and leaves the pager without pages.
        HttpUtil.doPost("ZxxxZxdtAppService", "saveZxdtXx", new Object[]{mlid, pid, IMEI}, new Responder() {
            @Override
            public void success(String message) {
                if (message != null) {
                    BasicMap<String, Object> all = JsonUtil.json2Map(message);
                    // Copies into the existing sjxx and sjtm objects instead of replacing them,
                    // because other code keeps references to these objects.
                    sjxx.putAll((BasicMap) all.get("sjxx"));
                    sjid = sjxx.getEmptyString("sjid");
                    sjtm.addAll((List<BasicMap<String, Object>>) all.get("sjtm"));
                    initQuestion();
                    RequestDialogUtils.dismiss();
                } else {
                    RequestDialogUtils.dismiss();
                }
            }

            @Override
            public boolean error(String message) {
                RequestDialogUtils.dismiss();
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });
    }

    /**
     * 获取手机IMEI号
     */
    public static String getMachineImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> mClass = mTelephonyMgr.getClass();
        String mImei = "";
        try {
            Method mMethod = mClass.getDeclaredMethod("getImei", int.class);
            mMethod.setAccessible(true);
            // getImei(int) takes the SIM slot index
            mImei = (String) mMethod.invoke(mTelephonyMgr, 0);
        } catch (Exception e) {
        }
        return mImei;
    }

    /**
     * position ends on the last entry with a non-empty answer, then moves one page further if such
     * a page exists. Example: with 5 entries answered at 0, 1 and 3, position becomes 3 and then
     * 4. With no answers it goes from -1 to 0. With an empty sjtm it stays -1 and the label reads
     * 0/0.
     */
    private void initQuestion() {
        for (int i = 0; i < sjtm.size(); i++) {
            if (!"".equals(sjtm.get(i).getEmptyString("answer"))) {
                position = i;
            }
        }
        if (position + 1 < sjtm.size()) {
            position = position + 1;
        }
        List<View> lists = new ArrayList<View>();
        for (BasicMap<String, Object> map : sjtm) {
            QuestionView view = new QuestionView(mContext, null);
            view.loadData(map);
            // Pages without an answer get kszt "02" and answered pages get "03"; each view also
            // receives this activity as its parent page.
            if ("".equals(map.getEmptyString("answer"))) {
                view.setKszt("02");
            } else {
                view.setKszt("03");
            }
            view.setParentPage(this);
            lists.add(view);
        }
        viewPager.setAdapter(new QuestionViewPagerAdapter(lists));
        // Each page change saves the question being left, through loadZsm. A restart runs this
        // again, so the listener of the previous run is removed first.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                loadZsm(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // oldposition is set to the start page first, so the loadZsm calls that follow save that
        // start page rather than an index from an earlier list.
        oldposition = position;
        viewPager.setCurrentItem(position);
        // Called directly so the label and cts are set for the start page even when no page-change
        // event follows setCurrentItem.
        loadZsm(position);
    }

    /**
     * The label is 1-based: page index 2 of 10 entries reads "3/10". The entry at oldposition is
     * the page being left, and it is saved before oldposition moves to the new page.
     */
    private void loadZsm(int position) {
        zsm.setText((position + 1) + "/" + sjtm.size());
        loadCts();
        if (oldposition > -1) {
            saveOneTm(sjtm.get(oldposition));
        }
        oldposition = position;
    }

    /**
     * 保存所有题目信息
     */
    private void saveTm() {
        // Sends the whole sjtm list together with sjid. Success is ignored, and an error only
        // shows a toast.
        HttpUtil.doPost("ZxxxZxdtAppService", "saveAllZxdt", new Object[]{sjtm, sjid}, new Responder() {
            @Override
            public void success(String message) {

            }

            @Override
            public boolean error(String message) {
                showToast("题目信息保存失败");
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });
    }

    private void saveOneTm(BasicMap<String, Object> data) {
        if (null == data) {
            return;
        }
        // Only entries that have an answer but no server id are posted. Once the reply gives an
        // entry an id, later changes to its answer are not posted again through this method.
        if ("".equals(data.getEmptyString("id")) && !"".equals(data.getEmptyString("answer"))) {
            data.put("sjid", sjid);
            HttpUtil.doPost("ZxxxZxdtAppService", "saveZxdt", new Object[]{data}, new Responder() {
                @Override
                public void success(String message) {
                    // Every sjtm entry whose tmid matches the reply's tmid gets the reply's id,
                    // which stops saveOneTm from posting that entry again.
                    BasicMap<String, Object> map = JsonUtil.json2Map(message);
                    for (int i = 0; i < sjtm.size(); i++) {
                        if (map.getEmptyString("tmid").equals(sjtm.get(i).getEmptyString("tmid"))) {
                            sjtm.get(i).put("id",map.getEmptyString("id"));
                        }
                    }
                }

                @Override
                public boolean error(String message) {
                    showToast("题目信息保存失败");
                    return false;
                }

                @Override
                public void progress(int progress) {

                }
            });
        }
    }

    /**
     * loadZsm only saves the page being left, so the page still on screen is saved here. The size
     * check covers an empty sjtm, where getCurrentItem is 0.
     */
    @Override
    public void finish() {
        //保存题目信息
        int current = viewPager.getCurrentItem();
        if (current < sjtm.size()) {
            saveOneTm(sjtm.get(current));
        }
        super.finish();
    }

    /**
     * Counts the entries whose answer is non-empty and differs from bzda. Example: answers "A",
     * "B", "" against bzda "A", "C", "D" give 1.
     */
    private void loadCts() {
        int ctnum = 0;
        for (BasicMap<String, Object> map : sjtm) {
            String answer = map.getEmptyString("answer");
            String bzda = map.getEmptyString("bzda");
            if (!"".equals(answer) && !answer.equals(bzda)) {
                ctnum++;
            }
        }
        cts.setText(String.valueOf(ctnum));
    }

    private void initDialog() {
        // The first callback restarts the set; the second only closes the dialog.
        dialogCxdt = new MnsjExamPauseDialog(this, "是否重新答题？重新答题后将从第一题作答。", () -> {
            reAnswer();
        }, () -> {
            dialogCxdt.dismiss();
        });
        dialogCxdt.setSuccessBtnName("重新答题");
        dialogCxdt.setCancelBtnName("继续作答");
    }

    /**
     * 重新答题
     */
    private void reAnswer() {
        dialogCxdt.dismiss();
        // Reset because initQuestion only moves position when it meets an answered entry. Without
        // this reset, a new list with no answers would keep the old index instead of opening page
        // 0.
        position = -1;
        RequestDialogUtils.show(this, "加载题目中...");
        HttpUtil.doPost("ZxxxZxdtAppService", "saveCxzd", new Object[]{mlid, pid, IMEI}, new Responder() {
            @Override
            public void success(String message) {
                if (message != null) {
                    BasicMap<String, Object> all = JsonUtil.json2Map(message);
                    // Clearing before refilling keeps entries from the previous set out of sjtm.
                    // The list object stays the same one the answer-card adapter reads.
                    sjxx.clear();
                    sjtm.clear();
                    sjxx.putAll((BasicMap) all.get("sjxx"));
                    sjid = sjxx.getEmptyString("sjid");
                    sjtm.addAll((List<BasicMap<String, Object>>) all.get("sjtm"));
                    initQuestion();
                    RequestDialogUtils.dismiss();
                } else {
                    RequestDialogUtils.dismiss();
                }
            }

            @Override
            public boolean error(String message) {
                RequestDialogUtils.dismiss();
                return false;
            }

            @Override
            public void progress(int progress) {
            }
        });
    }

    /**
     * 事件点击响应
     */
    @OnClick({R.id.zxdt_exam_dtk})
    public void onClickViews(View view) {
        DoubleClickUtils.shakeClick(view, 1000L);
        switch (view.getId()) {
            case R.id.zxdt_exam_dtk:
                this.showDtk();
                break;
        }

    }

    //初始化答题卡
    private void initDtk() {
        contextViewDtk = LayoutInflater.from(this).inflate(R.layout.pop_zxdt_exam_dtk, null);
        // Full-screen and focusable; it is only shown later, in showDtk.
        mPopWindow = new PopupWindow(contextViewDtk, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
    }

    //显示答题卡
    private void showDtk() {
        // Each show recomputes the counts from sjtm and builds a new adapter, so the card matches
        // the answers given so far.
        TextView dts = contextViewDtk.findViewById(R.id.pop_zxdt_exam_dts);
        TextView falseNum = contextViewDtk.findViewById(R.id.pop_zxdt_exam_false);
        TextView trueNum = contextViewDtk.findViewById(R.id.pop_zxdt_exam_true);
        TextView normalNum = contextViewDtk.findViewById(R.id.pop_zxdt_exam_normal);
        RecyclerView rv = contextViewDtk.findViewById(R.id.pop_zxdt_exam_dtk_rv);
        BasicMap<String, Object> dtkData = getDtkData();
        dts.setText((Spanned) dtkData.get("dts"));
        falseNum.setText(dtkData.getEmptyString("dcs"));
        trueNum.setText(dtkData.getEmptyString("dds"));
        normalNum.setText(dtkData.getEmptyString("wds"));
        // The popup is shown over this screen's own window.
        View rootView = getWindow().getDecorView();
        mPopWindow.setAnimationStyle(R.style.pop_animation);
        //背景点击屏幕取消
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // A tap on the content view itself closes the card; taps on child views with their own
        // listeners do not reach this listener.
        contextViewDtk.setOnClickListener((View v) -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        });


        CommonAdapter<BasicMap<String, Object>> adapter = new CommonAdapter<BasicMap<String, Object>>(ZxdtExamActivity.this, R.layout.item_mnsj_pop_dtk, sjtm) {
            @Override
            public void convert(ViewHolder holder, BasicMap<String, Object> map, int position) {
                TextView view = (TextView) holder.getView(R.id.item_mnsj_dtk_tv);
                view.setText(map.getEmptyString("xh"));
                String answer = map.getEmptyString("answer");
                String bzda = map.getEmptyString("bzda");
                if (!"".equals(answer)) {
                    if (answer.equals(bzda)) {
                        view.setBackgroundResource(R.drawable.question_view_true);
                        view.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        view.setBackgroundResource(R.drawable.question_view_false);
                        view.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    view.setBackgroundResource(R.drawable.question_view_normal);
                    view.setTextColor(Color.parseColor("#666666"));
                }
                view.setOnClickListener((View v) -> {
                    viewPager.setCurrentItem(position);
                    mPopWindow.dismiss();
                });
            }
        };
        rv.setAdapter(adapter);
    }

    //获取答题卡要显示的数据
    private BasicMap<String, Object> getDtkData() {
        // Each entry is counted in exactly one of wds, dds and dcs, so the three counts add up to
        // zts. Example: 10 entries with 6 matching bzda, 2 not matching and 2 empty give a "dts"
        // line with 10 and a coloured 6, plus "答对6", "答错2" and "未答2".
        BasicMap<String, Object> rtn = new BasicMap<>();
        String model = "共%d题,答对<font color='#FF645F'> %d</font>题";
        int zts = sjtm.size();
        int dds = 0;//答对数
        int dcs = 0;//答错数
        int wds = 0;//未答数
        for (BasicMap<String, Object> map : sjtm) {
            String answer = map.getEmptyString("answer");
            String bzda = map.getEmptyString("bzda");
            if ("".equals(answer)) {
                wds++;
            } else {
                if (answer.equals(bzda)) {
                    dds++;
                } else {
                    dcs++;
                }
            }
        }
        rtn.put("dts", Html.fromHtml(String.format(model, zts, dds)));
        rtn.put("dds", String.format("答对%d", dds));
        rtn.put("dcs", String.format("答错%d", dcs));
        rtn.put("wds", String.format("未答%d", wds));

        return rtn;
    }

    /**
     * 题目跳转
     */
    @Override
    public void setNextQuestion() {
        // Moves on only when the current answer equals bzda, which includes the case where both
        // are empty. The scan starts at the current index and stops at the first entry with an
        // empty answer. Example: if entry 3 is answered and entry 4 is empty, the pager goes from
        // 2 to 4. If no later entry is empty, the page stays where it is. oldposition is set to
        // the current page so that loadZsm saves that page's entry.
        int positionOne = viewPager.getCurrentItem();
        oldposition = positionOne;
        String answer = sjtm.get(positionOne).getEmptyString("answer");
        String bzda = sjtm.get(positionOne).getEmptyString("bzda");
        if (answer.equals(bzda)) {
            for (int i = positionOne; i < sjtm.size(); i++) {
                if ("".equals(sjtm.get(i).getEmptyString("answer"))) {
                    positionOne = i;
                    break;
                }
            }
            viewPager.setCurrentItem(positionOne);
            loadZsm(positionOne);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the card when the screen stops, so it is not still showing when the screen
        // returns.
        if (mPopWindow.isShowing()){
            mPopWindow.dismiss();
        }
    }
}
