/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 一个极小的 HTTP/1.1 连接处理：读请求行、头、正文（Content-Length 或 chunked），写回应后关闭连接。
 * 自己写而不用 JDK 的 com.sun.net.httpserver，是因为后者会把回应头名改写成 "Set-cookie"，
 * 而客户端按 "Set-Cookie" 原样比较来保存 cj_token。
 */
package learnserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HttpExchange {
    final String method;
    final String rawPath;
    final String rawQuery;
    /** 请求头（名字不分大小写） */
    final Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final byte[] body;
    private final Socket socket;

    private HttpExchange(Socket socket, String method, String target, byte[] body, Map<String, List<String>> headers) {
        this.socket = socket;
        this.method = method;
        int q = target.indexOf('?');
        this.rawPath = q < 0 ? target : target.substring(0, q);
        this.rawQuery = q < 0 ? null : target.substring(q + 1);
        this.body = body;
        this.headers.putAll(headers);
    }

    /** 读一个请求；连接上没有请求时返回 null */
    static HttpExchange read(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String requestLine = line(in);
        if (requestLine == null || requestLine.isEmpty()) return null;
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) throw new IOException("bad request line: " + requestLine);
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) headers.computeIfAbsent(h.substring(0, c).trim(), k -> new ArrayList<>()).add(h.substring(c + 1).trim());
        }
        byte[] body;
        String te = first(headers, "Transfer-Encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                if (size == null) break;
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    // Trailer fields after the last chunk are read and dropped, so unlike an
                    // ordinary HTTP/1.1 server they never reach the request headers.
                    while ((h = line(in)) != null && !h.isEmpty()) { /* trailers */ }
                    break;
                }
                out.write(readN(in, n));
                line(in);
            }
            body = out.toByteArray();
        } else {
            String len = first(headers, "Content-Length");
            body = len == null ? new byte[0] : readN(in, Integer.parseInt(len.trim()));
        }
        return new HttpExchange(socket, parts[0], parts[1], body, headers);
    }

    static String first(Map<String, List<String>> headers, String name) {
        List<String> v = headers.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    String header(String name) {
        return first(headers, name);
    }

    /** 写回应并关闭连接；extraHeaders 为 名, 值, 名, 值…（名字原样写出） */
    void respond(int status, String type, byte[] content, String... extraHeaders) throws IOException {
        StringBuilder head = new StringBuilder();
        // Every status other than 200 and 404 gets the reason phrase "Error" here, not the
        // standard phrase for that code.
        head.append("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : status == 404 ? " Not Found" : " Error").append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\n");
        head.append("Content-Length: ").append(content.length).append("\r\n");
        for (int i = 0; i + 1 < extraHeaders.length; i += 2) {
            if (extraHeaders[i + 1] != null) head.append(extraHeaders[i]).append(": ").append(extraHeaders[i + 1]).append("\r\n");
        }
        // Only one request is served per connection and the socket is then closed, so the HTTP/1.1
        // keep-alive default is not supported.
        head.append("Connection: close\r\n\r\n");
        OutputStream os = socket.getOutputStream();
        os.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(method)) os.write(content);
        os.flush();
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') break;
            if (b != '\r') out.write(b);
        }
        if (b < 0 && out.size() == 0) return null;
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(buf, off, n - off);
            if (r < 0) throw new IOException("body ended after " + off + " of " + n + " bytes");
            off += r;
        }
        return buf;
    }
}
