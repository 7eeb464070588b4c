/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 通用评论：课程、文档、路径、资讯、班级动态等的评论与回复都记在 comments 集合
 * {target, target_id, user_id, content, create_time, parent_id, to_reply_id, to_user_id}；
 * 点赞记在 rels（type=praise, target=comment）。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommentSupport {

    static JSONObject add(Store st, String target, String targetId, String uid, String content, String parentId, String toReplyId) {
        JSONObject c = Req.obj("target", target, "target_id", targetId, "user_id", uid, "content", content,
                "create_time", Store.now(), "parent_id", parentId == null ? "" : parentId, "to_reply_id", toReplyId == null ? "" : toReplyId);
        if (toReplyId != null && !toReplyId.isEmpty()) {
            JSONObject to = st.byId("comments", toReplyId);
            if (to != null) c.put("to_user_id", to.getString("user_id"));
        }
        return st.insert("comments", c);
    }

    static JSONObject need(Store st, String id) {
        return st.need("comments", id, "评论");
    }

    /** 顶层评论，新的在前 */
    static List<JSONObject> list(Store st, String target, String targetId, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : Req.sortDesc(st.where("comments", c -> target.equals(c.getString("target")) && targetId.equals(c.getString("target_id"))
                && (c.getString("parent_id") == null || c.getString("parent_id").isEmpty())), "create_time")) {
            out.add(view(st, c, uid));
        }
        return out;
    }

    /** 某条评论的回复，按时间先后 */
    static List<JSONObject> replies(Store st, String parentId, String uid) {
        List<JSONObject> rows = st.where("comments", c -> parentId.equals(c.getString("parent_id")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) out.add(view(st, c, uid));
        return out;
    }

    /** 一条评论的展示形式（DisBean / CommunityTalkBean / FriendReplyBean 的字段） */
    static JSONObject view(Store st, JSONObject c, String uid) {
        JSONObject o = new JSONObject(true);
        JSONObject u = st.byId("users", c.getString("user_id"));
        o.put("id", c.getString("id"));
        o.put("comment_id", c.getString("parent_id").isEmpty() ? c.getString("id") : c.getString("parent_id"));
        o.put("reply_id", c.getString("id"));
        o.put("user_id", c.getString("user_id"));
        o.put("user_name", u == null ? "" : u.getString("name"));
        o.put("name", u == null ? "" : u.getString("name"));
        o.put("head_photo", u == null ? "" : u.getString("head_photo"));
        o.put("org_name", u == null ? "" : orgName(st, u));
        o.put("content", c.getString("content"));
        o.put("create_time", c.getString("create_time"));
        int praise = st.countRel("praise", "comment", c.getString("id"));
        boolean mine = st.hasRel("praise", "comment", c.getString("id"), uid);
        o.put("praise_count", praise);
        o.put("praise_status", mine ? 1 : 0);
        o.put("is_praise", mine ? "1" : "0");
        int replies = st.count("comments", x -> c.getString("id").equals(x.getString("parent_id")));
        o.put("reply_count", replies);
        o.put("stickie", c.getString("stickie") == null ? "0" : c.getString("stickie"));
        o.put("essence", "0");
        o.put("check_create", uid != null && uid.equals(c.getString("user_id")) ? "1" : "0");
        o.put("permission", uid != null && uid.equals(c.getString("user_id")) ? "1" : "0");
        String toUser = c.getString("to_user_id");
        if (toUser != null && !toUser.isEmpty()) {
            JSONObject tu = st.byId("users", toUser);
            o.put("to_user_id", toUser);
            o.put("to_user_name", tu == null ? "" : tu.getString("name"));
            o.put("reply_user_id", toUser);
            o.put("reply_user_name", tu == null ? "" : tu.getString("name"));
            o.put("to_reply_id", c.getString("to_reply_id"));
            o.put("to_replay", Req.obj("user_id", toUser, "user_name", tu == null ? "" : tu.getString("name")));
        }
        if (c.getJSONArray("images") != null) o.put("imglist", c.getJSONArray("images"));
        JSONArray replylist = new JSONArray();
        if (c.getString("parent_id").isEmpty()) {
            for (JSONObject r : st.where("comments", x -> c.getString("id").equals(x.getString("parent_id")))) {
                if (replylist.size() >= 3) break;
                JSONObject ru = st.byId("users", r.getString("user_id"));
                replylist.add(Req.obj("id", r.getString("id"), "reply_id", r.getString("id"), "user_id", r.getString("user_id"),
                        "user_name", ru == null ? "" : ru.getString("name"), "content", r.getString("content"), "create_time", r.getString("create_time")));
            }
        }
        o.put("replylist", replylist);
        o.put("praiselist", praisers(st, "comment", c.getString("id")));
        return o;
    }

    static String orgName(Store st, JSONObject u) {
        JSONObject org = st.byId("orgs", u.getString("org_id"));
        return org == null ? "" : org.getString("name");
    }

    /** 点过赞的人 */
    static List<JSONObject> praisers(Store st, String target, String id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : st.where("rels", r -> "praise".equals(r.getString("type")) && target.equals(r.getString("target")) && id.equals(r.getString("target_id")))) {
            JSONObject u = st.byId("users", rel.getString("user_id"));
            if (u != null) out.add(Req.obj("user_id", u.getString("id"), "name", u.getString("name"), "user_name", u.getString("name"),
                    "head_photo", u.getString("head_photo"), "create_time", rel.getString("time")));
        }
        return out;
    }

    static Object delete(Store st, String id, String uid) {
        JSONObject c = need(st, id);
        if (!uid.equals(c.getString("user_id"))) throw ApiError.fail("只能删除自己发表的内容");
        st.remove("comments", x -> x == c || id.equals(x.getString("parent_id")));
        return Req.obj("result", "1");
    }
}
