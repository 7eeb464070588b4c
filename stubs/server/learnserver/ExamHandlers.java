/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 考试：正式考试、模拟考试、课程考试、路径/地图/培训班考试共用一套试卷与判分。
 * 列表、详情、报名、能否开考、取卷、交卷并按仓库里的正确答案判分（不信客户端）、查看结果与历史。
 * 状态串是 GlobalConstants.EXAM_STATE 的值（"0" 未开始 … "7" 已完成）。
 */
package learnserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExamHandlers {

    static final String NOT_BEGIN = "0", NOT_JOIN = "1", EXAMING = "2", PASSED = "3", NOT_PASSED = "4", MARKING = "5",
            EXPIRED = "6", COMPLETED = "7";

    static void register(LearnServer s) {
        Store st = s.store;

        // 考试列表：type 1 推荐（进行中）、2 公开（正式考试）；3 我的待考、4 我的已考、5 我的过期（正式考试与测验，测验 nature 3）
        s.on("exam/examList", r -> r.page(items(st, r.keyword(examList(st, r.str("type", "1"), r.uid()), r.any("keyword", "content"), "name"), r.uid())));
        s.on("exam/publicList", r -> r.page(items(st, finishedFilter(r, formal(st)), r.uid())));
        s.on("exam/myUnStartList", r -> r.page(items(st, byStatus(st, formal(st), r.uid(), NOT_JOIN, EXAMING, NOT_BEGIN), r.uid())));
        s.on("exam/myFinishedList", r -> r.page(items(st, byStatus(st, formal(st), r.uid(), PASSED, NOT_PASSED, MARKING), r.uid())));
        s.on("exam/myOverDateList", r -> r.page(items(st, byStatus(st, formal(st), r.uid(), EXPIRED), r.uid())));
        // “我的考试”三个数与 examList 3/4/5 三个 tab 一致
        s.on("exam/myExamNum", r -> Req.obj(
                "unStartNum", examList(st, "3", r.uid()).size(),
                "finishedNum", examList(st, "4", r.uid()).size(),
                "expireNum", examList(st, "5", r.uid()).size()));

        s.on("exam/simulate/examList", r -> r.page(items(st, finishedFilter(r, simulate(st)), r.uid())));
        s.on("exam/simulate/startingExamList", r -> r.page(items(st, st.where("exams", e -> "SIMULATE".equals(e.getString("exam_type")) && begun(e) && !ended(e)), r.uid())));
        s.on("exam/simulate/endingExamList", r -> r.page(items(st, st.where("exams", e -> "SIMULATE".equals(e.getString("exam_type")) && ended(e)), r.uid())));
        s.on("exam/simulate/unStartExamList", r -> r.page(items(st, st.where("exams", e -> "SIMULATE".equals(e.getString("exam_type")) && !begun(e)), r.uid())));

        s.on("exam/examDetail", r -> detail(st, exam(r), r.uid()));
        s.on("exam/simulate/examDetail", r -> detail(st, exam(r), r.uid()));
        s.on("exam/apply", r -> {
            JSONObject e = exam(r);
            if (ended(e)) throw ApiError.fail("考试已结束，不能报名");
            st.addRel("apply", "exam", e.getString("id"), r.uid());
            return Req.obj("result", "1");
        });
        s.on("exam/simulate/join", r -> {
            JSONObject e = exam(r);
            st.addRel("apply", "exam", e.getString("id"), r.uid());
            return Req.obj("result", "1");
        });
        s.on("exam/cancelApply", r -> {
            JSONObject e = exam(r);
            if (!st.removeRel("apply", "exam", e.getString("id"), r.uid())) throw ApiError.fail("您还没有报名这场考试");
            return detail(st, e, r.uid());
        });
        LearnServer.Endpoint isBegin = r -> {
            JSONObject e = exam(r);
            if (!begun(e)) return Req.obj("result", "0", "left_time", minutesUntil(e.getString("begin_time")));
            if (ended(e)) return Req.obj("result", "2", "left_time", 0);
            if (balance(st, e, r.uid()) == 0) return Req.obj("result", "3", "left_time", 0);
            return Req.obj("result", "1", "left_time", 0);
        };
        s.on("exam/isBegin", isBegin);
        s.on("exam/simulate/isBegin", isBegin);
        s.on("exam/isfinish", r -> Req.obj("result", records(st, exam(r).getString("id"), r.uid()).isEmpty() ? "0" : "1"));
        // 答题中每分钟存一次作答（ExamPagerActivity.cacheExam），每人每场考试留最新一份
        s.on("exam/cacheExam", r -> {
            JSONObject e = exam(r);
            JSONObject answers;
            try {
                answers = JSON.parseObject(r.str("answerJson", "{}"));
            } catch (Exception ex) {
                throw ApiError.fail("答案格式不正确");
            }
            st.remove("exam_caches", x -> e.getString("id").equals(x.getString("exam_id")) && r.uid().equals(x.getString("user_id")));
            st.insert("exam_caches", Req.obj("exam_id", e.getString("id"), "user_id", r.uid(), "paper_id", r.str("paper_id"),
                    "answers", answers == null ? new JSONObject() : answers, "time", Store.now()));
            return Req.obj("result", "1");
        });

        // 取卷、交卷、看结果：各业务路径同一套逻辑
        for (String prefix : new String[]{"exam/", "exam/simulate/", "course/", "path/", "map/", "train/paper/"}) {
            s.on(prefix + "getExamInfo", r -> examInfo(r, examFor(r, prefix)));
            s.on(prefix + "submitExam", r -> submit(r, examFor(r, prefix), prefix));
            s.on(prefix + "viewExamResult", r -> viewResult(r, prefix));
        }
        s.on("exam/simulate/examHistoryList", r -> {
            JSONObject e = exam(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rec : bestFirst(records(st, e.getString("id"), r.uid()))) {
                out.add(Req.obj("id", rec.getString("id"), "answer_time", rec.getString("time"), "correct_num", rec.getIntValue("correct_num"),
                        "score", rec.getDoubleValue("score")));
            }
            return r.page(out);
        });
        LearnServer.Endpoint courseHistory = r -> {
            // 没设考试的课程：空结果（app 按课程的 exam_id 为空不显示考试按钮）
            if (!r.has("exam_id") && "".equals(CourseHandlers.course(r).getString("exam_id"))) return new JSONObject();
            JSONObject e = r.has("exam_id") ? exam(r) : st.need("exams", CourseHandlers.course(r).getString("exam_id"), "课程考试");
            JSONObject d = detail(st, e, r.uid());
            d.put("exam_type", "COURSE");
            return d;
        };
        s.on("course/examHistoryScore", courseHistory);
        s.on("map/examHistoryScore", courseHistory);
    }

    // ---- 查找 ----

    static JSONObject exam(Req r) {
        return r.store.need("exams", r.need("exam_id", "examId", "id"), "考试");
    }

    /** 课程考试按 course_id 找，其余按 exam_id */
    static JSONObject examFor(Req r, String prefix) {
        if ("course/".equals(prefix) && !r.has("exam_id") && r.has("course_id")) {
            JSONObject c = CourseHandlers.course(r);
            return r.store.need("exams", c.getString("exam_id"), "课程考试");
        }
        if ("course/".equals(prefix) && r.has("exam_id") && r.store.byId("exams", r.str("exam_id")) == null && r.has("course_id")) {
            return r.store.need("exams", CourseHandlers.course(r).getString("exam_id"), "课程考试");
        }
        return exam(r);
    }

    static List<JSONObject> formal(Store st) {
        return st.where("exams", e -> "FORMAL".equals(e.getString("exam_type")));
    }

    static List<JSONObject> examList(Store st, String type, String uid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : "3".equals(type) || "4".equals(type) || "5".equals(type) ? mine(st) : formal(st)) {
            String status = statusFor(st, e, uid);
            boolean ok;
            switch (type) {
                case "3": ok = NOT_JOIN.equals(status) || EXAMING.equals(status) || NOT_BEGIN.equals(status); break;
                case "4": ok = PASSED.equals(status) || NOT_PASSED.equals(status) || MARKING.equals(status) || COMPLETED.equals(status); break;
                case "5": ok = EXPIRED.equals(status); break;
                case "2": ok = true; break;
                default: ok = !EXPIRED.equals(status) && !ended(e);
            }
            if (ok) rows.add(e);
        }
        return rows;
    }

    /** “我的考试”里的：正式考试与测验（模拟考试） */
    static List<JSONObject> mine(Store st) {
        return st.where("exams", e -> "FORMAL".equals(e.getString("exam_type")) || "SIMULATE".equals(e.getString("exam_type")));
    }

    static List<JSONObject> simulate(Store st) {
        return st.where("exams", e -> "SIMULATE".equals(e.getString("exam_type")));
    }

    static List<JSONObject> finishedFilter(Req r, List<JSONObject> rows) {
        String f = r.str("isFinished");
        if (f == null || f.isEmpty()) return rows;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : rows) if (ended(e) == "1".equals(f)) out.add(e);
        return out;
    }

    static List<JSONObject> byStatus(Store st, List<JSONObject> rows, String uid, String... statuses) {
        List<String> want = Arrays.asList(statuses);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : rows) {
            if (!st.hasRel("apply", "exam", e.getString("id"), uid) && records(st, e.getString("id"), uid).isEmpty()) continue;
            if (want.contains(statusFor(st, e, uid))) out.add(e);
        }
        return out;
    }

    static List<JSONObject> records(Store st, String examId, String uid) {
        return Req.sortDesc(st.where("exam_records", x -> examId.equals(x.getString("exam_id")) && uid != null && uid.equals(x.getString("user_id"))), "id");
    }

    /** 考试记录弹窗第一行是最佳成绩，其后按时间从新到旧 */
    static List<JSONObject> bestFirst(List<JSONObject> recs) {
        List<JSONObject> out = new ArrayList<>(recs);
        JSONObject best = null;
        for (JSONObject rec : recs) if (best == null || rec.getDoubleValue("score") > best.getDoubleValue("score")) best = rec;
        if (best != null) {
            out.remove(best);
            out.add(0, best);
        }
        return out;
    }

    // ---- 时间与状态 ----

    private static long time(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static boolean begun(JSONObject e) {
        return System.currentTimeMillis() >= time(e.getString("begin_time"));
    }

    static boolean ended(JSONObject e) {
        String end = e.getString("end_time");
        return end != null && !end.isEmpty() && System.currentTimeMillis() > time(end);
    }

    static int minutesUntil(String t) {
        return (int) Math.max(0, (time(t) - System.currentTimeMillis()) / 60000);
    }

    /** 剩余次数；-1 为不限 */
    static int balance(Store st, JSONObject e, String uid) {
        int max = e.getIntValue("max_times");
        if (max <= 0) return -1;
        return Math.max(0, max - records(st, e.getString("id"), uid).size());
    }

    static String statusFor(Store st, JSONObject e, String uid) {
        if (e == null) return "";
        List<JSONObject> recs = records(st, e.getString("id"), uid);
        if (!recs.isEmpty() && "SIMULATE".equals(e.getString("exam_type"))) return COMPLETED;
        if (!recs.isEmpty()) {
            boolean passed = false, pending = false;
            for (JSONObject rec : recs) {
                passed |= rec.getBooleanValue("passed");
                pending |= rec.getBooleanValue("pending");
            }
            if (passed) return PASSED;
            if (pending) return MARKING;
            return NOT_PASSED;
        }
        if (!begun(e)) return NOT_BEGIN;
        if (ended(e)) return EXPIRED;
        return NOT_JOIN;
    }

    // ---- 展示 ----

    static List<JSONObject> items(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "name", "cover", "nature", "begin_time", "end_time", "test_time", "exam_type"}) o.put(k, e.get(k));
            o.put("common_status", statusFor(st, e, uid));
            o.put("cate_type", "exam");
            o.put("indicate_status", st.hasRel("apply", "exam", e.getString("id"), uid) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** ExamDetailBean 的字段 */
    static JSONObject detail(Store st, JSONObject e, String uid) {
        JSONObject o = new JSONObject(true);
        String eid = e.getString("id");
        for (String k : new String[]{"id", "name", "begin_time", "end_time", "description", "cover", "view_result_style", "credit", "nature", "exam_type"}) o.put(k, e.get(k));
        o.put("test_time", e.getString("test_time"));
        o.put("examId", eid);
        o.put("score", e.getFloatValue("pass_score") > 0 ? totalScore(e) : 0f);
        o.put("pass_score", e.getFloatValue("pass_score"));
        o.put("status", statusFor(st, e, uid));
        o.put("exam_status", statusFor(st, e, uid));
        List<JSONObject> recs = records(st, eid, uid);
        int bal = balance(st, e, uid);
        boolean can = begun(e) && !ended(e) && bal != 0;
        o.put("is_can_exam", can ? "1" : "0");
        o.put("balance_count", bal < 0 ? "无限次" : String.valueOf(bal));
        o.put("exam_count", String.valueOf(Math.max(0, e.getIntValue("max_times"))));
        o.put("exam_num", String.valueOf(recs.size()));
        o.put("is_joined", st.hasRel("apply", "exam", eid, uid) || !recs.isEmpty() ? "1" : "0");
        o.put("question_num", String.valueOf(e.getJSONArray("questions").size()));
        o.put("left_time", String.valueOf(begun(e) ? 0 : minutesUntil(e.getString("begin_time"))));
        boolean passed = false;
        for (JSONObject rec : recs) passed |= rec.getBooleanValue("passed");
        o.put("pass_status", recs.isEmpty() ? "3" : passed ? "1" : "0");
        o.put("flag", "COURSE".equals(e.getString("exam_type")) ? "course" : "exam");
        if (!recs.isEmpty()) {
            JSONObject best = recs.get(0);
            for (JSONObject rec : recs) if (rec.getDoubleValue("score") > best.getDoubleValue("score")) best = rec;
            o.put("point", String.valueOf(best.getDoubleValue("score")));
            o.put("answer_time", best.getString("time"));
            o.put("correct_num", String.valueOf(best.getIntValue("correct_num")));
        }
        JSONArray history = new JSONArray();
        JSONArray list = new JSONArray();
        for (JSONObject rec : bestFirst(recs)) {
            history.add(Req.obj("id", rec.getString("id"), "answer_time", rec.getString("time"), "correct_num", rec.getIntValue("correct_num"), "score", rec.getDoubleValue("score")));
            list.add(Req.obj("answer_time", rec.getString("time"), "exam_status", rec.getBooleanValue("passed") ? "1" : rec.getBooleanValue("pending") ? "2" : "0",
                    "result_id", rec.getString("id"), "score", rec.getDoubleValue("score"), "question_num", String.valueOf(e.getJSONArray("questions").size())));
        }
        o.put("history_list", history);
        o.put("list", list);
        String cid = e.getString("course_id");
        if (cid != null && !cid.isEmpty()) {
            JSONObject c = st.byId("courses", cid);
            o.put("courseId", cid);
            o.put("courseName", c == null ? "" : c.getString("name"));
        }
        o.put("notes", e.getString("description"));
        return o;
    }

    static float totalScore(JSONObject e) {
        float sum = 0;
        for (Object q : e.getJSONArray("questions")) sum += ((JSONObject) q).getFloatValue("score");
        return sum;
    }

    /** typeMap：1 单选、2 多选、3 判断、5 问答；withAnswers 决定是否带正确答案 */
    static JSONObject typeMap(JSONObject e, boolean withAnswers) {
        JSONObject map = new JSONObject(true);
        for (Object qo : e.getJSONArray("questions")) {
            JSONObject q = (JSONObject) qo;
            String t = q.getString("typeId");
            JSONObject bucket = map.getJSONObject(t);
            if (bucket == null) {
                bucket = Req.obj("questions", new JSONArray());
                map.put(t, bucket);
            }
            JSONObject out = new JSONObject(true);
            out.put("id", q.getString("id"));
            out.put("typeId", t);
            out.put("content", q.getString("content"));
            out.put("score", q.getString("score"));
            JSONArray opts = new JSONArray();
            for (Object op : q.getJSONArray("options")) {
                JSONObject opt = (JSONObject) op;
                opts.add(Req.obj("id", opt.getString("id"), "optionContent", opt.getString("optionContent")));
            }
            out.put("options", opts);
            // 问答题的作答内容，试卷里为空串（客户端交卷时直接读它）
            if ("5".equals(t)) out.put("questionContent", "");
            if (withAnswers) out.put("answer", q.getJSONArray("answer"));
            bucket.getJSONArray("questions").add(out);
        }
        for (String t : map.keySet()) map.getJSONObject(t).put("size", map.getJSONObject(t).getJSONArray("questions").size());
        return map;
    }

    // ---- 取卷 ----

    static JSONObject examInfo(Req r, JSONObject e) {
        Store st = r.store;
        JSONObject o = new JSONObject(true);
        if (!begun(e)) return Req.obj("code", "0", "msg", "考试还没有开始", "errorMsg", "考试还没有开始");
        if (ended(e)) return Req.obj("code", "0", "msg", "考试已经结束", "errorMsg", "考试已经结束");
        if (balance(st, e, r.uid()) == 0) return Req.obj("code", "0", "msg", "考试次数已用完", "errorMsg", "考试次数已用完");
        st.addRel("apply", "exam", e.getString("id"), r.uid());
        JSONObject started = st.rel("start", "exam", e.getString("id"), r.uid());
        if (started == null) started = st.addRel("start", "exam", e.getString("id"), r.uid());
        o.put("code", "1");
        o.put("msg", "成功");
        o.put("errorMsg", "");
        o.put("examInfoDto", Req.obj("id", e.getString("id"), "name", e.getString("name"), "testTime", e.getIntValue("test_time"),
                "viewResultStyle", e.getString("view_result_style"), "changeScreenSize", 0));
        // 试卷带正确选项序号：交卷后客户端在同一答题页里切到答案模式时，先用这份试卷重画当前页（ExamViewPager.showView）
        o.put("paper", Req.obj("questionJson", JSON.toJSONString(Req.obj("typeMap", typeMap(e, true)))));
        o.put("paperPoolId", "P" + e.getString("id"));
        o.put("paperType", "0");
        int used = (int) ((System.currentTimeMillis() - time(started.getString("time"))) / 1000);
        o.put("surplusTime", e.getIntValue("test_time") <= 0 ? 0 : Math.max(0, e.getIntValue("test_time") * 60 - used));
        return o;
    }

    // ---- 交卷与判分 ----

    static JSONObject submit(Req r, JSONObject e, String prefix) {
        Store st = r.store;
        if (balance(st, e, r.uid()) == 0) {
            return Req.obj("code", "2", "msg", "考试次数已用完，答卷已经提交过了", "type", "8");
        }
        JSONObject answers;
        try {
            answers = JSON.parseObject(r.str("answerJson", "{}"));
        } catch (Exception ex) {
            throw ApiError.fail("答案格式不正确");
        }
        if (answers == null) answers = new JSONObject();
        JSONObject scored = score(e, answers);
        JSONObject rec = Req.obj("exam_id", e.getString("id"), "user_id", r.uid(), "kind", prefix, "paper_id", r.str("paper_id"),
                "answers", answers, "score", scored.getDoubleValue("score"), "correct_num", scored.getIntValue("correct_num"),
                "question_scores", scored.getJSONObject("question_scores"), "passed", scored.getBooleanValue("passed"),
                "pending", scored.getBooleanValue("pending"), "time", Store.now());
        st.insert("exam_records", rec);
        st.removeRel("start", "exam", e.getString("id"), r.uid());
        if (scored.getBooleanValue("passed") && e.getIntValue("integral") > 0) {
            MallPointsHandlers.addPoints(st, r.uid(), e.getIntValue("integral"), "考试", "通过考试《" + e.getString("name") + "》");
        }
        String type = scored.getBooleanValue("pending") ? "9" : scored.getBooleanValue("passed") ? "6" : "7";
        return Req.obj("code", "1", "msg", "提交成功", "type", type, "objectScore", fmt(scored.getDoubleValue("score")),
                "resultId", rec.getString("id"), "score", scored.getDoubleValue("score"), "passed", scored.getBooleanValue("passed"));
    }

    static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** 按仓库里的正确答案判分：单选/判断选中项等于正确项得满分，多选集合完全一致得满分，问答题待阅卷 */
    static JSONObject score(JSONObject e, JSONObject answers) {
        double total = 0;
        int correct = 0;
        boolean pending = false;
        JSONObject perQuestion = new JSONObject(true);
        for (Object qo : e.getJSONArray("questions")) {
            JSONObject q = (JSONObject) qo;
            String qid = q.getString("id");
            String given = answers.getString(qid);
            String t = q.getString("typeId");
            double got = 0;
            if ("5".equals(t)) {
                if (given != null && !given.trim().isEmpty()) pending = true;
            } else {
                JSONArray opts = q.getJSONArray("options");
                Set<String> right = new HashSet<>();
                for (Object idx : q.getJSONArray("answer")) right.add(opts.getJSONObject(((Number) idx).intValue()).getString("id"));
                Set<String> mine = new HashSet<>();
                if (given != null) for (String part : given.split(",")) if (!part.trim().isEmpty()) mine.add(part.trim());
                if (!mine.isEmpty() && mine.equals(right)) {
                    got = q.getDoubleValue("score");
                    correct++;
                }
            }
            perQuestion.put(qid, got);
            total += got;
        }
        return Req.obj("score", total, "correct_num", correct, "question_scores", perQuestion,
                "passed", !pending && total >= e.getDoubleValue("pass_score"), "pending", pending);
    }

    // ---- 看结果 ----

    static JSONObject viewResult(Req r, String prefix) {
        Store st = r.store;
        JSONObject rec = null;
        if (r.has("result_id")) rec = st.byId("exam_records", r.str("result_id"));
        if (rec == null && r.has("exam_id")) {
            JSONObject byId = st.byId("exam_records", r.str("exam_id"));
            if (byId != null) rec = byId;
            else {
                List<JSONObject> recs = records(st, r.str("exam_id"), r.uid());
                if (!recs.isEmpty()) rec = recs.get(0);
            }
        }
        if (rec == null && r.has("course_id")) {
            JSONObject c = CourseHandlers.course(r);
            List<JSONObject> recs = records(st, c.getString("exam_id"), r.uid());
            if (!recs.isEmpty()) rec = recs.get(0);
        }
        if (rec == null || !r.uid().equals(rec.getString("user_id"))) throw ApiError.fail("没有找到考试记录");
        JSONObject e = st.need("exams", rec.getString("exam_id"), "考试");
        boolean show = !"1".equals(e.getString("view_result_style")) || ended(e);
        JSONObject o = new JSONObject(true);
        o.put("title", e.getString("name"));
        o.put("view_result_style", e.getString("view_result_style"));
        o.put("isShowAnswer", show ? "1" : "0");
        o.put("examScoreAnalysisDtoJson", JSON.toJSONString(Req.obj("examName", e.getString("name"), "stuScore", fmt(rec.getDoubleValue("score")),
                "paperScore", fmt(totalScore(e)), "scoreSummary", rec.getBooleanValue("pending") ? "待阅卷" : rec.getBooleanValue("passed") ? "及格" : "不及格")));
        o.put("paperJson", JSON.toJSONString(Req.obj("questionJson", JSON.toJSONString(Req.obj("typeMap", typeMap(e, true))))));
        JSONObject result = new JSONObject(true);
        result.put("answerJson", JSON.toJSONString(Req.obj("answerMap", rec.getJSONObject("answers"))));
        result.put("contentJson", Req.obj("questionScoreMap", JSON.toJSONString(rec.getJSONObject("question_scores"))));
        o.put("resultJson", JSON.toJSONString(result));
        o.put("integral", rec.getBooleanValue("passed") ? e.getIntValue("integral") : 0);
        o.put("integralDetailId", "");
        o.put("score", rec.getDoubleValue("score"));
        return o;
    }
}
