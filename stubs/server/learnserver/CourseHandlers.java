/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 课程：列表（最新/最热/我的/推荐/收藏/分类）、详情与章节、报名/放弃、收藏、评分、笔记、评论与回复、
 * 点赞、学习进度（播放信息与保存）、课程积分领取。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CourseHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // 课程页的列表都走这里：type latest 最新、hot 最热
        s.on("course/newestList", r -> r.page(items(st, "hot".equals(r.str("type")) ? byHot(st, filtered(r)) : Req.sortDesc(filtered(r), "release_time"), r.uid())));
        s.on("course/hotestList", r -> r.page(byHot(st, filtered(r)).stream().map(c -> courseItem(st, c, r.uid())).collect(java.util.stream.Collectors.toList())));
        // 首页：type=latest / hot
        s.on("course/CourseNewAndHoteList", r -> {
            List<JSONObject> rows = filtered(r);
            rows = "hot".equals(r.str("type")) ? byHot(st, rows) : Req.sortDesc(rows, "release_time");
            return r.page(items(st, rows, r.uid()));
        });
        s.on("sys/recommendCourseList", r -> r.page(items(st, byHot(st, st.where("courses", c -> "1".equals(c.getString("is_required")))), r.uid())));
        s.on("sys/findMoreRecommendCourseList", r -> r.page(items(st, byHot(st, st.all("courses")), r.uid())));
        s.on("sys/findMoreMyRequiredList", r -> r.page(items(st, st.where("courses", c -> "1".equals(c.getString("is_required"))), r.uid())));
        s.on("user/myCourseFavorite", r -> r.page(items(st, relTargets(st, "favourite", "course", r.uid()), r.uid())));

        // 我的课程：listType 0 学习中、1 待学习（已报名未开始）、2 已完成、3 登记中；不给则全部
        s.on("course/myCourseList", r -> {
            String lt = r.any("listType", "type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject c : relTargets(st, "apply", "course", r.uid())) {
                int p = progressPercent(st, c, r.uid());
                String state = p >= 100 ? "2" : p > 0 ? "0" : "1";
                if (lt == null || lt.equals(state) || ("3".equals(lt) && "1".equals(state))) rows.add(c);
            }
            return r.page(items(st, rows, r.uid()));
        });

        // 分类：type 1 集团课程、2 单位课程。一棵树：顶层（parent_id "ParentId"）-> 本范围的“全部”
        // （rule_id scope-<type>，列表按它取整个范围）-> 各级分类
        s.on("course/category", r -> {
            String type = r.str("type", "1");
            String top = "scope-" + type + "-top", all = "scope-" + type;
            JSONArray out = new JSONArray();
            out.add(Req.obj("id", top, "name", "2".equals(type) ? "单位课程" : "集团课程", "parent_id", "ParentId", "rule_id", all,
                    "count", st.count("courses", c -> type.equals(c.getString("scope")))));
            out.add(Req.obj("id", all, "name", "全部", "parent_id", top, "rule_id", all,
                    "count", st.count("courses", c -> type.equals(c.getString("scope")))));
            for (JSONObject d : r.eq(st.all("course_categories"), "scope", type)) {
                JSONObject o = Req.copy(d);
                if ("0".equals(d.getString("parent_id"))) o.put("parent_id", all);
                o.put("count", st.count("courses", c -> d.getString("rule_id").equals(c.getString("rule_id"))));
                out.add(o);
            }
            return out;
        });

        s.on("course/scorm/scormCategoryList", r -> scormCategory(st, course(r), r.uid()));
        s.on("course/detail", r -> scormCategory(st, course(r), r.uid()));
        s.on("course/canViewCourseDetail", r -> Req.obj("result", "1", "client_type", course(r).getString("client_type")));
        s.on("course/courseBrief", r -> brief(st, course(r), r.uid()));

        // 报名学习
        s.on("course/apply", r -> {
            JSONObject c = course(r);
            JSONObject rel = st.addRel("apply", "course", c.getString("id"), r.uid());
            // apply_status 4 已报名（学习中）
            return Req.obj("apply_status", 4, "can_abandon", "1", "register_id", rel.getString("id"), "result", "1",
                    "exam_status", ExamHandlers.statusFor(st, st.byId("exams", c.getString("exam_id")), r.uid()));
        });
        s.on("course/abandonStudy", r -> {
            JSONObject c = course(r);
            if (!st.removeRel("apply", "course", c.getString("id"), r.uid())) throw ApiError.fail("您还没有报名这门课程");
            st.remove("progress", p -> c.getString("id").equals(p.getString("course_id")) && r.uid().equals(p.getString("user_id")));
            return Req.obj("result", "1", "status", 1);
        });
        // 收藏：type 1 收藏、0 取消
        s.on("course/favourite", r -> {
            JSONObject c = course(r);
            if ("0".equals(r.str("type"))) st.removeRel("favourite", "course", c.getString("id"), r.uid());
            else st.addRel("favourite", "course", c.getString("id"), r.uid());
            boolean fav = st.hasRel("favourite", "course", c.getString("id"), r.uid());
            return Req.obj("result", "1", "is_favourited", fav ? "1" : "0");
        });
        // 评分（1~5 分）与评价
        s.on("course/score", r -> {
            JSONObject c = course(r);
            int score = r.num("score", 0);
            if (score < 1 || score > 5) throw ApiError.fail("评分应在 1 到 5 之间");
            st.remove("scores", x -> "course".equals(x.getString("target")) && c.getString("id").equals(x.getString("target_id")) && r.uid().equals(x.getString("user_id")));
            st.insert("scores", Req.obj("target", "course", "target_id", c.getString("id"), "user_id", r.uid(), "score", score, "content", r.str("content"), "time", Store.now()));
            return Req.obj("result", "1", "composite_avg_score", avgScore(st, c));
        });
        s.on("course/courseShare", r -> {
            st.insert("shares", Req.obj("target", "course", "target_id", r.need("businessId", "course_id"), "user_id", r.uid(), "time", Store.now()));
            return Req.obj("result", "1", "url", s.baseUrl() + "/share?type=course&id=" + r.str("businessId"));
        });

        // 笔记
        s.on("course/note/noteList", r -> {
            String cid = course(r).getString("id");
            return r.page(Req.sortDesc(st.where("notes", n -> cid.equals(n.getString("course_id")) && r.uid().equals(n.getString("user_id"))), "create_time"));
        });
        s.on("course/note/addNote", r -> {
            JSONObject c = course(r);
            return st.insert("notes", Req.obj("course_id", c.getString("id"), "user_id", r.uid(), "content", r.need("content"), "create_time", Store.now()));
        });
        s.on("course/note/modifyNote", r -> {
            JSONObject n = ownNote(r);
            n.put("content", r.need("content"));
            n.put("create_time", Store.now());
            return n;
        });
        s.on("course/note/deleteNote", r -> {
            JSONObject n = ownNote(r);
            st.remove("notes", x -> x == n);
            return Req.obj("result", "1");
        });

        // 评论、回复、点赞（课程评论放在通用 comments 集合，target=course）
        s.on("course/comment/commentList", r -> {
            if (r.has("comment_id")) return r.page(CommentSupport.replies(st, r.str("comment_id"), r.uid()));
            return r.page(CommentSupport.list(st, "course", course(r).getString("id"), r.uid()));
        });
        s.on("course/comment/publish", r -> CommentSupport.view(st, CommentSupport.add(st, "course", course(r).getString("id"), r.uid(), r.need("content"), "", ""), r.uid()));
        LearnServer.Endpoint reply = r -> {
            JSONObject parent = CommentSupport.need(st, r.need("comment_id"));
            JSONObject c = CommentSupport.add(st, parent.getString("target"), parent.getString("target_id"), r.uid(), r.need("content"),
                    parent.getString("id"), r.str("to_reply_id", ""));
            if (r.has("to_user_id")) c.put("to_user_id", r.str("to_user_id"));
            return CommentSupport.view(st, c, r.uid());
        };
        s.on("course/comment/reply", reply);
        s.on("course/comment/replay", reply);
        s.on("course/comment/comment", reply);
        s.on("course/comment/replyList", r -> r.page(CommentSupport.replies(st, r.need("comment_id"), r.uid())));
        s.on("course/comment/replyDetail", r -> CommentSupport.view(st, CommentSupport.need(st, r.need("reply_id", "comment_id")), r.uid()));
        s.on("course/comment/deleteComment", r -> CommentSupport.delete(st, r.need("comment_id", "id", "ID"), r.uid()));
        s.on("course/comment/deleteReply", r -> CommentSupport.delete(st, r.need("reply_id", "ID", "id", "comment_id"), r.uid()));
        s.on("course/comment/praiseList", r -> r.page(CommentSupport.praisers(st, "comment", r.need("comment_id", "trends_id"))));

        // 播放信息与进度
        s.on("course/scorm/getPlayInfo", r -> playInfo(st, course(r), r.uid(), r.str("item_id")));
        LearnServer.Endpoint save = r -> savePlay(r, course(r));
        s.on("course/scorm/savePalyInfo", save);
        s.on("course/scorm/savePalyInfoInteral", save);
        // 离线记录批量上传：offLineJsonString 是 [{uId, sId(课程), itemList, hList:[{itemId, lessonStatus, lessonLocation, sessionTime, suspendData}]}]
        s.on("course/scorm/batchSavePlayInfo", r -> {
            JSONArray out = new JSONArray();
            for (Object c : com.alibaba.fastjson.JSON.parseArray(r.need("offLineJsonString"))) {
                for (Object o : ((JSONObject) c).getJSONArray("hList")) {
                    JSONObject h = (JSONObject) o;
                    Req one = new Req(r.server, r.path, r.method);
                    one.user = r.user;
                    one.params.putAll(java.util.Map.of("course_id", ((JSONObject) c).getString("sId"), "item_id", h.getString("itemId"),
                            "lesson_status", h.getString("lessonStatus"), "lesson_location", h.getString("lessonLocation"),
                            "session_time", h.getString("sessionTime"), "suspendData", h.getString("suspendData")));
                    out.add(savePlay(one, course(one)));
                }
            }
            return out;
        });

        // 学习进度检查（首页“学习进度”弹窗）
        s.on("course/courseCheck", r -> {
            JSONObject c = course(r);
            JSONObject o = new JSONObject(true);
            List<JSONObject> items = allItems(c);
            JSONArray regs = new JSONArray();
            int seq = 0;
            for (JSONObject it : items) {
                JSONObject p = progress(st, c.getString("id"), it.getString("item_id"), r.uid());
                regs.add(Req.obj("scormId", it.getString("chapter_id"), "scormName", it.getString("title"), "courseId", c.getString("id"),
                        "userId", r.uid(), "sequence", ++seq, "scormType", it.getString("item_type"), "id", it.getString("item_id"),
                        "finishStatus", p != null && isDone(p) ? "1" : "0", "completedRate", p != null && isDone(p) ? 100 : 0,
                        "studyTotalTime", p == null ? 0 : p.getIntValue("seconds"), "lastAccessTime", p == null ? "" : p.getString("time"),
                        "studyNum", p == null ? 0 : p.getIntValue("times")));
            }
            o.put("courseScormNum", items.size());
            o.put("courseScormUserRegisters", regs);
            o.put("isScorms", 1);
            o.put("completedRate", progressPercent(st, c, r.uid()));
            o.put("examId", c.getString("exam_id"));
            o.put("examStatus", ExamHandlers.statusFor(st, st.byId("exams", c.getString("exam_id")), r.uid()));
            o.put("studyTotalTime", studySeconds(st, c.getString("id"), r.uid()));
            return o;
        });

        // 课程积分（学完课程后的奖状弹窗）：hasStockScore 还有没有积分可抽；scoreExtract 抽取（记下抽到的积分）；
        // fetchScore 晒奖状（分享）成功后把抽到的积分转入账户。integralDetailId 就是课程 id
        s.on("course/integral/hasStockScore", r -> {
            JSONObject c = st.need("courses", r.need("courseId", "course_id", "integralDetailId"), "课程");
            boolean got = st.hasRel("integral", "course", c.getString("id"), r.uid());
            return Req.obj("result", c.getIntValue("integral") > 0 && progressPercent(st, c, r.uid()) >= 100 && !got);
        });
        s.on("course/integral/scoreExtract", r -> {
            JSONObject c = st.need("courses", r.need("integralDetailId", "courseId", "course_id"), "课程");
            if (progressPercent(st, c, r.uid()) < 100) throw ApiError.fail("学完课程后才能抽取积分");
            if (c.getIntValue("integral") <= 0 || st.hasRel("integral", "course", c.getString("id"), r.uid())) {
                return Req.obj("extractScore", "0", "msg", "积分已被抽完");
            }
            st.addRel("integral", "course", c.getString("id"), r.uid());
            return Req.obj("extractScore", String.valueOf(c.getIntValue("integral")), "msg", "success");
        });
        s.on("course/integral/fetchScore", r -> {
            JSONObject c = st.need("courses", r.need("integralDetailId", "courseId", "course_id"), "课程");
            if (!st.hasRel("integral", "course", c.getString("id"), r.uid())) throw ApiError.fail("还没有抽取积分");
            if (st.hasRel("integral_fetch", "course", c.getString("id"), r.uid())) return Req.obj("result", false, "msg", "积分已领取");
            st.addRel("integral_fetch", "course", c.getString("id"), r.uid());
            MallPointsHandlers.addPoints(st, r.uid(), c.getIntValue("integral"), "课程学习", "完成课程《" + c.getString("name") + "》");
            return Req.obj("result", true, "msg", "领取成功", "extractScore", String.valueOf(c.getIntValue("integral")));
        });
    }

    // ---- 列表 ----

    static JSONObject course(Req r) {
        return r.store.need("courses", r.need("course_id", "courseId", "scorm_id", "id", "businessId"), "课程");
    }

    /** 课程列表的共用筛选：分类 rule_id、范围 type(1 集团/2 单位)、关键字、党建模块 partyMember */
    static List<JSONObject> filtered(Req r) {
        List<JSONObject> rows = r.store.all("courses");
        String rule = r.str("rule_id");
        if (rule != null && rule.startsWith("scope-")) {
            rows = r.eq(rows, "scope", rule.substring("scope-".length()));
        } else if (rule != null && !rule.isEmpty()) {
            // 分类及其各级子分类
            List<String> rules = new ArrayList<>();
            rules.add(rule);
            for (int i = 0; i < rules.size(); i++) {
                String parent = rules.get(i);
                for (JSONObject d : r.store.where("course_categories", d -> parent.equals(d.getString("parent_id")))) rules.add(d.getString("rule_id"));
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : rows) if (rules.contains(c.getString("rule_id"))) out.add(c);
            rows = out;
        }
        String type = r.str("type");
        if ("1".equals(type) || "2".equals(type)) rows = r.eq(rows, "scope", type);
        if ("1".equals(r.str("partyMember"))) rows = r.eq(rows, "party", "1");
        return r.keyword(rows, r.any("keyword", "content", "name"), "name", "description");
    }

    static List<JSONObject> byHot(Store st, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Integer.compare(hot(st, b), hot(st, a)));
        return out;
    }

    static int hot(Store st, JSONObject c) {
        return c.getIntValue("hot") + st.countRel("apply", "course", c.getString("id")) * 10;
    }

    static List<JSONObject> relTargets(Store st, String type, String target, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : Req.sortDesc(st.rels(type, target, uid), "time")) {
            JSONObject c = st.byId(target.equals("course") ? "courses" : target + "s", rel.getString("target_id"));
            if (c != null) out.add(c);
        }
        return out;
    }

    static List<JSONObject> items(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) out.add(courseItem(st, c, uid));
        return out;
    }

    /** 列表里的一门课（CourseBean 的字段） */
    static JSONObject courseItem(Store st, JSONObject c, String uid) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "name", "cover", "description", "credit", "course_hour", "is_required", "userName", "exam_id"}) o.put(k, c.get(k));
        o.put("type", c.getString("scope"));
        o.put("composite_avg_score", avgScore(st, c));
        o.put("lastModifyTime", c.getString("release_time"));
        JSONObject org = st.byId("orgs", c.getString("org_id"));
        o.put("orgName", org == null ? "" : org.getString("name"));
        o.put("study_person_num", st.countRel("apply", "course", c.getString("id")));
        int p = progressPercent(st, c, uid);
        o.put("completed_rate", p);
        o.put("progress", p);
        o.put("finish_status", p >= 100 ? "1" : "0");
        o.put("release_status", "1");
        o.put("exam_status", ExamHandlers.statusFor(st, st.byId("exams", c.getString("exam_id")), uid));
        o.put("study_total_time", studySeconds(st, c.getString("id"), uid) / 60);
        o.put("isscorms", 1);
        o.put("cate_type", "course");
        o.put("indicate_status", st.hasRel("apply", "course", c.getString("id"), uid) ? "1" : "0");
        return o;
    }

    static String avgScore(Store st, JSONObject c) {
        List<JSONObject> sc = st.where("scores", x -> "course".equals(x.getString("target")) && c.getString("id").equals(x.getString("target_id")));
        if (sc.isEmpty()) return c.getString("composite_avg_score");
        double sum = 0;
        for (JSONObject x : sc) sum += x.getDoubleValue("score");
        return String.format("%.1f", sum / sc.size());
    }

    // ---- 详情 ----

    /** 课程详情与章节（ScormCategoryBean 的字段） */
    static JSONObject scormCategory(Store st, JSONObject c, String uid) {
        String cid = c.getString("id");
        JSONObject o = new JSONObject(true);
        o.put("id", cid);
        o.put("course_id", cid);
        o.put("name", c.getString("name"));
        o.put("description", c.getString("description"));
        o.put("cover", c.getString("cover"));
        o.put("cover_url", c.getString("cover"));
        o.put("completed_rate", progressPercent(st, c, uid));
        o.put("client_type", c.getString("client_type"));
        JSONObject reg = st.rel("apply", "course", cid, uid);
        o.put("register_id", reg == null ? "" : reg.getString("id"));
        // apply_status：1 未报名（可直接学习）、4 已报名
        o.put("apply_status", reg == null ? 1 : 4);
        o.put("can_abandon", reg == null ? "0" : "1");
        o.put("exam_id", c.getString("exam_id"));
        o.put("exam_status", ExamHandlers.statusFor(st, st.byId("exams", c.getString("exam_id")), uid));
        // is_scored：本人打过的分（app 按分数显示星级），没打过为 "0"
        JSONObject mine = st.first("scores", x -> "course".equals(x.getString("target")) && cid.equals(x.getString("target_id")) && uid.equals(x.getString("user_id")));
        o.put("is_scored", mine == null ? "0" : mine.getString("score"));
        o.put("is_favourited", st.hasRel("favourite", "course", cid, uid) ? "1" : "0");
        JSONArray chapters = new JSONArray();
        int sort = 0;
        for (Object ch : c.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) ch;
            JSONObject co = new JSONObject(true);
            co.put("id", chapter.getString("id"));
            co.put("name", chapter.getString("name"));
            co.put("scorm_type", chapter.getString("scorm_type"));
            co.put("course_id", cid);
            // 下载页（离线章节 bean）按 parent_id 认章、按 child_id 认小节
            co.put("parent_id", chapter.getString("id"));
            co.put("sortId", ++sort);
            JSONArray items = new JSONArray();
            int isort = 0;
            for (Object it : chapter.getJSONArray("items")) {
                JSONObject item = (JSONObject) it;
                JSONObject io = new JSONObject(true);
                io.put("item_id", item.getString("item_id"));
                io.put("child_id", item.getString("item_id"));
                io.put("title", item.getString("title"));
                // 小节类型按 app 目录里的叫法：video 视频、voice 音频、file 文档、asset 链接（网页）
                io.put("item_type", itemKind(item.getString("item_type")));
                io.put("type", item.getString("item_type"));
                io.put("launch", item.getString("launch"));
                io.put("param_string", "");
                io.put("parent_id", chapter.getString("id"));
                io.put("fileSize", item.getIntValue("fileSize"));
                io.put("sortId", ++isort);
                JSONObject p = progress(st, cid, item.getString("item_id"), uid);
                io.put("lesson_status", p == null ? "not attempted" : p.getString("lesson_status"));
                io.put("lesson_location", p == null ? "" : p.getString("lesson_location"));
                items.add(io);
            }
            co.put("itemlist", items);
            chapters.add(co);
        }
        o.put("list", chapters);
        return o;
    }

    static String itemKind(String type) {
        switch (String.valueOf(type)) {
            case "mp4": return "video";
            case "mp3": return "voice";
            case "pdf": case "epub": return "file";
            default: return "asset";
        }
    }

    static JSONObject brief(Store st, JSONObject c, String uid) {
        JSONObject o = new JSONObject(true);
        JSONObject cat = st.byId("course_categories", c.getString("rule_id"));
        o.put("category_name", cat == null ? "" : cat.getString("name"));
        o.put("course_hour", c.getDoubleValue("course_hour"));
        o.put("credit", c.getDoubleValue("credit"));
        o.put("study_person_num", st.countRel("apply", "course", c.getString("id")));
        o.put("release_user_name", c.getString("userName"));
        o.put("finish_rule", c.getString("finish_rule"));
        o.put("decription", c.getString("description"));
        o.put("description", c.getString("description"));
        JSONObject org = st.byId("orgs", c.getString("org_id"));
        o.put("orgname", org == null ? "" : org.getString("name"));
        o.put("composite_avg_score", avgScore(st, c));
        o.put("integral", c.getIntValue("integral"));
        int p = progressPercent(st, c, uid);
        o.put("study_status", p >= 100 ? "2" : st.hasRel("apply", "course", c.getString("id"), uid) ? "1" : "0");
        // integralstatus：还有积分可领（没领过）；integralconfigstatus：这门课设了积分
        o.put("integralstatus", c.getIntValue("integral") > 0 && !st.hasRel("integral", "course", c.getString("id"), uid));
        o.put("integralconfigstatus", c.getIntValue("integral") > 0);
        JSONObject lec = st.byId("lecturers", c.getString("lecturer_id"));
        if (lec != null) o.put("lecturer", UserHandlers.publicPerson(lec));
        return o;
    }

    private static JSONObject ownNote(Req r) {
        JSONObject n = r.store.need("notes", r.need("note_id", "id"), "笔记");
        if (!r.uid().equals(n.getString("user_id"))) throw ApiError.fail("只能修改自己的笔记");
        return n;
    }

    // ---- 进度 ----

    static List<JSONObject> allItems(JSONObject c) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray chs = c.getJSONArray("chapters");
        if (chs == null) return out;
        for (Object ch : chs) {
            for (Object it : ((JSONObject) ch).getJSONArray("items")) {
                JSONObject o = Req.copy((JSONObject) it);
                o.put("chapter_id", ((JSONObject) ch).getString("id"));
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject progress(Store st, String cid, String itemId, String uid) {
        if (uid == null) return null;
        return st.first("progress", p -> cid.equals(p.getString("course_id")) && String.valueOf(itemId).equals(p.getString("item_id")) && uid.equals(p.getString("user_id")));
    }

    static boolean isDone(JSONObject p) {
        String s = p.getString("lesson_status");
        return "completed".equalsIgnoreCase(s) || "passed".equalsIgnoreCase(s) || "C".equalsIgnoreCase(s) || "P".equalsIgnoreCase(s);
    }

    static int progressPercent(Store st, JSONObject c, String uid) {
        if (uid == null || c == null) return 0;
        List<JSONObject> items = allItems(c);
        if (items.isEmpty()) return 0;
        int done = 0;
        for (JSONObject it : items) {
            JSONObject p = progress(st, c.getString("id"), it.getString("item_id"), uid);
            if (p != null && isDone(p)) done++;
        }
        return Math.round(done * 100f / items.size());
    }

    static int studySeconds(Store st, String cid, String uid) {
        int sum = 0;
        if (uid == null) return 0;
        for (JSONObject p : st.where("progress", p -> cid.equals(p.getString("course_id")) && uid.equals(p.getString("user_id")))) sum += p.getIntValue("seconds");
        return sum;
    }

    /** 某用户的学习分钟数（year 为 null 则全部） */
    static int studyMinutes(Store st, String uid, String year) {
        int sum = 0;
        for (JSONObject p : st.where("progress", p -> uid.equals(p.getString("user_id")))) {
            if (year == null || String.valueOf(p.getString("time")).startsWith(year)) sum += p.getIntValue("seconds");
        }
        return sum / 60;
    }

    /** "hh:mm:ss"、"mm:ss" 或秒数 */
    static int seconds(String v) {
        if (v == null || v.isEmpty()) return 0;
        try {
            if (v.contains(":")) {
                int sum = 0;
                for (String part : v.split(":")) sum = sum * 60 + (int) Double.parseDouble(part);
                return sum;
            }
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject playInfo(Store st, JSONObject c, String uid, String itemId) {
        String cid = c.getString("id");
        List<JSONObject> items = allItems(c);
        JSONObject item = null;
        for (JSONObject it : items) if (it.getString("item_id").equals(itemId)) item = it;
        if (item == null && !items.isEmpty()) item = items.get(0);
        JSONObject p = item == null ? null : progress(st, cid, item.getString("item_id"), uid);
        JSONObject o = new JSONObject(true);
        o.put("id", p == null ? "" : p.getString("id"));
        o.put("user_id", uid);
        o.put("status", "1");
        o.put("lessonLocation", p == null ? "" : p.getString("lesson_location"));
        o.put("totalTime", p == null ? "0" : String.valueOf(p.getIntValue("seconds")));
        o.put("isScorms", "1");
        o.put("completedRate", progressPercent(st, c, uid));
        o.put("examStatus", ExamHandlers.statusFor(st, st.byId("exams", c.getString("exam_id")), uid));
        o.put("examId", c.getString("exam_id"));
        o.put("courseId", cid);
        o.put("historyId", p == null ? "" : p.getString("id"));
        o.put("submissionInterval", 30);
        o.put("mideaUrl", item == null ? "" : item.getString("launch"));
        o.put("item_id", item == null ? "" : item.getString("item_id"));
        return o;
    }

    /** 保存学习进度；没报名的先自动报名 */
    static JSONObject savePlay(Req r, JSONObject c) {
        Store st = r.store;
        String cid = c.getString("id");
        String itemId = r.need("item_id");
        st.addRel("apply", "course", cid, r.uid());
        boolean wasDone = progressPercent(st, c, r.uid()) >= 100;
        JSONObject p = progress(st, cid, itemId, r.uid());
        if (p == null) {
            p = st.insert("progress", Req.obj("course_id", cid, "item_id", itemId, "user_id", r.uid(), "lesson_status", "incomplete",
                    "seconds", 0, "times", 0));
        }
        String status = r.str("lesson_status");
        if (status != null && !status.isEmpty() && !isDone(p)) p.put("lesson_status", status);
        if (r.has("lesson_location")) p.put("lesson_location", r.str("lesson_location"));
        if (r.has("suspendData")) p.put("suspend_data", r.str("suspendData"));
        if (r.has("progress_length")) p.put("progress_length", r.str("progress_length"));
        if (r.has("total_playtime")) p.put("total_playtime", r.str("total_playtime"));
        p.put("seconds", p.getIntValue("seconds") + seconds(r.str("session_time")));
        p.put("times", p.getIntValue("times") + 1);
        p.put("time", Store.now());
        p.put("study_terminal", r.str("study_terminal"));
        JSONObject o = playInfo(st, c, r.uid(), itemId);
        o.put("historyId", p.getString("id"));
        // 这次保存让课程学完、课程有积分且还没抽过：带上奖状称号（“称号|图号”）与积分，app 弹出抽积分的奖状
        o.put("integralMsg", "");
        if (!wasDone && o.getIntValue("completedRate") >= 100 && c.getIntValue("integral") > 0
                && !st.hasRel("integral", "course", cid, r.uid())) {
            o.put("title", "学习达人|1");
            o.put("integralDetailId", cid);
            o.put("integral", c.getIntValue("integral"));
        }
        return o;
    }
}
