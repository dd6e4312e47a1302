/*
 * Stand-in for the school's server (tests and the start command only): a small in-process HTTP
 * server on 127.0.0.1 that answers every route the app calls from state held in memory, seeded
 * from schoolserver/seed.json. Each area's routes live in their own *Routes file.
 */
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Start with {@link #start()}, which also points the app at it through the system property
 * teacherhelper.server. Tests read the state through the public fields below (records are fastjson JSONObjects, keyed as in seed.json).
 */
public class SchoolServer {

    /** One route: answers a parsed call. */
    interface Route {
        void answer(Call call) throws Exception;
    }

    /** http://127.0.0.1:port/ */
    public final String baseUrl;

    // State. Every record is a JSONObject; see seed.json for the keys.
    public JSONObject teacher;                  // the teacher account (username, password, classuid, ...)
    public JSONObject setting;                  // attendance_type, teacher_duty
    public List<JSONObject> classes;            // uid, classid, classname, ...
    public List<JSONObject> students;           // every student; classuid "" when in no class
    public List<JSONObject> parents;            // parent accounts: parentid, username, mobile, password
    public List<JSONObject> tags;               // photo tags
    public List<JSONObject> articles;           // feed: articleid, content, addtime, tags, students, plist
    public List<JSONObject> comments;           // comments and likes (iszan "1") of articles
    public List<JSONObject> notices;            // noticeid, slist, confirmed, plist, ...
    public List<JSONObject> letters;            // letters, one conversation per studentid
    public List<JSONObject> reminders;          // health reminders: studentid, title, reminder
    public List<JSONObject> checkins;           // attendance: studentid, imgpath, createtime
    public List<JSONObject> events;             // eventid, title, start_time, state, students
    public List<JSONObject> templates;          // report templates
    public List<JSONObject> reports;            // sent reports
    /** Stored files by path under the base URL, e.g. "files/teacher.png". */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** sid handed out by tsignin -> teacherid. */
    public final Map<String, String> sessions = new HashMap<String, String>();

    private final HttpServer mHttpServer;
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    private final Set<String> mOpenRoutes = new HashSet<String>();
    private int mNextId = 1000;

    public static synchronized SchoolServer start() throws IOException {
        SchoolServer server = new SchoolServer();
        System.setProperty("teacherhelper.server", server.baseUrl);
        return server;
    }

    public void stop() {
        mHttpServer.stop(0);
    }

    private SchoolServer() throws IOException {
        mHttpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + mHttpServer.getAddress().getPort() + "/";
        load();
        AccountRoutes.register(this);
        ClassRoutes.register(this);
        FeedRoutes.register(this);
        NoticeRoutes.register(this);
        LetterRoutes.register(this);
        ReportRoutes.register(this);
        FileRoutes.register(this);
        mHttpServer.createContext("/", exchange -> handle(exchange));
        mHttpServer.start();
    }

    private void load() throws IOException {
        InputStream in = SchoolServer.class.getResourceAsStream("/schoolserver/seed.json");
        String text = new String(readAll(in), "UTF-8").replace("{server}", baseUrl);
        in.close();
        JSONObject seed = JSON.parseObject(text);
        teacher = seed.getJSONObject("teacher");
        setting = seed.getJSONObject("setting");
        classes = list(seed, "classes");
        students = list(seed, "students");
        parents = list(seed, "parents");
        tags = list(seed, "tags");
        articles = list(seed, "articles");
        comments = list(seed, "comments");
        notices = list(seed, "notices");
        letters = list(seed, "letters");
        reminders = list(seed, "reminders");
        checkins = list(seed, "checkins");
        events = list(seed, "events");
        templates = list(seed, "templates");
        reports = list(seed, "reports");
        // Seeded times are given as "ago" (seconds before now), so every run shows fresh items.
        times(articles, "publishtime", "addtime");
        times(comments, "addtime");
        times(notices, "addtime");
        times(letters, "addtime");
        times(reports, "createtime", "reporttime");
        // Check-ins are given as "day" (0 today, -1 yesterday) and "time" (HH:mm).
        for (JSONObject checkin : checkins) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, checkin.getIntValue("day"));
            String[] time = checkin.getString("time").split(":");
            day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            day.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            day.set(Calendar.SECOND, 0);
            checkin.put("createtime", String.valueOf(day.getTimeInMillis() / 1000));
            checkin.remove("day");
            checkin.remove("time");
        }
        // Seeded files: path -> colour of a plain placeholder picture (videos get no bytes).
        JSONObject seedFiles = seed.getJSONObject("files");
        for (String path : seedFiles.keySet()) {
            files.put(path, path.endsWith(".mp4") ? new byte[0] : FileRoutes.placeholder(seedFiles.getString(path)));
        }
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = seed.getJSONArray(key);
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static void times(List<JSONObject> list, String... fields) {
        for (JSONObject item : list) {
            String time = String.valueOf(now() - item.getLongValue("ago"));
            item.remove("ago");
            for (String field : fields) {
                item.put(field, time);
            }
        }
    }

    void route(String verbAndMethod, Route route) {
        mRoutes.put(verbAndMethod, route);
    }

    /** A route that answers without a login (sid). */
    void openRoute(String verbAndMethod, Route route) {
        mRoutes.put(verbAndMethod, route);
        mOpenRoutes.add(verbAndMethod);
    }

    private void handle(HttpExchange exchange) {
        try {
            Call call = new Call(exchange);
            String key = call.verb + " " + call.method;
            synchronized (this) {
                Route route = mRoutes.get(key);
                if (route == null) {
                    call.send(404, "text/plain; charset=utf-8", "no such route".getBytes("UTF-8"), null);
                    return;
                }
                String sid = exchange.getRequestHeaders().getFirst("sid");
                call.teacherid = sid == null ? null : sessions.get(sid);
                // -4: not logged in (no or unknown sid). "[]" keeps the parsers that ignore the code happy.
                if (call.teacherid == null && !mOpenRoutes.contains(key)) {
                    call.reply("-4", "[]");
                    return;
                }
                route.answer(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    // Helpers shared by the routes.

    synchronized String nextId() {
        return String.valueOf(mNextId++);
    }

    String url(String path) {
        return baseUrl + path;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String str(JSONObject o, String key) {
        String value = o == null ? null : o.getString(key);
        return value == null ? "" : value;
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject item : list) {
            if (value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    /** The teacher's own class. */
    JSONObject myClass() {
        return find(classes, "uid", teacher.getString("classuid"));
    }

    boolean inMyClass(JSONObject student) {
        return student != null && str(teacher, "classuid").equals(student.getString("classuid"));
    }

    List<JSONObject> classStudents() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject student : students) {
            if (inMyClass(student)) {
                list.add(student);
            }
        }
        return list;
    }

    /** Stores base64 picture bytes (fbody) under files/ and returns the address it is served from. */
    String storeBase64(String name, String fbody, String fext) {
        String path = "files/" + name + "." + (fext == null || fext.isEmpty() ? "jpg" : fext);
        files.put(path, java.util.Base64.getMimeDecoder().decode(fbody));
        return url(path);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
