/*
 * Stand-in for the school's server: letters between the teacher and the parents, one
 * conversation per student. latestletter (the inbox) and messageletter: GET (one conversation)
 * and POST (send a text or a base64 picture).
 */
package schoolserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LetterRoutes {
    private LetterRoutes() {
    }

    static void register(final SchoolServer s) {
        // The latest letter of each conversation, newest first; state 1 = a parent letter unread.
        s.route("GET latestletter", call -> {
            List<JSONObject> latest = new ArrayList<JSONObject>();
            JSONArray body = new JSONArray();
            for (JSONObject student : s.classStudents()) {
                List<JSONObject> conversation = conversation(s, student.getString("studentid"));
                if (!conversation.isEmpty()) {
                    latest.add(conversation.get(0));
                }
            }
            Collections.sort(latest, (a, b) -> Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
            for (JSONObject letter : latest) {
                int state = 0;
                for (JSONObject other : conversation(s, letter.getString("studentid"))) {
                    if (other.getIntValue("state") == 1) {
                        state = 1;
                    }
                }
                JSONObject row = new JSONObject();
                row.put("from_id", letter.getString("studentid"));
                row.put("state", state);
                row.put("content", letterJson(letter));
                body.add(row);
            }
            call.reply("1", body.toJSONString());
        });

        // Newest first; starttime "0" or absent is the newest page, else letters older than it.
        // Reading a conversation marks its parent letters read.
        s.route("GET messageletter:", call -> {
            long start = FeedRoutes.number(call.get("starttime"));
            JSONArray body = new JSONArray();
            for (JSONObject letter : conversation(s, call.get("id"))) {
                if ((start == 0 || letter.getLongValue("addtime") < start) && body.size() < FeedRoutes.PAGE_SIZE) {
                    body.add(letterJson(letter));
                }
                letter.put("state", 0);
            }
            call.reply("1", body.toJSONString());
        });

        s.route("POST messageletter:", call -> {
            JSONObject student = SchoolServer.find(s.students, "studentid", call.get("id"));
            boolean picture = "img".equals(call.get("lettertype"));
            if (call.empty("id")) {
                call.reply("-2", "{}");
            } else if (!s.inMyClass(student)) {
                call.reply("-3", "{}");
            } else if (picture && call.empty("fbody")) {
                call.reply("-6", "{}");
            } else if (!picture && call.empty("content")) {
                call.reply("-5", "{}");
            } else {
                String id = s.nextId();
                JSONObject letter = new JSONObject();
                letter.put("letterid", id);
                letter.put("studentid", student.getString("studentid"));
                letter.put("from_role", "teacher");
                letter.put("from_id", call.teacherid);
                letter.put("to_role", "parent");
                letter.put("to_id", student.getString("studentid"));
                letter.put("letter_type", picture ? "img" : "txt");
                letter.put("content", picture ? s.storeBase64("letter" + id, call.get("fbody"), call.get("fext")) : call.get("content"));
                letter.put("addtime", String.valueOf(SchoolServer.now()));
                letter.put("state", 0);
                s.letters.add(letter);
                call.reply("1", "{}");
            }
        });
    }

    /** The letters with one student's parent, newest first. */
    private static List<JSONObject> conversation(SchoolServer s, String studentid) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject letter : s.letters) {
            if (letter.getString("studentid").equals(studentid)) {
                list.add(letter);
            }
        }
        Collections.sort(list, (a, b) -> a.getLongValue("addtime") != b.getLongValue("addtime")
                ? Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime"))
                : Long.compare(b.getLongValue("letterid"), a.getLongValue("letterid")));
        return list;
    }

    private static JSONObject letterJson(JSONObject letter) {
        JSONObject row = new JSONObject();
        for (String key : new String[] {"letterid", "from_role", "from_id", "to_role", "to_id", "letter_type", "content", "addtime"}) {
            row.put(key, SchoolServer.str(letter, key));
        }
        return row;
    }
}
