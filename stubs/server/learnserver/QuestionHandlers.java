/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 问答社区（question/*）：问题与分享、讨论（回答）及其回复、话题与分类、专家、关注/收藏/点赞/置顶/加精/关闭/删除、
 * 举报、搜索、“我的”各列表；以及老版问吧（ask/*）：提问、回答、追问、最佳答案、收藏、标签。
 * 关注/收藏/点赞记在 rels（follow/collect/praise；target 为 question、talk、topic、expert）。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class QuestionHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        // ---- 首页与列表 ----
        s.on("question/indexAllQuestions", r -> r.page(homeItems(st, Req.sortDesc(st.all("q_questions"), "create_time"), r.uid())));
        s.on("question/indexFollowTrends", r -> r.page(homeItems(st, Req.sortDesc(st.where("q_questions", q -> followed(st, q, r.uid())), "create_time"), r.uid())));
        s.on("question/indexFollowExperts", r -> experts(st, st.where("q_experts", e -> st.hasRel("follow", "expert", e.getString("id"), r.uid())), r.uid()));
        s.on("question/indexNotfollowTopics", r -> topics(st, st.where("q_topics", t -> !st.hasRel("follow", "topic", t.getString("id"), r.uid())), r.uid()));
        s.on("question/randTopics", r -> topics(st, st.all("q_topics"), r.uid()));
        // 进入问答：还没关注任何话题时 check_first 为 0，带上可关注的话题与专家；否则为 1
        s.on("question/indexGoto", r -> st.rels("follow", "topic", r.uid()).isEmpty()
                ? Req.obj("check_first", "0", "topic_list", topics(st, st.all("q_topics"), r.uid()), "expert_list", experts(st, st.all("q_experts"), r.uid()))
                : Req.obj("check_first", "1"));
        // 首次进入时一次关注若干话题与专家
        s.on("question/indexFollowthese", r -> {
            for (String id : split(r.str("topicList"))) if (st.byId("q_topics", id) != null) st.addRel("follow", "topic", id, r.uid());
            for (String id : split(r.str("expertList"))) if (st.byId("q_experts", id) != null) st.addRel("follow", "expert", id, r.uid());
            return ok("关注成功");
        });

        s.on("question/topicCategorys", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.all("q_topic_categories")) out.add(Req.obj("id", c.getString("id"), "name", c.getString("name")));
            return out;
        });
        s.on("question/topicsByCategory", r -> r.page(topics(st, r.eq(st.all("q_topics"), "category_id", r.str("categoryId")), r.uid())));
        s.on("question/expertsByCategory", r -> {
            String cat = r.str("categoryId");
            return r.page(experts(st, st.where("q_experts", e -> cat == null || cat.isEmpty() || expertInCategory(st, e, cat)), r.uid()));
        });
        s.on("question/adminTopics", r -> r.page(topics(st, st.where("q_topics", t -> r.uid().equals(t.getString("user_id"))), r.uid())));

        s.on("question/topicDetail", r -> {
            JSONObject t = st.need("q_topics", r.need("topicId", "id"), "话题");
            JSONObject o = topic(st, t, r.uid());
            o.put("user_id", t.getString("user_id"));
            o.put("check_myself", r.uid().equals(t.getString("user_id")) ? "1" : "0");
            o.put("expert_list", experts(st, st.where("q_experts", e -> t.getJSONArray("expert_ids").contains(e.getString("id"))), r.uid()));
            return o;
        });
        s.on("question/topicHotquestions", r -> r.page(homeItems(st, byHot(st, inTopic(st, r)), r.uid())));
        s.on("question/topicNewtrends", r -> r.page(homeItems(st, Req.sortDesc(inTopic(st, r), "create_time"), r.uid())));
        s.on("question/topicHoldquestions", r -> r.page(questionItems(st, filter(inTopic(st, r), q -> talkCount(st, q) == 0), r.uid())));
        s.on("question/topicExpertshare", r -> r.page(homeItems(st, filter(inTopic(st, r), q -> "2".equals(q.getString("type"))), r.uid())));

        s.on("question/expertDetail", r -> {
            JSONObject e = st.need("q_experts", r.need("expertId", "id"), "专家");
            JSONObject o = expert(st, e, r.uid());
            JSONObject u = st.byId("users", e.getString("user_id"));
            o.put("head_photo", u == null ? "" : u.getString("head_photo"));
            o.put("department", u == null ? "" : u.getString("department"));
            o.put("check_myself", r.uid().equals(e.getString("user_id")) ? "1" : "0");
            o.put("topic_list", topics(st, st.where("q_topics", t -> e.getJSONArray("topic_ids").contains(t.getString("id"))), r.uid()));
            return o;
        });
        s.on("question/myFindmore", r -> {
            JSONObject e = st.first("q_experts", x -> r.uid().equals(x.getString("user_id")));
            if (e == null) return Req.obj("is_expert", "0");
            JSONObject o = expert(st, e, r.uid());
            o.put("is_expert", "1");
            return o;
        });
        s.on("question/expertAnswers", r -> r.page(discussItems(st, talksBy(st, expertUser(st, r)), r.uid())));
        s.on("question/expertAnswereds", r -> r.page(discussItems(st, talksBy(st, expertUser(st, r)), r.uid())));
        s.on("question/expertShares", r -> r.page(questionItems(st, st.where("q_questions", q -> "2".equals(q.getString("type")) && expertUser(st, r).equals(q.getString("user_id"))), r.uid())));
        s.on("question/expertAdminShares", r -> r.page(questionItems(st, st.where("q_questions", q -> "2".equals(q.getString("type")) && expertUser(st, r).equals(q.getString("user_id"))), r.uid())));
        s.on("question/expertHoldquestions", r -> {
            JSONObject e = expertOfUser(st, r);
            return r.page(questionItems(st, st.where("q_questions", q -> e.getString("id").equals(q.getString("expert_id")) && talkCount(st, q) == 0), r.uid()));
        });

        // ---- 我的 ----
        s.on("question/myQuestions", r -> r.page(questionItems(st, Req.sortDesc(st.where("q_questions", q -> r.uid().equals(q.getString("user_id")) && "1".equals(q.getString("type"))), "create_time"), r.uid())));
        s.on("question/myContents", r -> r.page(questionItems(st, Req.sortDesc(st.where("q_questions", q -> r.uid().equals(q.getString("user_id"))), "create_time"), r.uid())));
        s.on("question/myReplys", r -> r.page(discussItems(st, talksBy(st, r.uid()), r.uid())));
        s.on("question/myBereplys", r -> r.page(discussItems(st, Req.sortDesc(st.where("q_talks", t -> {
            JSONObject q = st.byId("q_questions", t.getString("question_id"));
            return q != null && r.uid().equals(q.getString("user_id")) && !r.uid().equals(t.getString("user_id"));
        }), "create_time"), r.uid())));
        s.on("question/myCollects", r -> r.page(questionItems(st, targets(st, "collect", "question", "q_questions", r.uid()), r.uid())));
        s.on("question/myTopics", r -> r.page(topics(st, targets(st, "follow", "topic", "q_topics", r.uid()), r.uid())));
        s.on("question/myExperts", r -> r.page(experts(st, targets(st, "follow", "expert", "q_experts", r.uid()), r.uid())));

        // ---- 详情 ----
        s.on("question/questionDetail", r -> {
            JSONObject q = question(r);
            st.insert("views", Req.obj("target", "question", "target_id", q.getString("id"), "user_id", r.uid(), "time", Store.now()));
            return questionDetail(st, q, r.uid());
        });
        s.on("question/questionTalks", r -> {
            JSONObject q = question(r);
            List<JSONObject> rows = st.where("q_talks", t -> q.getString("id").equals(t.getString("question_id")));
            rows = Req.sortDesc(rows, "create_time");
            rows.sort((a, b) -> Boolean.compare("1".equals(b.getString("top_status")), "1".equals(a.getString("top_status"))));
            return r.page(discussItems(st, rows, r.uid()));
        });
        s.on("question/talkDetail", r -> {
            JSONObject t = st.need("q_talks", r.need("talkId", "id"), "讨论");
            JSONObject o = discussItem(st, t, r.uid());
            o.put("user_id", t.getString("user_id"));
            o.put("check_myself", r.uid().equals(t.getString("user_id")) ? "1" : "0");
            o.put("photo_list", t.getJSONArray("images") == null ? new JSONArray() : t.getJSONArray("images"));
            return o;
        });
        s.on("question/talkReplys", r -> {
            JSONObject t = st.need("q_talks", r.need("talkId"), "讨论");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : st.where("comments", c -> "qtalk".equals(c.getString("target")) && t.getString("id").equals(c.getString("target_id")))) {
                JSONObject v = discussReply(st, c, r.uid());
                out.add(v);
            }
            return r.page(out);
        });
        // 详情页的“人”列表：type 1 关注专家的人，2 赞了讨论的人，3 关注问题的人；typeId 为对象 id
        s.on("question/toolsPersons", r -> {
            String type = r.str("type");
            String rel = "2".equals(type) ? "praise" : "follow";
            String target = "1".equals(type) ? "expert" : "2".equals(type) ? "talk" : "question";
            String id = r.need("typeId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : st.where("rels", f -> rel.equals(f.getString("type")) && target.equals(f.getString("target")) && id.equals(f.getString("target_id")))) {
                JSONObject u = st.byId("users", x.getString("user_id"));
                if (u != null) out.add(Req.obj("id", u.getString("id"), "user_id", u.getString("id"), "name", u.getString("name"),
                        "head_photo", u.getString("head_photo"), "department", u.getString("department")));
            }
            return r.page(out);
        });

        // ---- 发表 ----
        s.on("question/ask", r -> {
            String title = r.need("title");
            JSONObject q = st.insert("q_questions", Req.obj("type", "2".equals(r.str("type")) ? "2" : "1", "user_id", r.uid(), "title", title, "content", r.str("detail", ""),
                    "topic_ids", new JSONArray(new ArrayList<Object>(split(r.str("topics")))), "expert_id", r.str("exid", ""),
                    "create_time", Store.now(), "close_status", "0", "essence_status", "0", "top_status", "0", "images", images(r)));
            return ok("提问成功", questionItem(st, q, r.uid()));
        });
        s.on("question/operateShare", r -> {
            JSONObject q = st.insert("q_questions", Req.obj("type", "2", "user_id", r.uid(), "title", r.need("title"), "content", r.str("detail", ""),
                    "topic_ids", new JSONArray(new ArrayList<Object>(split(r.str("topics")))), "expert_id", "",
                    "share_type", r.str("shareType", ""), "share_object_id", r.str("objectId", ""), "share_title", r.str("shareTitle", ""),
                    "create_time", Store.now(), "close_status", "0", "essence_status", "0", "top_status", "0", "images", images(r)));
            return ok("分享成功", questionItem(st, q, r.uid()));
        });
        s.on("question/operateSharePro", r -> Req.obj("result", "1", "businessType", r.str("businessType")));
        s.on("question/talk", r -> {
            JSONObject q = question(r);
            if ("1".equals(q.getString("close_status"))) throw ApiError.fail("问题已关闭，不能再讨论");
            JSONObject t = st.insert("q_talks", Req.obj("question_id", q.getString("id"), "user_id", r.uid(), "content", r.need("content"),
                    "create_time", Store.now(), "top_status", "0", "essence_status", "0", "images", images(r)));
            return ok("发表成功", discussItem(st, t, r.uid()));
        });
        s.on("question/operateReply", r -> {
            JSONObject t = st.need("q_talks", r.need("discussId", "talkId"), "讨论");
            JSONObject c = CommentSupport.add(st, "qtalk", t.getString("id"), r.uid(), r.need("content"), "", "");
            if (r.has("toUserId")) c.put("to_user_id", r.str("toUserId"));
            return ok("回复成功", discussReply(st, c, r.uid()));
        });
        s.on("question/operateAddCotent", r -> {
            JSONObject q = question(r);
            if (!r.uid().equals(q.getString("user_id"))) throw ApiError.fail("只能补充自己的问题");
            q.put("added_content", r.need("addContent"));
            q.put("added_images", images(r));
            return ok("补充成功", questionDetail(st, q, r.uid()));
        });

        // ---- 操作 ----
        // 关注：businessType 1 专家、2 话题、3 问题；type Y 取消（原来已关注）、N 关注
        s.on("question/operateFollow", r -> set(r, "follow", followTarget(r.str("businessType"))));
        s.on("question/operateCollect", r -> set(r, "collect", "question"));
        s.on("question/operatePraise", r -> set(r, "praise", bizTarget(r.str("businessType"))));
        s.on("question/operatePro", r -> {
            String target = bizTarget(r.str("businessType"));
            return Req.obj("result", "1", "check_praise", st.hasRel("praise", target, r.need("businessId"), r.uid()) ? "1" : "0",
                    "praise_num", st.countRel("praise", target, r.str("businessId")));
        });
        s.on("question/operateTop", r -> flag(r, "top_status"));
        s.on("question/operateEssence", r -> flag(r, "essence_status"));
        s.on("question/operateClose", r -> {
            JSONObject q = st.need("q_questions", r.need("businessId"), "问题");
            if (!r.uid().equals(q.getString("user_id"))) throw ApiError.fail("只能关闭自己的问题");
            q.put("close_status", "1");
            return ok("问题已关闭");
        });
        s.on("question/operateDelete", r -> {
            String id = r.need("businessId");
            JSONObject q = st.byId("q_questions", id);
            if (q != null) {
                if (!r.uid().equals(q.getString("user_id"))) throw ApiError.fail("只能删除自己的内容");
                st.remove("q_questions", x -> x == q);
                st.remove("q_talks", t -> id.equals(t.getString("question_id")));
                return ok("删除成功");
            }
            JSONObject t = st.byId("q_talks", id);
            if (t != null) {
                if (!r.uid().equals(t.getString("user_id"))) throw ApiError.fail("只能删除自己的内容");
                st.remove("q_talks", x -> x == t);
                return ok("删除成功");
            }
            return CommentSupport.delete(st, id, r.uid());
        });
        s.on("question/queryBarAccuseTypeList", r -> st.all("q_report_types"));
        s.on("question/operateAccuse", r -> {
            st.insert("accusations", Req.obj("user_id", r.uid(), "objectType", r.str("objectType"), "businessId", r.need("businessId"),
                    "typeId", r.str("typeId"), "note", r.str("accuseNote"), "time", Store.now()));
            return ok("举报成功");
        });

        // ---- 搜索 ----
        // 提问时按标题联想：不分页，直接是列表
        s.on("question/search", r -> {
            String key = r.any("key", "keyword");
            if (key == null || key.isEmpty()) return new ArrayList<JSONObject>();
            return questionItems(st, r.keyword(st.all("q_questions"), key, "title"), r.uid());
        });
        s.on("question/findContents", r -> r.page(questionItems(st, r.keyword(st.all("q_questions"), r.any("key", "keyword"), "title", "content"), r.uid())));
        s.on("question/findTopics", r -> r.page(topics(st, r.keyword(st.all("q_topics"), r.any("key", "keyword"), "name", "description"), r.uid())));
        s.on("question/searchTopic", r -> r.page(topics(st, r.keyword(st.all("q_topics"), r.any("key", "keyword"), "name", "description"), r.uid())));
        s.on("question/findExperts", r -> r.page(experts(st, r.keyword(st.all("q_experts"), r.any("key", "keyword"), "name", "introduce"), r.uid())));

        registerAsk(s);
    }

    // ---- 问吧 ask/* ----

    static void registerAsk(LearnServer s) {
        Store st = s.store;
        s.on("ask/tagList", r -> st.all("ask_tags"));
        s.on("ask/my/askIndexInfo", r -> Req.obj("score", MallPointsHandlers.balance(st, r.uid()), "list", st.all("ask_tags")));
        // 待解决(asking)、已解决(solved)的最新与最热列表；tag_id 按标签筛选
        askList(s, "ask/askingNewestList", "0", false);
        askList(s, "ask/askingHotestList", "0", true);
        askList(s, "ask/solvedNewestList", "1", false);
        askList(s, "ask/solvedHotestList", "1", true);
        s.on("ask/my/myAskList", r -> r.page(askItems(st, Req.sortDesc(st.where("asks", a -> r.uid().equals(a.getString("user_id"))), "create_time"), r.uid())));
        s.on("ask/my/myAnswerList", r -> r.page(askItems(st, Req.sortDesc(st.where("asks", a -> answeredBy(st, a, r.uid())), "create_time"), r.uid())));
        s.on("ask/my/newestList", r -> r.page(askItems(st, Req.sortDesc(st.where("asks", a -> r.uid().equals(a.getString("user_id")) || answeredBy(st, a, r.uid())), "create_time"), r.uid())));
        s.on("ask/replyList", r -> {
            JSONObject ans = st.need("ask_answers", r.need("answer_id"), "回答");
            return r.page(answerItems(st, st.where("ask_answers", x -> ans.getString("id").equals(x.getString("parent_id")))));
        });
        s.on("ask/my/replyAnswer", r -> {
            JSONObject ans = st.need("ask_answers", r.need("answer_id"), "回答");
            return answerItem(st, st.insert("ask_answers", Req.obj("question_id", ans.getString("question_id"), "user_id", r.uid(), "content", r.need("content"),
                    "create_time", Store.now(), "is_best_answer", "0", "parent_id", ans.getString("id"))));
        });
        s.on("ask/my/findQuestionList", r -> r.page(askItems(st, Req.sortDesc(r.keyword(st.all("asks"), r.str("content"), "content"), "create_time"), r.uid())));
        s.on("ask/questionDetail", r -> askItem(st, ask(r), r.uid()));
        s.on("ask/answerList", r -> {
            JSONObject a = ask(r);
            return r.page(answerItems(st, st.where("ask_answers", x -> a.getString("id").equals(x.getString("question_id")) && x.getString("parent_id").isEmpty())));
        });
        s.on("ask/answerDetail", r -> answerItem(st, st.need("ask_answers", r.need("answer_id", "id"), "回答")));
        s.on("ask/my/publishQuestion", r -> {
            int score = r.num("score", 0);
            if (score > MallPointsHandlers.balance(st, r.uid())) throw ApiError.fail("积分不足");
            JSONObject a = st.insert("asks", Req.obj("user_id", r.uid(), "content", r.need("content"), "score", score, "status", "0",
                    "tag_ids", new JSONArray(new ArrayList<Object>(split(r.str("tagIds")))), "create_time", Store.now(), "images", images(r)));
            if (score > 0) MallPointsHandlers.addPoints(st, r.uid(), -score, "问吧悬赏", "悬赏提问");
            JSONObject o = askItem(st, a, r.uid());
            o.put("result", "1");
            return o;
        });
        // 回答（带 answer_id 时是回复某条回答）
        s.on("ask/answerQuestion", r -> {
            JSONObject a = st.need("asks", r.need("question_id", "id"), "问题");
            if ("2".equals(a.getString("status"))) throw ApiError.fail("问题已关闭");
            String parent = r.str("answer_id", "");
            return answerItem(st, st.insert("ask_answers", Req.obj("question_id", a.getString("id"), "user_id", r.uid(), "content", r.need("content"),
                    "create_time", Store.now(), "is_best_answer", "0", "parent_id", parent)));
        });
        s.on("ask/supplyQuestion", r -> {
            JSONObject a = ask(r);
            if (!r.uid().equals(a.getString("user_id"))) throw ApiError.fail("只能补充自己的问题");
            JSONArray sup = a.getJSONArray("supply");
            if (sup == null) a.put("supply", sup = new JSONArray());
            JSONObject added = Req.obj("content", r.need("content"), "create_time", Store.now());
            sup.add(added);
            return Req.obj("result", "1", "create_time", added.getString("create_time"));
        });
        s.on("ask/closeQuestion", r -> {
            JSONObject a = ask(r);
            if (!r.uid().equals(a.getString("user_id"))) throw ApiError.fail("只能关闭自己的问题");
            a.put("status", "2");
            return Req.obj("result", "1");
        });
        s.on("ask/favourite", r -> {
            JSONObject a = ask(r);
            if ("0".equals(r.str("type"))) st.removeRel("favourite", "ask", a.getString("id"), r.uid());
            else st.addRel("favourite", "ask", a.getString("id"), r.uid());
            return Req.obj("result", "1", "is_favourited", st.hasRel("favourite", "ask", a.getString("id"), r.uid()) ? "1" : "0");
        });
        s.on("user/myAskFavorite", r -> r.page(askItems(st, targets(st, "favourite", "ask", "asks", r.uid()), r.uid())));
        s.on("ask/setBestAnswer", r -> {
            JSONObject a = ask(r);
            if (!r.uid().equals(a.getString("user_id"))) throw ApiError.fail("只有提问者可以采纳答案");
            JSONObject ans = st.need("ask_answers", r.need("answer_id"), "回答");
            ans.put("is_best_answer", "1");
            a.put("status", "1");
            if (a.getIntValue("score") > 0) MallPointsHandlers.addPoints(st, ans.getString("user_id"), a.getIntValue("score"), "问吧悬赏", "回答被采纳");
            return Req.obj("result", "1");
        });
    }

    /** status 0 待解决、1 已解决；hot 回答多的在前，否则新的在前 */
    static void askList(LearnServer s, String path, String status, boolean hot) {
        Store st = s.store;
        s.on(path, r -> {
            List<JSONObject> rows = Req.sortDesc(st.where("asks", a -> status.equals(a.getString("status"))), "create_time");
            String tag = r.str("tag_id", "");
            if (!tag.isEmpty()) rows = filter(rows, a -> a.getJSONArray("tag_ids") != null && a.getJSONArray("tag_ids").contains(tag));
            if (hot) rows.sort((a, b) -> Integer.compare(answers(st, b), answers(st, a)));
            return r.page(askItems(st, rows, r.uid()));
        });
    }

    static int answers(Store st, JSONObject a) {
        return st.count("ask_answers", x -> a.getString("id").equals(x.getString("question_id")));
    }

    static boolean answeredBy(Store st, JSONObject a, String uid) {
        return st.first("ask_answers", x -> a.getString("id").equals(x.getString("question_id")) && uid.equals(x.getString("user_id"))) != null;
    }

    static JSONObject ask(Req r) {
        return r.store.need("asks", r.need("question_id", "id", "questionId"), "问题");
    }

    static List<JSONObject> askItems(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : rows) out.add(askItem(st, a, uid));
        return out;
    }

    /** 问答社区的操作接口在 data 里再带一层 code（success / wait）与 msg，app 按它判断成败 */
    static JSONObject ok(String msg) {
        return Req.obj("code", "success", "msg", msg);
    }

    static JSONObject ok(String msg, JSONObject fields) {
        JSONObject o = ok(msg);
        o.putAll(fields);
        return o;
    }

    static JSONObject askItem(Store st, JSONObject a, String uid) {
        JSONObject u = st.byId("users", a.getString("user_id"));
        JSONArray sup = new JSONArray();
        if (a.getJSONArray("supply") != null) sup.addAll(a.getJSONArray("supply"));
        return Req.obj("id", a.getString("id"), "content", a.getString("content"), "user_id", a.getString("user_id"),
                "user_name", u == null ? "" : u.getString("name"), "head_photo", u == null ? "" : u.getString("head_photo"),
                "create_time", a.getString("create_time"), "status", a.getString("status"), "score", a.getString("score"),
                "answer_count", String.valueOf(st.count("ask_answers", x -> a.getString("id").equals(x.getString("question_id")))),
                "is_favourited", st.hasRel("favourite", "ask", a.getString("id"), uid) ? "1" : "0", "supplyquestionlist", sup);
    }

    static List<JSONObject> answerItems(Store st, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : rows) out.add(answerItem(st, a));
        return out;
    }

    static JSONObject answerItem(Store st, JSONObject a) {
        JSONObject u = st.byId("users", a.getString("user_id"));
        return Req.obj("id", a.getString("id"), "user_id", a.getString("user_id"), "user_name", u == null ? "" : u.getString("name"),
                "head_photo", u == null ? "" : u.getString("head_photo"), "content", a.getString("content"), "create_time", a.getString("create_time"),
                "reply_count", String.valueOf(st.count("ask_answers", x -> a.getString("id").equals(x.getString("parent_id")))),
                "is_best_answer", a.getString("is_best_answer"));
    }

    // ---- 问答社区的展示 ----

    static JSONObject question(Req r) {
        return r.store.need("q_questions", r.need("qusId", "questionId", "question_id", "id"), "问题");
    }

    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static JSONArray images(Req r) {
        JSONArray out = new JSONArray();
        for (Req.Upload up : r.files.values()) out.add(Req.obj("url", up.url, "thumbnail_url", up.url));
        return out;
    }

    static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) if (p.test(o)) out.add(o);
        return out;
    }

    static List<JSONObject> inTopic(Store st, Req r) {
        String tid = r.need("topicId");
        return st.where("q_questions", q -> q.getJSONArray("topic_ids") != null && q.getJSONArray("topic_ids").contains(tid));
    }

    static boolean followed(Store st, JSONObject q, String uid) {
        if (st.hasRel("follow", "question", q.getString("id"), uid)) return true;
        if (q.getJSONArray("topic_ids") != null) for (Object t : q.getJSONArray("topic_ids")) if (st.hasRel("follow", "topic", t, uid)) return true;
        JSONObject e = st.first("q_experts", x -> q.getString("user_id").equals(x.getString("user_id")));
        return e != null && st.hasRel("follow", "expert", e.getString("id"), uid);
    }

    static boolean expertInCategory(Store st, JSONObject e, String cat) {
        for (Object tid : e.getJSONArray("topic_ids")) {
            JSONObject t = st.byId("q_topics", tid);
            if (t != null && cat.equals(t.getString("category_id"))) return true;
        }
        return false;
    }

    /** 专家主页的各列表：app 的 expertId 参数传的是专家的用户 id */
    static JSONObject expertOfUser(Store st, Req r) {
        String uid = r.need("expertId");
        JSONObject e = st.first("q_experts", x -> uid.equals(x.getString("user_id")));
        if (e == null) throw ApiError.fail("专家不存在");
        return e;
    }

    static String expertUser(Store st, Req r) {
        return expertOfUser(st, r).getString("user_id");
    }

    static List<JSONObject> talksBy(Store st, String uid) {
        return Req.sortDesc(st.where("q_talks", t -> uid.equals(t.getString("user_id"))), "create_time");
    }

    static int talkCount(Store st, JSONObject q) {
        return st.count("q_talks", t -> q.getString("id").equals(t.getString("question_id")));
    }

    static List<JSONObject> byHot(Store st, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Integer.compare(talkCount(st, b) * 3 + st.countRel("follow", "question", b.getString("id")),
                talkCount(st, a) * 3 + st.countRel("follow", "question", a.getString("id"))));
        return out;
    }

    static List<JSONObject> targets(Store st, String type, String target, String coll, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : Req.sortDesc(st.rels(type, target, uid), "time")) {
            JSONObject o = st.byId(coll, rel.getString("target_id"));
            if (o != null) out.add(o);
        }
        return out;
    }

    static String followTarget(String businessType) {
        return "1".equals(businessType) ? "expert" : "2".equals(businessType) ? "topic" : "question";
    }

    /** 点赞对象：businessType 1 讨论、2 讨论的回复 */
    static String bizTarget(String businessType) {
        return "2".equals(businessType) ? "comment" : "talk";
    }

    /** app 发送操作前的状态：Y 已设置（这次取消）、N 未设置（这次设置） */
    static boolean cancels(Req r) {
        return "Y".equals(r.str("type")) || "0".equals(r.str("type"));
    }

    static Object set(Req r, String type, String target) {
        Store st = r.store;
        String id = r.need("businessId");
        if (cancels(r)) st.removeRel(type, target, id, r.uid());
        else st.addRel(type, target, id, r.uid());
        return ok("操作成功", Req.obj("check_" + type, st.hasRel(type, target, id, r.uid()) ? "1" : "0", "count", st.countRel(type, target, id)));
    }

    /** 置顶/加精：问题或讨论，type 1 设置、0 取消；只有提问者（或话题管理员）可以操作 */
    static Object flag(Req r, String field) {
        Store st = r.store;
        String id = r.need("businessId");
        JSONObject o = st.byId("q_questions", id);
        JSONObject owner = o;
        if (o == null) {
            o = st.need("q_talks", id, "讨论");
            owner = st.byId("q_questions", o.getString("question_id"));
        }
        if (owner == null || !r.uid().equals(owner.getString("user_id"))) throw ApiError.fail("没有操作权限");
        o.put(field, cancels(r) ? "0" : "1");
        return ok("操作成功", Req.obj(field, o.getString(field)));
    }

    static JSONArray fromList(Store st, JSONObject q) {
        JSONArray out = new JSONArray();
        if (q.getJSONArray("topic_ids") != null) for (Object tid : q.getJSONArray("topic_ids")) {
            JSONObject t = st.byId("q_topics", tid);
            if (t != null) out.add(Req.obj("id", t.getString("id"), "name", t.getString("name"), "type", "topic"));
        }
        return out;
    }

    static List<JSONObject> questionItems(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : rows) out.add(questionItem(st, q, uid));
        return out;
    }

    static JSONObject questionItem(Store st, JSONObject q, String uid) {
        JSONObject u = st.byId("users", q.getString("user_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", q.getString("id"));
        o.put("question_id", q.getString("id"));
        o.put("type", q.getString("type"));
        o.put("title", q.getString("title"));
        o.put("content", q.getString("content"));
        o.put("create_userid", q.getString("user_id"));
        o.put("create_name", u == null ? "" : u.getString("name"));
        o.put("create_time", q.getString("create_time"));
        o.put("head_photo", u == null ? "" : u.getString("head_photo"));
        JSONArray imgs = q.getJSONArray("images");
        o.put("thumbnail_url", imgs != null && !imgs.isEmpty() ? imgs.getJSONObject(0).getString("url") : "");
        o.put("discuss_num", String.valueOf(talkCount(st, q)));
        o.put("audit_status", "1");
        o.put("share_type", q.getString("share_type"));
        o.put("check_follow", st.hasRel("follow", "question", q.getString("id"), uid) ? "1" : "0");
        o.put("check_collect", st.hasRel("collect", "question", q.getString("id"), uid) ? "1" : "0");
        o.put("check_create", uid != null && uid.equals(q.getString("user_id")) ? "1" : "0");
        o.put("close_status", q.getString("close_status"));
        o.put("essence_status", q.getString("essence_status"));
        o.put("top_status", q.getString("top_status"));
        o.put("from_list", fromList(st, q));
        o.put("cate_type", "question");
        return o;
    }

    static List<JSONObject> homeItems(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : rows) {
            JSONObject o = questionItem(st, q, uid);
            o.put("trends_type", q.getString("type"));
            List<JSONObject> talks = Req.sortDesc(st.where("q_talks", t -> q.getString("id").equals(t.getString("question_id"))), "create_time");
            if (!talks.isEmpty()) {
                JSONObject t = talks.get(0);
                o.put("discuss_id", t.getString("id"));
                o.put("content", t.getString("content"));
                o.put("praise_num", String.valueOf(st.countRel("praise", "talk", t.getString("id"))));
                o.put("check_praise", st.hasRel("praise", "talk", t.getString("id"), uid) ? "1" : "0");
                o.put("reply_num", String.valueOf(st.count("comments", c -> "qtalk".equals(c.getString("target")) && t.getString("id").equals(c.getString("target_id")))));
            } else {
                o.put("praise_num", String.valueOf(st.countRel("praise", "question", q.getString("id"))));
                o.put("check_praise", st.hasRel("praise", "question", q.getString("id"), uid) ? "1" : "0");
                o.put("reply_num", "0");
            }
            o.put("check_jing", q.getString("essence_status"));
            o.put("url", "");
            out.add(o);
        }
        return out;
    }

    static JSONObject questionDetail(Store st, JSONObject q, String uid) {
        JSONObject u = st.byId("users", q.getString("user_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", q.getString("id"));
        o.put("user_id", q.getString("user_id"));
        o.put("title", q.getString("title"));
        o.put("name", q.getString("title"));
        o.put("content", q.getString("content"));
        o.put("create_name", u == null ? "" : u.getString("name"));
        o.put("create_time", q.getString("create_time"));
        o.put("head_photo", u == null ? "" : u.getString("head_photo"));
        o.put("discuss_num", String.valueOf(talkCount(st, q)));
        o.put("follow_num", String.valueOf(st.countRel("follow", "question", q.getString("id"))));
        o.put("check_follow", st.hasRel("follow", "question", q.getString("id"), uid) ? "1" : "0");
        o.put("check_collect", st.hasRel("collect", "question", q.getString("id"), uid) ? "1" : "0");
        o.put("check_myself", uid != null && uid.equals(q.getString("user_id")) ? "1" : "0");
        o.put("close_status", q.getString("close_status"));
        o.put("essence_status", q.getString("essence_status"));
        o.put("audit_status", "1");
        o.put("share_type", q.getString("share_type"));
        o.put("share_object_id", q.getString("share_object_id"));
        o.put("share_title", q.getString("share_title"));
        o.put("added_content", q.getString("added_content"));
        o.put("added_audit_status", q.getString("added_content") == null ? "" : "1");
        o.put("photo_list", q.getJSONArray("images") == null ? new JSONArray() : q.getJSONArray("images"));
        o.put("addphoto_list", q.getJSONArray("added_images") == null ? new JSONArray() : q.getJSONArray("added_images"));
        o.put("from_list", fromList(st, q));
        return o;
    }

    static List<JSONObject> discussItems(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : rows) out.add(discussItem(st, t, uid));
        return out;
    }

    /** QDiscussBean / QDiscussDetailBean 的字段 */
    static JSONObject discussItem(Store st, JSONObject t, String uid) {
        JSONObject u = st.byId("users", t.getString("user_id"));
        JSONObject q = st.byId("q_questions", t.getString("question_id"));
        JSONObject o = new JSONObject(true);
        o.put("id", t.getString("id"));
        o.put("discuss_id", t.getString("id"));
        o.put("question_id", t.getString("question_id"));
        o.put("type", "2");
        o.put("title", q == null ? "" : q.getString("title"));
        o.put("content", t.getString("content"));
        o.put("create_id", t.getString("user_id"));
        o.put("create_name", u == null ? "" : u.getString("name"));
        o.put("create_head_photo", u == null ? "" : u.getString("head_photo"));
        o.put("head_photo", u == null ? "" : u.getString("head_photo"));
        o.put("create_time", t.getString("create_time"));
        o.put("praise_num", String.valueOf(st.countRel("praise", "talk", t.getString("id"))));
        o.put("reply_num", String.valueOf(st.count("comments", c -> "qtalk".equals(c.getString("target")) && t.getString("id").equals(c.getString("target_id")))));
        o.put("check_praise", st.hasRel("praise", "talk", t.getString("id"), uid) ? "1" : "0");
        o.put("check_create", uid != null && q != null && uid.equals(q.getString("user_id")) ? "1" : "0");
        o.put("check_collect", "0");
        o.put("audit_status", "1");
        o.put("close_status", q == null ? "0" : q.getString("close_status"));
        o.put("essence_status", t.getString("essence_status"));
        o.put("top_status", t.getString("top_status"));
        return o;
    }

    static JSONObject discussReply(Store st, JSONObject c, String uid) {
        JSONObject u = st.byId("users", c.getString("user_id"));
        JSONObject to = c.getString("to_user_id") == null ? null : st.byId("users", c.getString("to_user_id"));
        return Req.obj("id", c.getString("id"), "discuss_id", c.getString("target_id"), "content", c.getString("content"),
                "create_id", c.getString("user_id"), "create_name", u == null ? "" : u.getString("name"),
                "head_photo", u == null ? "" : u.getString("head_photo"), "create_head_photo", u == null ? "" : u.getString("head_photo"),
                "create_time", c.getString("create_time"), "to_name", to == null ? "" : to.getString("name"),
                "praise_num", String.valueOf(st.countRel("praise", "comment", c.getString("id"))),
                "check_praise", st.hasRel("praise", "comment", c.getString("id"), uid) ? "1" : "0",
                "check_create", uid != null && uid.equals(c.getString("user_id")) ? "1" : "0");
    }

    static List<JSONObject> topics(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : rows) out.add(topic(st, t, uid));
        return out;
    }

    static JSONObject topic(Store st, JSONObject t, String uid) {
        String id = t.getString("id");
        return Req.obj("id", id, "name", t.getString("name"), "cover", t.getString("cover"), "description", t.getString("description"),
                "care_num", String.valueOf(st.countRel("follow", "topic", id)),
                "question_num", String.valueOf(st.count("q_questions", q -> q.getJSONArray("topic_ids") != null && q.getJSONArray("topic_ids").contains(id))),
                "expert_num", String.valueOf(t.getJSONArray("expert_ids").size()),
                "essence_num", String.valueOf(st.count("q_questions", q -> q.getJSONArray("topic_ids") != null && q.getJSONArray("topic_ids").contains(id) && "1".equals(q.getString("essence_status")))),
                "check_follow", st.hasRel("follow", "topic", id, uid) ? "1" : "0", "cate_type", "topic");
    }

    static List<JSONObject> experts(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : rows) out.add(expert(st, e, uid));
        return out;
    }

    static JSONObject expert(Store st, JSONObject e, String uid) {
        String id = e.getString("id");
        JSONObject u = st.byId("users", e.getString("user_id"));
        return Req.obj("id", id, "user_id", e.getString("user_id"), "name", e.getString("name"), "cover", u == null ? "" : u.getString("head_photo"),
                "introduce", e.getString("introduce"), "answer_num", String.valueOf(st.count("q_talks", t -> e.getString("user_id").equals(t.getString("user_id")))),
                "share_num", String.valueOf(st.count("q_questions", q -> "2".equals(q.getString("type")) && e.getString("user_id").equals(q.getString("user_id")))),
                "care_num", String.valueOf(st.countRel("follow", "expert", id)),
                "check_follow", st.hasRel("follow", "expert", id, uid) ? "1" : "0", "cate_type", "expert");
    }
}
