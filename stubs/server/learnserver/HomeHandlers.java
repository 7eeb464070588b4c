/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 启动与首页：启动图、首页布局与轮播、功能宫格、发现页标签、待办、专题与资讯、公告弹窗、
 * 模块访问统计、主页状态（直播中/摇一摇机会）。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        s.open("sys/bootstrapCampaign", r -> {
            List<JSONObject> b = st.all("bootstrap");
            return b.isEmpty() ? Req.obj("bootStrapImageUrl", "", "timeLimit", 0, "imageType", 0) : b.get(0);
        });

        s.on("sys/loadIndexLayout", r -> {
            JSONObject o = new JSONObject(true);
            JSONArray banners = new JSONArray();
            String org = r.user.getString("org_id");
            for (JSONObject b : st.where("banners", b -> org.equals(b.getString("org_id")) || b.getString("org_id") == null)) {
                JSONObject x = Req.copy(b);
                x.remove("org_id");
                if ("9".equals(b.getString("type"))) {
                    JSONObject t = st.byId("topics", b.getString("res_id"));
                    if (t != null) {
                        x.put("course_count", NewsTopicMessageHandlers.topicCount(t, "course"));
                        x.put("browse_count", st.countRel("view", "subject", t.getString("id")));
                    }
                }
                banners.add(x);
            }
            o.put("banner_list", banners);
            JSONArray regions = new JSONArray();
            for (JSONObject reg : st.all("regions")) {
                JSONObject x = Req.copy(reg);
                x.put("orgName", CommentSupport.orgName(st, r.user));
                x.put("user_id", r.uid());
                regions.add(x);
            }
            o.put("region_list", regions);
            return o;
        });

        s.on("sys/findHomeBannerIcons", r -> shown(st.all("home_modules"), r.user.getString("company_id")));
        s.on("sys/findActiveTabsConfig", r -> shown(st.all("find_tabs"), r.user.getString("company_id")));

        // 待办：最近的培训班课程、可参加的考试、即将开始的直播
        s.on("index/v2/todoList", r -> {
            JSONObject o = new JSONObject(true);
            for (JSONObject rel : st.rels("apply", "train", r.uid())) {
                JSONObject t = st.byId("trains", rel.getString("target_id"));
                if (t != null) {
                    o.put("classObj", Req.obj("id", t.getString("id"), "name", t.getString("name"), "start_time", t.getString("begin_time")));
                    break;
                }
            }
            for (JSONObject e : ExamHandlers.formal(st)) {
                String status = ExamHandlers.statusFor(st, e, r.uid());
                if (ExamHandlers.NOT_JOIN.equals(status) || ExamHandlers.EXAMING.equals(status)) {
                    o.put("examObj", Req.obj("id", e.getString("id"), "name", e.getString("name"), "nature", e.getString("nature"),
                            "start_time", e.getString("begin_time"), "test_time", e.getString("test_time")));
                    break;
                }
            }
            for (JSONObject l : Req.sortDesc(st.all("lives"), "begin_time")) {
                if (!ExamHandlers.ended(Req.obj("end_time", l.getString("end_time")))) {
                    o.put("webcastObj", Req.obj("id", l.getString("id"), "name", l.getString("name"), "teacher", l.getString("teacher"), "start_time", l.getString("begin_time")));
                    break;
                }
            }
            return o;
        });

        s.on("sys/findHomeSubjectAndNews", r -> {
            JSONObject o = new JSONObject(true);
            List<JSONObject> topics = new ArrayList<>();
            int pos = 0;
            for (JSONObject t : Req.sortDesc(st.all("topics"), "create_time")) {
                JSONObject x = NewsTopicMessageHandlers.topicItem(st, t, r.uid());
                x.put("position", pos++);
                topics.add(x);
            }
            o.put("courseSubjectList", Req.obj("list", topics.subList(0, Math.min(topics.size(), r.num("pageSize", 5)))));
            List<JSONObject> news = NewsTopicMessageHandlers.newsItems(st, Req.sortDesc(st.all("news"), "publish_time"));
            o.put("newstList", news.subList(0, Math.min(news.size(), r.num("pageSize", 5))));
            return o;
        });

        s.on("module/moduleAccess", r -> {
            st.insert("module_access", Req.obj("user_id", r.uid(), "moduleType", r.str("moduleType"), "titleId", r.str("titleId"), "time", Store.now()));
            return Req.obj("result", "1");
        });

        // 公告：最近一条本人还没看过的
        s.on("news/getsysAnnouncement", r -> {
            for (JSONObject a : Req.sortDesc(st.all("announcements"), "create_date")) {
                if (!st.hasRel("view", "announcement", a.getString("id"), r.uid())) {
                    JSONObject x = Req.copy(a);
                    x.remove("org_id");
                    x.put("browse_count", st.countRel("view", "announcement", a.getString("id")));
                    return x;
                }
            }
            return new JSONObject();
        });
        s.on("news/increaseAnnouncementViewCount", r -> {
            JSONObject a = st.need("announcements", r.need("announcementId", "id"), "公告");
            st.addRel("view", "announcement", a.getString("id"), r.uid());
            return Req.obj("result", "1", "browse_count", st.countRel("view", "announcement", a.getString("id")));
        });

        // 主页状态：是否有直播正在进行、摇一摇是否还有机会
        s.on("sys/checkStatus", r -> Req.obj("living", LiveSearchMiscHandlers.anyLiving(st), "have_chance", ShortVideoDrawHandlers.chancesLeft(st, r.uid()) > 0));
    }

    static JSONArray shown(List<JSONObject> rows, String company) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : rows) {
            if (m.getBooleanValue("is_show") && (company == null || company.equals(m.getString("company_id")))) out.add(m);
        }
        // 本单位没有配置时用全部已启用的
        if (out.isEmpty()) for (JSONObject m : rows) if (m.getBooleanValue("is_show")) out.add(m);
        out.sort((a, b) -> Integer.compare(a.getIntValue("item_index"), b.getIntValue("item_index")));
        return new JSONArray(new ArrayList<Object>(out));
    }
}
