package learnserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The learning-server stand-in, started in-process on a free loopback port: login and sessions, a
 * paged and filtered list, and an exam scored against the stored right answers.
 */
public class LearnServerTest {

    private LearnServer server;

    @Before
    public void start() throws Exception {
        server = new LearnServer(0, LearnServer.defaultDataDir()).start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Posts the parameters the way the app's static RequestTask.task does: one "json" form field. */
    private JSONObject post(String path, JSONObject params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("json=" + URLEncoder.encode(params.toJSONString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private String login(String account) throws Exception {
        JSONObject res = post("user/login", Req.obj("company_name", "示例集团总部", "login_id", account, "password", "", "client_type", 6));
        assertEquals("0000", res.getString("code"));
        return res.getJSONObject("data").getString("sid");
    }

    @Test
    public void loginOpensSessionAndUnknownAccountIsRefused() throws Exception {
        String sid = login("zhangsan");
        assertFalse(sid.isEmpty());
        assertEquals("0000", post("exam/myExamNum", Req.obj("sid", sid)).getString("code"));

        JSONObject refused = post("user/login", Req.obj("company_name", "示例集团总部", "login_id", "nobody", "password", ""));
        assertEquals("0002", refused.getString("code"));
        assertEquals("0003", post("exam/myExamNum", Req.obj("sid", "not-a-session")).getString("code"));

        post("user/loginOut", Req.obj("sid", sid));
        assertEquals("0003", post("exam/myExamNum", Req.obj("sid", sid)).getString("code"));
    }

    @Test
    public void courseListPagesAndFilters() throws Exception {
        String sid = login("zhangsan");
        JSONObject page1 = post("course/newestList", Req.obj("sid", sid, "pageNumber", 1, "pageSize", 4)).getJSONObject("data");
        assertEquals(6, page1.getIntValue("totalRow"));
        assertEquals(2, page1.getIntValue("totalPage"));
        assertEquals(4, page1.getJSONArray("list").size());
        assertEquals(2, post("course/newestList", Req.obj("sid", sid, "pageNumber", 2, "pageSize", 4)).getJSONObject("data").getJSONArray("list").size());

        // rule_id 11 (通用能力) takes in its sub-categories 12 and 13.
        JSONArray general = post("course/newestList", Req.obj("sid", sid, "rule_id", "11", "pageSize", 10)).getJSONObject("data").getJSONArray("list");
        assertEquals(4, general.size());
        JSONArray unit = post("course/newestList", Req.obj("sid", sid, "type", "2", "pageSize", 10)).getJSONObject("data").getJSONArray("list");
        assertEquals(2, unit.size());
        assertEquals("304", unit.getJSONObject(0).getString("id"));
    }

    @Test
    public void submittedExamIsScoredFromStoredAnswers() throws Exception {
        String sid = login("zhangsan");
        JSONObject info = post("exam/getExamInfo", Req.obj("sid", sid, "exam_id", "402")).getJSONObject("data");
        assertEquals("1", info.getString("code"));

        // Right: 4021, 4022, 4024 (25 each); wrong: 4023.
        JSONObject answers = Req.obj("4021", "40212", "4022", "40221", "4023", "40231", "4024", "40242,40241");
        JSONObject passed = post("exam/submitExam", Req.obj("sid", sid, "exam_id", "402", "paper_id", "P402", "answerJson", answers.toJSONString())).getJSONObject("data");
        assertEquals("75", passed.getString("objectScore"));
        assertEquals("6", passed.getString("type"));

        // Second and last attempt: only 4022 right, below the pass mark of 60.
        answers = Req.obj("4021", "40211", "4022", "40221", "4023", "40231", "4024", "40241");
        JSONObject failed = post("exam/submitExam", Req.obj("sid", sid, "exam_id", "402", "paper_id", "P402", "answerJson", answers.toJSONString())).getJSONObject("data");
        assertEquals("25", failed.getString("objectScore"));
        assertEquals("7", failed.getString("type"));

        JSONObject detail = post("exam/examDetail", Req.obj("sid", sid, "exam_id", "402")).getJSONObject("data");
        assertEquals("0", detail.getString("is_can_exam"));
        assertEquals(2, detail.getJSONArray("history_list").size());
        assertTrue(post("exam/viewExamResult", Req.obj("sid", sid, "exam_id", "402")).getJSONObject("data").getString("examScoreAnalysisDtoJson").contains("\"stuScore\":\"25\""));
    }
}
