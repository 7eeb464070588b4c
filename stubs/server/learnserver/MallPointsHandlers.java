/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 积分（规则、类型、统计、明细）与积分商城（商品、兑换、订单、收货地址、支付密码）。
 * 积分余额 = 用户初始积分 + integral_records 之和；兑换、下载、悬赏都记一条负数记录。
 */
package learnserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MallPointsHandlers {

    static void register(LearnServer s) {
        Store st = s.store;

        s.on("sys/getIntegralConfig", r -> {
            List<JSONObject> rows = new ArrayList<>(st.all("integral_rules"));
            rows.sort((a, b) -> Integer.compare(a.getIntValue("order"), b.getIntValue("order")));
            return rows;
        });
        s.on("sys/getIntegralType", r -> st.all("integral_types"));
        s.on("sys/getUserIntegralNum", r -> {
            String year = Store.today().substring(0, 4);
            int thisYear = 0, total = 0;
            for (JSONObject rec : records(st, r.uid())) {
                if (rec.getIntValue("score") > 0) {
                    total += rec.getIntValue("score");
                    if (rec.getString("create_time").startsWith(year)) thisYear += rec.getIntValue("score");
                }
            }
            return Req.obj("thisYearInteger", thisYear, "surplusInteger", balance(st, r.uid()), "historyTotalInteger", total + r.user.getIntValue("integral"));
        });
        // 明细：businessCode 为类型，time 为年月（yyyy-MM，或选择器给的 yyyy-M）或年份
        s.on("sys/getUserIntegralInfo", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject rec : Req.sortDesc(records(st, r.uid()), "create_time")) {
                if (r.has("businessCode") && !r.str("businessCode").equals(rec.getString("type"))) continue;
                if (r.has("time") && !rec.getString("create_time").startsWith(monthPrefix(r.str("time")))) continue;
                String t = rec.getString("create_time");
                rows.add(Req.obj("id", rec.getString("id"), "name", rec.getString("type"), "detail", rec.getString("name"), "score", rec.getIntValue("score"),
                        "time", t, "applyDate", t.substring(0, 10), "monthDate", t.substring(5, 7) + "月" + t.substring(8, 10) + "日", "formatTime", t.substring(0, 10)));
            }
            int size = r.num("pageSize", 10);
            int page = Math.max(1, r.num("pageNum", 1));
            int from = Math.min(rows.size(), (page - 1) * size);
            return Req.obj("resultList", rows.subList(from, Math.min(rows.size(), from + size)), "pageCount", (rows.size() + size - 1) / size, "totalCount", rows.size());
        });
        s.on("mall/queryIntegralCount", r -> Req.obj("score", balance(st, r.uid()), "mobile", r.user.getString("mobile"),
                "huaruntongUrl", s.baseUrl() + "/mall/page?sid=" + r.sid, "ambient", r.str("ambient")));

        // ---- 商品与兑换 ----
        s.on("mall/findGoodsType", r -> java.util.Collections.singletonList(Req.obj("id", "1", "name", "全部商品")));
        s.on("mall/findGoodsByType", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : st.all("goods")) out.add(goodsView(st, g, r.uid()));
            return r.page(out);
        });
        s.on("mall/indexInfo", r -> Req.obj("point", balance(st, r.uid()), "order_count", st.count("orders", o -> r.uid().equals(o.getString("user_id"))),
                "banner", st.all("mall_banners")));
        s.on("mall/productDetail", r -> goodsView(st, st.need("goods", r.need("product_id", "id", "goods_id"), "商品"), r.uid()));
        s.on("mall/exchange", r -> {
            JSONObject g = st.need("goods", r.need("product_id", "id", "goods_id"), "商品");
            int count = Math.max(1, r.num("count", 1));
            if (g.getIntValue("stock") < count) throw ApiError.fail("库存不足");
            int cost = g.getIntValue("price") * count;
            if (balance(st, r.uid()) < cost) throw ApiError.fail("积分不足");
            JSONObject addr = r.has("address_id") ? ownAddress(r) : st.first("addresses", a -> r.uid().equals(a.getString("user_id")));
            if (addr == null) throw ApiError.fail("请先添加收货地址");
            g.put("stock", g.getIntValue("stock") - count);
            addPoints(st, r.uid(), -cost, "商城兑换", "兑换《" + g.getString("product_name") + "》");
            JSONObject o = st.insert("orders", Req.obj("user_id", r.uid(), "goods_id", g.getString("id"), "order_no", "MO" + System.currentTimeMillis(),
                    "count", count, "sum_point", cost, "status", 1, "order_date", Store.now(), "address_id", addr.getString("id")));
            return orderView(st, o);
        });
        // 订单状态：1 待发货、2 待收货、3 已完成；列表的 status 为 "0" 或空时不筛
        s.on("mall/myOrderList", r -> {
            String status = r.str("status", "0");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : Req.sortDesc(st.where("orders", o -> r.uid().equals(o.getString("user_id"))
                    && ("0".equals(status) || status.equals(o.getString("status")))), "order_date")) out.add(orderView(st, o));
            return r.page(out);
        });
        s.on("mall/orderDeatil", r -> orderView(st, ownOrder(r)));
        s.on("mall/confirmOrder", r -> {
            JSONObject o = ownOrder(r);
            o.put("status", 3);
            return orderView(st, o);
        });
        // 商品评价与回复（记在 comments，target goods）：result "1" 已发布
        s.on("mall/addComment", r -> {
            JSONObject g = st.need("goods", r.need("goods_id", "product_id"), "商品");
            CommentSupport.add(st, "goods", g.getString("id"), r.uid(), r.need("content"), "", "");
            return Req.obj("result", "1");
        });
        s.on("mall/commentList", r -> r.page(CommentSupport.list(st, "goods", st.need("goods", r.need("goods_id"), "商品").getString("id"), r.uid())));
        s.on("mall/replyList", r -> r.page(CommentSupport.replies(st, r.need("comment_id"), r.uid())));
        s.on("mall/commentReply", r -> {
            JSONObject parent = CommentSupport.need(st, r.need("comment_id"));
            CommentSupport.add(st, parent.getString("target"), parent.getString("target_id"), r.uid(), r.need("content"), parent.getString("id"), "");
            return Req.obj("result", "1");
        });

        // ---- 收货地址 ----
        s.on("mall/addressList", r -> st.where("addresses", a -> r.uid().equals(a.getString("user_id"))));
        s.on("mall/addAddress", r -> Req.obj("result", "1", "id", st.insert("addresses", Req.obj("user_id", r.uid(), "name", r.need("name"), "phone", r.need("phone"),
                "address", r.need("address"), "post_code", r.str("post_code", ""))).getString("id")));
        s.on("mall/updateAddress", r -> {
            JSONObject a = ownAddress(r);
            for (String k : new String[]{"name", "phone", "address", "post_code"}) if (r.params.containsKey(k)) a.put(k, r.str(k));
            return Req.obj("result", "1", "id", a.getString("id"));
        });
        s.on("mall/deleteAddress", r -> {
            JSONObject a = ownAddress(r);
            st.remove("addresses", x -> x == a);
            return Req.obj("result", "1");
        });

        // ---- 支付密码（兑换前由 checkIdentity 校验）----
        s.on("mall/getSIMVcode", r -> {
            String phone = r.str("phone", r.user.getString("mobile"));
            String code = System.getProperty("learnserver.smsCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
            st.remove("sms_codes", c -> phone.equals(c.getString("phone")));
            st.insert("sms_codes", Req.obj("phone", phone, "code", code, "type", "mall", "verified", false, "time", Store.now()));
            System.out.println("[learnserver] 短信验证码 " + phone + " : " + code);
            return Req.obj("result", "1");
        });
        s.on("mall/checkIdentity", r -> Req.obj("result", r.has("password") && r.str("password").equals(r.user.getString("pay_password")) ? "1" : "0"));
        s.on("mall/resetUserPassword", r -> {
            String phone = r.str("phone", r.user.getString("mobile"));
            JSONObject c = st.first("sms_codes", x -> phone.equals(x.getString("phone")));
            if (c == null || !c.getString("code").equals(r.str("vcode"))) throw new ApiError("0002", "验证码错误");
            st.remove("sms_codes", x -> x == c);
            r.user.put("pay_password", r.need("password"));
            return Req.obj("result", "1");
        });
    }

    /** "2024-3" / "2024-03" -> "2024-03"；年份原样 */
    static String monthPrefix(String time) {
        String[] p = time.split("-");
        if (p.length != 2) return time;
        try {
            return String.format("%s-%02d", p[0], Integer.parseInt(p[1]));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** 订单按 id 或订单号（客户端把订单号放在 order_id 里）查找，只能查自己的 */
    static JSONObject ownOrder(Req r) {
        String key = r.need("order_id", "id", "order_no");
        JSONObject o = r.store.first("orders", x -> key.equals(x.getString("id")) || key.equals(x.getString("order_no")));
        if (o == null || !r.uid().equals(o.getString("user_id"))) throw ApiError.fail("订单不存在");
        return o;
    }

    static JSONObject ownAddress(Req r) {
        JSONObject a = r.store.need("addresses", r.need("address_id", "id"), "收货地址");
        if (!r.uid().equals(a.getString("user_id"))) throw ApiError.fail("收货地址不存在");
        return a;
    }

    /** 商品的展示形式（FirstPageGoodsBean / GdDescribeBean 的字段） */
    static JSONObject goodsView(Store st, JSONObject g, String uid) {
        int exchanged = 0;
        for (JSONObject o : st.where("orders", o -> g.getString("id").equals(o.getString("goods_id")))) exchanged += o.getIntValue("count");
        return Req.obj("id", g.getString("id"), "title", g.getString("product_name"), "cover", g.getString("image"), "point", g.getIntValue("price"),
                "stock", g.getIntValue("stock"), "exchange_count", exchanged, "comment_count", CommentSupport.list(st, "goods", g.getString("id"), uid).size(),
                "delivery_method", g.getIntValue("delivery_method"), "description", g.getString("description"));
    }

    static JSONObject orderView(Store st, JSONObject o) {
        JSONObject g = st.byId("goods", o.getString("goods_id"));
        JSONObject a = st.byId("addresses", o.getString("address_id"));
        return Req.obj("id", o.getString("id"), "order_no", o.getString("order_no"), "goods_id", o.getString("goods_id"), "product_name", g == null ? "" : g.getString("product_name"),
                "image", g == null ? "" : g.getString("image"), "price", g == null ? 0 : g.getIntValue("price"), "count", o.getIntValue("count"),
                "sum_point", o.getIntValue("sum_point"), "status", o.getIntValue("status"), "order_date", o.getString("order_date"),
                "delivery_method", g == null ? 2 : g.getIntValue("delivery_method"), "gotusername", a == null ? "" : a.getString("name"),
                "phone", a == null ? "" : a.getString("phone"), "address", a == null ? "" : a.getString("address"));
    }

    static List<JSONObject> records(Store st, String uid) {
        return st.where("integral_records", x -> uid.equals(x.getString("user_id")));
    }

    /** 积分余额 = 用户初始积分 + 积分记录之和 */
    static int balance(Store st, String uid) {
        if (uid == null) return 0;
        JSONObject u = st.byId("users", uid);
        int sum = u == null ? 0 : u.getIntValue("integral");
        for (JSONObject rec : records(st, uid)) sum += rec.getIntValue("score");
        return sum;
    }

    static String level(int points) {
        return points >= 1000 ? "学霸" : points >= 300 ? "达人" : points >= 100 ? "进阶" : "新手";
    }

    static JSONObject addPoints(Store st, String uid, int score, String type, String name) {
        return st.insert("integral_records", Req.obj("user_id", uid, "score", score, "type", type, "name", name, "create_time", Store.now()));
    }
}
