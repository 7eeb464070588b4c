/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 直播（列表、详情、报名/进入、状态、讲师绑定）、全站搜索、通用点赞/取消/删除评论/举报、分享计数、
 * 活动列表、讲师信息、应用更新信息（给应用管理 SDK 的替身：app/appInfo）、微学院网页、考试日志上传。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LiveSearchMiscHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // ---- 直播 ----
        // status：-2 全部、0 预告、2 直播中、1 已结束、-1 回放、-7 公开课（全部）
        s.on("gensee/getGenseeList", r -> {
            String status = r.str("status", "-2");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject l : Req.sortDesc(st.all("lives"), "begin_time")) {
                if ("-2".equals(status) || "-7".equals(status) || status.equals(status(l))) rows.add(l);
            }
            return r.page(lives(st, rows, r.uid()));
        });
        s.on("gensee/getGenseeHistoryList", r -> r.page(lives(st, Req.sortDesc(st.where("lives", l -> ExamHandlers.ended(l)), "begin_time"), r.uid())));
        s.on("gensee/myGenseeList", r -> r.page(lives(st, CourseHandlers.relTargets(st, "join", "live", r.uid()), r.uid())));
        // type 0 未结束、1 已结束
        s.on("gensee/isJoinGenseeList", r -> {
            boolean ended = "1".equals(r.str("type"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject l : CourseHandlers.relTargets(st, "join", "live", r.uid())) if (ExamHandlers.ended(l) == ended) rows.add(l);
            return r.page(lives(st, rows, r.uid()));
        });
        s.on("gensee/MyVhallNum", r -> {
            int fin = 0, start = 0;
            for (JSONObject l : CourseHandlers.relTargets(st, "join", "live", r.uid())) if (ExamHandlers.ended(l)) fin++; else start++;
            return Req.obj("finshNum", fin, "startNum", start);
        });
        // 进入直播间前取详情：记为参加了这场直播
        s.on("gensee/getGenseeDetail", r -> {
            JSONObject l = liveOf(r);
            st.addRel("join", "live", l.getString("id"), r.uid());
            return live(st, l, r.uid());
        });
        s.on("gensee/getWebinarStatus", r -> {
            JSONObject l = st.need("lives", r.need("webinarId", "businessId", "id"), "直播");
            st.addRel("join", "live", l.getString("id"), r.uid());
            return Req.obj("status", status(l), "url", l.getString("join_url"), "result", "1", "can_launch", "0");
        });
        s.on("gensee/getAccessToken", r -> {
            JSONObject l = liveOf(r);
            st.addRel("join", "live", l.getString("id"), r.uid());
            return Req.obj("accessToken", "live-" + l.getString("id") + "-" + r.sid, "url", l.getString("join_url"));
        });
        // 大咖直播：正在直播和预告的直播做横幅，另给直播总数和参加人数
        s.on("gensee/getBigVhallCastInfo", r -> {
            JSONArray banners = new JSONArray();
            for (JSONObject l : Req.sortDesc(st.all("lives"), "begin_time")) {
                if (!ExamHandlers.ended(l)) banners.add(Req.obj("id", l.getString("id"), "subject", l.getString("name"), "cover", l.getString("cover"),
                        "attendeeJoinUrl", l.getString("join_url"), "organizerJoinUrl", "", "webCastId", l.getString("id")));
            }
            return Req.obj("bigVhallCastInfoDtos", banners, "vhallNumber", st.all("lives").size(), "vhallStudentNumber", st.count("rels", x -> "join".equals(x.getString("type")) && "live".equals(x.getString("target"))));
        });
        s.on("gensee/getGenseeTeacherList", r -> r.page(TrainHandlers.lecturers(st, new JSONArray(new ArrayList<Object>(st.all("lecturers").stream().map(l -> l.getString("id")).collect(java.util.stream.Collectors.toList()))))));
        s.on("gensee/bingLecturer", r -> {
            JSONObject l = liveOf(r);
            st.addRel("lecturer", "live", l.getString("id"), r.uid());
            return Req.obj("result", "1");
        });
        s.on("gensee/runVHallShareMessage", r -> {
            JSONObject l = st.need("lives", r.need("businessId"), "直播");
            return Req.obj("title", l.getString("name"), "description", l.getString("description"), "url", l.getString("join_url"), "cover", l.getString("cover"));
        });

        // ---- 搜索：type 0 全部、1 课程、2 培训班、3 文档、4 问答、5 社区 ----
        s.on("sys/search", r -> {
            String type = r.str("type", "0");
            String key = r.any("content", "keyword", "key");
            JSONObject o = new JSONObject(true);
            String[][] kinds = {{"1", "course_list", "courses"}, {"2", "train_list", "trains"}, {"3", "doc_list", "docs"}, {"4", "question_list", "asks"}, {"5", "community_list", "communities"}};
            for (String[] k : kinds) {
                if (!"0".equals(type) && !k[0].equals(type)) continue;
                List<JSONObject> hits = new ArrayList<>();
                for (JSONObject x : r.keyword(st.all(k[2]), key, "name", "title", "description", "content")) hits.add(searchItem(st, x, k[2]));
                JSONObject page = r.page(hits);
                o.put(k[1], Req.obj("totalRow", hits.size(), "list", page.getJSONArray("list")));
                if (!"0".equals(type)) o.putAll(page);
            }
            return o;
        });

        // ---- 通用点赞、删除、举报：objectType/typeId 为业务类型，objectId/commentId/replyId 为对象 ----
        s.on("sys/praise", r -> {
            String id = r.need("objectId", "replyId", "commentId", "reply_id");
            if ("0".equals(r.str("type"))) st.removeRel("praise", "comment", id, r.uid());
            else st.addRel("praise", "comment", id, r.uid());
            return Req.obj("result", "1", "praise_count", st.countRel("praise", "comment", id));
        });
        s.on("sys/cancelPraise", r -> {
            String id = r.need("replyId", "commentId", "objectId");
            st.removeRel("praise", "comment", id, r.uid());
            return Req.obj("result", "1", "praise_count", st.countRel("praise", "comment", id));
        });
        s.on("sys/deleteComment", r -> CommentSupport.delete(st, r.need("commentId", "businessId", "comment_id"), r.uid()));
        s.on("sys/deleteReply", r -> CommentSupport.delete(st, r.need("replyId", "businessId", "reply_id"), r.uid()));
        s.on("sys/queryBarAccuseTypeList", r -> st.all("q_report_types"));
        s.on("sys/operateAccuse", r -> {
            st.insert("accusations", Req.obj("user_id", r.uid(), "typeId", r.str("typeId"), "businessId", r.any("replyId", "commentId", "businessId"),
                    "note", r.str("accuseNote"), "time", Store.now()));
            return Req.obj("result", "1");
        });
        s.on("sys/operateShareCount", r -> {
            st.insert("shares", Req.obj("target", r.str("businessType"), "target_id", r.need("businessId"), "user_id", r.uid(), "time", Store.now()));
            return Req.obj("result", "1", "count", st.count("shares", x -> r.str("businessId").equals(x.getString("target_id"))));
        });

        // ---- 活动与讲师 ----
        s.on("activity/findActivityList", r -> r.page(activities(st, r.uid())));
        s.on("activity/inPageRecomendActivityList", r -> activities(st, r.uid()));
        s.on("sys/findMoreRecommendActivityList", r -> r.page(activities(st, r.uid())));
        s.on("sys/getLectureInfo", r -> TrainHandlers.lecturer(st.need("lecturers", r.need("id"), "讲师")));
        s.on("sys/findMoreLecturersList", r -> r.page(new ArrayList<Object>(TrainHandlers.lecturers(st, ids(st.all("lecturers"))))));
        s.on("index/v2/financialReport", r -> Req.obj("isFinancial", "0", "redMark", "0"));

        // ---- 应用更新（应用管理 SDK 替身调用；原样返回，不套信封）----
        s.open("app/appInfo", r -> {
            List<JSONObject> vs = Req.sortDesc(st.all("app_versions"), "versionCode");
            if (vs.isEmpty()) return new LearnServer.Raw(Req.obj("returnCode", "1", "returnMsg", "没有版本信息", "returnData", null));
            JSONObject v = Req.copy(vs.get(0));
            v.remove("id");
            v.put("appPackage", r.any("appPackage", "packageName", "pkg"));
            return new LearnServer.Raw(Req.obj("returnCode", "0", "returnMsg", "成功", "returnData", v));
        });

        // ---- 微学院网页与考试日志 ----
        s.open("micro-college-frontend", r -> {
            String client = r.str("clientId", "");
            JSONObject mc = st.first("micro_colleges", m -> client.equals(m.getString("clientid")));
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>微学院</title></head><body><h3>")
                    .append(mc == null ? "微学院" : mc.getString("name")).append("</h3><ul>");
            for (JSONObject c : Req.sortDesc(st.all("courses"), "release_time")) h.append("<li>").append(c.getString("name")).append("</li>");
            return LearnServer.Raw.html(h.append("</ul></body></html>").toString());
        });
        s.open("crc-common-service/upload/msg", r -> {
            st.insert("error_logs", Req.obj("content", new JSONObject(new java.util.LinkedHashMap<String, Object>(r.params)).toJSONString(), "time", Store.now()));
            return Req.obj("result", "1");
        });
    }

    static JSONArray ids(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject o : rows) out.add(o.getString("id"));
        return out;
    }

    static boolean anyLiving(Store st) {
        for (JSONObject l : st.all("lives")) if ("2".equals(status(l))) return true;
        return false;
    }

    /** 客户端 LiveBean 的状态：0 预告、2 直播中、1 已结束（没有回放）、-1 回放 */
    static String status(JSONObject l) {
        if (!ExamHandlers.begun(l)) return "0";
        if (!ExamHandlers.ended(l)) return "2";
        String replay = l.getString("replay_url");
        return replay == null || replay.isEmpty() ? "1" : "-1";
    }

    static JSONObject liveOf(Req r) {
        return r.store.need("lives", r.need("id", "live_id", "webinarId"), "直播");
    }

    static List<JSONObject> lives(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : rows) out.add(live(st, l, uid));
        return out;
    }

    static JSONObject live(Store st, JSONObject l, String uid) {
        JSONObject o = Req.copy(l);
        o.put("status", status(l));
        o.put("is_join", st.hasRel("join", "live", l.getString("id"), uid) ? "1" : "0");
        o.put("join_count", st.countRel("join", "live", l.getString("id")));
        o.put("url", "-1".equals(status(l)) ? l.getString("replay_url") : l.getString("join_url"));
        o.put("cate_type", "live");
        // LiveBean 的字段：直播间编号即直播 id（getWebinarStatus 按它找直播）
        String begin = l.getString("begin_time");
        o.put("start_time", begin == null ? "" : begin.substring(0, Math.min(16, begin.length())));
        o.put("attendee_join_url", o.getString("url"));
        o.put("webCastId", l.getString("id"));
        o.put("totalUserNum", String.valueOf(st.countRel("join", "live", l.getString("id"))));
        JSONObject teacher = st.byId("lecturers", l.getString("teacher_id"));
        o.put("teacherImageUrl", teacher == null ? "" : teacher.getString("head_photo"));
        o.put("userType", "1");
        o.put("can_launch", "0");
        return o;
    }

    static JSONObject searchItem(Store st, JSONObject x, String coll) {
        // 问吧的问题只有 content
        String name = x.getString("name") != null ? x.getString("name") : x.getString("title") != null ? x.getString("title") : x.getString("content");
        JSONObject o = Req.obj("id", x.getString("id"), "name", name, "description", x.getString("description"), "content", x.getString("content"),
                "cover", x.getString("cover"));
        if ("courses".equals(coll)) {
            JSONObject org = st.byId("orgs", x.getString("org_id"));
            o.put("orgName", org == null ? "" : org.getString("name"));
            o.put("study_person_num", String.valueOf(st.countRel("apply", "course", x.getString("id"))));
            o.put("score", CourseHandlers.avgScore(st, x));
        } else if ("trains".equals(coll)) {
            o.put("study_person_num", String.valueOf(st.countRel("apply", "train", x.getString("id"))));
        } else if ("docs".equals(coll)) {
            o.put("study_person_num", String.valueOf(st.countRel("view", "doc", x.getString("id"))));
        }
        return o;
    }

    /** 活动：进行中的考试、调研和直播 */
    static List<JSONObject> activities(Store st, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : ExamHandlers.formal(st)) if (ExamHandlers.begun(e) && !ExamHandlers.ended(e)) {
            out.add(Req.obj("id", e.getString("id"), "name", e.getString("name"), "cover", e.getString("cover"), "type", "exam", "nature", e.getString("nature"),
                    "begin_time", e.getString("begin_time"), "end_time", e.getString("end_time")));
        }
        for (JSONObject sv : st.all("surveys")) if (ExamHandlers.begun(sv) && !ExamHandlers.ended(sv)) {
            out.add(Req.obj("id", sv.getString("id"), "name", sv.getString("name"), "cover", sv.getString("image_path"), "type", "survey",
                    "begin_time", sv.getString("begin_time"), "end_time", sv.getString("end_time")));
        }
        for (JSONObject l : st.all("lives")) if (!ExamHandlers.ended(l)) {
            out.add(Req.obj("id", l.getString("id"), "name", l.getString("name"), "cover", l.getString("cover"), "type", "live",
                    "begin_time", l.getString("begin_time"), "end_time", l.getString("end_time")));
        }
        return out;
    }
}
