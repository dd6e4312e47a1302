/*
 * Stand-in for the school's server: one request as the app sends it (GET parameters as
 * /method/k1/v1/k2/v2 path pairs, POST as a url-encoded form or multipart), and the reply with
 * the "code" header that the app's response classes read.
 */
package schoolserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    final HttpExchange exchange;
    final String verb;
    /** First path segment, e.g. "tsignin" or "messageletter:". */
    final String method;
    /** The decoded path after the method, e.g. "files/a.png" for the file route. */
    final String path;
    /** GET path pairs, or the POST form fields (text parts of a multipart body too). */
    final Map<String, String> params = new HashMap<String, String>();
    /** Multipart file parts: part name -> bytes, and part name -> file name. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final Map<String, String> fileNames = new HashMap<String, String>();
    /** The logged-in teacher (from the sid header), or null. */
    String teacherid;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        verb = exchange.getRequestMethod().toUpperCase();
        String raw = exchange.getRequestURI().getRawPath().substring(1);
        // Split first, then form-decode each value; empty segments are kept.
        String[] parts = raw.split("/", -1);
        method = decode(parts[0]);
        path = decode(raw.substring(parts[0].length()).replaceFirst("^/", ""));
        for (int i = 1; i + 1 < parts.length; i += 2) {
            params.put(parts[i], decode(parts[i + 1]));
        }
        byte[] body = SchoolServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            readMultipart(body, type);
        } else if (body.length > 0) {
            for (String pair : new String(body, "UTF-8").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private void readMultipart(byte[] body, String type) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!m.find()) {
            return;
        }
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes("ISO-8859-1");
        // The first delimiter has no CRLF before it: look for it from a virtual CRLF.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < data.length && data[partStart] == '-' && data[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the delimiter
            int next = indexOf(data, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(data, "\r\n\r\n".getBytes("ISO-8859-1"), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(data, partStart, headerEnd - partStart, "UTF-8");
            byte[] content = new byte[next - headerEnd - 4];
            System.arraycopy(data, headerEnd + 4, content, 0, content.length);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), content);
                    fileNames.put(name.group(1), fileName.group(1));
                } else {
                    params.put(name.group(1), new String(content, "UTF-8"));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = from; i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    String get(String key) {
        return params.get(key);
    }

    boolean empty(String key) {
        String value = params.get(key);
        return value == null || value.trim().isEmpty();
    }

    /** A JSON (or plain text) reply with the given result code. */
    void reply(String code, String body) throws IOException {
        send(200, "application/json; charset=utf-8", body.getBytes("UTF-8"), code);
    }

    void send(int status, String contentType, byte[] body, String code) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (code != null) {
            exchange.getResponseHeaders().set("code", code);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
