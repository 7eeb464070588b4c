/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 培训班：列表、我的班级、详情、报名与确认报名、确认参训、扫码签到、同学、荣誉榜（个人与小组）、证书、讲师、
 * 日程（列表、按类型分组、详情、加入）、班级试卷/问卷/评估。扫码签到的二维码内容是班级 id（或班级的 sign_code）。
 *
 * 状态码按客户端读的写：
 *   班级 status / class_status：1 未开始报名、2 报名中、3 开班中、4 已结束；
 *   学员 user_status：0 未报名、1 待确认（报名已通过，等学员确认）、2 审核中、3 已通过、4 未通过、5 已放弃；
 *   identity：0 学员、1 讲师、2 管理员；is_signed：0 未签到、2 已签到；train_flag：1 已确认参训。
 *   日程 type：1 面授、3 在线课程、4 在线调研、5 考试（id 为试卷 id）、6 直播（id 为直播 id）。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrainHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // type 1 进行中（含报名中）、2 已结束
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
                if ("1".equals(rel.getString("status")) || "2".equals(rel.getString("status"))) rows.add(st.byId("trains", rel.getString("target_id")));
            }
            return r.page(items(st, rows, r.uid()));
        });
        s.on("train/class/myClassNum", r -> {
            int applying = 0;
            for (JSONObject rel : st.rels("apply", "train", r.uid())) if ("1".equals(rel.getString("status")) || "2".equals(rel.getString("status"))) applying++;
            return Req.obj("startIngNum", mine(st, r.uid(), false).size(), "finshNum", mine(st, r.uid(), true).size(), "signNum", applying);
        });

        s.on("train/class/classDetail", r -> detail(st, train(r), r.uid()));
        // 报名：需审核的班级进入审核中（2），否则直接通过、待学员确认（1）
        s.on("train/class/apply", r -> {
            JSONObject t = train(r);
            if (!"2".equals(classStatus(t))) return Req.obj("result", "0", "msg", "当前不在报名时间内");
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel != null && !"5".equals(rel.getString("status"))) return Req.obj("result", "0", "msg", "您已报名该培训班");
            if (t.getIntValue("capacity") > 0 && applied(st, t) >= t.getIntValue("capacity")) return Req.obj("result", "0", "msg", "名额已满");
            if (rel == null) rel = st.addRel("apply", "train", t.getString("id"), r.uid());
            rel.put("status", "1".equals(t.getString("audit")) ? "2" : "1");
            return Req.obj("result", "1", "user_status", rel.getString("status"));
        });
        // 学员确认报名（待确认 -> 已通过），通过后成为班级社区成员
        s.on("train/class/applyConfirm", r -> {
            JSONObject t = train(r);
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel == null || !"1".equals(rel.getString("status"))) return Req.obj("result", "0");
            rel.put("status", "3");
            if (t.getString("community_id") != null && !t.getString("community_id").isEmpty()) {
                st.addRel("member", "community", t.getString("community_id"), r.uid());
            }
            return Req.obj("result", "1", "user_status", "3");
        });
        // 确认参训：之后才能扫码签到
        s.on("train/class/trainConfirm", r -> {
            JSONObject t = train(r);
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel == null || !"3".equals(rel.getString("status"))) return Req.obj("result", "0");
            rel.put("confirmed", true);
            return Req.obj("result", "1");
        });
        // 扫码签到：class_id 为二维码内容，每人每天一次
        s.on("train/class/sign", r -> {
            String code = r.need("class_id");
            JSONObject t = st.first("trains", x -> code.equals(x.getString("sign_code")) || code.equals(x.getString("id")));
            if (t == null) return Req.obj("result", "0", "status", "0", "message", "无效的签到二维码");
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel == null || !"3".equals(rel.getString("status"))) return Req.obj("result", "0", "status", "0", "message", "您不是《" + t.getString("name") + "》的学员");
            if (!"3".equals(classStatus(t))) return Req.obj("result", "0", "status", "0", "message", "培训不在进行中，不能签到");
            if (!rel.getBooleanValue("confirmed")) return Req.obj("result", "0", "status", "0", "message", "请先确认参训");
            String today = Store.today();
            JSONObject already = st.first("train_signs", x -> t.getString("id").equals(x.getString("train_id")) && r.uid().equals(x.getString("user_id"))
                    && x.getString("time").startsWith(today));
            if (already != null) return Req.obj("result", "1", "status", "2", "message", "今天已经签到过了", "location", already.getString("location"));
            st.insert("train_signs", Req.obj("train_id", t.getString("id"), "user_id", r.uid(), "location", r.str("location", ""), "time", Store.now()));
            return Req.obj("result", "1", "status", "1", "message", "签到成功：" + t.getString("name"), "location", r.str("location", ""));
        });

        // type 1 班级管理（班主任），其他为学员；不是班级的社区（没有 class_id）列社区成员
        s.on("train/class/classUserList", r -> {
            if (r.any("class_id", "classId") == null && r.has("community_id")) return r.page(CommunityHandlers.members(st, CommunityHandlers.community(r)));
            JSONObject t = train(r);
            if ("1".equals(r.str("type"))) {
                List<JSONObject> heads = new ArrayList<>();
                for (Object l : lecturers(st, t.getJSONArray("head_ids"))) {
                    JSONObject o = Req.copy((JSONObject) l);
                    o.put("user_id", o.getString("id"));
                    heads.add(o);
                }
                return r.page(heads);
            }
            return r.page(members(st, t));
        });
        s.on("train/alumni/user", r -> r.page(members(st, train(r))));

        // 荣誉榜：按班级日程里在线课程的学习时长排名
        s.on("train/class/getClassHonorHomePage", r -> {
            JSONObject t = train(r);
            JSONObject g = groupOf(t, r.uid());
            boolean grouped = t.getJSONArray("groups") != null && !t.getJSONArray("groups").isEmpty();
            return Req.obj("isOpenHonor", t.getIntValue("honor_count") > 0 ? "Y" : "N", "isGroup", grouped ? "Y" : "N",
                    "groupId", g == null ? "" : g.getString("id"), "groupName", g == null ? "" : g.getString("name"),
                    "groupNumber", g == null ? "0" : String.valueOf(g.getJSONArray("user_ids").size()));
        });
        s.on("train/class/getClassUserRanking", r -> {
            JSONObject t = train(r);
            List<JSONObject> people = ranking(st, t);
            JSONObject o = r.page(people);
            JSONObject me = null;
            for (JSONObject p : people) if (p.getString("id").equals(r.uid())) me = p;
            o.put("currentUserRanking", me);
            o.put("classHonorCount", t.getIntValue("honor_count"));
            return o;
        });
        s.on("train/class/getAllClassGroupInfo", r -> {
            JSONObject t = train(r);
            List<JSONObject> groups = new ArrayList<>();
            JSONArray gs = t.getJSONArray("groups");
            if (gs != null) for (Object o : gs) {
                JSONObject g = (JSONObject) o;
                int minutes = 0;
                for (Object uid : g.getJSONArray("user_ids")) minutes += studyMinutes(st, t, uid.toString());
                groups.add(Req.obj("groupId", g.getString("id"), "groupName", g.getString("name"), "groupPhotoHead", g.getString("photo"),
                        "minutes", minutes, "studyTotalTime", minutes + "分钟"));
            }
            groups = Req.sortDesc(groups, "minutes");
            int rank = 0;
            for (JSONObject g : groups) g.put("rankingNum", String.valueOf(++rank));
            JSONObject mine = groupOf(t, r.uid());
            JSONObject o = r.page(groups);
            o.put("allClassGroupInfoList", o.remove("list"));
            o.put("currentGroup", mine == null ? "" : mine.getString("id"));
            return o;
        });
        s.on("train/class/getCurentGroupInfo", r -> {
            JSONObject t = train(r);
            String gid = r.str("group_id");
            JSONObject g = null;
            JSONArray gs = t.getJSONArray("groups");
            if (gs != null) for (Object o : gs) if (((JSONObject) o).getString("id").equals(gid)) g = (JSONObject) o;
            if (g == null) throw ApiError.fail("小组不存在：" + gid);
            JSONObject leader = st.byId("users", g.getString("leader_id"));
            JSONArray users = new JSONArray();
            for (Object uid : g.getJSONArray("user_ids")) {
                JSONObject u = st.byId("users", uid);
                if (u != null) users.add(person(st, t, u));
            }
            return Req.obj("groupName", g.getString("name"), "userNum", String.valueOf(users.size()),
                    "leaderName", leader == null ? "" : leader.getString("name"), "headPhoto", leader == null ? "" : leader.getString("head_photo"),
                    "groupLeaderId", g.getString("leader_id"), "groupUserList", users);
        });

        LearnServer.Endpoint cert = r -> {
            String cid = r.any("class_id", "mapId", "map_id");
            JSONObject c = st.first("certificates", x -> r.uid().equals(x.getString("user_id")) && (cid == null || cid.equals(x.getString("train_id")) || cid.equals(x.getString("map_id"))));
            if (c == null) throw ApiError.fail("还没有获得证书");
            return c;
        };
        s.on("train/class/classCertificate", cert);
        // 学习地图的证书：学完开了证书的地图即得
        s.on("map/certification", r -> {
            JSONObject m = st.need("maps", r.need("class_id", "mapId", "map_id"), "学习地图");
            JSONObject c = st.first("certificates", x -> r.uid().equals(x.getString("user_id")) && m.getString("id").equals(x.getString("map_id")));
            if (c != null) return c;
            if (!m.getBooleanValue("certificate") || DocPathMapHandlers.mapRate(st, m, r.uid()) < 100) throw ApiError.fail("还没有获得证书");
            return st.insert("certificates", Req.obj("map_id", m.getString("id"), "user_id", r.uid(), "title", "学习地图结业证书", "name", r.user.getString("name"),
                    "class_name", m.getString("name"), "business_name", m.getString("name"), "domain_name", CommentSupport.orgName(st, r.user),
                    "date", Store.today(), "certificate_url", r.server.baseUrl() + "/media/certificate.png"));
        });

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
                if (day == null || day.isEmpty() || sc.getString("begin_time").startsWith(day)) out.add(schedule(r, t, sc));
            }
            return out;
        });
        // [{"<type>": [日程...]}, ...]，按类型分组，type 为空时全部
        s.on("train/schedule/scheduleGroupList", r -> {
            JSONObject t = train(r);
            String type = r.str("type");
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (Object o : t.getJSONArray("schedules")) {
                JSONObject sc = (JSONObject) o;
                if (type == null || type.isEmpty() || type.equals(sc.getString("type"))) {
                    groups.computeIfAbsent(sc.getString("type"), k -> new JSONArray()).add(schedule(r, t, sc));
                }
            }
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<String, JSONArray> e : groups.entrySet()) out.add(Req.obj(e.getKey(), e.getValue()));
            return out;
        });
        s.on("train/schedule/scheduleDetail", r -> {
            String id = r.need("schedule_id", "id");
            for (JSONObject t : st.all("trains")) {
                for (Object o : t.getJSONArray("schedules")) {
                    if (id.equals(((JSONObject) o).getString("id"))) return schedule(r, t, (JSONObject) o);
                }
            }
            throw ApiError.fail("日程不存在：" + id);
        });
        // 参加班级的非面授活动（classCourseId 为班级 id）
        s.on("train/schedule/joinOther", r -> {
            String id = r.need("classCourseId");
            JSONObject t = st.byId("trains", id);
            if (t == null) throw ApiError.fail("没有找到要参加的活动");
            JSONObject rel = st.rel("apply", "train", t.getString("id"), r.uid());
            if (rel == null || !"3".equals(rel.getString("status"))) throw ApiError.fail("您不是《" + t.getString("name") + "》的学员");
            st.addRel("join", "train", t.getString("id"), r.uid());
            return Req.obj("result", "1", "name", t.getString("name"));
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

    /** 1 未开始报名、2 报名中（apply_end_time 之前，没有时为开班之前）、3 开班中、4 已结束 */
    static String classStatus(JSONObject t) {
        if (ExamHandlers.ended(t)) return "4";
        String applyEnd = t.getString("apply_end_time");
        if (applyEnd != null && !applyEnd.isEmpty()) {
            if (t.getString("apply_begin_time") != null && System.currentTimeMillis() < time(t.getString("apply_begin_time"))) return "1";
            if (System.currentTimeMillis() <= time(applyEnd)) return "2";
        }
        return ExamHandlers.begun(t) ? "3" : "2";
    }

    static long time(String s) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    static int applied(Store st, JSONObject t) {
        return st.count("rels", x -> "apply".equals(x.getString("type")) && "train".equals(x.getString("target"))
                && t.getString("id").equals(x.getString("target_id")) && "3".equals(x.getString("status")));
    }

    /** 我的班级：已报名（未被拒、未放弃）的，按是否结束分 */
    static List<JSONObject> mine(Store st, String uid, boolean finished) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : st.rels("apply", "train", uid)) {
            if ("4".equals(rel.getString("status")) || "5".equals(rel.getString("status"))) continue;
            JSONObject t = st.byId("trains", rel.getString("target_id"));
            if (t != null && ExamHandlers.ended(t) == finished) out.add(t);
        }
        return out;
    }

    /** TrainClassBean 的字段 */
    static List<JSONObject> items(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : rows) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "name", "cover", "begin_time", "end_time", "train_address", "type"}) o.put(k, t.get(k));
            o.put("applied_count", applied(st, t));
            o.put("training_count", applied(st, t));
            o.put("status", classStatus(t));
            JSONObject rel = st.rel("apply", "train", t.getString("id"), uid);
            o.put("user_status", rel == null ? "0" : rel.getString("status"));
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

    /** 班级学员（SchoolmateBean）：已通过报名的 */
    static List<JSONObject> members(Store st, JSONObject t) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : st.where("rels", x -> "apply".equals(x.getString("type")) && "train".equals(x.getString("target"))
                && t.getString("id").equals(x.getString("target_id")) && "3".equals(x.getString("status")))) {
            JSONObject u = st.byId("users", rel.getString("user_id"));
            if (u == null) continue;
            out.add(Req.obj("id", u.getString("id"), "user_id", u.getString("id"), "name", u.getString("name"), "head_photo", u.getString("head_photo"),
                    "org_name", CommentSupport.orgName(st, u), "department", u.getString("department"), "position", u.getString("position"),
                    "is_signed", signed(st, t, u.getString("id")) ? "1" : "0"));
        }
        return out;
    }

    static boolean signed(Store st, JSONObject t, String uid) {
        return uid != null && st.first("train_signs", x -> t.getString("id").equals(x.getString("train_id")) && uid.equals(x.getString("user_id"))) != null;
    }

    /** 班级日程里在线课程的学习分钟数 */
    static int studyMinutes(Store st, JSONObject t, String uid) {
        int seconds = 0;
        for (Object o : t.getJSONArray("schedules")) {
            String cid = ((JSONObject) o).getString("course_id");
            if (cid != null) seconds += CourseHandlers.studySeconds(st, cid, uid);
        }
        return seconds / 60;
    }

    static JSONObject person(Store st, JSONObject t, JSONObject u) {
        int minutes = studyMinutes(st, t, u.getString("id"));
        return Req.obj("id", u.getString("id"), "userName", u.getString("name"), "headPhoto", u.getString("head_photo"),
                "domainName", u.getString("department"), "minutes", minutes, "studyTotalTime", minutes + "分钟");
    }

    /** 荣誉榜个人排名：学习时长多的在前 */
    static List<JSONObject> ranking(Store st, JSONObject t) {
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject m : members(st, t)) people.add(person(st, t, st.byId("users", m.getString("user_id"))));
        people = Req.sortDesc(people, "minutes");
        int rank = 0;
        for (JSONObject p : people) p.put("rankingNum", String.valueOf(++rank));
        return people;
    }

    static JSONObject groupOf(JSONObject t, String uid) {
        JSONArray gs = t.getJSONArray("groups");
        if (gs == null || uid == null) return null;
        for (Object o : gs) if (((JSONObject) o).getJSONArray("user_ids").contains(uid)) return (JSONObject) o;
        return null;
    }

    /** TrainClassDetail 的字段 */
    static JSONObject detail(Store st, JSONObject t, String uid) {
        JSONObject o = new JSONObject(true);
        String tid = t.getString("id");
        for (String k : new String[]{"id", "name", "cover", "begin_time", "end_time", "train_address", "notice", "notice_title", "community_id"}) o.put(k, t.get(k));
        o.put("train_introduction", t.getString("introduction"));
        o.put("train_help", t.getString("help"));
        JSONObject rel = st.rel("apply", "train", tid, uid);
        o.put("user_status", rel == null ? "0" : rel.getString("status"));
        o.put("class_status", classStatus(t));
        o.put("user_certificate", st.first("certificates", c -> tid.equals(c.getString("train_id")) && uid.equals(c.getString("user_id"))) != null ? "1" : "0");
        o.put("identity", "0");
        o.put("list", lecturers(st, t.getJSONArray("teacher_ids")));
        o.put("head_list", lecturers(st, t.getJSONArray("head_ids")));
        o.put("has_paper", hasPaper(t) ? "1" : "0");
        o.put("has_community", t.getString("community_id") == null || t.getString("community_id").isEmpty() ? "0" : "1");
        o.put("is_signed", signed(st, t, uid) ? "2" : "0");
        JSONArray files = new JSONArray();
        for (Object f : t.getJSONArray("files")) {
            JSONObject x = Req.copy((JSONObject) f);
            x.put("train_id", tid);
            files.add(x);
        }
        o.put("file_list", files);
        o.put("attendnum", applied(st, t));
        o.put("train_flag", rel != null && rel.getBooleanValue("confirmed") ? 1 : 0);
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

    /** ScheduleBean 的字段；考试日程的 id 是试卷 id（客户端拿它查考试详情） */
    static JSONObject schedule(Req r, JSONObject t, JSONObject sc) {
        Store st = r.store;
        String uid = r.uid();
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "name", "begin_time", "end_time", "description", "type", "course_id", "survey_id", "train_classroom"}) o.put(k, sc.get(k));
        o.put("schedule_id", sc.getString("id"));
        o.put("time", sc.getString("begin_time").substring(0, 10));
        o.put("train_address", t.getString("train_address"));
        o.put("list", lecturers(st, sc.getJSONArray("teacher_ids")));
        o.put("nature", sc.getString("nature") == null ? "3" : sc.getString("nature"));
        o.put("is_signed", signed(st, t, uid) ? "1" : "0");
        boolean done = false;
        if (sc.getString("course_id") != null) {
            JSONObject c = st.byId("courses", sc.getString("course_id"));
            done = c != null && CourseHandlers.progressPercent(st, c, uid) >= 100;
        } else if (sc.getString("exam_id") != null) {
            o.put("id", sc.getString("exam_id"));
            done = !ExamHandlers.records(st, sc.getString("exam_id"), uid).isEmpty();
            o.put("bussiness_id", sc.getString("exam_id"));
        } else if (sc.getString("live_id") != null) {
            o.put("id", sc.getString("live_id"));
            o.put("genseeid", sc.getString("live_id"));
            JSONObject l = st.byId("lives", sc.getString("live_id"));
            done = l != null && ExamHandlers.ended(l);
        } else if (sc.getString("survey_id") != null) {
            JSONObject sv = st.byId("surveys", sc.getString("survey_id"));
            done = SurveyHandlers.answer(st, sc.getString("survey_id"), uid) != null;
            o.put("bussiness_id", sc.getString("survey_id"));
            o.put("assessment_id", sc.getString("survey_id"));
            if (sv != null) o.put("url", SurveyHandlers.pageUrl(r, sv));
        }
        o.put("is_done", done ? "1" : "0");
        o.put("finish_status", done ? "1" : "0");
        o.put("file_list", new JSONArray());
        return o;
    }
}
