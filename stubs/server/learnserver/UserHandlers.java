/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 用户：登录、退出、切换系统、找回/修改密码、个人资料、头像、手机/邮箱、推送绑定、意见反馈。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

public class UserHandlers {

    private static final Random RANDOM = new Random();

    static void register(LearnServer s) {
        Store st = s.store;

        // 登录：机构 + 账号 + 客户端 PassWordEncryption 产生的密码串
        s.open("user/login", r -> login(r, r.str("company_name"), r.any("login_id", "login_name"), r.str("password")));

        s.on("user/loginOut", r -> {
            s.closeSession(r.sid);
            return Req.obj("result", "1");
        });

        // 在本系统与另一系统（A 模块）之间切换：在目标机构里找工号相同的用户并开新会话
        s.on("user/changeUserInfoByCompanyName", r -> {
            JSONObject org = findOrg(st, r.str("company_name"));
            if (org == null) throw new ApiError("0002", "机构不存在：" + r.str("company_name"));
            String staff = r.str("staff_id", r.user.getString("staff_id"));
            JSONObject u = st.first("users", x -> org.getString("id").equals(x.getString("org_id"))
                    && staff != null && staff.equals(x.getString("staff_id")));
            if (u == null) throw new ApiError("0002", "您在" + org.getString("name") + "没有账号");
            return session(r, u, org);
        });

        // 找回密码第一步：按机构名取站点地址
        s.open("user/loadSiteAddr", r -> {
            JSONObject org = findOrg(st, r.str("company_name"));
            if (org == null) throw new ApiError("0002", "机构不存在：" + r.str("company_name"));
            return Req.obj("siteAddr", s.baseUrl(), "company_id", org.getString("id"));
        });

        s.open("user/detectUserInfo", r -> {
            JSONObject org = findOrg(st, r.str("companyName"));
            if (org == null) throw new ApiError("0002", "机构不存在：" + r.str("companyName"));
            JSONObject u = st.first("users", x -> org.getString("id").equals(x.getString("org_id"))
                    && r.str("loginId", "").equals(x.getString("login_name")));
            if (u == null) throw new ApiError("0002", "账号不存在");
            return Req.obj("company_id", org.getString("id"), "mobile", u.getString("mobile"), "email", u.getString("email"),
                    "user_id", u.getString("id"));
        });

        // 发验证码：替身没有短信网关，验证码打印在服务器日志里（-Dlearnserver.smsCode 可固定）
        s.open("user/getInvalidInfo", r -> sendCode(r, r.need("phoneTmp", "phone"), "resetPwd"));
        s.on("user/getSIMVcode", r -> sendCode(r, r.need("phone"), r.str("type", "bind")));

        s.open("user/involidCode", r -> {
            checkCode(r, r.need("phoneTmp", "phone"), r.need("codeNumber", "vcode"));
            return Req.obj("result", "1");
        });

        // 邮箱找回：替身没有邮件网关，重置邮件（含重置令牌）记在仓库 mails 里并打印在服务器日志里
        s.open("user/resetUserPwdByEmail", r -> {
            JSONObject org = findOrg(st, r.need("companyId"));
            if (org == null) throw new ApiError("0002", "机构不存在：" + r.str("companyId"));
            JSONObject u = st.first("users", x -> org.getString("id").equals(x.getString("org_id"))
                    && r.need("loginId").equals(x.getString("login_name")));
            if (u == null) throw new ApiError("0002", "账号不存在");
            String email = u.getString("email");
            if (email == null || email.isEmpty()) throw new ApiError("0002", "该账号没有绑定邮箱");
            String token = st.newId() + Long.toHexString(RANDOM.nextLong());
            st.insert("mails", Req.obj("to", email, "user_id", u.getString("id"), "subject", "重置密码", "token", token,
                    "time", Store.now()));
            System.out.println("[learnserver] 重置密码邮件 " + email + " : " + token);
            return Req.obj("result", "1");
        });

        // 重置密码：account + 客户端加密后的新密码；需要先通过验证码
        s.open("user/setNewPassword", r -> {
            String account = r.need("account");
            JSONObject u = st.first("users", x -> account.equals(x.getString("login_name")) || account.equals(x.getString("mobile")));
            if (u == null) throw new ApiError("0002", "账号不存在");
            JSONObject ok = st.first("sms_codes", c -> u.getString("mobile") != null && u.getString("mobile").equals(c.getString("phone"))
                    && c.getBooleanValue("verified"));
            if (ok == null) throw new ApiError("0002", "请先通过手机验证码验证");
            st.remove("sms_codes", c -> c == ok);
            u.put("password", r.str("password", ""));
            s.closeSessionsOf(u.getString("id"));
            return Req.obj("result", "1");
        });

        // 修改密码：客户端以另一种加密（DES）发来新旧密码，仓库按收到的形式另存一份核对
        s.on("user/updatePassword", r -> {
            String old = r.str("old_password", "");
            String cur = r.user.getString("password_des");
            if (cur != null && !cur.equals(old)) throw new ApiError("0002", "原密码错误");
            r.user.put("password_des", r.need("new_password"));
            return Req.obj("result", "1");
        });

        s.on("user/personalInfo", r -> personStats(st, r.user));
        s.on("user/personalInfoDetail", r -> {
            JSONObject u = st.need("users", r.any("userId", "user_id", "id") == null ? r.uid() : r.any("userId", "user_id", "id"), "用户");
            JSONObject p = profile(st, u);
            p.put("is_self", u == r.user ? "1" : "0");
            p.put("job_name", u.getString("position"));
            return p;
        });

        // 修改个人资料：type 1 简介(synopsis)、2 手机(phone+vcode)、3 邮箱(email)
        s.on("user/modifyPersonalInfo", r -> {
            if (r.has("phone")) {
                checkCode(r, r.str("phone"), r.need("vcode"));
                r.user.put("mobile", r.str("phone"));
            }
            if (r.has("email")) r.user.put("email", r.str("email"));
            if (r.params.containsKey("synopsis")) r.user.put("description", r.str("synopsis"));
            JSONObject p = profile(st, r.user);
            p.put("result", "1");
            return p;
        });

        s.on("user/uploadHeadPhoto", r -> {
            if (r.files.isEmpty()) throw ApiError.fail("没有收到头像文件");
            Req.Upload up = r.files.values().iterator().next();
            r.user.put("head_photo", up.url);
            return Req.obj("result", "1", "head_photo", up.url, "url", up.url);
        });

        s.on("user/findUserYearlyStudyTimeAndIntegral", r -> {
            JSONObject o = new JSONObject(true);
            o.put("integral", Req.obj("score", MallPointsHandlers.balance(st, r.uid())));
            o.put("yearlyStudyTime", Req.obj("totaltime", CourseHandlers.studyMinutes(st, r.uid(), Store.today().substring(0, 4))));
            return o;
        });

        for (String p : new String[]{"user/bindBaiduChannel", "user/unBindBaiduChannel", "user/bindJPushRegistrationId",
                "user/unBindJPushRegistrationId"}) {
            s.on(p, r -> {
                boolean bind = !p.contains("unBind");
                String channel = r.any("channel_id", "channelId", "registration_id", "registrationId");
                r.user.put(p.contains("Baidu") ? "baidu_channel" : "jpush_id", bind ? channel : null);
                return Req.obj("result", "1");
            });
        }

        // 意见反馈（设置里的 FeedbackActivity 发 content，FeedbackNewActivity 发 remark 并把 data 当作 "1" 读）
        Endpoint feedback = r -> {
            JSONObject f = Req.obj("user_id", r.uid(), "content", r.need("content", "remark"), "flag", r.str("flag"),
                    "contact", r.any("contact", "phone", "email"), "create_time", Store.now());
            st.insert("feedbacks", f);
            return "1";
        };
        s.on("feedback/save", feedback);
        s.on("sys/feedback", feedback);

        s.on("sys/uploadErrorLogInfo", r -> {
            st.insert("error_logs", Req.obj("user_id", r.uid(), "content", r.any("content", "errorInfo", "log"), "time", Store.now()));
            return Req.obj("result", "1");
        });
    }

