/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 培训班：列表、我的班级、详情、报名、确认参训、扫码签到、同学、排名与分组、证书、讲师、
 * 日程（列表、分组、详情、加入）、班级试卷/问卷/评估。扫码签到的二维码内容是班级的 sign_code（或班级 id）。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrainHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // type 1 进行中、2 已结束
        s.on("train/class/publicList", r -> {
            String type = r.str("type", "1");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject t : Req.sortDesc(st.all("trains"), "begin_time")) if (ExamHandlers.ended(t) == "2".equals(type)) rows.add(t);
            return r.page(items(st, r.keyword(rows, r.any("keyword", "content"), "name"), r.uid()));
        });
        s.on("train/class/myStudyingList", r -> r.page(items(st, mine(st, r.uid(), false), r.uid())));
        s.on("train/class/myFinishedList", r -> r.page(items(st, mine(st, r.uid(), true), r.uid())));
        s.on("train/class/myApplyingList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rel : st.rels("apply", "train", r.uid())) {
                if ("0".equals(rel.getString("status"))) rows.add(st.byId("trains", rel.getString("target_id")));
            }
            return r.page(items(st, rows, r.uid()));
        });
        s.on("train/class/myClassNum", r -> {
            int signed = st.rels("sign", "train", r.uid()).size();
            return Req.obj("startIngNum", mine(st, r.uid(), false).size(), "finshNum", mine(st, r.uid(), true).size(), "signNum", signed);
        });

        s.on("train/class/classDetail", r -> detail(st, train(r), r.uid()));
        s.on("train/class/applyConfirm", r -> {
            JSONObject t = train(r);
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel != null) return Req.obj("result", "2", "msg", "您已报名该培训班");
            if (ExamHandlers.ended(t)) return Req.obj("result", "0", "msg", "培训班已结束");
            int applied = st.countRel("apply", "train", t.getString("id"));
            if (t.getIntValue("training_count") > 0 && applied >= t.getIntValue("training_count")) return Req.obj("result", "0", "msg", "名额已满");
            return Req.obj("result", "1", "msg", "可以报名", "applied_count", applied);
        });
        s.on("train/class/apply", r -> {
            JSONObject t = train(r);
            if (ExamHandlers.ended(t)) throw ApiError.fail("培训班已结束，不能报名");
            if (st.hasRel("apply", "train", t.getString("id"), r.uid())) throw ApiError.fail("您已报名该培训班");
            JSONObject rel = st.addRel("apply", "train", t.getString("id"), r.uid());
            rel.put("status", "1");
            if (t.getString("community_id") != null && !t.getString("community_id").isEmpty()) {
                st.addRel("member", "community", t.getString("community_id"), r.uid());
            }
            return Req.obj("result", "1", "user_status", "1", "msg", "报名成功");
        });
        s.on("train/class/trainConfirm", r -> {
            JSONObject t = train(r);
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel == null) throw ApiError.fail("请先报名");
            rel.put("confirmed", true);
            return Req.obj("result", "1");
        });
        // 扫码签到：class_id 为二维码内容
        s.on("train/class/sign", r -> {
            String code = r.need("class_id");
            JSONObject t = st.first("trains", x -> code.equals(x.getString("sign_code")) || code.equals(x.getString("id")));
            if (t == null) return Req.obj("result", "0", "status", "0", "message", "无效的签到二维码");
            if (!st.hasRel("apply", "train", t.getString("id"), r.uid())) return Req.obj("result", "0", "status", "0", "message", "您不是《" + t.getString("name") + "》的学员");
            String today = Store.today();
            JSONObject already = st.first("train_signs", x -> t.getString("id").equals(x.getString("train_id")) && r.uid().equals(x.getString("user_id"))
                    && x.getString("time").startsWith(today));
            if (already != null) return Req.obj("result", "1", "status", "2", "message", "今天已经签到过了", "location", already.getString("location"));
            st.insert("train_signs", Req.obj("train_id", t.getString("id"), "user_id", r.uid(), "location", r.str("location", ""), "time", Store.now()));
            st.addRel("sign", "train", t.getString("id"), r.uid());
            return Req.obj("result", "1", "status", "1", "message", "签到成功：" + t.getString("name"), "location", r.str("location", ""), "updatePhotoResult", "1");
        });

        s.on("train/class/classUserList", r -> {
            JSONObject t = train(r);
            return r.page(members(st, t));
        });
        s.on("train/alumni/user", r -> r.page(members(st, train(r))));
        LearnServer.Endpoint ranking = r -> {
            JSONObject t = train(r);
            List<JSONObject> people = members(st, t);
            for (JSONObject p : people) p.put("score", MallPointsHandlers.balance(st, p.getString("user_id")));
            people.sort((a, b) -> Integer.compare(b.getIntValue("score"), a.getIntValue("score")));
            int rank = 0;
            for (JSONObject p : people) p.put("rank", ++rank);
            JSONObject o = r.page(people);
            o.put("isOpenHonor", "1");
            return o;
        };
        s.on("train/class/getClassUserRanking", ranking);
        s.on("train/class/getClassHonorHomePage", ranking);
        // 分组：班级只有一个组，组员即学员
        LearnServer.Endpoint groups = r -> {
            JSONObject t = train(r);
            List<JSONObject> people = members(st, t);
            JSONObject g = Req.obj("id", t.getString("id") + "-1", "name", "第一组", "member_count", people.size(), "list", people,
                    "score", people.stream().mapToInt(p -> MallPointsHandlers.balance(st, p.getString("user_id"))).sum());
            List<JSONObject> list = new ArrayList<>();
            list.add(g);
            return r.page(list);
        };
        s.on("train/class/getAllClassGroupInfo", groups);
        s.on("train/class/getCurentGroupInfo", r -> ((JSONObject) groups.handle(r)).getJSONArray("list").getJSONObject(0));

        LearnServer.Endpoint cert = r -> {
            String cid = r.any("class_id", "mapId", "map_id");
            JSONObject c = st.first("certificates", x -> r.uid().equals(x.getString("user_id")) && (cid == null || cid.equals(x.getString("train_id")) || cid.equals(x.getString("map_id"))));
            if (c == null) throw ApiError.fail("还没有获得证书");
            return c;
        };
        s.on("train/class/classCertificate", cert);
        s.on("map/certification", cert);

        LearnServer.Endpoint teacher = r -> lecturer(st.need("lecturers", r.need("teacher_id", "id", "lecturer_id"), "讲师"));
        s.on("train/class/teacherDetail", teacher);
        s.on("train/teacher/detail", teacher);

        // 日程
        s.on("train/schedule/scheduleList", r -> {
            JSONObject t = train(r);
            String day = r.str("activity_time");
            List<JSONObject> out = new ArrayList<>();
            for (Object o : t.getJSONArray("schedules")) {
                JSONObject sc = (JSONObject) o;
                if (day == null || day.isEmpty() || sc.getString("begin_time").startsWith(day)) out.add(schedule(st, t, sc, r.uid()));
            }
            return out;
        });
        s.on("train/schedule/scheduleGroupList", r -> {
            JSONObject t = train(r);
            String type = r.str("type");
            List<JSONObject> out = new ArrayList<>();
            for (Object o : t.getJSONArray("schedules")) {
                JSONObject sc = (JSONObject) o;
                if (type == null || type.isEmpty() || type.equals(sc.getString("type"))) out.add(schedule(st, t, sc, r.uid()));
            }
            return out;
        });
        s.on("train/schedule/scheduleDetail", r -> {
            String id = r.need("schedule_id", "id");
            for (JSONObject t : st.all("trains")) {
                for (Object o : t.getJSONArray("schedules")) {
                    if (id.equals(((JSONObject) o).getString("id"))) return schedule(st, t, (JSONObject) o, r.uid());
                }
            }
            throw ApiError.fail("日程不存在：" + id);
        });
        // 扫码加入其他班的课程日程
        s.on("train/schedule/joinOther", r -> {
            String id = r.need("classCourseId");
            for (JSONObject t : st.all("trains")) {
                for (Object o : t.getJSONArray("schedules")) {
                    JSONObject sc = (JSONObject) o;
                    if (id.equals(sc.getString("id")) || id.equals(sc.getString("course_id"))) {
                        if (sc.getString("course_id") != null) st.addRel("apply", "course", sc.getString("course_id"), r.uid());
                        st.addRel("join", "schedule", sc.getString("id"), r.uid());
                        return Req.obj("result", "1", "course_id", sc.getString("course_id"), "name", sc.getString("name"));
                    }
                }
            }
            throw ApiError.fail("没有找到要加入的课程");
        });

        // 班级试卷、问卷、评估
        s.on("train/paper/paperList", r -> {
            JSONObject t = train(r);
            JSONArray exams = new JSONArray(), surveys = new JSONArray(), assess = new JSONArray();
            for (Object o : t.getJSONArray("schedules")) {
                JSONObject sc = (JSONObject) o;
                if (sc.getString("exam_id") != null) {
                    JSONObject e = st.byId("exams", sc.getString("exam_id"));
                    if (e == null) continue;
                    exams.add(Req.obj("id", e.getString("id"), "business_id", t.getString("id"), "name", e.getString("name"), "type", "exam",
                            "begin_time", sc.getString("begin_time"), "end_time", sc.getString("end_time"), "test_time", e.getString("test_time"),
                            "pass_score", e.getString("pass_score"), "exam_type", "train", "client_type", "2",
                            "is_done", ExamHandlers.records(st, e.getString("id"), r.uid()).isEmpty() ? "0" : "1"));
                }
                if (sc.getString("survey_id") != null) {
                    JSONObject sv = st.byId("surveys", sc.getString("survey_id"));
                    if (sv == null) continue;
                    JSONObject q = Req.obj("id", sv.getString("id"), "business_id", t.getString("id"), "name", sv.getString("name"), "type", "survey",
                            "begin_time", sc.getString("begin_time"), "end_time", sc.getString("end_time"), "client_type", "2",
                            "url", SurveyHandlers.pageUrl(r, sv), "is_done", SurveyHandlers.answer(st, sv.getString("id"), r.uid()) == null ? "0" : "1");
                    surveys.add(q);
                    assess.add(Req.copy(q));
                    assess.getJSONObject(assess.size() - 1).put("assess_way", "1");
                }
            }
            return Req.obj("examList", exams, "surveyList", surveys, "assessList", assess);
        });
        s.on("train/paper/canSurvey", r -> {
            JSONObject sv = SurveyHandlers.survey(r);
            return Req.obj("result", SurveyHandlers.canSurvey(st, sv, r.uid()), "url", SurveyHandlers.pageUrl(r, sv));
        });
        s.on("train/paper/canAssessment", r -> {
            String id = r.need("assessment_id", "business_id");
            JSONObject sv = st.byId("surveys", id);
            if (sv == null) throw ApiError.fail("评估不存在：" + id);
            return Req.obj("result", SurveyHandlers.canSurvey(st, sv, r.uid()), "url", SurveyHandlers.pageUrl(r, sv));
        });
        s.on("train/paper/canExam", r -> {
            JSONObject e = ExamHandlers.exam(r);
            String status = !ExamHandlers.begun(e) ? "0" : ExamHandlers.ended(e) ? "2" : ExamHandlers.balance(st, e, r.uid()) == 0 ? "3" : "1";
            return Req.obj("result", status);
        });
        s.on("train/paper/viewExamStatus", r -> {
            JSONObject e = ExamHandlers.exam(r);
            return Req.obj("result", ExamHandlers.records(st, e.getString("id"), r.uid()).isEmpty() ? "0" : "1",
                    "status", ExamHandlers.statusFor(st, e, r.uid()));
        });
    }

    static JSONObject train(Req r) {
        return r.store.need("trains", r.need("class_id", "classId", "id", "train_id"), "培训班");
    }

    static List<JSONObject> mine(Store st, String uid, boolean finished) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : st.rels("apply", "train", uid)) {
            if ("0".equals(rel.getString("status"))) continue;
            JSONObject t = st.byId("trains", rel.getString("target_id"));
            if (t != null && ExamHandlers.ended(t) == finished) out.add(t);
        }
        return out;
    }

    static List<JSONObject> items(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "name", "cover", "begin_time", "end_time", "train_address", "training_count", "type"}) o.put(k, t.get(k));
            o.put("applied_count", st.countRel("apply", "train", t.getString("id")));
            o.put("status", !ExamHandlers.begun(t) ? "0" : ExamHandlers.ended(t) ? "2" : "1");
            o.put("user_status", st.hasRel("apply", "train", t.getString("id"), uid) ? "1" : "0");
            o.put("cate_type", "train");
            out.add(o);
        }
        return out;
    }

    static JSONObject lecturer(JSONObject l) {
        return Req.obj("id", l.getString("id"), "name", l.getString("name"), "head_photo", l.getString("head_photo"), "title", l.getString("title"),
                "brief", l.getString("description"), "level", l.getString("title"), "email", "", "phone", "");
    }

    static JSONArray lecturers(Store st, JSONArray ids) {
        JSONArray out = new JSONArray();
        if (ids != null) for (Object id : ids) {
            JSONObject l = st.byId("lecturers", id);
            if (l != null) out.add(lecturer(l));
        }
        return out;
    }

    static List<JSONObject> members(Store st, JSONObject t) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : st.where("rels", x -> "apply".equals(x.getString("type")) && "train".equals(x.getString("target")) && t.getString("id").equals(x.getString("target_id")))) {
            JSONObject u = st.byId("users", rel.getString("user_id"));
            if (u == null) continue;
            out.add(Req.obj("id", u.getString("id"), "user_id", u.getString("id"), "name", u.getString("name"), "head_photo", u.getString("head_photo"),
                    "org_name", CommentSupport.orgName(st, u), "department", u.getString("department"), "position", u.getString("position"),
                    "is_signed", st.hasRel("sign", "train", t.getString("id"), u.getString("id")) ? "1" : "0"));
        }
        return out;
    }

    /** TrainClassDetail 的字段 */
    static JSONObject detail(Store st, JSONObject t, String uid) {
        JSONObject o = new JSONObject(true);
        String tid = t.getString("id");
        for (String k : new String[]{"id", "name", "cover", "begin_time", "end_time", "train_address", "notice", "notice_title", "community_id"}) o.put(k, t.get(k));
        o.put("train_introduction", t.getString("introduction"));
        o.put("train_help", t.getString("help"));
        JSONObject rel = st.rel("apply", "train", tid, uid);
        o.put("user_status", rel == null ? "0" : "1");
        o.put("class_status", !ExamHandlers.begun(t) ? "0" : ExamHandlers.ended(t) ? "2" : "1");
        o.put("user_certificate", st.first("certificates", c -> tid.equals(c.getString("train_id")) && uid.equals(c.getString("user_id"))) != null ? "1" : "0");
        o.put("identity", rel == null ? "" : "0");
        o.put("list", lecturers(st, t.getJSONArray("teacher_ids")));
        o.put("head_list", lecturers(st, t.getJSONArray("head_ids")));
        o.put("has_paper", hasPaper(t) ? "1" : "0");
        o.put("has_community", t.getString("community_id") == null || t.getString("community_id").isEmpty() ? "0" : "1");
        o.put("is_signed", st.hasRel("sign", "train", tid, uid) ? "1" : "0");
        JSONArray files = new JSONArray();
        for (Object f : t.getJSONArray("files")) {
            JSONObject x = Req.copy((JSONObject) f);
            x.put("train_id", tid);
            files.add(x);
        }
        o.put("file_list", files);
        o.put("attendnum", st.countRel("apply", "train", tid));
        o.put("train_flag", rel == null ? 0 : 1);
        JSONArray signs = new JSONArray();
        for (JSONObject sg : st.where("train_signs", x -> tid.equals(x.getString("train_id")) && uid.equals(x.getString("user_id")))) signs.add(sg.getString("time"));
        o.put("signin_list", signs);
        o.put("notice_url", "");
        o.put("site_map_url", "");
        o.put("track_point", "");
        o.put("type_again", 0);
        return o;
    }

    static boolean hasPaper(JSONObject t) {
        for (Object o : t.getJSONArray("schedules")) {
            JSONObject sc = (JSONObject) o;
            if (sc.getString("exam_id") != null || sc.getString("survey_id") != null) return true;
        }
        return false;
    }

    /** ScheduleBean 的字段；type 0 面授、1 课程、2 考试、3 问卷 */
    static JSONObject schedule(Store st, JSONObject t, JSONObject sc, String uid) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "name", "begin_time", "end_time", "description", "type", "course_id", "survey_id", "train_classroom"}) o.put(k, sc.get(k));
        o.put("time", sc.getString("begin_time").substring(0, 10));
        o.put("train_address", t.getString("train_address"));
        o.put("list", lecturers(st, sc.getJSONArray("teacher_ids")));
        o.put("nature", sc.getString("type"));
        o.put("is_signed", st.hasRel("sign", "train", t.getString("id"), uid) ? "1" : "0");
        boolean done = false;
        if (sc.getString("course_id") != null) {
            JSONObject c = st.byId("courses", sc.getString("course_id"));
            done = c != null && CourseHandlers.progressPercent(st, c, uid) >= 100;
        } else if (sc.getString("exam_id") != null) {
            done = !ExamHandlers.records(st, sc.getString("exam_id"), uid).isEmpty();
            o.put("bussiness_id", sc.getString("exam_id"));
        } else if (sc.getString("survey_id") != null) {
            done = SurveyHandlers.answer(st, sc.getString("survey_id"), uid) != null;
            o.put("bussiness_id", sc.getString("survey_id"));
            o.put("assessment_id", sc.getString("survey_id"));
        }
        o.put("is_done", done ? "1" : "0");
        o.put("finish_status", done ? "1" : "0");
        o.put("file_list", new JSONArray());
        return o;
    }
}
