/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 资讯（列表、文章网页、阅读数）、专题（列表、详情、内容列表）、站内消息（列表、详情、删除）。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsTopicMessageHandlers {

    /** 公众号分享页的编号 -> 分享类型：专题 9 -> 8、课程 10 -> 1、考试 13 -> 7、直播 3 -> 9、培训评估（问卷）8 -> 5 */
    static final Map<String, String> PUBLIC_TIDS = Map.of("9", "8", "10", "1", "13", "7", "3", "9", "8", "5");

    static void register(LearnServer s) {
        Store st = s.store;

        // ---- 资讯 ----
        s.on("news/newsList", r -> r.page(newsItems(st, r.keyword(r.eq(Req.sortDesc(st.all("news"), "publish_time"), "category", r.any("category", "type")),
                r.any("keyword", "content"), "title", "description"))));
        s.on("news/queryNewInfo", r -> {
            JSONObject n = st.need("news", r.need("id", "newsId", "news_id"), "资讯");
            JSONObject o = newsItem(st, n);
            o.put("content", n.getString("content"));
            return o;
        });
        // 文章阅读数（打开文章网页时上报）
        s.on("activity/ArticleNumMessage", r -> {
            String id = r.need("businessId");
            st.insert("views", Req.obj("target", "news", "target_id", id, "user_id", r.uid(), "time", Store.now()));
            return Req.obj("result", "1", "browse_count", st.count("views", v -> "news".equals(v.getString("target")) && id.equals(v.getString("target_id"))));
        });
        s.open("news/newsPage", r -> {
            JSONObject n = st.need("news", r.need("id"), "资讯");
            return LearnServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                    + n.getString("title") + "</title></head><body><h3>" + n.getString("title") + "</h3><p>" + n.getString("publish_time") + "</p>"
                    + n.getString("content") + "</body></html>");
        });

        // 分享出去的落地页：tid 分享类型、oid 对象 id
        LearnServer.Endpoint share = r -> sharePage(r.str("tid", ""), r.str("oid", ""), r.str("type", ""));
        s.open("share/index.html", share);
        // 公众号分享页：tid 是分享按钮自己的编号（ThirdContants.publicAddressUrl），换成 MainController 打开同类内容的分享类型，
        // 考试再带上考试类型；短视频（11）、学习地图（14）没有对应的分享类型，链接只打开应用
        s.open("share/public.html", r -> {
            String tid = PUBLIC_TIDS.getOrDefault(r.str("tid", ""), "");
            JSONObject e = "7".equals(tid) ? st.byId("exams", r.str("oid")) : null;
            return sharePage(tid, r.str("oid", ""), e == null ? r.str("type", "") : e.getString("exam_type"));
        });
        s.open("share", share);

        // ---- 专题 ----
        LearnServer.Endpoint topicList = r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : Req.sortDesc(r.keyword(st.all("topics"), r.any("keyword", "content"), "title", "description"), "create_time")) out.add(topicItem(st, t, r.uid()));
            return r.page(out);
        };
        s.on("sys/findMoreRecommendSubjectList", topicList);
        s.on("sys/recommendSubjectList", topicList);
        s.on("subject/newestList", topicList);
        s.on("subject/hotestList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : st.all("topics")) out.add(topicItem(st, t, r.uid()));
            out.sort((a, b) -> Integer.compare(b.getIntValue("browse_count"), a.getIntValue("browse_count")));
            return r.page(out);
        });
        s.on("subject/findSubjectInfo", r -> {
            JSONObject t = st.need("topics", r.need("topicId", "id", "subject_id"), "专题");
            st.addRel("view", "subject", t.getString("id"), r.uid());
            return topicItem(st, t, r.uid());
        });
        // 专题内容：reference_type 0 课程、1 文档、2 考试
        s.on("subject/detailList", r -> {
            JSONObject t = st.byId("topics", r.need("id", "subject_id", "topicId"));
            if (t == null) throw ApiError.fail("对不起，该专题不存在或已被删除");
            // 打开专题（第一页）即算学过的人
            if (r.num("pageNumber", 1) == 1) st.addRel("view", "subject", t.getString("id"), r.uid());
            List<JSONObject> out = new ArrayList<>();
            for (Object io : t.getJSONArray("items")) {
                JSONObject it = (JSONObject) io;
                String type = it.getString("type");
                JSONObject src = st.byId(type + "s", it.getString("id"));
                if (src == null) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", src.getString("id"));
                o.put("name", src.getString("name"));
                o.put("cover", src.getString("cover"));
                o.put("reference_type", "course".equals(type) ? "0" : "doc".equals(type) ? "1" : "2");
                o.put("finishstatus", itemStatus(st, type, src, r.uid()));
                out.add(o);
            }
            return r.page(out);
        });

        // ---- 消息 ----
        // 仓库里 status "0" 未读、"1" 已读；应用读的 status 是 "1" 未读（标题加粗）、"0" 已读。type 1 只要未读、2 只要已读
        s.on("user/messageList", r -> {
            String type = r.str("type", "");
            List<JSONObject> rows = st.where("messages", m -> r.uid().equals(m.getString("user_id"))
                    && ("1".equals(type) ? "0".equals(m.getString("status")) : !"2".equals(type) || "1".equals(m.getString("status"))));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : Req.sortDesc(rows, "send_time")) {
                JSONObject o = Req.copy(m);
                o.put("status", "0".equals(m.getString("status")) ? "1" : "0");
                o.put("indicate_status", o.getString("status"));
                o.put("cate_type", m.getString("business_type"));
                out.add(o);
            }
            return r.page(out);
        });
        s.on("user/messageDetail", r -> {
            JSONObject m = ownMessage(r);
            m.put("status", "1");
            JSONObject o = Req.copy(m);
            o.put("name", m.getString("sender") == null ? "系统管理员" : m.getString("sender"));
            o.put("tmp_content", m.getString("content"));
            return o;
        });
        s.on("user/deleteMsg", r -> {
            String ids = r.need("id", "ids");
            int n = 0;
            for (String id : ids.split(",")) {
                n += st.remove("messages", m -> id.trim().equals(m.getString("id")) && r.uid().equals(m.getString("user_id")));
            }
            if (n == 0) throw ApiError.fail("消息不存在");
            return Req.obj("result", "1", "count", n);
        });
        s.on("sys/loadUnReadMessageCount", r -> Req.obj("count", st.count("messages", m -> r.uid().equals(m.getString("user_id")) && "0".equals(m.getString("status")))));
    }

    static JSONObject ownMessage(Req r) {
        JSONObject m = r.store.need("messages", r.need("id"), "消息");
        if (!r.uid().equals(m.getString("user_id"))) throw ApiError.fail("消息不存在");
        return m;
    }

    static List<JSONObject> newsItems(Store st, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : rows) out.add(newsItem(st, n));
        return out;
    }

    static JSONObject newsItem(Store st, JSONObject n) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "title", "name", "cover", "description", "publish_time", "category"}) o.put(k, n.get(k));
        o.put("url", "{base}/news/newsPage?id=" + n.getString("id"));
        o.put("browse_count", st.count("views", v -> "news".equals(v.getString("target")) && n.getString("id").equals(v.getString("target_id"))));
        return o;
    }

    static int topicCount(JSONObject t, String type) {
        int n = 0;
        JSONArray items = t.getJSONArray("items");
        if (items != null) for (Object o : items) if (type.equals(((JSONObject) o).getString("type"))) n++;
        return n;
    }

    static JSONObject topicItem(Store st, JSONObject t, String uid) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"id", "title", "name", "cover", "description", "create_time"}) o.put(k, t.get(k));
        o.put("course_count", String.valueOf(topicCount(t, "course")));
        o.put("doc_count", String.valueOf(topicCount(t, "doc")));
        o.put("browse_count", String.valueOf(st.countRel("view", "subject", t.getString("id"))));
        // 完成度：已完成的内容占全部内容的百分比
        int finished = 0, all = 0;
        for (Object io : t.getJSONArray("items")) {
            JSONObject it = (JSONObject) io;
            JSONObject src = st.byId(it.getString("type") + "s", it.getString("id"));
            if (src == null) continue;
            all++;
            if ("2".equals(itemStatus(st, it.getString("type"), src, uid))) finished++;
        }
        o.put("finishCount", all == 0 ? 0 : finished * 100 / all);
        return o;
    }

    /** 专题内容的学习状态：0 待学习、1 学习中、2 已完成 */
    static String itemStatus(Store st, String type, JSONObject src, String uid) {
        String id = src.getString("id");
        if ("course".equals(type)) {
            int p = CourseHandlers.progressPercent(st, src, uid);
            return p >= 100 ? "2" : p > 0 || st.hasRel("apply", "course", id, uid) ? "1" : "0";
        }
        if ("doc".equals(type)) return st.hasRel("view", "doc", id, uid) ? "2" : "0";
        String status = ExamHandlers.statusFor(st, src, uid);
        return ExamHandlers.PASSED.equals(status) ? "2"
                : ExamHandlers.EXAMING.equals(status) || ExamHandlers.NOT_PASSED.equals(status) || ExamHandlers.MARKING.equals(status) ? "1" : "0";
    }

    static LearnServer.Raw sharePage(String tid, String oid, String type) {
        return LearnServer.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>分享</title></head><body>"
                + "<p>来自移动学习的分享</p><p><a href=\"mlearning://share?tid=" + tid + "&oid=" + oid + "&type=" + type
                + "\">在应用中打开</a></p></body></html>");
    }
}
