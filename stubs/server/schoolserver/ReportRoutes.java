/*
 * Stand-in for the school's server: reports to parents. report GET without parameters (the
 * templates), report GET with starttime/enddtime (the reports sent), report POST (send one) and
 * search (the reports sent that hold a word).
 */
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ReportRoutes {
    private ReportRoutes() {
    }

    static void register(final SchoolServer s) {
        s.route("GET report", call -> {
            if (call.get("starttime") == null) {
                call.reply("1", JSON.toJSONString(s.templates));
            } else {
                call.reply("1", sent(s, call, null).toJSONString());
            }
        });

        s.route("GET search", call -> call.reply("1", sent(s, call, call.empty("content") ? null : call.get("content")).toJSONString()));

        // content is the JSON text of the answers: [{"answer":..,"title":..}, ...]
        s.route("POST report", call -> {
            if (call.empty("memberlist")) {
                call.reply("-2", "{}");
                return;
            }
            String now = String.valueOf(SchoolServer.now());
            JSONObject report = new JSONObject();
            report.put("reportid", s.nextId());
            report.put("title", call.empty("title") ? "" : call.get("title"));
            report.put("reportname", call.get("reportname"));
            report.put("memberlist", call.get("memberlist"));
            report.put("reporttime", call.get("date"));
            report.put("createtime", now);
            report.put("content", JSON.parseArray(call.get("content")));
            s.reports.add(report);
            call.reply("1", "{}");
        });
    }

    /**
     * The reports sent, newest first. starttime is the time of the last report shown (older ones
     * follow); a starttime of now or later means from the newest.
     */
    private static JSONArray sent(SchoolServer s, Call call, String word) {
        long start = FeedRoutes.number(call.get("starttime"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject report : s.reports) {
            if ((start >= SchoolServer.now() || report.getLongValue("createtime") < start)
                    && (word == null || holds(s, report, word))) {
                list.add(report);
            }
        }
        Collections.sort(list, (a, b) -> a.getLongValue("createtime") != b.getLongValue("createtime")
                ? Long.compare(b.getLongValue("createtime"), a.getLongValue("createtime"))
                : Long.compare(b.getLongValue("reportid"), a.getLongValue("reportid")));
        JSONArray body = new JSONArray();
        body.addAll(list.subList(0, Math.min(FeedRoutes.PAGE_SIZE, list.size())));
        return body;
    }

    /** The word is in the title, the report's name, a question or answer, or a member's name. */
    private static boolean holds(SchoolServer s, JSONObject report, String word) {
        StringBuilder text = new StringBuilder(SchoolServer.str(report, "title")).append(' ').append(SchoolServer.str(report, "reportname"));
        text.append(' ').append(report.getJSONArray("content").toJSONString());
        for (Object id : FeedRoutes.split(report.getString("memberlist"))) {
            text.append(' ').append(SchoolServer.str(SchoolServer.find(s.students, "studentid", (String) id), "cnname"));
        }
        return text.toString().contains(word);
    }
}
