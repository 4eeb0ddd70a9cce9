package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One API request of the stand-in backend server: its parameters (query string, form, JSON or
 * multipart body, merged by name), its session ticket and the user that ticket belongs to.
 */
public class Req {

    final String method;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Multipart file parts by field name. */
    final Map<String, List<byte[]>> files = new LinkedHashMap<String, List<byte[]>>();
    final String ticket;
    /** The app's device token header, used to tell clients apart before login. */
    final String device;
    /** The app's User-Agent header (it names the app version: "...-app-<version>-client"). */
    final String userAgent;
    final State state;
    /** Set by login/registration; sent back as the "ticket" response header. */
    String newTicket;

    Req(String method, HttpExchange ex, byte[] body, State state) {
        this.method = method;
        this.state = state;
        parseQuery(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            parseJson(text);
        } else if (!text.isEmpty()) {
            parseQuery(text);
        }
        String t = ex.getRequestHeaders().getFirst("ticket");
        if (t == null || t.isEmpty()) {
            t = cookie(ex.getRequestHeaders().getFirst("Cookie"), "ticket");
        }
        this.ticket = t == null || t.isEmpty() ? null : t;
        String d = ex.getRequestHeaders().getFirst("token");
        this.device = d == null ? "" : d;
        String ua = ex.getRequestHeaders().getFirst("User-Agent");
        this.userAgent = ua == null ? "" : ua;
    }

    // ---- session ----

    /** The logged-in user; code 302 (not logged in / session expired) without a known ticket. */
    State.User user() throws ApiError {
        State.User u = userOrNull();
        if (u == null) {
            throw new ApiError(302, "登录已失效，请重新登录");
        }
        return u;
    }

    State.User userOrNull() {
        return ticket == null ? null : state.sessions.get(ticket);
    }

    // ---- parameters ----

    boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    /** The parameter, "" when absent. */
    String str(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    String str(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The parameter, or an error with the message when it is empty. */
    String need(String name, String message) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(400, message);
        }
        return v.trim();
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    BigDecimal money(String name, BigDecimal def) {
        try {
            return new BigDecimal(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean bool(String name) {
        String v = str(name).trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** A parameter that carries a bean as JSON text; an empty object when absent. */
    JSONObject obj(String name) {
        String v = str(name).trim();
        if (v.startsWith("{")) {
            return JSON.parseObject(v);
        }
        return new JSONObject();
    }

    /** A parameter that carries a list as JSON text; an empty array when absent. */
    JSONArray arr(String name) {
        String v = str(name).trim();
        if (v.startsWith("[")) {
            return JSON.parseArray(v);
        }
        return new JSONArray();
    }

    // ---- parsing ----

    private void parseQuery(String q) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    private void parseJson(String text) {
        try {
            Object o = JSON.parse(text);
            if (o instanceof JSONObject) {
                for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
                    Object v = e.getValue();
                    params.put(e.getKey(), v == null ? "" : v instanceof String ? (String) v : JSON.toJSONString(v));
                }
            } else {
                params.put("body", text);
            }
        } catch (RuntimeException e) {
            params.put("body", text);
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    List<byte[]> list = files.get(name);
                    if (list == null) {
                        list = new ArrayList<byte[]>();
                        files.put(name, list);
                    }
                    list.add(data);
                    String prev = params.get(name);
                    params.put(name, prev == null || prev.isEmpty() ? filename : prev + ";" + filename);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(name + "=")) {
                return p.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
