/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 一次请求：合并后的参数（查询串、表单、multipart 字段，以及客户端放在 "json" 字段里的整包参数）、
 * 上传的文件、会话里的用户，外加分页、筛选的小工具。
 */
package learnserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final LearnServer server;
    public final Store store;
    public final String path;
    public final String method;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** 会话里的用户（没有会话时为 null） */
    public JSONObject user;
    public String sid;

    public static class Upload {
        public final String field, fileName, storedName, url;
        public final long size;

        public Upload(String field, String fileName, String storedName, String url, long size) {
            this.field = field;
            this.fileName = fileName;
            this.storedName = storedName;
            this.url = url;
            this.size = size;
        }
    }

    public Req(LearnServer server, String path, String method) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.method = method;
    }

    public String str(String key) {
        String v = params.get(key);
        return v == null ? null : v.trim();
    }

    public String str(String key, String def) {
        String v = str(key);
        return v == null || v.isEmpty() ? def : v;
    }

    /** 取第一个有值的参数名（客户端同一含义常用不同名字） */
    public String any(String... keys) {
        for (String k : keys) {
            String v = str(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    public String need(String... keys) {
        String v = any(keys);
        if (v == null) throw ApiError.fail("缺少参数：" + keys[0]);
        return v;
    }

    public int num(String key, int def) {
        String v = str(key);
        if (v == null || v.isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String key) {
        String v = str(key);
        return v != null && !v.isEmpty();
    }

    public String uid() {
        return user == null ? null : user.getString("id");
    }

    /** 分页：pageNumber 从 1 起，pageSize 缺省 10。回答 {list, pageNumber, pageSize, totalPage, totalRow} */
    public JSONObject page(List<?> rows) {
        int pageNumber = Math.max(1, num("pageNumber", num("page", 1)));
        int pageSize = num("pageSize", num("rows", 10));
        if (pageSize <= 0) pageSize = 10;
        int total = rows.size();
        int totalPage = (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageNumber - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        JSONObject o = new JSONObject(true);
        o.put("list", new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        o.put("pageNumber", pageNumber);
        o.put("pageSize", pageSize);
        o.put("totalPage", totalPage);
        o.put("totalRow", total);
        return o;
    }

    /** 按关键字（在给出的字段里）筛选 */
    public List<JSONObject> keyword(List<JSONObject> rows, String keyword, String... fields) {
        if (keyword == null || keyword.isEmpty()) return rows;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            for (String f : fields) {
                String v = o.getString(f);
                if (v != null && v.contains(keyword)) { out.add(o); break; }
            }
        }
        return out;
    }

    /** 字段等于参数值时保留；参数为空不筛 */
    public List<JSONObject> eq(List<JSONObject> rows, String field, String value) {
        if (value == null || value.isEmpty()) return rows;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) if (value.equals(o.getString(field))) out.add(o);
        return out;
    }

    public static List<JSONObject> sortDesc(List<JSONObject> rows, String field) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JSONObject o) -> sortKey(o.get(field))).reversed());
        return out;
    }

    private static String sortKey(Object v) {
        if (v == null) return "";
        if (v instanceof Number) return String.format("%020.4f", ((Number) v).doubleValue());
        String s = v.toString();
        if (s.matches("-?\\d+(\\.\\d+)?")) return String.format("%020.4f", Double.parseDouble(s));
        return s;
    }

    public static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    /** 复制一个仓库对象（回答里加字段不改仓库） */
    public static JSONObject copy(JSONObject src) {
        JSONObject o = new JSONObject(true);
        if (src != null) o.putAll(src);
        return o;
    }
}
