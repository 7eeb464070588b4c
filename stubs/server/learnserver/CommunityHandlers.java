/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 社区（班级圈与兴趣圈）：列表、详情、身份、加入与审核、成员、退出与关闭；
 * 动态：列表、发表（可带图片）、删除、置顶、收藏、点赞、评论与回复、转发。
 * 成员关系记在 rels（type=member，待审核为 type=applying）；动态的评论放在 comments（target=trends），
 * 回复的 parent_id 为被回复的那条。身份 identity：2 管理员（创建者）、1 成员、0 非成员；社区类型 1 兴趣圈、2 班级圈。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommunityHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        s.on("community/classList", r -> r.page(items(st, mineOf(st, r.uid(), r.str("train_id")), r.uid())));
        s.on("community/publicList", r -> r.page(items(st, r.eq(st.where("communities", c -> "1".equals(c.getString("is_public"))), "tag_id", r.str("tag_id")), r.uid())));
        s.on("community/newestList", r -> r.page(items(st, Req.sortDesc(r.eq(st.where("communities", c -> "1".equals(c.getString("is_public"))), "tag_id", r.str("tag_id")), "create_time"), r.uid())));
        s.on("community/hotestList", r -> {
            List<JSONObject> rows = new ArrayList<>(r.eq(st.where("communities", c -> "1".equals(c.getString("is_public"))), "tag_id", r.str("tag_id")));
            rows.sort((a, b) -> Integer.compare(st.countRel("member", "community", b.getString("id")), st.countRel("member", "community", a.getString("id"))));
            return r.page(items(st, rows, r.uid()));
        });
        s.on("community/tagList", r -> st.all("community_tags"));
        s.on("community/communityDetail", r -> item(st, community(r), r.uid()));
        s.on("community/judgeIdentity", r -> {
            JSONObject c = community(r);
            String id = identity(st, c, r.uid());
            return Req.obj("identity", id, "is_company", "0".equals(id) ? "0" : "1", "community_type", c.getString("community_type"),
                    "id", c.getString("id"), "name", c.getString("name"), "description", c.getString("description"),
                    "url", "", "is_applying", st.hasRel("applying", "community", c.getString("id"), r.uid()) ? "1" : "0");
        });
        s.on("community/apply", r -> {
            JSONObject c = community(r);
            if (!"0".equals(identity(st, c, r.uid()))) throw ApiError.fail("您已经是成员了");
            if (st.hasRel("applying", "community", c.getString("id"), r.uid())) return Req.obj("result", "2", "msg", "已提交过申请，请等待管理员审核");
            if ("1".equals(c.getString("need_audit"))) {
                st.addRel("applying", "community", c.getString("id"), r.uid());
                return Req.obj("result", "2", "msg", "已提交申请，等待管理员审核");
            }
            st.addRel("member", "community", c.getString("id"), r.uid());
            return Req.obj("result", "1", "msg", "加入成功");
        });
        s.on("community/auditingList", r -> {
            JSONObject c = community(r);
            return r.page(people(st, st.where("rels", x -> "applying".equals(x.getString("type")) && c.getString("id").equals(x.getString("target_id")))));
        });
        s.on("community/hasNewMembers", r -> {
            JSONObject c = community(r);
            int n = st.count("rels", x -> "applying".equals(x.getString("type")) && c.getString("id").equals(x.getString("target_id")));
            return Req.obj("result", n > 0 ? "1" : "0", "count", n);
        });
        // audit_type 1 通过、2 拒绝；ids 为待审核记录（auditingList 的 id），逗号分隔
        s.on("community/audit", r -> {
            JSONObject c = community(r);
            if (!"2".equals(identity(st, c, r.uid()))) throw ApiError.fail("只有管理员可以审核");
            String type = r.need("audit_type");
            if (!"1".equals(type) && !"2".equals(type)) throw ApiError.fail("审核结果不正确：" + type);
            int n = 0;
            for (String id : r.need("ids").split(",")) {
                JSONObject rel = st.first("rels", x -> "applying".equals(x.getString("type")) && c.getString("id").equals(x.getString("target_id")) && id.trim().equals(x.getString("id")));
                if (rel == null) continue;
                st.remove("rels", x -> x == rel);
                if ("1".equals(type)) st.addRel("member", "community", c.getString("id"), rel.getString("user_id"));
                n++;
            }
            return Req.obj("result", "1", "count", n);
        });
        s.on("community/memberList", r -> {
            JSONObject c = community(r);
            return r.page(members(st, c));
        });
        s.on("community/exitCommunity", r -> {
            JSONObject c = community(r);
            if (!st.removeRel("member", "community", c.getString("id"), r.uid())) throw ApiError.fail("您不是成员");
            return Req.obj("result", "1");
        });
        s.on("community/closeCommunity", r -> {
            JSONObject c = community(r);
            if (!"2".equals(identity(st, c, r.uid()))) throw ApiError.fail("只有创建者可以关闭社区");
            st.remove("communities", x -> x == c);
            return Req.obj("result", "1");
        });

        // ---- 动态 ----
        s.on("community/trends/trendsList", r -> {
            List<JSONObject> rows = r.has("community_id") ? st.where("trends", t -> r.str("community_id").equals(t.getString("community_id")))
                    : r.has("train_id") ? trendsOfTrain(st, r.str("train_id")) : st.all("trends");
            return r.page(trendViews(st, sorted(rows), r.uid()));
        });
        s.on("community/trends/myTrendsList", r -> r.page(trendViews(st, sorted(st.where("trends", t -> r.uid().equals(t.getString("user_id")))), r.uid())));
        LearnServer.Endpoint favList = r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rel : Req.sortDesc(st.rels("favorite", "trends", r.uid()), "time")) {
                JSONObject t = st.byId("trends", rel.getString("target_id"));
                if (t != null) rows.add(t);
            }
            return r.page(trendViews(st, rows, r.uid()));
        };
        s.on("community/trends/myFavoriteList", favList);
        s.on("user/myTrendsFavorite", favList);
        s.on("community/trends/replyMyList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Req.sortDesc(st.where("comments", c -> "trends".equals(c.getString("target"))
                    && (r.uid().equals(c.getString("to_user_id")) || mineTrend(st, c.getString("target_id"), r.uid())) && !r.uid().equals(c.getString("user_id"))), "create_time")) {
                JSONObject v = CommentSupport.view(st, c, r.uid());
                v.put("trends_id", c.getString("target_id"));
                out.add(v);
            }
            return r.page(out);
        });
        s.on("community/trends/publish", r -> {
            JSONObject c = community(r);
            if ("0".equals(identity(st, c, r.uid()))) throw ApiError.fail("加入社区后才能发表动态");
            String content = r.str("content", "");
            if (content.isEmpty() && r.files.isEmpty()) throw ApiError.fail("请输入内容");
            JSONArray images = new JSONArray();
            for (Req.Upload up : r.files.values()) images.add(Req.obj("url", up.url, "thumbnail_url", up.url));
            JSONObject t = st.insert("trends", Req.obj("community_id", c.getString("id"), "user_id", r.uid(), "content", content, "images", images,
                    "create_time", Store.now(), "is_top", "0"));
            return trendView(st, t, r.uid());
        });
        s.on("community/trends/deleteTrends", r -> {
            JSONObject t = trend(r);
            JSONObject c = st.byId("communities", t.getString("community_id"));
            if (!r.uid().equals(t.getString("user_id")) && !(c != null && "2".equals(identity(st, c, r.uid())))) throw ApiError.fail("只能删除自己的动态");
            st.remove("trends", x -> x == t);
            st.remove("comments", x -> "trends".equals(x.getString("target")) && t.getString("id").equals(x.getString("target_id")));
            return Req.obj("result", "1");
        });
        // type 1 置顶、0 取消
        s.on("community/trends/top", r -> {
            JSONObject t = trend(r);
            t.put("is_top", "0".equals(r.str("type")) ? "0" : "1");
            return Req.obj("result", "1", "is_top", t.getString("is_top"));
        });
        s.on("community/trends/favorite", r -> toggle(r, "favorite"));
        s.on("community/trends/collect", r -> toggle(r, "favorite"));
        s.on("community/trends/praise", r -> toggle(r, "praise"));
        s.on("community/trends/praiseList", r -> r.page(CommentSupport.praisers(st, "trends", trend(r).getString("id"))));
        // 评论动态；带 to_reply_id 时是回复那条评论
        LearnServer.Endpoint comment = r -> {
            JSONObject t = trend(r);
            String content = r.need("content");
            String to = r.str("to_reply_id", "");
            if (!to.isEmpty()) {
                JSONObject target = CommentSupport.need(st, to);
                if (!t.getString("id").equals(target.getString("target_id"))) throw ApiError.fail("回复的评论不属于这条动态");
            }
            JSONObject c = CommentSupport.add(st, "trends", t.getString("id"), r.uid(), content, to, to);
            JSONObject v = replyView(st, c, r.uid());
            v.put("result", "1");
            return v;
        };
        s.on("community/trends/comment", comment);
        s.on("community/trends/reply", comment);
        // 一条动态的全部评论与回复，新的在前
        s.on("community/trends/replyList", r -> {
            JSONObject t = trend(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : Req.sortDesc(st.where("comments", c -> "trends".equals(c.getString("target")) && t.getString("id").equals(c.getString("target_id"))), "id")) {
                out.add(replyView(st, c, r.uid()));
            }
            return r.page(out);
        });
        s.on("community/trends/replyPraise", r -> {
            JSONObject c = CommentSupport.need(st, r.need("reply_id", "comment_id"));
            if ("0".equals(r.str("type"))) st.removeRel("praise", "comment", c.getString("id"), r.uid());
            else st.addRel("praise", "comment", c.getString("id"), r.uid());
            return Req.obj("result", "1", "praise_count", st.countRel("praise", "comment", c.getString("id")));
        });
        s.on("community/trends/deleteComment", r -> CommentSupport.delete(st, r.need("comment_id", "ID", "reply_id"), r.uid()));
        s.on("community/trends/deleteReply", r -> CommentSupport.delete(st, r.need("reply_id", "ID", "comment_id"), r.uid()));
        // 转发到我的其他社区
        s.on("community/trends/forwardList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : mineOf(st, r.uid(), null)) {
                if (c.getString("id").equals(r.str("communityId"))) continue;
                out.add(Req.obj("id", c.getString("id"), "name", c.getString("name"), "cover", c.getString("cover")));
            }
            return out;
        });
        s.on("community/trends/forward", r -> {
            JSONObject t = trend(r);
            int n = 0;
            for (String cid : r.need("community_ids").split(",")) {
                JSONObject c = st.byId("communities", cid.trim());
                if (c == null || "0".equals(identity(st, c, r.uid()))) continue;
                st.insert("trends", Req.obj("community_id", c.getString("id"), "user_id", r.uid(), "content", t.getString("content"),
                        "images", t.getJSONArray("images"), "create_time", Store.now(), "is_top", "0", "forward_id", t.getString("id")));
                n++;
            }
            if (n == 0) throw ApiError.fail("请选择要转发到的社区");
            return Req.obj("result", "1", "count", n);
        });
    }

    static JSONObject community(Req r) {
        return r.store.need("communities", r.need("community_id", "communityId", "id"), "社区");
    }

    static JSONObject trend(Req r) {
        return r.store.need("trends", r.need("trends_id", "talkId", "id"), "动态");
    }

    /** 2 创建者（管理员）、1 成员、0 非成员 */
    static String identity(Store st, JSONObject c, String uid) {
        if (uid == null) return "0";
        if (uid.equals(c.getString("creator_id"))) return "2";
        return st.hasRel("member", "community", c.getString("id"), uid) ? "1" : "0";
    }

    static List<JSONObject> mineOf(Store st, String uid, String trainId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.all("communities")) {
            if ("0".equals(identity(st, c, uid))) continue;
            if (trainId != null && !trainId.isEmpty() && !trainId.equals(c.getString("train_id"))) continue;
            out.add(c);
        }
        return out;
    }

    static List<JSONObject> items(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : rows) out.add(item(st, c, uid));
        return out;
    }

    static JSONObject item(Store st, JSONObject c, String uid) {
        JSONObject o = Req.copy(c);
        o.put("member_count", st.countRel("member", "community", c.getString("id")) + 1);
        o.put("trends_count", st.count("trends", t -> c.getString("id").equals(t.getString("community_id"))));
        o.put("identity", identity(st, c, uid));
        JSONObject creator = st.byId("users", c.getString("creator_id"));
        o.put("creator_name", creator == null ? "" : creator.getString("name"));
        return o;
    }

    /** SchoolmateBean：id 为成员（或申请）记录 */
    static List<JSONObject> people(Store st, List<JSONObject> rels) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rel : rels) {
            JSONObject u = st.byId("users", rel.getString("user_id"));
            if (u != null) out.add(Req.obj("id", rel.getString("id"), "user_id", u.getString("id"), "name", u.getString("name"), "head_photo", u.getString("head_photo"),
                    "org_name", CommentSupport.orgName(st, u), "department", u.getString("department"), "time", rel.getString("time")));
        }
        return out;
    }

    static List<JSONObject> trendsOfTrain(Store st, String trainId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.where("communities", c -> trainId.equals(c.getString("train_id")))) {
            out.addAll(st.where("trends", t -> c.getString("id").equals(t.getString("community_id"))));
        }
        return out;
    }

    static boolean mineTrend(Store st, String trendId, String uid) {
        JSONObject t = st.byId("trends", trendId);
        return t != null && uid.equals(t.getString("user_id"));
    }

    /** 社区成员（SchoolmateBean）：创建者在前 */
    static List<JSONObject> members(Store st, JSONObject c) {
        List<JSONObject> rels = new ArrayList<>();
        if (c.getString("creator_id") != null) rels.add(Req.obj("id", "creator-" + c.getString("id"), "user_id", c.getString("creator_id"), "time", c.getString("create_time")));
        rels.addAll(st.where("rels", x -> "member".equals(x.getString("type")) && "community".equals(x.getString("target")) && c.getString("id").equals(x.getString("target_id"))
                && !x.getString("user_id").equals(c.getString("creator_id"))));
        return people(st, rels);
    }

    /** 置顶的在前，其余新的在前 */
    static List<JSONObject> sorted(List<JSONObject> rows) {
        List<JSONObject> out = Req.sortDesc(rows, "create_time");
        out.sort((a, b) -> Boolean.compare("1".equals(b.getString("is_top")), "1".equals(a.getString("is_top"))));
        return out;
    }

    static Object toggle(Req r, String type) {
        Store st = r.store;
        JSONObject t = trend(r);
        if ("0".equals(r.str("type"))) st.removeRel(type, "trends", t.getString("id"), r.uid());
        else if ("1".equals(r.str("type"))) st.addRel(type, "trends", t.getString("id"), r.uid());
        else st.toggleRel(type, "trends", t.getString("id"), r.uid());
        boolean on = st.hasRel(type, "trends", t.getString("id"), r.uid());
        return Req.obj("result", "1", "is_" + type, on ? "1" : "0", type + "_count", st.countRel(type, "trends", t.getString("id")));
    }

    static List<JSONObject> trendViews(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : rows) out.add(trendView(st, t, uid));
        return out;
    }

    /** 动态的一条评论或回复（FriendReplyBean / ReplyBean）：reply_user_* 是发的人，to_user_*、to_replay 是被回复的 */
    static JSONObject replyView(Store st, JSONObject c, String uid) {
        JSONObject v = CommentSupport.view(st, c, uid);
        v.put("reply_user_id", c.getString("user_id"));
        v.put("reply_user_name", v.getString("user_name"));
        v.remove("to_replay");
        String to = c.getString("to_reply_id");
        JSONObject target = to == null || to.isEmpty() ? null : st.byId("comments", to);
        if (target != null) {
            JSONObject tu = st.byId("users", target.getString("user_id"));
            String name = tu == null ? "" : tu.getString("name");
            v.put("to_user_id", target.getString("user_id"));
            v.put("to_user_name", name);
            v.put("to_replay", Req.obj("id", target.getString("id"), "user_id", target.getString("user_id"), "user_name", name));
        } else {
            v.put("to_user_id", "");
            v.put("to_user_name", "");
        }
        return v;
    }

    /** ClassTalkBean / CommunityTalkBean 的字段 */
    static JSONObject trendView(Store st, JSONObject t, String uid) {
        JSONObject o = new JSONObject(true);
        JSONObject u = st.byId("users", t.getString("user_id"));
        String tid = t.getString("id");
        o.put("id", tid);
        o.put("community_id", t.getString("community_id"));
        o.put("user_id", t.getString("user_id"));
        o.put("name", u == null ? "" : u.getString("name"));
        o.put("head_photo", u == null ? "" : u.getString("head_photo"));
        o.put("org_name", u == null ? "" : CommentSupport.orgName(st, u));
        o.put("content", t.getString("content"));
        o.put("create_time", t.getString("create_time"));
        o.put("imglist", t.getJSONArray("images") == null ? new JSONArray() : t.getJSONArray("images"));
        o.put("is_top", t.getString("is_top"));
        o.put("is_praise", st.hasRel("praise", "trends", tid, uid) ? "1" : "0");
        o.put("is_favorite", st.hasRel("favorite", "trends", tid, uid) ? "1" : "0");
        o.put("is_talent", "0");
        JSONObject c = st.byId("communities", t.getString("community_id"));
        o.put("permission", uid != null && (uid.equals(t.getString("user_id")) || (c != null && "2".equals(identity(st, c, uid)))) ? 1 : 0);
        List<JSONObject> praisers = CommentSupport.praisers(st, "trends", tid);
        o.put("praiselist", praisers);
        o.put("praise_count", praisers.size());
        o.put("praiseSize", praisers.size());
        JSONArray replies = new JSONArray();
        for (JSONObject cm : st.where("comments", x -> "trends".equals(x.getString("target")) && tid.equals(x.getString("target_id")))) {
            replies.add(replyView(st, cm, uid));
        }
        o.put("replylist", replies);
        o.put("reply_count", replies.size());
        o.put("replySize", replies.size());
        return o;
    }
}
