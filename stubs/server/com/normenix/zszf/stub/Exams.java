/*
 * Stand-in for the app server's exam services, for runs and tests only: mock papers
 * (ZxxxMnksAppService), chapter practice (ZxxxZxdtAppService) and the answer history
 * (ZxxxDtqkAppService). Papers are built from the question bank of stubs/server/data.json and
 * kept in memory with the answers given; scores are worked out from the bank's answers.
 */
package com.normenix.zszf.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Exams {

    private final JSONObject data;
    /** Papers and practice sets: sjxx fields, pid, mlid (practice only) and sjtm with answers. */
    private final List<JSONObject> papers = new ArrayList<JSONObject>();
    /** Every answer given, newest last: pid, kstm, zdsj, yxda (the answer) and zqda (the right one). */
    private final List<JSONObject> history = new ArrayList<JSONObject>();

    Exams(JSONObject data) {
        this.data = data;
    }

    String call(String service, String method, JSONArray args) {
        switch (service + "." + method) {
            case "ZxxxMnksAppService.findAll":
                JSONArray own = new JSONArray();
                for (JSONObject paper : papers) {
                    if (!paper.containsKey("mlid") && paper.getString("pid").equals(args.getJSONObject(0).getString("pid[eq]"))) {
                        own.add(listed(paper));
                    }
                }
                return page(own, args.getJSONObject(1));
            case "ZxxxMnksAppService.saveMnsj":
                JSONObject paper = newPaper(args.getString(0), null);
                JSONObject built = new JSONObject();
                built.put("message", "生成试卷成功。");
                built.put("sjxx", info(paper));
                built.put("sjtm", paper.getJSONArray("sjtm"));
                return built.toJSONString();
            case "ZxxxMnksAppService.findSjxx":
                return info(paper(args.getString(0))).toJSONString();
            case "ZxxxMnksAppService.findSjtm":
                return paper(args.getString(0)).getJSONArray("sjtm").toJSONString();
            case "ZxxxMnksAppService.saveResult":
                return saveResult(args.getJSONObject(0), args.getJSONArray(1));
            case "ZxxxZxdtAppService.findAllMl":
                JSONArray chapters = new JSONArray();
                for (Object o : data.getJSONArray("chapters")) {
                    JSONObject chapter = (JSONObject) ((JSONObject) o).clone();
                    JSONObject practice = practice(args.getString(0), chapter.getString("mlid"));
                    chapter.put("zts", bank(chapter.getString("mlid")).size());
                    chapter.put("dts", practice == null ? 0 : answered(practice));
                    chapters.add(chapter);
                }
                return page(chapters, args.getJSONObject(1));
            case "ZxxxZxdtAppService.saveZxdtXx":
            case "ZxxxZxdtAppService.saveCxzd":
                JSONObject practice = practice(args.getString(1), args.getString(0));
                if (practice == null || "saveCxzd".equals(method)) {
                    papers.remove(practice);
                    practice = newPaper(args.getString(1), args.getString(0));
                }
                JSONObject set = new JSONObject();
                set.put("sjxx", info(practice));
                set.put("sjtm", practice.getJSONArray("sjtm"));
                return set.toJSONString();
            case "ZxxxZxdtAppService.saveZxdt":
                JSONObject given = args.getJSONObject(0);
                JSONObject practiced = paper(given.getString("sjid"));
                JSONObject question = answer(practiced, given);
                question.put("id", UUID.randomUUID().toString());
                return new JSONObject().fluentPut("tmid", question.getString("tmid")).fluentPut("id", question.getString("id")).toJSONString();
            case "ZxxxDtqkAppService.findAll":
                JSONArray answers = new JSONArray();
                for (JSONObject record : history) {
                    if (record.getString("pid").equals(args.getString(0))) {
                        answers.add(0, record);
                    }
                }
                return page(answers, args.getJSONObject(1));
            default:
                return null;
        }
    }

    /** A paper of the whole bank, or a chapter's practice set when mlid is given. */
    private JSONObject newPaper(String pid, String mlid) {
        JSONObject settings = data.getJSONObject("paper");
        JSONObject paper = new JSONObject();
        paper.put("sjid", UUID.randomUUID().toString());
        paper.put("pid", pid);
        paper.put("sjmc", settings.getString("sjmc"));
        paper.put("sjxh", count(pid, mlid) + 1);
        paper.put("mbsc", settings.getIntValue("mbsc"));
        paper.put("jmzf", settings.getString("jmzf"));
        paper.put("jgxs", settings.getString("jgxs"));
        paper.put("sysj", 0);
        paper.put("kszt", "01");
        paper.put("tjsj", "");
        paper.put("df", 0);
        if (mlid != null) {
            paper.put("mlid", mlid);
        }
        JSONArray sjtm = new JSONArray();
        for (JSONObject q : bank(mlid)) {
            JSONObject item = (JSONObject) q.clone();
            item.put("xh", sjtm.size() + 1);
            item.put("answer", "");
            sjtm.add(item);
        }
        paper.put("sjtm", sjtm);
        papers.add(paper);
        return paper;
    }

    /** Keeps the state and answers sent, and scores the answers against the bank. */
    private String saveResult(JSONObject sjxx, JSONArray sjtm) {
        JSONObject paper = paper(sjxx.getString("sjid"));
        for (String field : new String[]{"kszt", "sysj", "tjsj"}) {
            if (sjxx.containsKey(field)) {
                paper.put(field, sjxx.get(field));
            }
        }
        double score = 0;
        for (Object o : sjtm) {
            JSONObject kept = answer(paper, (JSONObject) o);
            if (kept.getString("answer").equals(kept.getString("bzda"))) {
                score += kept.getDoubleValue("score");
            }
        }
        paper.put("df", score);
        return new JSONObject().fluentPut("df", score).toJSONString();
    }

    /** Keeps the answer sent for a question of a paper; a new or changed one goes into the history. */
    private JSONObject answer(JSONObject paper, JSONObject sent) {
        JSONObject kept = question(paper, sent.getString("tmid"));
        String answer = sent.getString("answer") == null ? "" : sent.getString("answer");
        if (!answer.isEmpty() && !answer.equals(kept.getString("answer"))) {
            history.add(new JSONObject().fluentPut("pid", paper.getString("pid")).fluentPut("kstm", kept.getString("kstm"))
                    .fluentPut("zdsj", sent.getString("zdsj")).fluentPut("yxda", answer).fluentPut("zqda", kept.getString("bzda")));
        }
        kept.put("answer", answer);
        kept.put("zdsj", sent.getString("zdsj"));
        return kept;
    }

    private JSONObject info(JSONObject paper) {
        JSONObject info = (JSONObject) paper.clone();
        info.remove("sjtm");
        info.remove("pid");
        return info;
    }

    private JSONObject listed(JSONObject paper) {
        JSONObject row = info(paper);
        row.put("ydsl", answered(paper));
        row.put("zs", paper.getJSONArray("sjtm").size());
        return row;
    }

    private int answered(JSONObject paper) {
        int n = 0;
        for (Object o : paper.getJSONArray("sjtm")) {
            if (!((JSONObject) o).getString("answer").isEmpty()) {
                n++;
            }
        }
        return n;
    }

    private int count(String pid, String mlid) {
        int n = 0;
        for (JSONObject paper : papers) {
            if (paper.getString("pid").equals(pid) && (mlid == null) == !paper.containsKey("mlid")) {
                n++;
            }
        }
        return n;
    }

    private List<JSONObject> bank(String mlid) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray("questions")) {
            if (mlid == null || mlid.equals(((JSONObject) o).getString("mlid"))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    private JSONObject paper(String sjid) {
        for (JSONObject paper : papers) {
            if (paper.getString("sjid").equals(sjid)) {
                return paper;
            }
        }
        throw new IllegalArgumentException("试卷不存在：" + sjid);
    }

    private JSONObject practice(String pid, String mlid) {
        for (JSONObject paper : papers) {
            if (paper.getString("pid").equals(pid) && mlid.equals(paper.getString("mlid"))) {
                return paper;
            }
        }
        return null;
    }

    private static JSONObject question(JSONObject paper, String tmid) {
        for (Object o : paper.getJSONArray("sjtm")) {
            if (((JSONObject) o).getString("tmid").equals(tmid)) {
                return (JSONObject) o;
            }
        }
        throw new IllegalArgumentException("题目不存在：" + tmid);
    }

    /** One page of rows as the app's ResultList reads it. */
    static String page(JSONArray rows, JSONObject paginate) {
        int size = paginate.getIntValue("pageCount");
        int index = paginate.getIntValue("indexPage");
        int from = Math.min(rows.size(), (index - 1) * size);
        JSONObject page = new JSONObject();
        page.put("paginate", new JSONObject().fluentPut("indexPage", index).fluentPut("pageCount", size).fluentPut("totalCount", rows.size()));
        page.put("rows", rows.subList(from, Math.min(rows.size(), from + size)));
        return JSON.toJSONString(page);
    }
}