    interface Endpoint extends LearnServer.Endpoint {
    }

    // ---- 登录 ----

    static JSONObject findOrg(Store st, String name) {
        if (name == null || name.isEmpty()) return st.first("orgs", o -> o.getBooleanValue("default"));
        return st.first("orgs", o -> name.equals(o.getString("name")) || name.equals(o.getString("code"))
                || name.equals(o.getString("id")) || (o.getJSONArray("names") != null && o.getJSONArray("names").contains(name)));
    }

    static Object login(Req r, String orgName, String loginName, String password) {
        Store st = r.store;
        JSONObject org = findOrg(st, orgName);
        if (org == null) throw new ApiError("0002", "机构不存在：" + orgName);
        if (loginName == null || loginName.isEmpty()) throw new ApiError("0002", "请输入账号");
        JSONObject u = st.first("users", x -> org.getString("id").equals(x.getString("org_id"))
                && (loginName.equals(x.getString("login_name")) || loginName.equals(x.getString("mobile"))));
        if (u == null) throw new ApiError("0002", "账号不存在或不属于" + org.getString("name"));
        if (!u.getString("password").equals(password == null ? "" : password)) throw new ApiError("0002", "密码错误");
        if ("0".equals(u.getString("status"))) throw new ApiError("0002", "账号已停用");
        return session(r, u, org);
    }

