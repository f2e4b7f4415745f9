// Stand-in for the app's backend server: one parsed request (query + form or multipart body).
package laborshare.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parameters from the query string and the body, merged; file parts kept apart. */
final class Request {
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, List<byte[]>> files = new HashMap<>();
    private final String base;
    Store.Account account;

    private Request(String base) {
        this.base = base;
    }

    /** A text parameter, or null. */
    String param(String name) {
        return params.get(name);
    }

    /** The file parts with this name (possibly several), never null. */
    List<byte[]> files(String name) {
        return files.getOrDefault(name, Collections.emptyList());
    }

    /** The logged-in account (valid token), or null. */
    Store.Account account() {
        return account;
    }

    /** "http://<Host header>", the address the client used. */
    String base() {
        return base;
    }

    /** True when `sign` is the MD5 of every other parameter as sorted key=value pairs joined with '&'. */
    boolean signed() {
        String sign = params.get("sign");
        if (sign == null) return false;
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign.equals(Store.digest("MD5", text.toString()));
    }

    static Request parse(HttpExchange ex, String fallbackBase) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Request r = new Request(host == null || host.isEmpty() ? fallbackBase : "http://" + host);
        r.parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            r.parseMultipart(body, boundary(type));
        } else if (body.length > 0 && (lower.isEmpty() || lower.contains("x-www-form-urlencoded"))) {
            r.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) return part.substring(9).replace("\"", "");
        }
        throw new IllegalArgumentException("multipart without boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        if (pos < 0) return;
        pos += first.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2; // skip the CRLF after the delimiter
            int end = indexOf(body, next, start);
            int split = indexOf(body, headEnd, start);
            if (end < 0 || split < 0 || split > end) return;
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + headEnd.length, end);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (FILENAME.matcher(headers).find()) {
                    files.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + next.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
