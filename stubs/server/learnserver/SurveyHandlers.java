/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 调研问卷：列表（待参与/已参与/已结束、我的未完成/已完成）、卷首信息、能否参与、答卷网页、保存答卷、是否完成。
 * 答卷网页由本服务生成（survey/page），通过客户端的 JS 接口 window.survey.commitSurvey(answerJson) 交卷；
 * 没有这个接口的网页容器（如 BaseHTMLActivity）里，网页自己把答卷连同地址里的 survey_id、sid 提交到 survey/saveSurvey，
 * answerJson 形如 {"题目id":"选项id" 或 "选项id,选项id" 或 "文字"}。
 */
package learnserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SurveyHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // listType（SurveyController 的三个 tab）：0 待参与（未结束且我没答）、1 已参与（我答过）、2 已结束
        s.on("survey/surveyList", r -> {
            String lt = r.str("listType", "0");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sv : Req.sortDesc(st.all("surveys"), "begin_time")) {
                boolean answered = answer(st, sv.getString("id"), r.uid()) != null, ended = ExamHandlers.ended(sv);
                if ("2".equals(lt) ? ended : "1".equals(lt) ? answered : !ended && !answered) rows.add(sv);
            }
            return r.page(items(st, r.keyword(rows, r.any("keyword", "content"), "name"), r.uid()));
        });
        // type 0 我未完成（进行中且没答）、1 我已完成
        s.on("survey/mySurveyList", r -> {
            boolean done = "1".equals(r.str("type", "0"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sv : st.all("surveys")) {
                boolean answered = answer(st, sv.getString("id"), r.uid()) != null;
                if (done ? answered : !answered && !ExamHandlers.ended(sv)) rows.add(sv);
            }
            return r.page(items(st, rows, r.uid()));
        });
        s.on("survey/surveyBrief", r -> detail(r, survey(r)));
        s.on("survey/canSurvey", r -> Req.obj("result", canSurvey(st, survey(r), r.uid())));
        s.on("survey/isFinished", r -> {
            JSONObject sv = survey(r);
            return Req.obj("result", answer(st, sv.getString("id"), r.uid()) != null ? "1" : "0", "url", pageUrl(r, sv));
        });
        s.on("survey/saveSurvey", r -> {
            JSONObject sv = survey(r);
            String can = canSurvey(st, sv, r.uid());
            if ("0".equals(can)) throw ApiError.fail("调研还没有开始");
            if ("2".equals(can)) throw ApiError.fail("调研已经结束");
            if ("3".equals(can)) throw ApiError.fail("您已经参与过本次调研");
            JSONObject answers;
            try {
                answers = JSON.parseObject(r.need("answerJson"));
            } catch (Exception e) {
                throw ApiError.fail("答卷格式不正确");
            }
            for (Object qo : sv.getJSONArray("questions")) {
                JSONObject q = (JSONObject) qo;
                if (!"text".equals(q.getString("type")) && (answers.getString(q.getString("id")) == null || answers.getString(q.getString("id")).isEmpty())) {
                    throw ApiError.fail("请回答：" + q.getString("title"));
                }
            }
            st.insert("survey_answers", Req.obj("survey_id", sv.getString("id"), "user_id", r.uid(), "answers", answers, "time", Store.now()));
            return Req.obj("result", "1", "url", pageUrl(r, sv));
        });

        // 答卷网页（在客户端 WebView 中打开；没有 sid 时只读）
        s.open("survey/page", r -> {
            JSONObject sv = survey(r);
            return LearnServer.Raw.html(page(st, sv, answer(st, sv.getString("id"), r.uid())));
        });
    }

    static JSONObject survey(Req r) {
        return r.store.need("surveys", r.need("survey_id", "surveyId", "id"), "调研");
    }

    static JSONObject answer(Store st, String sid, String uid) {
        return uid == null ? null : st.first("survey_answers", a -> sid.equals(a.getString("survey_id")) && uid.equals(a.getString("user_id")));
    }

    /** 1 可以参与，0 未开始，2 已结束，3 已参与 */
    static String canSurvey(Store st, JSONObject sv, String uid) {
        if (answer(st, sv.getString("id"), uid) != null) return "3";
        if (!ExamHandlers.begun(sv)) return "0";
        if (ExamHandlers.ended(sv)) return "2";
        return "1";
    }

    static String pageUrl(Req r, JSONObject sv) {
        return r.server.baseUrl() + "/survey/page?survey_id=" + sv.getString("id") + "&sid=" + (r.sid == null ? "" : r.sid);
    }

    static List<JSONObject> items(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sv : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "name", "image_path", "paper_goal", "begin_time", "end_time", "create_user_name"}) o.put(k, sv.get(k));
            o.put("cate_type", "survey");
            o.put("is_finished", answer(st, sv.getString("id"), uid) != null ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    static JSONObject detail(Req r, JSONObject sv) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "name", "image_path", "description", "juanshou", "begin_time", "end_time", "create_user_name"}) o.put(k, sv.get(k));
        o.put("url", pageUrl(r, sv));
        o.put("is_finished", answer(r.store, sv.getString("id"), r.uid()) != null ? "1" : "0");
        o.put("question_num", sv.getJSONArray("questions").size());
        o.put("result", canSurvey(r.store, sv, r.uid()));
        return o;
    }

    /** 答卷网页 */
    static String page(Store st, JSONObject sv, JSONObject done) {
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">")
                .append("<title>").append(esc(sv.getString("name"))).append("</title></head><body>")
                .append("<h3>").append(esc(sv.getString("name"))).append("</h3><p>").append(esc(sv.getString("description"))).append("</p>");
        JSONObject given = done == null ? null : done.getJSONObject("answers");
        int n = 0;
        for (Object qo : sv.getJSONArray("questions")) {
            JSONObject q = (JSONObject) qo;
            String qid = q.getString("id");
            h.append("<div class=\"q\" data-id=\"").append(qid).append("\" data-type=\"").append(q.getString("type")).append("\"><p>")
                    .append(++n).append(". ").append(esc(q.getString("title"))).append("</p>");
            if ("text".equals(q.getString("type"))) {
                h.append("<textarea name=\"").append(qid).append("\">").append(given == null ? "" : esc(given.getString(qid))).append("</textarea>");
            } else {
                String input = "checkbox".equals(q.getString("type")) ? "checkbox" : "radio";
                String mine = given == null ? "" : "," + given.getString(qid) + ",";
                for (Object op : q.getJSONArray("options")) {
                    JSONObject opt = (JSONObject) op;
                    h.append("<label><input type=\"").append(input).append("\" name=\"").append(qid).append("\" value=\"").append(opt.getString("id")).append("\"")
                            .append(mine.contains("," + opt.getString("id") + ",") ? " checked" : "").append(">")
                            .append(esc(opt.getString("text"))).append("</label><br>");
                }
            }
            h.append("</div>");
        }
        if (done == null) {
            h.append("<button onclick=\"submitSurvey()\">提交</button><script>function submitSurvey(){var a={};")
                    .append("var qs=document.querySelectorAll('.q');for(var i=0;i<qs.length;i++){var q=qs[i],id=q.getAttribute('data-id');")
                    .append("if(q.getAttribute('data-type')=='text'){a[id]=q.querySelector('textarea').value;}else{var v=[];")
                    .append("var cs=q.querySelectorAll('input:checked');for(var j=0;j<cs.length;j++)v.push(cs[j].value);a[id]=v.join(',');}}")
                    .append("if(window.survey){window.survey.commitSurvey(JSON.stringify(a));return;}")
                    .append("fetch('saveSurvey',{method:'POST',headers:{'Content-Type':'application/x-www-form-urlencoded'},")
                    .append("body:location.search.substring(1)+'&answerJson='+encodeURIComponent(JSON.stringify(a))})")
                    .append(".then(function(r){return r.json();}).then(function(j){if(j.code=='0000')location.reload();else alert(j.msg);});}</script>");
        } else {
            h.append("<p>您已于 ").append(done.getString("time")).append(" 提交本问卷，谢谢参与。</p>");
        }
        return h.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
