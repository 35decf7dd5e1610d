/*
 * Renders one exam question from a map and records the user's answer back into that same map.
 * loadData reads the question type, answer and standard answer, builds the styled heading, then
 * runs initOption, initQr and initAnswer in that order. Single-pick types commit on the first tap
 * through handleDx; the multi-choice type "C" collects taps in xzan and commits through the
 * confirm button. Once answer is non-empty, initAnswer locks the options and paints right and
 * wrong marks against the standard answer. The host activity must be set through setParentPage,
 * since each commit calls its setNextQuestion.
 */
package com.normenix.zszf.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.zszf.R;
import com.normenix.zszf.activity.zsxx.QuestionExamActivity;
import com.normenix.zszf.dto.BasicMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class QuestionView extends LinearLayout {

    private QuestionExamActivity parentPage;
    private TextView tm;
    private LinearLayout optaLl;
    private TextView optaSetv;
    private TextView optaXx;
    private LinearLayout optbLl;
    private TextView optbSetv;
    private TextView optbXx;
    private LinearLayout optcLl;
    private TextView optcSetv;
    private TextView optcXx;
    private LinearLayout optdLl;
    private TextView optdSetv;
    private TextView optdXx;
    private TextView qr;
    /**
     * The map passed to loadData itself, not a copy, so the "answer" and "zdsj" entries written
     * here are visible to the caller.
     */
    private BasicMap<String, Object> tmData;

    /**
     * Pending multi-choice flags, index 0 to 3 for options A to D; set by taps before confirming,
     * or from a stored answer by initAnswer.
     */
    private List<Boolean> xzan = new ArrayList<Boolean>() {{
        add(false);
        add(false);
        add(false);
        add(false);
    }};

    /**
     * Letters the user chose, empty while unanswered; any non-empty value locks the options.
     * setKszt puts "-1" here to reveal the standard answer without a choice.
     */
    private String answer = "";
    /**
     * Standard answer letters, read from the "bzda" entry.
     */
    private String bzda = "";
    private LinearLayout bzdaArea;
    private TextView bzdaTv;

    public QuestionView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the child views, which every other
     * method relies on.
     */
    public QuestionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this view and returns
        // this, so view and this are the same object.
        View view = LayoutInflater.from(context).inflate(R.layout.question_view, this);
        tm = view.findViewById(R.id.question_view_tm);

        optaLl = view.findViewById(R.id.question_view_opta_ll);
        optaSetv = view.findViewById(R.id.question_view_opta_setv);
        optaXx = view.findViewById(R.id.question_view_opta_xx);

        optbLl = view.findViewById(R.id.question_view_optb_ll);
        optbSetv = view.findViewById(R.id.question_view_optb_setv);
        optbXx = view.findViewById(R.id.question_view_optb_xx);

        optcLl = view.findViewById(R.id.question_view_optc_ll);
        optcSetv = view.findViewById(R.id.question_view_optc_setv);
        optcXx = view.findViewById(R.id.question_view_optc_xx);

        optdLl = view.findViewById(R.id.question_view_optd_ll);
        optdSetv = view.findViewById(R.id.question_view_optd_setv);
        optdXx = view.findViewById(R.id.question_view_optd_xx);

        qr = view.findViewById(R.id.question_view_qr);

        bzdaArea = view.findViewById(R.id.question_view_bzda_ll);
        bzdaTv = view.findViewById(R.id.question_view_bzda_xx);
    }


    public void loadData(BasicMap<String, Object> data) {
        // Hidden first so a reused view does not keep the previous question's answer area, nor
        // its selected options.
        bzdaArea.setVisibility(View.GONE);
        Collections.fill(xzan, false);

        tmData = data;
        answer = tmData.getEmptyString("answer");
        bzda = tmData.getEmptyString("bzda");

        String kstx = tmData.getEmptyString("kstx");
        String kstxStr = "题目";
        // Codes R, C, T and A get their own labels, anything else keeps the generic label; only
        // "C" gets multi-choice handling, all others use the single-pick path.
        switch (kstx) {
            case "R":
                kstxStr = "单选题";
                break;
            case "C":
                kstxStr = "多选题";
                break;
            case "T":
                kstxStr = "判断题";
                break;
            case "A":
                kstxStr = "案例题";
                break;
            default:
                break;
        }

        // Example: kstx "R", xh "3", kstm "X" gives "单选题3、X", and both spans below cover just the
        // first three characters, the label.
        SpannableString msp = new SpannableString(
                kstxStr
                        + tmData.getEmptyString("xh")
                        + "、"
                        + tmData.getEmptyString("kstm")
        );

        // The true flag makes 14 a dip size, so the label scales with screen density.
        msp.setSpan(new AbsoluteSizeSpan(14, true), 0, kstxStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#0089F1"), Color.parseColor("#FFFFFF"))
                , 0
                , kstxStr.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tm.setText(msp);
        // initOption sets click listeners, which make rows clickable again, so initAnswer must run
        // after it to lock answered questions; initQr shows the confirm button, so it too must
        // precede initAnswer, which hides it.
        initOption(kstx);
        initQr(kstx);
        initAnswer(kstx);
    }

    private void initOption(String kstx) {
        hideOrLoadOption(tmData.getEmptyString("optiona"), optaLl, optaXx);
        hideOrLoadOption(tmData.getEmptyString("optionb"), optbLl, optbXx);
        hideOrLoadOption(tmData.getEmptyString("optionc"), optcLl, optcXx);
        hideOrLoadOption(tmData.getEmptyString("optiond"), optdLl, optdXx);
        if ("C".equals(kstx)) {
            // Multi-choice taps only toggle the pending selection; nothing is stored until the
            // confirm button.
            optaLl.setOnClickListener(v -> handleXzan(0, optaSetv));
            optbLl.setOnClickListener(v -> handleXzan(1, optbSetv));
            optcLl.setOnClickListener(v -> handleXzan(2, optcSetv));
            optdLl.setOnClickListener(v -> handleXzan(3, optdSetv));
        } else {
            // All other types, judgement and case questions included, commit the tapped letter at
            // once.
            optaLl.setOnClickListener(v -> handleDx("A"));
            optbLl.setOnClickListener(v -> handleDx("B"));
            optcLl.setOnClickListener(v -> handleDx("C"));
            optdLl.setOnClickListener(v -> handleDx("D"));
        }

    }

    /**
     * Paints the graded state when answer is non-empty; an empty answer leaves the view open for
     * input.
     */
    private void initAnswer(String kstx) {
        if (!"".equals(answer)) {
            // Locks the rows and hides the confirm button so a graded question can no longer be
            // changed.
            optaLl.setClickable(false);
            optbLl.setClickable(false);
            optcLl.setClickable(false);
            optdLl.setClickable(false);
            qr.setVisibility(GONE);
            if ("C".equals(kstx)) {

                // split("") yields one letter per element, e.g. "ABD" gives A, B, D; an empty
                // string gives one empty element, which falls to the default branches.
                String[] answers = answer.split("");
                String[] bzdas = bzda.split("");

                // Mirrors the stored answer into xzan, so the flags match a choice loaded from the
                // map.
                for (String a : answers) {
                    switch (a) {
                        case "A":
                            xzan.set(0, true);
                            break;
                        case "B":
                            xzan.set(1, true);
                            break;
                        case "C":
                            xzan.set(2, true);
                            break;
                        case "D":
                            xzan.set(3, true);
                            break;
                        default:
                            break;
                    }
                }

                // chosen options start as wrong, standard answers override them as right
                HashMap<String, Boolean> result = new HashMap<>();
                for(String a: answers){
                    result.put(a, false);
                }

                for(String a: bzdas){
                    result.put(a, true);
                }


                // Example: answer "AB", bzda "BC" gives A false, B true, C true. A gets the wrong
                // background with ×, B the right background with √ since it was chosen, C the
                // right background with no mark as a missed option; D, in neither string, is left
                // as it was.
                for(String key: result.keySet()){
                    switch (key){
                        case "A":
                            if(result.get(key)){
                                optaSetv.setBackgroundResource(R.drawable.question_view_true);
                                optaSetv.setTextColor(Color.parseColor("#FFFFFF"));

                                if(answer.contains(key)){
                                    optaSetv.setText("√");
                                }

                            }else{
                                optaSetv.setBackgroundResource(R.drawable.question_view_false);
                                optaSetv.setTextColor(Color.parseColor("#FFFFFF"));
                                optaSetv.setText("×");
                            }
                            break;
                        case "B":
                            if(result.get(key)){
                                optbSetv.setBackgroundResource(R.drawable.question_view_true);
                                optbSetv.setTextColor(Color.parseColor("#FFFFFF"));

                                if(answer.contains(key)){
                                    optbSetv.setText("√");
                                }

                            }else{
                                optbSetv.setBackgroundResource(R.drawable.question_view_false);
                                optbSetv.setTextColor(Color.parseColor("#FFFFFF"));
                                optbSetv.setText("×");
                            }
                            break;
                        case "C":
                            if(result.get(key)){
                                optcSetv.setBackgroundResource(R.drawable.question_view_true);
                                optcSetv.setTextColor(Color.parseColor("#FFFFFF"));

                                if(answer.contains(key)){
                                    optcSetv.setText("√");
                                }

                            }else{
                                optcSetv.setBackgroundResource(R.drawable.question_view_false);
                                optcSetv.setTextColor(Color.parseColor("#FFFFFF"));
                                optcSetv.setText("×");
                            }
                            break;
                        case "D":
                            if(result.get(key)){
                                optdSetv.setBackgroundResource(R.drawable.question_view_true);
                                optdSetv.setTextColor(Color.parseColor("#FFFFFF"));

                                if(answer.contains(key)){
                                    optdSetv.setText("√");
                                }

                            }else{
                                optdSetv.setBackgroundResource(R.drawable.question_view_false);
                                optdSetv.setTextColor(Color.parseColor("#FFFFFF"));
                                optdSetv.setText("×");
                            }
                            break;
                        default:
                            break;
                    }
                }

            } else {
                // The chosen option is painted wrong first, and the standard option below repaints
                // its own view, so a correct pick ends right with √. Example: answer "A", bzda "C"
                // leaves A with × and C right with no mark.
                switch (answer) {
                    case "A":
                        optaSetv.setBackgroundResource(R.drawable.question_view_false);
                        optaSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        optaSetv.setText("×");
                        break;
                    case "B":
                        optbSetv.setBackgroundResource(R.drawable.question_view_false);
                        optbSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        optbSetv.setText("×");
                        break;
                    case "C":
                        optcSetv.setBackgroundResource(R.drawable.question_view_false);
                        optcSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        optcSetv.setText("×");
                        break;
                    case "D":
                        optdSetv.setBackgroundResource(R.drawable.question_view_false);
                        optdSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        optdSetv.setText("×");
                        break;
                    default:
                        break;
                }

                switch (bzda) {
                    case "A":
                        optaSetv.setBackgroundResource(R.drawable.question_view_true);
                        optaSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        if (answer.equals(bzda)) {
                            optaSetv.setText("√");
                        }
                        break;
                    case "B":
                        optbSetv.setBackgroundResource(R.drawable.question_view_true);
                        optbSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        if (answer.equals(bzda)) {
                            optbSetv.setText("√");
                        }
                        break;
                    case "C":
                        optcSetv.setBackgroundResource(R.drawable.question_view_true);
                        optcSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        if (answer.equals(bzda)) {
                            optcSetv.setText("√");
                        }
                        break;
                    case "D":
                        optdSetv.setBackgroundResource(R.drawable.question_view_true);
                        optdSetv.setTextColor(Color.parseColor("#FFFFFF"));
                        if (answer.equals(bzda)) {
                            optdSetv.setText("√");
                        }
                        break;
                    default:
                        break;
                }
            }
            // Shows the standard answer text under the options in every graded case.
            bzdaArea.setVisibility(View.VISIBLE);
            bzdaTv.setText(bzda);
        }
    }

    private void initQr(String kstx) {
        if ("C".equals(kstx)) {
            qr.setVisibility(VISIBLE);
            qr.setOnClickListener((v) -> {
                // Letters are appended in A to D order whatever the tap order, e.g. tapping D then
                // A gives "AD"; answer is still empty here, because the button is hidden once
                // answered.
                for (int i = 0; i < xzan.size(); i++) {
                    if (xzan.get(i)) {
                        switch (i) {
                            case 0:
                                answer = answer.concat("A");
                                break;
                            case 1:
                                answer = answer.concat("B");
                                break;
                            case 2:
                                answer = answer.concat("C");
                                break;
                            case 3:
                                answer = answer.concat("D");
                                break;
                            default:
                                break;
                        }
                    }
                }
                tmData.put("answer", answer);
                // Second-precision time in the device's default time zone, stored alongside the
                // answer.
                tmData.put("zdsj", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
                // With no option selected, answer stays empty, so initAnswer leaves the options
                // open, yet the page is still advanced.
                initAnswer(kstx);
                parentPage.setNextQuestion();
            });
        } else {
            qr.setVisibility(GONE);
        }
    }

    /**
     * Ignored once answered; otherwise flips the flag and swaps between the normal and selected
     * backgrounds.
     */
    private void handleXzan(int index, TextView bg) {
        if ("".equals(answer)) {
            if (xzan.get(index)) {
                xzan.set(index, false);
                bg.setBackgroundResource(R.drawable.question_view_normal);
            } else {
                xzan.set(index, true);
                bg.setBackgroundResource(R.drawable.question_view_selected);
            }
        }
    }

    /**
     * Only the first pick is stored; kstx is passed as "" so initAnswer always takes the
     * single-choice branch here.
     */
    private void handleDx(String da) {
        if ("".equals(answer)) {
            answer = da;
            tmData.put("answer", answer);
            tmData.put("zdsj", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
        }
        initAnswer("");
        parentPage.setNextQuestion();
    }

    private void hideOrLoadOption(String option, LinearLayout ll, TextView tv) {
        // An empty option text hides its row. A non-empty one shows it with the text.
        if ("".equals(option)) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            tv.setText(option);
        }
    }

    /**
     * Status "03" or "04" forces the graded display: "-1" matches no option letter, so nothing is
     * marked as chosen and only the standard options turn right, without √. Only the field
     * changes, not tmData, and loadData must have run first.
     */
    public void setKszt(String kszt) {
        if("03".equals(kszt) || "04".equals(kszt)){
            answer = "-1";
            initAnswer(tmData.getEmptyString("kstx"));
        }
    }

    public void setParentPage(QuestionExamActivity parentPage) {
        this.parentPage = parentPage;
    }
}
