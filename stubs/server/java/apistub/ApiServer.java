// Stand-in for the salon API (the real server cannot be had here): a loopback HTTP server that
// answers the app's endpoints from an in-memory copy of stubs/server/seed.json, plus an SMTP sink
// (SmtpSink) for the feedback mail, and the receiver of the analytics uploads.
// Run alone: java -cp <classes>:<gson.jar> apistub.ApiServer [port]
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

public final class ApiServer implements HttpHandler {

    /** The parameters of one API call: query string and form or multipart body, merged. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<String, String>();
        final List<Part> files = new ArrayList<Part>();

        /** The value, trimmed; "" when absent. */
        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An uploaded file of a multipart body. */
    static final class Part {
        final String fileName;
        final byte[] data;

        Part(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One answer: the envelope's code, msg and response. */
    static final class Reply {
        final int code;
        final String msg;
        final Object response;

        Reply(int code, String msg, Object response) {
            this.code = code;
            this.msg = msg;
            this.response = response;
        }

        static Reply ok(Object response) {
            return new Reply(1, "成功", response);
        }

        static Reply ok(String msg, Object response) {
            return new Reply(1, msg, response);
        }

        static Reply fail(String msg) {
            return new Reply(0, msg, "");
        }
    }

    /** Thrown by clerk(req) for a request without a valid token; answered with code 2, "请先登录". */
    static final class NotLoggedIn extends RuntimeException {
    }

    /**
     * The handlers of one area: answer a path, or null when the path is not theirs. A path that
     * needs a signed-in clerk takes it from ApiServer.clerk(req).
     */
    interface Api {
        Reply handle(String path, Req req) throws IOException;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String WEB_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<title>示例门店</title></head>\n<body><h1>示例门店</h1>\n<p>门店网页服务运行中。</p></body></html>\n";
    private static final Map<String, byte[]> PNGS = new HashMap<String, byte[]>();

    final Seed data;
    private final HttpServer server;
    private final String baseUrl;
    private final List<Api> apis = new ArrayList<Api>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> lastSms = new HashMap<String, String>();
    private final File uploadDir;
    private final List<File> uploads = new ArrayList<File>();
    private final List<JsonObject> events = new ArrayList<JsonObject>();
    private final SecureRandom random = new SecureRandom();

    private ApiServer(int port) throws IOException {
        data = Seed.load(Seed.locate());
        uploadDir = Files.createTempDirectory("apistub-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        String host = server.getAddress().getAddress().getHostAddress();
        baseUrl = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/";
        apis.add(new AccountApi(this));
        apis.add(new AppointApi(this));
        apis.add(new CatalogApi(this));
        apis.add(new ReportApi(this));
    }

    /** Starts a server with a fresh copy of the seed; port 0 takes any free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.server.start();
        return s;
    }

    /** The API base, "http://LOOPBACK:PORT/" (ends with "/"): the value for ApiUrls.baseUrl. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The date the seed's relative days and months were resolved against, fixed when the server started. */
    public LocalDate today() {
        return data.today;
    }

    /** The web host page the app's web shell loads. */
    public String webUrl() {
        return baseUrl + "web/";
    }

    /** Where com.e.a.upload.EventUploader posts: the value for EventUploader.uploadUrl. */
    public String analyticsUrl() {
        return baseUrl + "analytics/";
    }

    /**
     * The analytics events received so far, in order, each with its upload's app key "ak", channel
     * "cn" and time "upload_ts".
     */
    public synchronized List<JsonObject> analyticsEvents() {
        return new ArrayList<JsonObject>(events);
    }

    public void stop() {
        server.stop(0);
        synchronized (this) {
            for (File f : uploads) f.delete();
            uploadDir.delete();
        }
    }

    /** The code last sent by SMS to the handset (any type), or null. */
    public synchronized String lastSmsCode(String handset) {
        return lastSms.get(handset);
    }

    /** The files uploaded so far, in order; each is served at baseUrl() + "files/" + its name. */
    public synchronized List<File> uploadedFiles() {
        return new ArrayList<File>(uploads);
    }

    /** The push registration id bound to the clerk with this handset, or null. */
    public synchronized String registrationId(String handset) {
        Seed.Clerk c = data.clerkByHandset(handset);
        return c == null ? null : c.registrationId;
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        SmtpSink smtp = SmtpSink.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("API  " + api.baseUrl());
        System.out.println("WEB  " + api.webUrl());
        System.out.println("ANALYTICS " + api.analyticsUrl());
        System.out.println("SMTP " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + smtp.port());
        Thread.currentThread().join();
    }

    // ---- services for the handler classes ----

    /** The clerk the request's token was issued to; throws NotLoggedIn when there is none. */
    Seed.Clerk clerk(Req req) {
        String clerkId = tokens.get(req.get("token"));
        for (Seed.Clerk c : data.clerks) if (c.clerkId.equals(clerkId)) return c;
        throw new NotLoggedIn();
    }

    String issueToken(Seed.Clerk clerk) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, clerk.clerkId);
        return token;
    }

    /** A fresh 6-digit code for handset and type; it replaces the one sent before. */
    String issueSmsCode(String handset, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(handset + "|" + type, code);
        lastSms.put(handset, code);
        System.out.println("短信 " + handset + "：您的验证码是" + code);
        return code;
    }

    /** True when code is the one last sent for handset and type; a matching code is used up. */
    boolean useSmsCode(String handset, String type, String code) {
        String key = handset + "|" + type;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    /** Keeps an uploaded file and answers its URL. */
    String storeUpload(Part part) throws IOException {
        String name = (uploads.size() + 1) + "_" + part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        File f = new File(uploadDir, name);
        Files.write(f.toPath(), part.data);
        uploads.add(f);
        return baseUrl + "files/" + name;
    }

    /** A seed path ("images/x.png") made absolute on this server; full URLs stay as they are. */
    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return new ArrayList<T>(list.subList(from, to));
    }

    // ---- HTTP ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            if (path.startsWith("images/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("files/")) {
                File f = new File(uploadDir, path.substring("files/".length()));
                if (f.isFile() && f.getParentFile().equals(uploadDir)) {
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
                } else {
                    notFound(ex);
                }
            } else if (path.equals("web") || path.startsWith("web/")) {
                send(ex, 200, "text/html; charset=utf-8", WEB_PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("analytics/")) {
                receiveEvents(parse(ex));
                send(ex, 200, "application/json; charset=utf-8", "{\"return_code\":0}".getBytes(StandardCharsets.UTF_8));
            } else {
                Req req = parse(ex);
                Reply reply = null;
                synchronized (this) {
                    try {
                        for (Api api : apis) if ((reply = api.handle(path, req)) != null) break;
                    } catch (NotLoggedIn e) {
                        reply = new Reply(2, "请先登录", "");
                    }
                }
                if (reply == null) {
                    notFound(ex);
                } else {
                    Map<String, Object> envelope = map("code", reply.code, "msg", reply.msg,
                            "response", reply.response, "ts", System.currentTimeMillis() / 1000);
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ex.getResponseCode() == -1) send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** An upload of EventUploader: "event" is the JSON payload in Base64, zlib-deflated first when "compress" is 1. */
    private void receiveEvents(Req req) throws IOException {
        byte[] body = Base64.getDecoder().decode(req.get("event"));
        if (req.get("compress").equals("1")) body = readAll(new InflaterInputStream(new ByteArrayInputStream(body)));
        JsonObject payload = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        synchronized (this) {
            for (JsonElement e : payload.getAsJsonArray("data")) {
                JsonObject event = e.getAsJsonObject();
                event.add("ak", payload.get("ak"));
                event.add("cn", payload.get("cn"));
                event.add("upload_ts", payload.get("ts"));
                events.add(event);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd >= 0 && headersEnd < next) {
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                Matcher n = name.matcher(headers);
                Matcher f = fileName.matcher(headers);
                if (n.find()) {
                    if (f.find()) {
                        req.files.add(new Part(f.group(1), content));
                    } else {
                        req.params.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A plain square whose colour follows the name, so each seed image looks different; made once per name. */
    private static synchronized byte[] png(String name) throws IOException {
        if (PNGS.containsKey(name)) return PNGS.get(name);
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        PNGS.put(name, out.toByteArray());
        return PNGS.get(name);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
