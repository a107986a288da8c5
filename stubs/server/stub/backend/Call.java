/*
 * Part of the backend stand-in (see BackendServer): one request's parameters, from a GET query,
 * a POST form or a multipart body, and the replies.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class Call {

    /** Thrown when the member number and token name no open session: return_status 3. */
    static class SessionExpired extends Exception {
    }

    /** Thrown when the access password that a money movement carries is wrong: return_status 9. */
    static class WrongAccessPassword extends Exception {
    }

    final String rawQuery;
    /** This server as the app reaches it, e.g. http://127.0.0.1:8080/ */
    final String host;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final BackendState state;

    private Call(String rawQuery, String host, BackendState state) {
        this.rawQuery = rawQuery == null ? "" : rawQuery;
        this.host = "http://" + host + "/";
        this.state = state;
    }

    static Call read(HttpExchange exchange, BackendState state) throws IOException {
        Call call = new Call(exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("Host"), state);
        for (String pair : call.rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                call.params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = BackendServer.readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                call.readMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""));
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        call.params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }
        return call;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private void readMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), bytes);
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    String param(String name) {
        return params.get(name);
    }

    double number(String name) {
        return Double.parseDouble(params.get(name));
    }

    byte[] file(String name) {
        return files.get(name);
    }

    /** The member whose open session the call names by memberno and token. */
    Member member() throws SessionExpired {
        Member member = state.member(param("memberno"));
        if (member == null || member.token == null || !member.token.equals(param("token"))) {
            throw new SessionExpired();
        }
        return member;
    }

    /** The member of the open session, whose access password (MD5, any case) the call's access_pw is. */
    Member memberWithAccessPassword() throws SessionExpired, WrongAccessPassword {
        Member member = member();
        if (!member.passwordMatches(param("access_pw"), member.accessPw)) {
            throw new WrongAccessPassword();
        }
        return member;
    }

    static JSONObject reply(int status, String message, Object data) throws JSONException {
        return new JSONObject().put("return_status", status).put("return_message", message).put("data", data);
    }

    static JSONObject ok(Object data) throws JSONException {
        return reply(1, "success", data);
    }

    /** return_status 0 with the error code the app compares. */
    static JSONObject fail(String errorCode) throws JSONException {
        return reply(0, "fail", new JSONObject().put("error_code", errorCode));
    }
}
