/*
 * Tests RequestTask against a local HTTP server that answers three fixed paths with JSON
 * envelopes. setUp starts the server, then writes UAT settings so that RequestTask.getUrl points
 * at it. call runs a request, and a main-looper Handler collects every message it gets until one
 * with what 5 arrives. The tests then pick the message they expect, or check the broadcasts the
 * app sent.
 */
package com.pelvolix.mlds.component.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.SPUtil;
import com.pelvolix.mlds.component.db.preferences.PreferencesDB;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server envelope {code, msg, data} through RequestTask.task's handler messages, and the
 * addresses RequestTask builds from the app's settings (UAT keys env_http/env_ip/env_port, env_kmdyn).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {

    private HttpServer server;
    private int port;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and binding to loopback keeps the server
        // local to this machine.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reply("/mlds/ok", "{\"code\":\"0000\",\"msg\":\"\",\"data\":{\"id\":\"c1\",\"name\":\"课程\"}}");
        reply("/mlds/fail", "{\"code\":\"0101\",\"msg\":\"参数错误\",\"data\":null}");
        reply("/mlds/expired", "{\"code\":\"0504\",\"msg\":\"timeout\",\"data\":{\"client_type\":\"6\"}}");
        server.start();
        // The chosen port is read back once the server is running, so the settings and the
        // expected URLs use the real one.
        port = server.getAddress().getPort();

        app = RuntimeEnvironment.getApplication();
        SPUtil.getInstance().putBoolean("isUAT", true);
        SPUtil.getInstance().putString("env_http", "http://");
        SPUtil.getInstance().putString("env_ip", "127.0.0.1");
        SPUtil.getInstance().putString("env_port", ":" + port + "/mlds");
        // clearUrl runs here and again in tearDown, so each test starts and ends with it cleared.
        PreferencesDB.clearUrl();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        PreferencesDB.clearUrl();
    }

    private void reply(String path, final String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
            // The length is the UTF-8 byte count, not the char count: each Chinese character takes
            // three bytes, so body.length() would undercount.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /** Runs RequestTask.task and idles the main looper until the finish message (5) arrives. */
    private List<Message> call(String method) throws Exception {
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The handler copies each message because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        RequestTask.task(RequestTask.getUrl(method), new HashMap<String, Object>(), handler);
        // After ten seconds without message 5, the loop gives up and returns what it has, and find
        // then fails and lists those messages.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !has(messages, 5)) {
            // Idling the main looper delivers the messages posted to the handler, and the sleep
            // gives the request time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return messages;
    }

    private static boolean has(List<Message> messages, int what) {
        for (Message m : messages) if (m.what == what) return true;
        return false;
    }

    private static Message find(List<Message> messages, int what) {
        for (Message m : messages) if (m.what == what) return m;
        throw new AssertionError("no message " + what + " in " + messages);
    }

    @Test
    public void addressesComeFromTheSettings() {
        assertEquals("http://127.0.0.1:" + port + "/mlds/user/login", RequestTask.getUrl("user/login"));
        // Unlike getUrl, getHttpEnvUrl leaves out env_port, and it gives the same address with or
        // without a leading slash.
        assertEquals("http://127.0.0.1/report", RequestTask.getHttpEnvUrl("/report"));
        assertEquals("http://127.0.0.1/report", RequestTask.getHttpEnvUrl("report"));
        // env_kmdyn is written inside this test, so no other test depends on it.
        SPUtil.getInstance().putString("env_kmdyn", "http://127.0.0.1:" + port);
        assertEquals("http://127.0.0.1:" + port + "/video/upload", RequestTask.getKMdynUrl("/video/upload"));
    }

    @Test
    public void successSendsTheDataAsMessage3() throws Exception {
        Message ok = find(call("ok"), 3);
        // RequestTask renames "id" to "my_id" before handing the data on.
        assertEquals("c1", JsonUtils.getKeyResult((String) ok.obj, "my_id"));
        assertEquals("课程", JsonUtils.getKeyResult((String) ok.obj, "name"));
    }

    @Test
    public void failureSendsTheEnvelopeAsMessage7() throws Exception {
        Message fail = find(call("fail"), 7);
        assertEquals("参数错误", ((BaseJson) fail.obj).getMsg());
    }

    @Test
    public void sessionExpiryBroadcastsBackToLogin() throws Exception {
        List<Message> messages = call("expired");
        // On this reply, neither the success message (3) nor the failure message (7) may be sent.
        assertTrue(!has(messages, 3) && !has(messages, 7));
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The |= keeps sent true once any intent has the action, whatever else was broadcast.
            sent |= "com.pelvolix.mlds.business.unlogin".equals(intent.getAction());
        }
        assertTrue(sent);
    }
}
