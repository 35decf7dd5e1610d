/*
 * Runs a timed mock exam. With no paper id, a new paper is generated on the server; otherwise the
 * paper's info and its questions are fetched in two chained requests. Both paths end in
 * initQuestion, which puts one QuestionView per question into the ViewPager, opens after the last
 * answered one and, in states 01 or 02, starts a countdown from the target minutes and the seconds
 * already used. The question list sjtm and the paper info sjxx feed every counter, the answer card
 * popup and each save to saveResult. finish() closes the screen only in states 03 and 04;
 * otherwise it shows the leave dialog.
 */
package com.normenix.zszf.activity.zsxx;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.normenix.zszf.utils.DateUtil;
import com.normenix.zszf.utils.DoubleClickUtils;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.RequestDialogUtils;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;
import com.normenix.zszf.view.MnsjExamPauseDialog;
import com.normenix.zszf.view.QuestionView;
import com.normenix.zszf.view.QuestionViewPagerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 模拟考试
 */
public class MnsjExamActivity extends BaseActivity implements QuestionExamActivity {

    @BindView(R.id.mnsj_exam_vp)
    ViewPager viewPager;
    @BindView(R.id.mnsj_exam_dtk)
    LinearLayout dtk;
    @BindView(R.id.mnsj_exam_tj)
    TextView tj;
    @BindView(R.id.mnsj_exam_djs_ll)
    LinearLayout djsLl;
    @BindView(R.id.mnsj_exam_djs)
    TextView djsTv;
    @BindView(R.id.mnsj_exam_djs_icon)
    ImageView djsIcon;
    @BindView(R.id.mnsj_exam_zsm)
    TextView zsm;
    @BindView(R.id.mnsj_exam_cts)
    TextView cts;

    /**
     * Paper id from the extras. When it stays empty, a new paper is generated instead of an
     * existing one being loaded.
     */
    private String sjid = "";
    private List<BasicMap<String, Object>> sjtm; // 试卷题目
    /**
     * Only one timer is kept. countDown cancels the old one before starting another, so ticks
     * never count sysj twice.
     */
    private CountDownTimer timer; // 倒计时
    private BasicMap<String, Object> sjxx; // 试卷信息
    /**
     * The pause tap on the countdown area only acts while this is "play". initQuestion sets it to
     * "play" when it starts the timer.
     */
    private String pageState = "pause"; // 页面状态，play，pause
    /**
     * Remaining time in milliseconds. countDown recomputes it from mbsc and sysj each time the
     * timer is started again.
     */
    private int sydjs = 0; // 剩余倒计时
    /**
     * Target length in minutes, since countDown multiplies it by 60 to get seconds.
     */
    private int mbsc = 0; // 目标时长
    /**
     * Seconds used so far. It is loaded from sjxx, raised by one on each one-second tick, and
     * written back into sjxx on every save.
     */
    private int sysj = 0; // 已使用时间
    /**
     * Starts at -1 so that, with nothing answered, the +1 step in initQuestion lands on question
     * 0.
     */
    private int position = -1; // 回到的位置
    private MnsjExamPauseDialog dialog; // 暂停
    private MnsjExamPauseDialog dialogTj; // 提交
    private MnsjExamPauseDialog dialogBack; // 回退
    // 定义浮动窗口布局
    private View contextViewDtk;
    /**
     * Created once in initDtk and reused; showDtk refills its content each time it is shown.
     */
    private PopupWindow mPopWindow;
    /**
     * Exam state. In 01 and 02 the timer runs and setNextQuestion acts. In 03 and 04 the timer and
     * submit button are hidden and only review is possible. saveTj sets 04 when every question is
     * answered and 03 otherwise.
     */
    private String kszt = "01";

    @Override
    protected String setBaseTitle() {
        return "行政执法资格认证考试模拟试卷";
    }

    @Override
    protected int initView() {
        return R.layout.activity_mnsj_exam;
    }

