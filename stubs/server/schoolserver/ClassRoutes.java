/*
 * Stand-in for the school's server: the class and its students. classinfo, studenthealth,
 * student, avatar, addstudent, relationship, inclass, searchstudent, attendancemanager and
 * teachereventslist.
 */
package schoolserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ClassRoutes {
    private ClassRoutes() {
    }

    static void register(final SchoolServer s) {
        s.route("GET classinfo", call -> {
            JSONObject body = new JSONObject();
            JSONObject myClass = s.myClass();
            body.put("istrain", SchoolServer.str(myClass, "istrain"));
            JSONObject teacher = new JSONObject();
            for (String key : new String[] {"teacherid", "sex", "nikename", "ismainid", "avatar", "mobile", "teachername"}) {
                teacher.put(key, SchoolServer.str(s.teacher, key));
            }
            body.put("teacher", teacher);
            JSONArray studentinfo = new JSONArray();
            for (JSONObject student : s.classStudents()) {
                studentinfo.add(studentJson(s, student));
            }
            body.put("studentinfo", studentinfo);
            JSONObject classinfo = new JSONObject();
            for (String key : new String[] {"uid", "classid", "classname", "schoolname", "address", "phone", "province", "city"}) {
                classinfo.put(key, SchoolServer.str(myClass, key));
            }
            body.put("classinfo", classinfo);
            call.reply("1", body.toJSONString());
        });

        s.route("GET studenthealth", call -> {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            JSONArray reminder = new JSONArray();
            for (JSONObject item : s.reminders) {
                JSONObject student = SchoolServer.find(s.students, "studentid", item.getString("studentid"));
                if (!s.inMyClass(student)) {
                    continue;
                }
                String title = SchoolServer.str(item, "title");
                counts.put(title, counts.containsKey(title) ? counts.get(title) + 1 : 1);
                JSONObject row = new JSONObject();
                row.put("studentid", student.getString("studentid"));
                row.put("cnname", SchoolServer.str(student, "cnname"));
                row.put("enname", SchoolServer.str(student, "enname"));
                row.put("reminder", SchoolServer.str(item, "reminder"));
                row.put("healthstate", SchoolServer.str(student, "healthstate"));
                reminder.add(row);
            }
            JSONArray summery = new JSONArray();
            for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                JSONObject row = new JSONObject();
                row.put("title", entry.getKey());
                row.put("num", String.valueOf(entry.getValue()));
                summery.add(row);
            }
            JSONObject body = new JSONObject();
            body.put("summery", summery);
            body.put("reminder", reminder);
            call.reply("1", body.toJSONString());
        });

        // The reply body is the plain new address, whatever the code.
        s.route("POST avatar", call -> {
            JSONObject student = SchoolServer.find(s.students, "studentid", call.get("id"));
            if (call.empty("id")) {
                call.reply("-36", "");
            } else if (call.empty("fbody")) {
                call.reply("-40", "");
            } else {
                String url = s.storeBase64("avatar" + s.nextId(), call.get("fbody"), call.get("fext"));
                student.put("avatar", url);
                call.send(200, "text/plain; charset=utf-8", url.getBytes("UTF-8"), "1");
            }
        });

        // A partial update: absent fields stay as they are.
        s.route("POST student", call -> {
            JSONObject student = SchoolServer.find(s.students, "studentid", call.get("studentid"));
            if (call.empty("studentid")) {
                call.reply("-3", "{}");
            } else if (!s.inMyClass(student) || (!call.empty("uid") && !call.get("uid").equals(student.getString("uid_student")))) {
                call.reply("-1015", "{}");
            } else {
                for (String key : new String[] {"cnname", "enname", "sex", "birthday"}) {
                    if (!call.empty(key)) {
                        student.put(key, call.get(key));
                    }
                }
                call.reply("1", "{}");
            }
        });

        s.route("POST addstudent", call -> {
            String tel = call.get("tel");
            if (call.empty("name") || call.empty("sex") || call.empty("birthday") || call.empty("tel")) {
                call.reply("-2", "{}");
                return;
            }
            JSONObject parent = SchoolServer.find(s.parents, "mobile", tel);
            if (parent != null) {
                List<String> children = new ArrayList<String>();
                for (JSONObject student : s.students) {
                    if (parent.getString("parentid").equals(student.getString("parentid"))) {
                        if (call.get("name").equals(student.getString("cnname"))) {
                            call.reply("-3", "{}"); // this child is already there
                            return;
                        }
                        children.add(student.getString("cnname"));
                    }
                }
                // key 1: the phone belongs to an existing parent account; link on the next screen.
                JSONObject body = new JSONObject();
                body.put("key", "1");
                body.put("student", join(children));
                body.put("parentid", parent.getString("parentid"));
                body.put("ismainid", SchoolServer.str(parent, "ismainid"));
                body.put("releationship", SchoolServer.str(parent, "relationship"));
                call.reply("1", body.toJSONString());
                return;
            }
            parent = new JSONObject();
            parent.put("parentid", s.nextId());
            parent.put("username", tel);
            parent.put("mobile", tel);
            parent.put("relationship", call.empty("relationship") ? "" : call.get("relationship"));
            parent.put("ismainid", "1");
            s.parents.add(parent);
            JSONObject student = newStudent(s, call, parent.getString("parentid"));
            JSONObject body = new JSONObject();
            body.put("key", "2");
            body.put("student", studentJson(s, student));
            call.reply("1", body.toJSONString());
        });

        // After addstudent answered key 1: a new child of that existing parent account.
        s.route("POST relationship", call -> {
            JSONObject body = new JSONObject();
            body.put("student", studentJson(s, newStudent(s, call, call.get("parentid"))));
            call.reply("1", body.toJSONString());
        });

        // type 1 takes the student out of this class, type 0 moves an existing one in.
        s.route("GET inclass", call -> {
            JSONObject student = SchoolServer.find(s.students, "studentid", call.get("studentid"));
            String type = call.get("type");
            if (call.empty("studentid")) {
                call.reply("-3", "{}");
            } else if (call.empty("studentuid")) {
                call.reply("-5", "{}");
            } else if ("1".equals(type) && s.inMyClass(student)) {
                student.put("classuid", "");
                call.reply("1", studentJson(s, student).toJSONString());
            } else if ("0".equals(type) && !s.inMyClass(student)) {
                student.put("classuid", s.teacher.getString("classuid"));
                call.reply("1", studentJson(s, student).toJSONString());
            } else {
                call.reply("-2", "{}"); // not in this class (type 1) or already in it (type 0)
            }
        });

        // Name (part of the name) and parent phone; both must match when both are given.
        s.route("GET searchstudent", call -> {
            String name = call.get("studentname");
            String tel = call.get("tel");
            if (call.empty("studentname") && call.empty("tel")) {
                call.reply("-3", "{}");
                return;
            }
            if (!call.empty("tel") && !tel.matches("\\d{11}")) {
                call.reply("-2", "{}");
                return;
            }
            JSONArray found = new JSONArray();
            for (JSONObject student : s.students) {
                JSONObject parent = SchoolServer.find(s.parents, "parentid", student.getString("parentid"));
                if ((call.empty("studentname") || SchoolServer.str(student, "cnname").contains(name))
                        && (call.empty("tel") || tel.equals(SchoolServer.str(parent, "mobile")))) {
                    JSONObject studentClass = SchoolServer.find(s.classes, "uid", student.getString("classuid"));
                    JSONObject row = new JSONObject();
                    row.put("uid_class", SchoolServer.str(student, "classuid"));
                    row.put("classid", SchoolServer.str(studentClass, "classid"));
                    row.put("classname", SchoolServer.str(studentClass, "classname"));
                    row.put("studentid", student.getString("studentid"));
                    row.put("student_uid", student.getString("uid_student"));
                    row.put("cnname", SchoolServer.str(student, "cnname"));
                    row.put("mobile", SchoolServer.str(parent, "mobile"));
                    row.put("birthday", SchoolServer.str(student, "birthday"));
                    row.put("sex", SchoolServer.str(student, "sex"));
                    found.add(row);
                }
            }
            JSONObject body = new JSONObject();
            body.put("result", found.size());
            body.put("student", found);
            call.reply("1", body.toJSONString());
        });

        // Every student of the class with that day's check-ins (date yyyy-MM-dd).
        s.route("GET attendancemanager", call -> {
            String date = call.get("date");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            JSONArray attendance = new JSONArray();
            for (JSONObject student : s.classStudents()) {
                JSONArray record = new JSONArray();
                for (JSONObject checkin : s.checkins) {
                    if (student.getString("studentid").equals(checkin.getString("studentid"))
                            && date.equals(day.format(new Date(checkin.getLongValue("createtime") * 1000)))) {
                        JSONObject row = new JSONObject();
                        row.put("imgpath", checkin.getString("imgpath"));
                        row.put("createtime", checkin.getString("createtime"));
                        record.add(row);
                    }
                }
                JSONObject item = new JSONObject();
                item.put("cnname", SchoolServer.str(student, "cnname"));
                item.put("record", record);
                attendance.add(item);
            }
            JSONObject body = new JSONObject();
            body.put("attendance", attendance);
            call.reply("1", body.toJSONString());
        });

        s.route("GET teachereventslist", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject event : s.events) {
                JSONArray registrations = new JSONArray();
                for (Object id : event.getJSONArray("students")) {
                    JSONObject student = SchoolServer.find(s.students, "studentid", String.valueOf(id));
                    JSONObject row = new JSONObject();
                    row.put("cnname", SchoolServer.str(student, "cnname"));
                    registrations.add(row);
                }
                JSONObject row = new JSONObject();
                row.put("title", SchoolServer.str(event, "title"));
                row.put("start_time", SchoolServer.str(event, "start_time"));
                row.put("state", event.getIntValue("state"));
                row.put("num", String.valueOf(registrations.size()));
                row.put("htmlurl", s.url("events/" + event.getString("eventid") + ".html"));
                row.put("list", registrations);
                list.add(row);
            }
            call.reply("1", list.toJSONString());
        });
    }

    private static JSONObject newStudent(SchoolServer s, Call call, String parentid) {
        JSONObject student = new JSONObject();
        String id = s.nextId();
        student.put("studentid", id);
        student.put("uid_student", "u" + id);
        student.put("studentno", id);
        student.put("classuid", s.teacher.getString("classuid"));
        student.put("parentid", parentid);
        student.put("cnname", call.get("name"));
        student.put("enname", "");
        student.put("sex", call.get("sex"));
        student.put("birthday", call.get("birthday"));
        student.put("avatar", call.empty("fbody") ? "" : s.storeBase64("avatar" + s.nextId(), call.get("fbody"), call.get("fext")));
        student.put("online", "0");
        student.put("absence", "2");
        student.put("orderendtime", String.valueOf(SchoolServer.now() + 365L * 24 * 3600));
        s.students.add(student);
        return student;
    }

    /** A student as classinfo, addstudent, relationship and inclass send it. */
    static JSONObject studentJson(SchoolServer s, JSONObject student) {
        JSONObject parent = SchoolServer.find(s.parents, "parentid", student.getString("parentid"));
        JSONObject row = new JSONObject();
        for (String key : new String[] {"studentid", "uid_student", "parentid", "cnname", "enname", "sex", "birthday", "avatar",
                "studentno", "online", "absence", "isabsence", "orderendtime", "ordertitle", "healthstate"}) {
            row.put(key, SchoolServer.str(student, key));
        }
        row.put("username", SchoolServer.str(parent, "username"));
        row.put("mobile", SchoolServer.str(parent, "mobile"));
        row.put("age", age(SchoolServer.str(student, "birthday")));
        byte[] avatar = s.files.get(SchoolServer.str(student, "avatar").replace(s.baseUrl, ""));
        row.put("filesize", avatar == null ? "0" : String.valueOf(avatar.length));
        // Checked in today when there is a check-in with today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String checkedIn = "0";
        for (JSONObject checkin : s.checkins) {
            if (student.getString("studentid").equals(checkin.getString("studentid"))
                    && today.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(checkin.getLongValue("createtime") * 1000)))) {
                checkedIn = "1";
            }
        }
        row.put("isattendance", checkedIn);
        return row;
    }

    private static String age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar today = Calendar.getInstance();
            int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return String.valueOf(Math.max(age, 0));
        } catch (Exception e) {
            return "";
        }
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(sb.length() == 0 ? "" : ",").append(name);
        }
        return sb.toString();
    }
}
