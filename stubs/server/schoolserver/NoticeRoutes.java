/*
 * Stand-in for the school's server: notices to parents. tnotice GET (the notices sent, with who
 * confirmed them) and POST (send one, with an optional base64 picture).
 */
package schoolserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NoticeRoutes {
    private NoticeRoutes() {
    }

    static void register(final SchoolServer s) {
        // Newest first; starttime "0" is the newest page, else notices older than starttime.
        s.route("GET tnotice", call -> {
            long start = FeedRoutes.number(call.get("starttime"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject notice : s.notices) {
                if (start == 0 || notice.getLongValue("addtime") < start) {
                    list.add(notice);
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
            JSONArray body = new JSONArray();
            for (JSONObject notice : list.subList(0, Math.min(FeedRoutes.PAGE_SIZE, list.size()))) {
                body.add(noticeJson(s, notice));
            }
            call.reply("1", body.toJSONString());
        });

        s.route("POST tnotice", call -> {
            JSONArray slist = new JSONArray();
            for (Object id : FeedRoutes.split(call.get("slist"))) {
                if (s.inMyClass(SchoolServer.find(s.students, "studentid", (String) id))) {
                    slist.add(id);
                }
            }
            if ((call.empty("title") && call.empty("content")) || slist.isEmpty()) {
                call.reply("-2", "{}");
                return;
            }
            String id = s.nextId();
            JSONArray plist = new JSONArray();
            if (!call.empty("fbody")) {
                String source = s.storeBase64("notice" + id, call.get("fbody"), call.get("fext"));
                JSONObject picture = new JSONObject();
                picture.put("source", source);
                picture.put("filename", call.get("fname"));
                picture.put("iscloud", "0");
                plist.add(picture);
            }
            JSONObject notice = new JSONObject();
            notice.put("noticeid", id);
            notice.put("noticekey", call.get("noticekey"));
            notice.put("noticetitle", call.empty("title") ? "" : call.get("title"));
            notice.put("noticecontent", call.empty("content") ? "" : call.get("content"));
            notice.put("adduserid", call.teacherid);
            notice.put("addtime", String.valueOf(SchoolServer.now()));
            notice.put("isconfirm", call.get("isconfirm"));
            notice.put("slist", slist);
            notice.put("confirmed", new JSONArray());
            notice.put("plist", plist);
            s.notices.add(notice);
            call.reply("1", "{}");
        });
    }

    /** sisconfirm holds the names of the students whose parents confirmed. */
    private static JSONObject noticeJson(SchoolServer s, JSONObject notice) {
        JSONArray names = new JSONArray();
        for (Object id : notice.getJSONArray("slist")) {
            names.add(SchoolServer.str(SchoolServer.find(s.students, "studentid", String.valueOf(id)), "cnname"));
        }
        JSONArray confirmed = new JSONArray();
        for (Object id : notice.getJSONArray("confirmed")) {
            confirmed.add(SchoolServer.str(SchoolServer.find(s.students, "studentid", String.valueOf(id)), "cnname"));
        }
        JSONObject row = new JSONObject();
        for (String key : new String[] {"noticeid", "noticekey", "noticetitle", "noticecontent", "adduserid", "addtime", "isconfirm"}) {
            row.put(key, SchoolServer.str(notice, key));
        }
        row.put("teachername", SchoolServer.str(s.teacher, "teachername"));
        row.put("slist", notice.getJSONArray("slist"));
        row.put("slistname", names);
        row.put("sisconfirm", confirmed);
        row.put("plist", notice.getJSONArray("plist"));
        return row;
    }
}