    @Override
    protected void initDatasAndEvents() {
        mBaseTitle.setTextSize(13.0f);
        mBaseSave.setTextSize(15.0f);
        sjtm = new ArrayList<>();
        sjxx = new BasicMap<>();

        initDialog();
        initDtk();

        // An empty sjid means a new paper is requested. Any other id reloads that paper, whose
        // questions may already hold answers.
        if ("".equals(sjid)) {
            // 模拟试卷
            createSj();
        } else {
            // 已有试卷
            loadSj();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The state arrives together with the paper id and decides whether initQuestion starts a
        // timer or opens the paper for review.
        sjid = StringUtil.toEmptyString(extras.get("sjid"));
        kszt = StringUtil.toEmptyString(extras.get("kszt"));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @OnClick({R.id.mnsj_exam_djs_ll, R.id.mnsj_exam_dtk, R.id.mnsj_exam_tj})
    public void onClickViews(View view) {
        DoubleClickUtils.shakeClick(view, 1000);
        if (view.getId() == R.id.mnsj_exam_djs_ll) {
            // Only a running exam is paused. The timer is cancelled so sysj stops growing, and the
            // pause dialog offers submit or continue. A tap while already paused does nothing.
            if ("play".equals(pageState)) {
                pageState = "pause";
                djsIcon.setImageResource(R.mipmap.icon_play);
                if (timer != null) {
                    timer.cancel();
                }
                if (dialog != null) {
                    dialog.show();
                }
            }
        } else if (view.getId() == R.id.mnsj_exam_dtk) {
            showDtk();
        } else if (view.getId() == R.id.mnsj_exam_tj) {
            showTj();
        }
    }

    /**
     * 生成模拟考试题目
     */
    private void createSj() {
        RequestDialogUtils.show(mContext, "生成试卷中...");
        // The request carries only the aid from AppContext.getZszfxx(). The questions and paper
        // info come back together in one message.
        HttpUtil.doPost("ZxxxMnksAppService", "saveMnsj", new Object[]{AppContext.getZszfxx().getAid()}, new Responder() {
            @Override
            public void success(String message) {
                if (message != null) {
                    RequestDialogUtils.dismiss();
                    BasicMap<String, Object> map = JsonUtil.json2Map(message);
                    // 获取返回消息
                    String tsxx = map.getEmptyString("message");
                    showToast(tsxx);
                    djsTv.setText(changeTime(0));
                    // Questions and paper data are read, and the pager and timer started, only when
                    // the message is exactly this text; any other message leaves the page empty,
                    // so no timer with no time can submit an empty paper.
                    if ("生成试卷成功。".equals(tsxx)) {
                        // 试卷题目
                        sjtm.addAll((List<BasicMap<String, Object>>) map.get("sjtm"));
                        // 试卷信息
                        sjxx.putAll((BasicMap<String, Object>) map.get("sjxx"));

                        // A newly generated paper starts unused and in progress. Both counters are
                        // reset and kszt is forced to 01, whatever the extras held.
                        mbsc = 0;
                        sysj = 0;
                        kszt = "01";
                        if (sjxx.get("mbsc") != null) {
                            mbsc = (Integer) sjxx.get("mbsc");
                        }
                        if (sjxx.get("sysj") != null) {
                            sysj = (Integer) sjxx.get("sysj");
                        }
                        djsTv.setText(changeTime(0));
                        initQuestion();
                    }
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
     * 加载已有试卷
     */
    private void loadSj() {
        RequestDialogUtils.show(mContext, "加载试卷中...");
        // This first request fills sjxx and the time counters. findSjtm is sent only after it
        // succeeds, so the questions never arrive before mbsc and sysj are known. The loading
        // dialog is closed by the second request or by either error.
        HttpUtil.doPost("ZxxxMnksAppService", "findSjxx", new Object[]{sjid}, new Responder() {
            @Override
            public void success(String sjxxMessage) {
                if (sjxxMessage != null) {
                    sjxx.putAll(JsonUtil.json2Map(sjxxMessage));
                    mbsc = 0;
                    sysj = 0;
                    if (sjxx.get("mbsc") != null) {
                        mbsc = (Integer) sjxx.get("mbsc");
                    }
                    if (sjxx.get("sysj") != null) {
                        sysj = (Integer) sjxx.get("sysj");
                    }
                    // initQuestion runs only after both requests, so it sees the full paper info
                    // and every question. kszt is kept from the extras, not read from sjxx.
                    HttpUtil.doPost("ZxxxMnksAppService", "findSjtm", new Object[]{sjid}, new Responder() {
                        @Override
                        public void success(String sjtmMessage) {
                            RequestDialogUtils.dismiss();
                            sjtm.addAll(JsonUtil.json2Maps(sjtmMessage));
                            djsTv.setText(changeTime(0));
                            initQuestion();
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
     * 初始化题目
     */
    private void initQuestion() {
        // Finds the index of the last answered question, not the first unanswered one. With
        // answers on 0, 1 and 4 of 10 questions, position ends as 4.
        for (int i = 0; i < sjtm.size(); i++) {
            if (!"".equals(sjtm.get(i).getEmptyString("answer"))) {
                position = i;
            }
        }
        // Steps to the next question when one exists. In that example 4 becomes 5, and -1 (nothing
        // answered) becomes 0. With the last of 10 answered, it stays at 9.
        if (position + 1 < sjtm.size()) {
            position = position + 1;
        }
        // A finished paper opens on the first question for review, with no submit button and no
        // countdown.
        if ("03".equals(kszt) || "04".equals(kszt)) {
            position = 0;
            tj.setVisibility(View.GONE);
            djsLl.setVisibility(View.GONE);
        }
        List<View> lists = new ArrayList<>();
        for (BasicMap<String, Object> map : sjtm) {
            final QuestionView view = new QuestionView(mContext, null);
            view.loadData(map);
            view.setKszt(kszt);
            view.setParentPage(this);
            lists.add(view);
        }
        // There is one view per question, in sjtm order, so pager index i is sjtm index i. The
        // answer card and setNextQuestion rely on this.
        viewPager.setAdapter(new QuestionViewPagerAdapter(lists));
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
        // Setting the item the pager already shows (index 0 for a new pager) does not trigger
        // onPageSelected, so the counters are filled directly as well.
        viewPager.setCurrentItem(position);
        loadZsm(position);

        // Only an in-progress paper starts the clock. The pause icon shows that the next tap will
        // pause.
        if ("01".equals(kszt) || "02".equals(kszt)) {
            pageState = "play";
            djsIcon.setImageResource(R.mipmap.icon_pause);
            countDown();
        }
    }

    /**
     * 倒计时
     */
    private void countDown() {
        // Cancelling first keeps a single timer. Otherwise a restart from a dialog's continue
        // button would leave the old timer ticking and adding to sysj.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Remaining milliseconds are target seconds minus used seconds. With mbsc 90 and sysj 300,
        // (5400 - 300) * 1000 = 5,100,000 ms, shown as 85:00.
        sydjs = (mbsc * 60 - sysj) * 1000;
        timer = new CountDownTimer(sydjs, 1000) {
            public void onTick(long millisUntilFinished) {
                // Each one-second tick adds a second of use, so a later restart recomputes the
                // remaining time from what was really spent.
                sysj++; // 已使用时间
                // 倒计时
                djsTv.setText(changeTime(millisUntilFinished));
                loadCts();
            }

            public void onFinish() {
                // When time runs out, the paper is submitted as it stands, whether or not every
                // question is answered.
                saveTj();
            }
        }.start();
    }

    /**
     * 加载总数
     */
    private void loadZsm(int position) {
        // Shown as a 1-based position over the total, so index 4 of 20 gives 5/20. The
        // wrong-answer count is refreshed with it.
        zsm.setText((position + 1) + "/" + sjtm.size());
        loadCts();
    }

    /**
     * 加载错题数
     */
    private void loadCts() {
        int ctnum = 0;
        for (BasicMap<String, Object> map : sjtm) {
            String answer = map.getEmptyString("answer");
            String bzda = map.getEmptyString("bzda");
            // Unanswered questions are not counted. A question is wrong only when its answer
            // differs from its bzda.
            if (!"".equals(answer)) {
                if (!answer.equals(bzda)) {
                    ctnum++;
                }
            }
        }
        cts.setText(String.valueOf(ctnum));
    }

    /**
     * 时间转换，毫秒转为 mm:ss
     */
    private String changeTime(long millisecond) {
        // Zero or negative input gives 00:00. Otherwise 125,000 ms is 125 s, which is 2 minutes
        // and 5 seconds, giving 02:05. Minutes are not capped, so 6,000,000 ms shows as 100:00.
        String rtn = "00:00";
        if (millisecond > 0) {
            long second = millisecond / 1000; // 剩余的秒数
            long minute = second / 60; // 剩余分钟数
            // Keeps only the seconds left over after whole minutes.
            second = second - minute * 60;

            String minuteStr = (minute < 10L ? "0" + minute : Long.toString(minute));
            String secondStr = (second < 10L ? "0" + second : Long.toString(second));

            rtn = minuteStr + ":" + secondStr;
        }
        return rtn;
    }

    /**
     * 暂停弹出框
     */
    private void initDialog() {
        // The first action submits the paper at once. The second resumes: the timer restarts with
        // the time left, progress is saved as in progress, and the icon goes back to pause.
        dialog = new MnsjExamPauseDialog(this, "暂停中", () -> {
            dialog.dismiss();
            saveTj();
        }, () -> {
            // 继续
            countDown();
            saveZt();
            pageState = "play";
            djsIcon.setImageResource(R.mipmap.icon_pause);
            dialog.dismiss();
        });

        // Leaving keeps the paper open on the server to be resumed later. Continuing resumes
        // exactly as from the pause dialog.
        dialogBack = new MnsjExamPauseDialog(this, "考试尚未结束，确认返回？", () -> {
            saveBack();
        }, () -> {
            // 继续
            countDown();
            saveZt();
            pageState = "play";
            djsIcon.setImageResource(R.mipmap.icon_pause);
            dialogBack.dismiss();
        });
        dialogBack.setSuccessBtnName("确认离开");
        dialogBack.setCancelBtnName("继续考试");
    }

    /**
     * 提交确认
     */
    private void showTj() {
        // Counts answered questions for the prompt text; 7 answered out of 20 gives 您已经回答7题（共20题）.
        int hdts = 0;
        for (BasicMap<String, Object> map : sjtm) {
            String answer = map.getEmptyString("answer");
            if (!"".equals(answer)) {
                hdts++;
            }
        }
        // The clock stops while the prompt is open, and continue restarts it from the current sysj
        // via countDown.
        if (timer != null) {
            timer.cancel();
        }
        // A new dialog is built on each call, so the answered count in its text is current.
        dialogTj = new MnsjExamPauseDialog(this, "您已经回答" + hdts + "题（共" + sjtm.size() + "题），您打算", () -> {
            dialogTj.dismiss();
            saveTj();
        }, () -> {
            // 继续
            countDown();
            saveZt();
            pageState = "play";
            djsIcon.setImageResource(R.mipmap.icon_pause);
            dialogTj.dismiss();
        });
        dialogTj.setSuccessBtnName("确认提交");
        dialogTj.setCancelBtnName("继续考试");
        dialogTj.show();
    }

    /**
     * 初始化答题卡
     */
    private void initDtk() {
        contextViewDtk = LayoutInflater.from(this).inflate(R.layout.pop_mnsj_exam_dtk, null);
        // Full screen, and focusable through the last argument, so the popup takes input while
        // shown.
        mPopWindow = new PopupWindow(contextViewDtk, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * 显示答题卡
     */
    private void showDtk() {
        TextView zjf = contextViewDtk.findViewById(R.id.pop_mnsj_exam_zjf);
        TextView dts = contextViewDtk.findViewById(R.id.pop_mnsj_exam_dts);
        TextView falseNum = contextViewDtk.findViewById(R.id.pop_mnsj_exam_false);
        TextView trueNum = contextViewDtk.findViewById(R.id.pop_mnsj_exam_true);
        TextView normalNum = contextViewDtk.findViewById(R.id.pop_mnsj_exam_normal);
        RecyclerView rv = contextViewDtk.findViewById(R.id.pop_mnsj_exam_dtk_rv);

        // Counts and texts are recomputed from sjtm each time, so the card reflects answers given
        // since it was last shown.
        BasicMap<String, Object> dtkData = getDtkData();
        zjf.setText(dtkData.getEmptyString("zjf"));
        dts.setText((Spanned) dtkData.get("dts"));
        falseNum.setText(dtkData.getEmptyString("dcs"));
        trueNum.setText(dtkData.getEmptyString("dds"));
        normalNum.setText(dtkData.getEmptyString("wds"));

        // The popup is shown over this screen's own window.
        View rootView = getWindow().getDecorView();
        mPopWindow.setAnimationStyle(R.style.pop_animation);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        // Tapping the popup's root view closes it. Taps on question cells are handled by their own
        // listeners below.
        contextViewDtk.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
        });

        // A new adapter over sjtm is set on every show, so each cell's colour matches the current
        // answers.
        CommonAdapter<BasicMap<String, Object>> adapter = new CommonAdapter<BasicMap<String, Object>>(this, R.layout.item_mnsj_pop_dtk, sjtm) {
            @Override
            public void convert(ViewHolder holder, BasicMap<String, Object> map, int position) {
                // 设置标识符
                TextView view = (TextView) holder.getView(R.id.item_mnsj_dtk_tv);
                view.setText(map.getEmptyString("xh"));
                // 设置背景
                String answer = map.getEmptyString("answer");
                String bzda = map.getEmptyString("bzda");
                // Uses the same rule as loadCts. Unanswered cells get the normal style, and
                // answered cells are coloured by whether answer equals bzda.
                if (!"".equals(answer)) {
                    if (answer.equals(bzda)) {
                        // 正确
                        view.setBackgroundResource(R.drawable.question_view_true);
                        view.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        // 错误
                        view.setBackgroundResource(R.drawable.question_view_false);
                        view.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                } else {
                    // 无
                    view.setBackgroundResource(R.drawable.question_view_normal);
                    view.setTextColor(Color.parseColor("#666666"));
                }
                // A cell's position equals its pager index, so tapping a cell jumps to that
                // question and closes the card.
                view.setOnClickListener(v -> {
                    viewPager.setCurrentItem(position);
                    mPopWindow.dismiss();
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * 获取答题卡数据
     */
    private BasicMap<String, Object> getDtkData() {
        BasicMap<String, Object> rtn = new BasicMap<>();
        // 总分
        String zjfModel = "共%s分，及格%s分";
        // 答题次数
        String model = "共%d题,答对<font color='#FF645F'> %d</font>题,得分<font color='#FF645F'>%s</font>";
        // 总题数
        int zts = sjtm.size();
        // 答对数
        int dds = 0;
        // 答错数
        int dcs = 0;
        // 未答数
        int wds = 0;
        // 得分
        double sorce = 0.00;
        // Each question falls into exactly one of unanswered, right or wrong. Only right answers
        // add their score, and a missing score counts as 0.
        for (BasicMap<String, Object> map : sjtm) {
            String answer = map.getEmptyString("answer");
            String bzda = map.getEmptyString("bzda");
            if ("".equals(answer)) {
                wds++;
            } else {
                if (answer.equals(bzda)) {
                    dds++;
                    String dfs = map.getEmptyString("score");
                    if ("".equals(dfs)) {
                        dfs = "0";
                    }
                    sorce = sorce + Double.parseDouble(dfs);
                } else {
                    dcs++;
                }
            }
        }
        // The pass mark is total times pass ratio: jmzf 100 and jgxs 0.6 give 60.0. An empty field
        // counts as 0.
        String jmzf = sjxx.getEmptyString("jmzf");
        String jgxs = sjxx.getEmptyString("jgxs");
        double jmzfValue = Double.parseDouble("".equals(jmzf) ? "0.00" : jmzf);
        if ("".equals(jgxs)) {
            jgxs = "0.00";
        }
        Double jgf = jmzfValue * Double.parseDouble(jgxs);

        // jmzf is printed as received, so an empty total leaves the first %s blank. The pass mark
        // prints as a double, such as 60.0.
        rtn.put("zjf", String.format(zjfModel, jmzf, jgf + ""));
        // The correct count and score are wrapped in font tags, so the text is parsed with
        // Html.fromHtml and read back in showDtk as a Spanned.
        rtn.put("dts", Html.fromHtml(String.format(model, zts, dds, sorce + "")));
        rtn.put("dds", String.format("答对%d", dds));
        rtn.put("dcs", String.format("答错%d", dcs));
        rtn.put("wds", String.format("未答%d", wds));
        return rtn;
    }

    /**
     * 保存答题状态
     */
    private void saveZt() {
        // Saves progress without finishing. State 02 and the seconds used so far are sent with
        // every question's answers, and the response is ignored.
        sjxx.put("kszt", "02");
        sjxx.put("sysj", sysj);
        HttpUtil.doPost("ZxxxMnksAppService", "saveResult", new Object[]{sjxx, sjtm}, new ResponderAdapter() {
            @Override
            public void success(String message) {
            }
        });
    }

    /**
     * 提交试卷
     */
    private void saveTj() {
        RequestDialogUtils.show(mContext, "提交试卷中");
        // Starts true, so the paper counts as complete unless some question has an empty answer.
        // The first empty answer ends the scan.
        boolean iswc = true;
        for (BasicMap<String, Object> map : sjtm) {
            String answer = map.getEmptyString("answer");
            if ("".equals(answer)) {
                iswc = false;
                break;
            }
        }
        if (iswc) {
            sjxx.put("kszt", "04");
        } else {
            sjxx.put("kszt", "03");
        }
        // Copying the new state into kszt lets finish() close the screen once the server confirms.
        kszt = sjxx.getEmptyString("kszt");
        sjxx.put("sysj", sysj);
        // Submission time in yyyy-MM-dd HH:mm:ss, sent alongside the used seconds.
        sjxx.put("tjsj", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // 保存并返回
        HttpUtil.doPost("ZxxxMnksAppService", "saveResult", new Object[]{sjxx, sjtm}, new Responder() {
            @Override
            public void success(String message) {
                RequestDialogUtils.dismiss();
                // finish() passes straight to super.finish here, because kszt was set to 03 or 04
                // above.
                finish();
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
     * 时间未结束，返回需要保存试卷，状态改为继续答题
     */
    private void saveBack() {
        // The server copy stays in progress (02) so the paper can be resumed. The local kszt is
        // set to 03 only so that the finish() call below is let through instead of reopening this
        // dialog.
        sjxx.put("kszt", "02");
        sjxx.put("sysj", sysj);
        kszt = "03";

        if (dialogBack != null) {
            if (dialogBack.isShowing()) {
                dialogBack.dismiss();
            }
        }
        // finish() is called only from the success callback, after the save is answered.
        HttpUtil.doPost("ZxxxMnksAppService", "saveResult", new Object[]{sjxx, sjtm}, new ResponderAdapter() {
            @Override
            public void success(String message) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Back navigation during an exam comes through here. In states 03 and 04 the screen
        // closes. Otherwise the timer is stopped and the leave dialog is shown, but never stacked
        // on itself.
        if ("03".equals(kszt) || "04".equals(kszt)) {
            super.finish();
        } else {
            if (timer != null) {
                timer.cancel();
            }
            if (dialogBack != null) {
                if (!dialogBack.isShowing()) {
                    dialogBack.show();
                }
            }
        }
    }

    /**
     * 跳转到下个未答问题,并判断对错
     */
    @Override
    public void setNextQuestion() {
        // initQuestion gives each QuestionView this activity as its parent page. This method only
        // acts in states 01 and 02.
        if ("01".equals(kszt) || "02".equals(kszt)) {
            int positionOne = viewPager.getCurrentItem();
            String answer = sjtm.get(positionOne).getEmptyString("answer");
            String bzda = sjtm.get(positionOne).getEmptyString("bzda");
            // A wrong answer keeps the user on the same question; a right one moves on.
            if (answer.equals(bzda)) {
                // The search starts at the current index and finds the first unanswered question
                // at or after it. If there is none, the pager stays where it is. At index 3, with
                // 4 and 5 answered and 6 empty, it jumps to 6.
                for (int i = positionOne; i < sjtm.size(); i++) {
                    if ("".equals(sjtm.get(i).getEmptyString("answer"))) {
                        positionOne = i;
                        break;
                    }
                }
                // loadZsm is called directly, so the counter and wrong count update even when the
                // index does not change.
                viewPager.setCurrentItem(positionOne);
                loadZsm(positionOne);
            }
        }
    }

}
