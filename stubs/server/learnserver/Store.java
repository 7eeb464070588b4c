/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * JSON 仓库：启动时从 data 目录的 *.json 播种（每个文件是 {集合名: [对象...]}），之后在内存中增删改，
 * 所有接口的回答都从这里算出来。
 */
package learnserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, JSONArray> collections = new LinkedHashMap<>();
    private long nextId = 90000;

    public Store(File dataDir) {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalArgumentException("no data directory: " + dataDir);
        Arrays.sort(files);
        for (File f : files) {
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                JSONObject obj = JSON.parseObject(text, Feature.OrderedField);
                for (String name : obj.keySet()) {
                    JSONArray arr = obj.getJSONArray(name);
                    coll(name).addAll(arr);
                    for (Object o : arr) {
                        Object id = ((JSONObject) o).get("id");
                        if (id != null && id.toString().matches("\\d{1,9}")) {
                            nextId = Math.max(nextId, Long.parseLong(id.toString()) + 1);
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + f + ": " + e.getMessage(), e);
            }
        }
    }

    public synchronized JSONArray coll(String name) {
        return collections.computeIfAbsent(name, k -> new JSONArray());
    }

    public synchronized List<JSONObject> all(String name) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : coll(name)) out.add((JSONObject) o);
        return out;
    }

    public synchronized List<JSONObject> where(String name, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : coll(name)) if (p.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    public synchronized JSONObject first(String name, Predicate<JSONObject> p) {
        for (Object o : coll(name)) if (p.test((JSONObject) o)) return (JSONObject) o;
        return null;
    }

    public JSONObject byId(String name, Object id) {
        if (id == null) return null;
        String s = id.toString();
        return first(name, o -> s.equals(o.getString("id")));
    }

    /** 找不到时按业务失败回答 */
    public JSONObject need(String name, Object id, String what) {
        JSONObject o = byId(name, id);
        if (o == null) throw ApiError.fail(what + "不存在：" + id);
        return o;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized JSONObject insert(String name, JSONObject o) {
        if (o.getString("id") == null) o.put("id", newId());
        coll(name).add(o);
        return o;
    }

    public synchronized int remove(String name, Predicate<JSONObject> p) {
        JSONArray arr = coll(name);
        int n = 0;
        for (int i = arr.size() - 1; i >= 0; i--) {
            if (p.test(arr.getJSONObject(i))) { arr.remove(i); n++; }
        }
        return n;
    }

    public synchronized int count(String name, Predicate<JSONObject> p) {
        int n = 0;
        for (Object o : coll(name)) if (p.test((JSONObject) o)) n++;
        return n;
    }

    // ---- 关系：收藏、点赞、报名、关注……统一记在 rels 集合：{type, target, target_id, user_id, time} ----

    public JSONObject rel(String type, String target, Object targetId, String userId) {
        String t = String.valueOf(targetId);
        return first("rels", r -> type.equals(r.getString("type")) && target.equals(r.getString("target"))
                && t.equals(r.getString("target_id")) && userId.equals(r.getString("user_id")));
    }

    public boolean hasRel(String type, String target, Object targetId, String userId) {
        return userId != null && rel(type, target, targetId, userId) != null;
    }

    public JSONObject addRel(String type, String target, Object targetId, String userId) {
        JSONObject r = rel(type, target, targetId, userId);
        if (r != null) return r;
        r = new JSONObject(true);
        r.put("type", type);
        r.put("target", target);
        r.put("target_id", String.valueOf(targetId));
        r.put("user_id", userId);
        r.put("time", now());
        return insert("rels", r);
    }

    public boolean removeRel(String type, String target, Object targetId, String userId) {
        String t = String.valueOf(targetId);
        return remove("rels", r -> type.equals(r.getString("type")) && target.equals(r.getString("target"))
                && t.equals(r.getString("target_id")) && userId.equals(r.getString("user_id"))) > 0;
    }

    /** 切换关系，返回切换后是否存在 */
    public boolean toggleRel(String type, String target, Object targetId, String userId) {
        if (hasRel(type, target, targetId, userId)) {
            removeRel(type, target, targetId, userId);
            return false;
        }
        addRel(type, target, targetId, userId);
        return true;
    }

    public int countRel(String type, String target, Object targetId) {
        String t = String.valueOf(targetId);
        return count("rels", r -> type.equals(r.getString("type")) && target.equals(r.getString("target"))
                && t.equals(r.getString("target_id")));
    }

    public List<JSONObject> rels(String type, String target, String userId) {
        return where("rels", r -> type.equals(r.getString("type")) && target.equals(r.getString("target"))
                && (userId == null || userId.equals(r.getString("user_id"))));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