    private static JSONObject session(Req r, JSONObject u, JSONObject org) {
        String sid = r.server.openSession(u.getString("id"));
        JSONObject o = profile(r.store, u);
        o.put("sid", sid);
        o.put("login_org", org.getString("name"));
        o.put("org_name", org.getString("name"));
        o.put("company_id", org.getString("id"));
        o.put("unread_count", r.store.count("messages", m -> u.getString("id").equals(m.getString("user_id")) && "0".equals(m.getString("status"))));
        JSONArray schools = new JSONArray();
        JSONArray ids = u.getJSONArray("micro_colleges");
        if (ids != null) {
            for (Object id : ids) {
                JSONObject c = r.store.byId("micro_colleges", id);
                if (c != null) schools.add(Req.obj("clientid", c.getString("clientid"), "company_id", org.getString("id"),
                        "company_name", c.getString("name"), "main", c.getString("main")));
            }
        }
        o.put("crc_micro_college_list", schools);
        // 有微学院的用户，首页标题显示“切换站点”
        o.put("college", schools.isEmpty() ? "0" : "1");
        // 平台的学完标准（百分比）：视频进度条、学习时长占视频时长
        o.put("progress_length", "95");
        o.put("total_playtime", "80");
        return o;
    }

    /** 用户资料（不含密码） */
    static JSONObject profile(Store st, JSONObject u) {
        JSONObject o = Req.copy(u);
        o.remove("password");
        o.remove("password_des");
        o.remove("micro_colleges");
        JSONObject org = st.byId("orgs", u.getString("org_id"));
        if (org != null) o.put("org_name", org.getString("name"));
        o.put("login_id", u.getString("login_name"));
        // 登录方式：1 为 LDAP 账号（不能在应用里改密码），其余为平台账号
        o.put("login_account_type", u.getString("login_account_type") == null ? "0" : u.getString("login_account_type"));
        o.put("my_id", u.getString("id"));
        o.put("user_id", u.getString("id"));
        o.put("phone", u.getString("mobile"));
        o.put("synopsis", u.getString("description"));
        o.put("integral", MallPointsHandlers.balance(st, u.getString("id")));
        return o;
    }

    /** 讲师、同学等公开资料 */
    static JSONObject publicPerson(JSONObject p) {
        JSONObject o = Req.copy(p);
        o.remove("password");
        o.remove("password_des");
        o.remove("micro_colleges");
        o.remove("baidu_channel");
        o.remove("jpush_id");
        return o;
    }

    /** 个人中心统计，全部由仓库里的关系与记录算出 */
    static JSONObject personStats(Store st, JSONObject u) {
        String uid = u.getString("id");
        JSONObject o = new JSONObject(true);
        List<JSONObject> mine = st.rels("apply", "course", uid);
        int finished = 0;
        double hours = 0, credit = 0;
        for (JSONObject rel : mine) {
            JSONObject c = st.byId("courses", rel.getString("target_id"));
            if (c == null) continue;
            if (CourseHandlers.progressPercent(st, c, uid) >= 100) {
                finished++;
                hours += c.getDoubleValue("course_hour");
                credit += c.getDoubleValue("credit");
            }
        }
        o.put("finished_course_count", finished);
        o.put("unfinished_course_count", mine.size() - finished);
        o.put("course_hour", hours);
        o.put("credit", credit);
        o.put("integral", MallPointsHandlers.balance(st, uid));
        o.put("level", MallPointsHandlers.level(MallPointsHandlers.balance(st, uid)));
        o.put("total_course_time", CourseHandlers.studyMinutes(st, uid, null));
        o.put("finished_exam_count", st.count("exam_records", x -> uid.equals(x.getString("user_id"))));
        o.put("unbegin_exam_count", st.rels("apply", "exam", uid).size());
        o.put("finished_survey_count", st.count("survey_answers", x -> uid.equals(x.getString("user_id"))));
        o.put("survey_count", st.all("surveys").size());
        o.put("going_train_count", st.rels("apply", "train", uid).size());
        o.put("finished_train_count", 0);
        o.put("publish_doc_count", st.count("docs", d -> uid.equals(d.getString("user_id"))));
        o.put("question_ask_count", st.count("questions", q -> uid.equals(q.getString("user_id"))));
        o.put("answer_ask_count", st.count("answers", a -> uid.equals(a.getString("user_id"))));
        o.put("departMent", u.getString("department"));
        o.put("class_community_count", st.rels("member", "community", uid).size());
        o.put("public_community_count", st.count("communities", c -> "1".equals(c.getString("is_public"))));
        o.put("join_gensee_count", st.rels("join", "live", uid).size());
        o.put("unjoin_gensee_count", st.all("lives").size() - st.rels("join", "live", uid).size());
        o.put("finished_path_count", 0);
        o.put("unfinished_path_count", st.rels("apply", "path", uid).size());
        return o;
    }

    // ---- 验证码 ----

    private static Object sendCode(Req r, String phone, String type) {
        String code = System.getProperty("learnserver.smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
        r.store.remove("sms_codes", c -> phone.equals(c.getString("phone")));
        r.store.insert("sms_codes", Req.obj("phone", phone, "code", code, "type", type, "verified", false, "time", Store.now()));
        System.out.println("[learnserver] 短信验证码 " + phone + " : " + code);
        return Req.obj("result", "1", "msg", "验证码已发送");
    }

    private static void checkCode(Req r, String phone, String code) {
        JSONObject c = r.store.first("sms_codes", x -> phone.equals(x.getString("phone")));
        if (c == null || !c.getString("code").equals(code)) throw new ApiError("0002", "验证码错误");
        c.put("verified", true);
    }
}
