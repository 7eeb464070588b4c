/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 短视频（配置、各列表、详情、点赞、播放/看完/转发计数、上传图片与视频、发布、删除、我的与我赞过的）
 * 与摇一摇抽奖（活动列表、规则与剩余次数、抽奖、分享加次数、放弃奖品、中奖记录）。
 * 抽奖按奖品权重随机（-Dlearnserver.seed 可固定随机序列）；每天的次数按 limit_number，分享一次加 additional_number。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ShortVideoDrawHandlers {

    private static final Random RANDOM = Long.getLong("learnserver.seed") == null ? new Random() : new Random(Long.getLong("learnserver.seed"));

    static void register(LearnServer s) {
        Store st = s.store;

        // ---- 短视频 ----
        s.on("video/findCurrentDomain", r -> {
            JSONObject org = st.byId("orgs", r.user.getString("org_id"));
            return Req.obj("domain_abbr_name", org == null ? "" : org.getString("name"), "domain_id", r.user.getString("domain_id"));
        });
        s.on("video/configs", r -> {
            List<JSONObject> c = r.eq(st.all("video_configs"), "type", r.str("type"));
            return c.isEmpty() ? st.all("video_configs").get(0) : c.get(0);
        });
        s.on("video/markIds", r -> {
            JSONArray ids = new JSONArray();
            for (JSONObject rel : st.rels("like", "video", r.uid())) ids.add(rel.getString("target_id"));
            return Req.obj("likedList", ids);
        });
        s.on("video/highLightVideos", r -> r.page(views(st, Req.sortDesc(st.where("videos", v -> "1".equals(v.getString("status")) && v.getBooleanValue("highlight")), "create_time"), r.uid())));
        s.on("video/currentDomainShortVideo", r -> r.page(views(st, Req.sortDesc(st.where("videos", v -> "1".equals(v.getString("status")) && sameOrg(st, v, r.user)), "create_time"), r.uid())));
        s.on("video/newest", r -> r.page(views(st, Req.sortDesc(published(st), "create_time"), r.uid())));
        s.on("video/recommend", r -> r.page(views(st, Req.sortDesc(published(st), "plays"), r.uid())));
        s.on("video/playOrder", r -> r.page(views(st, Req.sortDesc(published(st), "plays"), r.uid())));
        s.on("video/likeOrder", r -> {
            List<JSONObject> rows = new ArrayList<>(published(st));
            rows.sort((a, b) -> Integer.compare(st.countRel("like", "video", b.getString("id")), st.countRel("like", "video", a.getString("id"))));
            return r.page(views(st, rows, r.uid()));
        });
        s.on("video/mine", r -> {
            String who = r.str("userId", r.uid());
            return r.page(views(st, Req.sortDesc(st.where("videos", v -> who.equals(v.getString("user_id"))), "create_time"), r.uid()));
        });
        s.on("video/mark", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rel : Req.sortDesc(st.rels("like", "video", r.str("userId", r.uid())), "time")) {
                JSONObject v = st.byId("videos", rel.getString("target_id"));
                if (v != null) rows.add(v);
            }
            return r.page(views(st, rows, r.uid()));
        });
        s.on("video/get", r -> view(st, video(r), r.uid()));
        s.on("video/like", r -> {
            JSONObject v = video(r);
            st.addRel("like", "video", v.getString("id"), r.uid());
            return Req.obj("result", "1", "likes", st.countRel("like", "video", v.getString("id")));
        });
        s.on("video/unlike", r -> {
            JSONObject v = video(r);
            st.removeRel("like", "video", v.getString("id"), r.uid());
            return Req.obj("result", "1", "likes", st.countRel("like", "video", v.getString("id")));
        });
        s.on("video/play", r -> {
            JSONObject v = video(r);
            v.put("plays", v.getIntValue("plays") + 1);
            return Req.obj("plays", v.getIntValue("plays"), "isIndexPage", "0", "isMinePage", r.uid().equals(v.getString("user_id")) ? "1" : "0", "notShowHeadImg", "0");
        });
        s.on("video/complete", r -> {
            JSONObject v = video(r);
            st.addRel("complete", "video", v.getString("id"), r.uid());
            return Req.obj("result", "1");
        });
        s.on("video/forward", r -> {
            JSONObject v = video(r);
            v.put("forward_times", v.getIntValue("forward_times") + 1);
            return Req.obj("forward_times", v.getIntValue("forward_times"));
        });
        s.on("video/delete", r -> {
            JSONObject v = video(r);
            if (!r.uid().equals(v.getString("user_id"))) throw ApiError.fail("只能删除自己的视频");
            st.remove("videos", x -> x == v);
            return Req.obj("result", "1");
        });
        LearnServer.Endpoint upload = r -> {
            if (r.files.isEmpty()) throw ApiError.fail("没有收到文件");
            Req.Upload up = r.files.values().iterator().next();
            return Req.obj("fileUrl", up.url, "fileName", up.fileName, "size", up.size);
        };
        s.on("video/image", upload);
        s.on("video/video", upload);
        s.on("video/release", r -> {
            String title = r.need("title");
            String videoUrl = r.need("video");
            JSONObject v = st.insert("videos", Req.obj("user_id", r.uid(), "title", title, "video", videoUrl, "image", r.str("image", ""),
                    "first_frame", r.str("first_frame", r.str("image", "")), "image_width", r.num("imageWidth", 720), "image_height", r.num("imageHeight", 1280),
                    "status", "1", "create_time", Store.now(), "highlight", false, "plays", 0, "type", r.str("type", "1")));
            return view(st, v, r.uid());
        });
        LearnServer.Endpoint stat = r -> {
            st.insert("module_access", Req.obj("user_id", r.uid(), "moduleType", r.path, "titleId", r.any("key", "announcementId"), "time", Store.now()));
            return Req.obj("result", "1");
        };
        s.on("video/tabs", stat);
        s.on("video/enter", stat);

        // ---- 摇一摇 ----
        s.on("draw/findDrawList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : st.all("draw_activities")) {
                out.add(Req.obj("id", a.getString("id"), "type", a.getString("type"), "name", a.getString("name"), "activity_info", a.getString("activity_info"),
                        "left_number", left(st, a, r.uid())));
            }
            return out;
        });
        s.on("draw/findActivityRule", r -> {
            JSONObject a = activity(r);
            return Req.obj("activity_id", a.getString("id"), "limit_number", String.valueOf(left(st, a, r.uid())), "max_number", a.getString("max_number"),
                    "additional_number", a.getString("additional_number"), "activity_info", a.getString("activity_info"));
        });
        s.on("draw/startDraw", r -> {
            JSONObject a = activity(r);
            if (left(st, a, r.uid()) <= 0) {
                boolean shared = st.first("draw_shares", x -> a.getString("id").equals(x.getString("activity_id")) && r.uid().equals(x.getString("user_id"))
                        && x.getString("time").startsWith(Store.today())) != null;
                if (!shared && a.getIntValue("additional_number") > 0) throw new ApiError("11012", "今天的次数用完了，分享可再得 " + a.getIntValue("additional_number") + " 次机会");
                throw new ApiError("11014", "今天的次数用完了，明天再来吧");
            }
            JSONObject prize = pick(a);
            JSONObject rec = st.insert("draw_records", Req.obj("activity_id", a.getString("id"), "user_id", r.uid(), "prize_id", prize == null ? "" : prize.getString("id"),
                    "target_id", prize == null ? "" : target(prize), "name", prize == null ? "" : prize.getString("name"), "time", Store.now(), "status", prize == null ? "none" : "won"));
            if (prize == null) throw new ApiError("11011", "很遗憾，没有摇中，再试一次吧");
            prize.put("stock", prize.getIntValue("stock") - 1);
            if (prize.getIntValue("points") > 0) MallPointsHandlers.addPoints(st, r.uid(), prize.getIntValue("points"), "摇一摇", "摇中 " + prize.getString("name"));
            // id 为奖品指向的对象：微课奖品是课程 id（客户端“查看”用它打开课程），其余为奖品 id
            return Req.obj("id", target(prize), "name", prize.getString("name"), "meta_id", prize.getString("id"),
                    "cover", prize.getString("cover"), "record_id", rec.getString("id"), "book_id", "");
        });
        s.on("draw/drawShare", r -> {
            JSONObject a = activity(r);
            boolean shared = st.first("draw_shares", x -> a.getString("id").equals(x.getString("activity_id")) && r.uid().equals(x.getString("user_id"))
                    && x.getString("time").startsWith(Store.today())) != null;
            if (!shared) st.insert("draw_shares", Req.obj("activity_id", a.getString("id"), "user_id", r.uid(), "time", Store.now()));
            return Req.obj("result", "1", "limit_number", left(st, a, r.uid()));
        });
        s.on("draw/cancelDraw", r -> {
            JSONObject rec = st.need("draw_records", r.need("record_id"), "中奖记录");
            if (!r.uid().equals(rec.getString("user_id"))) throw ApiError.fail("中奖记录不存在");
            rec.put("status", "cancelled");
            return Req.obj("result", "1");
        });
        s.on("draw/drawHistoryList", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rec : Req.sortDesc(st.where("draw_records", x -> r.uid().equals(x.getString("user_id")) && "won".equals(x.getString("status"))), "time")) {
                JSONObject a = st.byId("draw_activities", rec.getString("activity_id"));
                out.add(Req.obj("id", rec.getString("target_id"), "name", rec.getString("name"), "create_time", rec.getString("time"), "meta_id", rec.getString("prize_id"),
                        "type", a == null ? "" : a.getString("type"), "activity_info", a == null ? "" : a.getString("name")));
            }
            return r.page(out);
        });
    }

    static JSONObject video(Req r) {
        return r.store.need("videos", r.need("id", "video_id"), "视频");
    }

    static List<JSONObject> published(Store st) {
        return st.where("videos", v -> "1".equals(v.getString("status")));
    }

    static boolean sameOrg(Store st, JSONObject v, JSONObject user) {
        JSONObject u = st.byId("users", v.getString("user_id"));
        return u != null && u.getString("org_id").equals(user.getString("org_id"));
    }

    static List<JSONObject> views(Store st, List<JSONObject> rows, String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : rows) out.add(view(st, v, uid));
        return out;
    }

    /** VideoBean 的字段 */
    static JSONObject view(Store st, JSONObject v, String uid) {
        JSONObject u = st.byId("users", v.getString("user_id"));
        String id = v.getString("id");
        return Req.obj("id", id, "title", v.getString("title"), "video", v.getString("video"), "image", v.getString("image"), "first_frame", v.getString("first_frame"),
                "image_width", v.getIntValue("image_width"), "image_height", v.getIntValue("image_height"), "status", v.getString("status"),
                "avatar", u == null ? "" : u.getString("head_photo"), "user_name", u == null ? "" : u.getString("name"),
                "company_name", u == null ? "" : CommentSupport.orgName(st, u), "create_user_id", v.getString("user_id"),
                "likes", st.countRel("like", "video", id), "like_value", st.hasRel("like", "video", id, uid),
                "plays", v.getIntValue("plays"), "forward_times", v.getIntValue("forward_times"), "create_time", v.getString("create_time"),
                "tags", tags(st, v));
    }

    /** 标签编码串：0 精彩（highlight）、1 有趣（仓库里标记的 interesting）、2 播放最多、3 点赞最多 */
    static String tags(Store st, JSONObject v) {
        StringBuilder t = new StringBuilder();
        if (v.getBooleanValue("highlight")) t.append('0');
        if (v.getBooleanValue("interesting")) t.append('1');
        int plays = 0, likes = 0;
        for (JSONObject o : published(st)) {
            plays = Math.max(plays, o.getIntValue("plays"));
            likes = Math.max(likes, st.countRel("like", "video", o.getString("id")));
        }
        if (plays > 0 && v.getIntValue("plays") == plays) t.append('2');
        if (likes > 0 && st.countRel("like", "video", v.getString("id")) == likes) t.append('3');
        return t.toString();
    }

    static JSONObject activity(Req r) {
        String id = r.str("activity_id");
        if (id != null && !id.isEmpty()) return r.store.need("draw_activities", id, "抽奖活动");
        JSONObject a = r.store.first("draw_activities", x -> r.str("type", "1").equals(x.getString("type")));
        if (a == null) throw ApiError.fail("没有进行中的抽奖活动");
        return a;
    }

    static String target(JSONObject prize) {
        return prize.getString("course_id") == null ? prize.getString("id") : prize.getString("course_id");
    }

    /** 今天剩余次数 */
    static int left(Store st, JSONObject a, String uid) {
        String today = Store.today();
        int used = st.count("draw_records", x -> a.getString("id").equals(x.getString("activity_id")) && uid.equals(x.getString("user_id")) && x.getString("time").startsWith(today));
        boolean shared = st.first("draw_shares", x -> a.getString("id").equals(x.getString("activity_id")) && uid.equals(x.getString("user_id"))
                && x.getString("time").startsWith(today)) != null;
        return Math.max(0, a.getIntValue("limit_number") + (shared ? a.getIntValue("additional_number") : 0) - used);
    }

    static int chancesLeft(Store st, String uid) {
        if (uid == null) return 0;
        int n = 0;
        for (JSONObject a : st.all("draw_activities")) n += left(st, a, uid);
        return n;
    }

    /** 按权重抽一个有库存的奖品；null 为没中 */
    static JSONObject pick(JSONObject a) {
        List<JSONObject> prizes = new ArrayList<>();
        int total = a.getIntValue("nothing_weight");
        for (Object o : a.getJSONArray("prizes")) {
            JSONObject p = (JSONObject) o;
            if (p.getIntValue("stock") > 0) {
                prizes.add(p);
                total += p.getIntValue("weight");
            }
        }
        if (total <= 0) return null;
        int roll;
        synchronized (RANDOM) {
            roll = RANDOM.nextInt(total);
        }
        for (JSONObject p : prizes) {
            roll -= p.getIntValue("weight");
            if (roll < 0) return p;
        }
        return null;
    }
}
