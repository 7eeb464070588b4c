/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 文档（分类、列表、详情、收藏、评分、下载扣积分、评论与回复）、学习路径（列表、详情与阶段、报名/放弃、
 * 评分、评论、阶段考试、播放进度）、学习地图（列表、详情与关卡）。路径与地图里的课程进度就是课程本身的进度。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DocPathMapHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // ---- 文档 ----
        s.on("doc/category", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : st.all("doc_categories")) {
                JSONObject o = Req.copy(d);
                o.put("count", st.count("docs", x -> d.getString("rule_id").equals(x.getString("rule_id"))));
                out.add(o);
            }
            return out;
        });
        s.on("doc/newestList", r -> r.page(docItems(st, Req.sortDesc(docFilter(r), "create_time"), r.uid())));
        s.on("doc/hotestList", r -> {
            List<JSONObject> rows = new ArrayList<>(docFilter(r));
            rows.sort((a, b) -> Integer.compare(docHot(st, b), docHot(st, a)));
            return r.page(docItems(st, rows, r.uid()));
        });
        s.on("doc/myPublish", r -> r.page(docItems(st, Req.sortDesc(st.where("docs", d -> r.uid().equals(d.getString("user_id"))), "create_time"), r.uid())));
        s.on("user/myDocFavorite", r -> r.page(docItems(st, CourseHandlers.relTargets(st, "favourite", "doc", r.uid()), r.uid())));
        s.on("doc/docDetail", r -> {
            JSONObject d = doc(r);
            st.addRel("view", "doc", d.getString("id"), r.uid());
            st.insert("views", Req.obj("target", "doc", "target_id", d.getString("id"), "user_id", r.uid(), "time", Store.now()));
            return docDetail(st, d, r.uid());
        });
        s.on("doc/favourite", r -> {
            JSONObject d = doc(r);
            if ("0".equals(r.str("type"))) st.removeRel("favourite", "doc", d.getString("id"), r.uid());
            else st.addRel("favourite", "doc", d.getString("id"), r.uid());
            return Req.obj("result", 1, "is_favourited", st.hasRel("favourite", "doc", d.getString("id"), r.uid()) ? "1" : "0");
        });
        s.on("doc/score", r -> {
            JSONObject d = doc(r);
            int score = r.num("score", 0);
            if (score < 1 || score > 5) throw ApiError.fail("评分应在 1 到 5 之间");
            st.remove("scores", x -> "doc".equals(x.getString("target")) && d.getString("id").equals(x.getString("target_id")) && r.uid().equals(x.getString("user_id")));
            st.insert("scores", Req.obj("target", "doc", "target_id", d.getString("id"), "user_id", r.uid(), "score", score, "time", Store.now()));
            return Req.obj("result", 1, "composite_avg_score", docScore(st, d));
        });
        // 下载：需要积分的文档第一次下载扣积分；result 1 可下载、2 积分不足；isdownload "1" 表示以前下载过
        s.on("doc/downloadDoc", r -> {
            JSONObject d = doc(r);
            int cost = Integer.parseInt(d.getString("integral") == null ? "0" : d.getString("integral"));
            boolean before = st.hasRel("download", "doc", d.getString("id"), r.uid());
            if (cost > 0 && !before && !r.uid().equals(d.getString("user_id"))) {
                if (MallPointsHandlers.balance(st, r.uid()) < cost) return Req.obj("result", 2, "isdownload", "0", "msg", "积分不足，下载需要 " + cost + " 积分");
                MallPointsHandlers.addPoints(st, r.uid(), -cost, "文档下载", "下载文档《" + d.getString("name") + "》");
            }
            st.addRel("download", "doc", d.getString("id"), r.uid());
            return Req.obj("result", 1, "isdownload", before ? "1" : "0", "url", d.getString("url"));
        });
        s.on("doc/comment/commentList", r -> r.page(CommentSupport.list(st, "doc", doc(r).getString("id"), r.uid())));
        s.on("doc/comment/publish", r -> CommentSupport.view(st, CommentSupport.add(st, "doc", doc(r).getString("id"), r.uid(), r.need("content"), "", ""), r.uid()));
        s.on("doc/comment/commentDetail", r -> r.page(CommentSupport.replies(st, r.need("comment_id"), r.uid())));
        s.on("doc/comment/reply", r -> {
            JSONObject parent = CommentSupport.need(st, r.need("comment_id"));
            return CommentSupport.view(st, CommentSupport.add(st, parent.getString("target"), parent.getString("target_id"), r.uid(), r.need("content"), parent.getString("id"), ""), r.uid());
        });

        // ---- 学习路径 ----
        s.on("path/publicPathList", r -> r.page(pathItems(st, r.keyword(Req.sortDesc(st.all("paths"), "release_time"), r.any("keyword", "content"), "name"), r.uid())));
        // listType 0 学习中、1 已完成；不给则全部
        s.on("path/myPathList", r -> {
            String lt = r.str("listType");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : CourseHandlers.relTargets(st, "apply", "path", r.uid())) {
                boolean done = pathPercent(st, p, r.uid()) >= 100;
                if (lt == null || lt.isEmpty() || ("1".equals(lt) == done)) rows.add(p);
            }
            return r.page(pathItems(st, rows, r.uid()));
        });
        s.on("path/pathDetail", r -> pathDetail(st, path(r), r.uid()));
        s.on("path/pathBrief", r -> {
            JSONObject p = path(r);
            // name 是发布人（app 的简介页按发布人显示）
            return Req.obj("name", p.getString("publisher"), "description", p.getString("description"), "release_time", p.getString("release_time"),
                    "target_day", p.getString("target_day"), "study_person_num", String.valueOf(st.countRel("apply", "path", p.getString("id"))));
        });
        s.on("path/apply", r -> {
            JSONObject p = path(r);
            st.addRel("apply", "path", p.getString("id"), r.uid());
            for (JSONObject c : pathCourses(st, p)) st.addRel("apply", "course", c.getString("id"), r.uid());
            return Req.obj("status", "1", "result", "1");
        });
        s.on("path/abandonStudy", r -> {
            JSONObject p = path(r);
            if (!st.removeRel("apply", "path", p.getString("id"), r.uid())) throw ApiError.fail("您还没有报名这条路径");
            return Req.obj("result", "1");
        });
        s.on("path/score", r -> {
            JSONObject p = path(r);
            int score = r.num("score", 0);
            if (score < 1 || score > 5) throw ApiError.fail("评分应在 1 到 5 之间");
            st.remove("scores", x -> "path".equals(x.getString("target")) && p.getString("id").equals(x.getString("target_id")) && r.uid().equals(x.getString("user_id")));
            st.insert("scores", Req.obj("target", "path", "target_id", p.getString("id"), "user_id", r.uid(), "score", score, "content", r.str("content"), "time", Store.now()));
            return Req.obj("status", "1");
        });
        s.on("path/comment/commentList", r -> r.has("comment_id") ? r.page(CommentSupport.replies(st, r.str("comment_id"), r.uid()))
                : r.page(CommentSupport.list(st, "path", path(r).getString("id"), r.uid())));
        s.on("path/comment/replyList", r -> r.page(CommentSupport.replies(st, r.need("comment_id"), r.uid())));
        s.on("path/comment/publish", r -> CommentSupport.view(st, CommentSupport.add(st, "path", path(r).getString("id"), r.uid(), r.need("content"), "", ""), r.uid()));
        s.on("path/comment/reply", r -> {
            JSONObject parent = CommentSupport.need(st, r.need("comment_id"));
            return CommentSupport.view(st, CommentSupport.add(st, parent.getString("target"), parent.getString("target_id"), r.uid(), r.need("content"), parent.getString("id"), ""), r.uid());
        });
        s.on("path/stageExamScore", r -> ExamHandlers.detail(st, ExamHandlers.exam(r), r.uid()));
        s.on("path/scorm/getCourseInfo", r -> pathCourseInfo(CourseHandlers.scormCategory(st, CourseHandlers.course(r), r.uid())));
        s.on("path/scorm/getPlayInfo", r -> CourseHandlers.playInfo(st, CourseHandlers.course(r), r.uid(), r.str("item_id")));
        s.on("path/scorm/savePalyInfo", r -> CourseHandlers.savePlay(r, CourseHandlers.course(r)));

        // ---- 学习地图 ----
        // finishStatus 0 未开始、1 进行中、2 已完成；-1 或不给为全部
        s.on("map/studyMapList", r -> {
            String fs = r.str("finishStatus");
            if ("-1".equals(fs)) fs = null;
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject m : st.all("maps")) {
                JSONObject o = mapItem(st, m, r.uid());
                if (fs == null || fs.isEmpty() || fs.equals(o.getString("finishStatus"))) items.add(o);
            }
            JSONObject page = r.page(items);
            page.put("items", page.getJSONArray("list"));
            return page;
        });
        s.on("map/studyMapDetail", r -> {
            JSONObject m = st.need("maps", r.need("mapId", "map_id", "id"), "学习地图");
            st.addRel("apply", "map", m.getString("id"), r.uid());
            return Req.obj("studyMapDetail", mapDetail(st, m, r.uid()));
        });
    }

    // ---- 文档 ----

    static JSONObject doc(Req r) {
        return r.store.need("docs", r.need("id", "doc_id", "docId"), "文档");
    }

    static List<JSONObject> docFilter(Req r) {
        return r.keyword(r.eq(r.store.all("docs"), "rule_id", r.str("rule_id")), r.any("keyword", "content"), "name", "description");
    }

    static int docHot(Store st, JSONObject d) {
        return d.getIntValue("hot") + st.count("views", v -> "doc".equals(v.getString("target")) && d.getString("id").equals(v.getString("target_id")));
    }

    static float docScore(Store st, JSONObject d) {
        List<JSONObject> sc = st.where("scores", x -> "doc".equals(x.getString("target")) && d.getString("id").equals(x.getString("target_id")));
        if (sc.isEmpty()) return 0;
        float sum = 0;
        for (JSONObject x : sc) sum += x.getFloatValue("score");
        return sum / sc.size();
    }

    static List<JSONObject> docItems(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : rows) {
            out.add(Req.obj("id", d.getString("id"), "name", d.getString("name"), "cover", d.getString("cover"), "description", d.getString("description"),
                    "type", d.getString("type"), "composite_avg_score", docScore(st, d), "browse_count", docHot(st, d) - d.getIntValue("hot"), "cate_type", "doc"));
        }
        return out;
    }

    static JSONObject docDetail(Store st, JSONObject d, String uid) {
        JSONObject u = st.byId("users", d.getString("user_id"));
        JSONArray tags = new JSONArray();
        int i = 0;
        if (d.getJSONArray("tags") != null) for (Object t : d.getJSONArray("tags")) tags.add(Req.obj("id", d.getString("id") + "-" + (++i), "name", t));
        boolean free = "0".equals(d.getString("integral")) || st.hasRel("download", "doc", d.getString("id"), uid) || uid.equals(d.getString("user_id"));
        return Req.obj("id", d.getString("id"), "name", d.getString("name"), "kind", d.getString("kind"), "cover", d.getString("cover"),
                "create_user", u == null ? "" : u.getString("name"), "create_user_id", d.getString("user_id"), "create_time", d.getString("create_time"),
                "description", d.getString("description"), "type", d.getString("type"), "composite_avg_score", docScore(st, d),
                "url", d.getString("url"), "integral", free ? "0" : d.getString("integral"), "list", tags,
                "is_favourited", st.hasRel("favourite", "doc", d.getString("id"), uid) ? "1" : "0",
                "is_scored", st.first("scores", x -> "doc".equals(x.getString("target")) && d.getString("id").equals(x.getString("target_id")) && uid.equals(x.getString("user_id"))) != null ? "1" : "0",
                "has_permission", 1);
    }

    // ---- 路径 ----

    static JSONObject path(Req r) {
        return r.store.need("paths", r.need("path_id", "pathId", "id"), "学习路径");
    }

    static List<JSONObject> pathCourses(Store st, JSONObject p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object so : p.getJSONArray("stages")) {
            for (Object cid : ((JSONObject) so).getJSONArray("course_ids")) {
                JSONObject c = st.byId("courses", cid);
                if (c != null) out.add(c);
            }
        }
        return out;
    }

    static int pathPercent(Store st, JSONObject p, String uid) {
        List<JSONObject> cs = pathCourses(st, p);
        if (cs.isEmpty()) return 0;
        int sum = 0;
        for (JSONObject c : cs) sum += CourseHandlers.progressPercent(st, c, uid);
        return sum / cs.size();
    }

    /** 路径里课程的目录按路径的叫法：章 my_id、scorm_type（html5 为 "5"），节 scorm_item_id、scorm_item_title */
    static JSONObject pathCourseInfo(JSONObject o) {
        for (Object co : o.getJSONArray("list")) {
            JSONObject ch = (JSONObject) co;
            ch.put("my_id", ch.getString("id"));
            if ("html5".equals(ch.getString("scorm_type"))) ch.put("scorm_type", "5");
            for (Object io : ch.getJSONArray("itemlist")) {
                JSONObject it = (JSONObject) io;
                it.put("scorm_item_id", it.getString("item_id"));
                it.put("scorm_item_title", it.getString("title"));
            }
        }
        return o;
    }

    static List<JSONObject> pathItems(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : rows) {
            out.add(Req.obj("id", p.getString("id"), "name", p.getString("name"), "cover", p.getString("cover"), "description", p.getString("description"),
                    "course_num", pathCourses(st, p).size(), "study_person_num", st.countRel("apply", "path", p.getString("id")),
                    "completed_rate", pathPercent(st, p, uid)));
        }
        return out;
    }

    static JSONObject pathDetail(Store st, JSONObject p, String uid) {
        JSONObject reg = st.rel("apply", "path", p.getString("id"), uid);
        JSONObject o = new JSONObject(true);
        o.put("path_id", p.getString("id"));
        o.put("id", p.getString("id"));
        o.put("path_name", p.getString("name"));
        o.put("register_id", reg == null ? "" : reg.getString("id"));
        o.put("apply_status", reg == null ? "0" : "1");
        o.put("is_scored", st.first("scores", x -> "path".equals(x.getString("target")) && p.getString("id").equals(x.getString("target_id")) && uid.equals(x.getString("user_id"))) != null ? "1" : "0");
        o.put("can_abandon", reg == null ? "0" : "1");
        o.put("is_sort", p.getString("is_sort"));
        o.put("cover_url", p.getString("cover"));
        JSONArray stages = new JSONArray();
        for (Object so : p.getJSONArray("stages")) {
            JSONObject sg = (JSONObject) so;
            JSONArray cl = new JSONArray();
            for (Object cid : sg.getJSONArray("course_ids")) {
                JSONObject c = st.byId("courses", cid);
                if (c != null) cl.add(Req.obj("course_id", c.getString("id"), "name", c.getString("name"), "completed_rate", CourseHandlers.progressPercent(st, c, uid)));
            }
            JSONObject e = st.byId("exams", sg.getString("exam_id"));
            stages.add(Req.obj("id", sg.getString("id"), "name", sg.getString("name"), "exam_id", sg.getString("exam_id"),
                    "exam_name", e == null ? "" : e.getString("name"), "course_list", cl));
        }
        o.put("list", stages);
        return o;
    }

    // ---- 地图 ----

    static String finish(int rate) {
        return rate >= 100 ? "2" : rate > 0 ? "1" : "0";
    }

    static int elementRate(Store st, JSONObject el, String uid) {
        if (el.getIntValue("type") == 1) {
            JSONObject c = st.byId("courses", el.getString("id"));
            return c == null ? 0 : CourseHandlers.progressPercent(st, c, uid);
        }
        for (JSONObject rec : ExamHandlers.records(st, el.getString("id"), uid)) if (rec.getBooleanValue("passed")) return 100;
        return 0;
    }

    static int mapRate(Store st, JSONObject m, String uid) {
        int sum = 0, n = 0;
        for (Object no : m.getJSONArray("nodes")) for (Object el : ((JSONObject) no).getJSONArray("elements")) {
            sum += elementRate(st, (JSONObject) el, uid);
            n++;
        }
        return n == 0 ? 0 : sum / n;
    }

    static JSONObject mapItem(Store st, JSONObject m, String uid) {
        int rate = mapRate(st, m, uid);
        return Req.obj("id", m.getString("id"), "name", m.getString("name"), "cover", m.getString("cover"), "beginTime", m.getString("beginTime"),
                "completedRate", rate, "finishStatus", rate == 0 && st.hasRel("apply", "map", m.getString("id"), uid) ? "1" : finish(rate), "isCertificated", rate >= 100 && m.getBooleanValue("certificate") ? 1 : 0,
                "studyCycle", m.getIntValue("studyCycle"), "studyTimeLimit", m.getIntValue("studyTimeLimit"), "mapTemplate", m.getIntValue("mapTemplate"),
                "releasedDays", 0, "alertDays", 0, "alertMsg", "");
    }

    static JSONObject mapDetail(Store st, JSONObject m, String uid) {
        int rate = mapRate(st, m, uid);
        JSONArray nodes = new JSONArray();
        int seq = 0;
        for (Object no : m.getJSONArray("nodes")) {
            JSONObject node = (JSONObject) no;
            JSONArray els = new JSONArray();
            int sum = 0;
            for (Object eo : node.getJSONArray("elements")) {
                JSONObject el = (JSONObject) eo;
                int er = elementRate(st, el, uid);
                sum += er;
                JSONObject src = st.byId(el.getIntValue("type") == 1 ? "courses" : "exams", el.getString("id"));
                els.add(Req.obj("completedRate", er, "elementsId", el.getString("id"), "elementsName", src == null ? "" : src.getString("name"),
                        "elementsType", el.getIntValue("type"), "finishStatus", finish(er), "isLastStudy", 0, "nodeId", node.getString("id")));
            }
            int nr = els.isEmpty() ? 0 : sum / els.size();
            nodes.add(Req.obj("completedRate", nr, "isSort", node.getIntValue("isSort"), "nodeId", node.getString("id"), "nodeName", node.getString("name"),
                    "sequence", ++seq, "studyMapNodeElementsList", els, "finishStatus", finish(nr),
                    "studyUserNum", st.countRel("apply", "map", m.getString("id"))));
        }
        return Req.obj("certificateId", rate >= 100 ? m.getString("id") : "", "completedRate", rate, "finishStatus", rate >= 100 ? "2" : "1",
                "isCertificateOpened", m.getBooleanValue("certificate") ? 1 : 0, "isCertificated", rate >= 100 && m.getBooleanValue("certificate") ? 1 : 0,
                "isStudyTimeEnd", 0, "mapId", m.getString("id"), "mapName", m.getString("name"), "nodeList", nodes, "releaseTime", m.getString("beginTime"),
                "releasedDays", 0, "studyCycle", m.getIntValue("studyCycle"), "studyTimeLimited", m.getIntValue("studyTimeLimit"), "studyMode", 1,
                "cover", m.getString("cover"), "description", m.getString("description"));
    }
}
