/*
 * Stand-in for the school's server: the class feed. article (list), comment (comments and likes
 * of an article, post a comment or a like), delete (cancel a like), uploadimg (upload totals) and
 * file-receiver (a multipart upload of a photo or video, which becomes an article).
 */
package schoolserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class FeedRoutes {
    static final int PAGE_SIZE = 20;

    private FeedRoutes() {
    }

    static void register(final SchoolServer s) {
        // Seeded media get their derived files, as uploads do.
        for (JSONObject article : s.articles) {
            JSONObject media = article.getJSONArray("plist").getJSONObject(0);
            String path = media.getString("source").replace(s.baseUrl, "");
            storeMedia(s, path, s.files.get(path), media.getString("fext"));
        }

        // Newest first; starttime "0" is the newest page, else articles older than starttime.
        s.route("GET article", call -> {
            long start = number(call.get("starttime"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject article : s.articles) {
                if (start == 0 || article.getLongValue("addtime") < start) {
                    list.add(article);
                }
            }
            Collections.sort(list, (a, b) -> a.getLongValue("addtime") != b.getLongValue("addtime")
                    ? Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime"))
                    : Long.compare(b.getLongValue("articleid"), a.getLongValue("articleid")));
            JSONArray articlelist = new JSONArray();
            for (JSONObject article : list.subList(0, Math.min(PAGE_SIZE, list.size()))) {
                articlelist.add(articleJson(s, article, call.teacherid));
            }
            JSONObject body = new JSONObject();
            body.put("articlelist", articlelist);
            call.reply("1", body.toJSONString());
        });

        // iszan 0: the comments of an article, 1: its likes; oldest first. Always an array.
        s.route("GET comment", call -> {
            JSONArray list = new JSONArray();
            for (JSONObject comment : s.comments) {
                if (SchoolServer.str(comment, "itemid").equals(call.get("itemid")) && call.get("iszan").equals(comment.getString("iszan"))) {
                    JSONObject row = (JSONObject) comment.clone();
                    row.put("cnname", SchoolServer.str(comment, "username"));
                    list.add(row);
                }
            }
            call.reply("1", list.toJSONString());
        });

        // isup present: a like (the app parses the reply as a list, so "[]"); otherwise a comment.
        s.route("POST comment", call -> {
            boolean like = call.get("isup") != null;
            if (like && myLike(s, call.get("itemid"), call.teacherid) != null) {
                call.reply("1", "[]");
                return;
            }
            JSONObject comment = new JSONObject();
            comment.put("itemid", call.get("itemid"));
            comment.put("iszan", like ? "1" : "0");
            comment.put("content", like ? "" : call.get("content"));
            comment.put("adduserid", call.teacherid);
            comment.put("userrole", "teacher");
            comment.put("username", SchoolServer.str(s.teacher, "nikename"));
            comment.put("addtime", String.valueOf(SchoolServer.now()));
            s.comments.add(comment);
            call.reply("1", "[]");
        });

        // Cancel a like: itemid is the article's havezan, the id of the liked article.
        s.route("POST delete", call -> {
            JSONObject like = myLike(s, call.get("itemid"), call.teacherid);
            if (like == null) {
                call.reply("-2", "{}");
            } else {
                s.comments.remove(like);
                call.reply("1", "{}");
            }
        });

        // Totals of the pictures and videos this teacher has uploaded.
        s.route("GET uploadimg", call -> {
            int pictures = 0;
            int videos = 0;
            for (JSONObject article : s.articles) {
                if (call.teacherid.equals(article.getString("adduserid"))) {
                    if ("mp4".equals(article.getJSONArray("plist").getJSONObject(0).getString("fext"))) {
                        videos++;
                    } else {
                        pictures++;
                    }
                }
            }
            JSONObject body = new JSONObject();
            body.put("piczongshu", String.valueOf(pictures));
            body.put("mp4zongshu", String.valueOf(videos));
            call.reply("1", body.toJSONString());
        });

        // Multipart: the file part "file" and the fields md5 (file name), studentid, classuid,
        // intro, tag, teacherid, size, type.
        s.route("POST file-receiver", call -> {
            byte[] bytes = call.files.get("file");
            if (bytes == null || bytes.length == 0) {
                call.reply("-40", "{}");
                return;
            }
            String name = call.get("md5");
            String fext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg";
            String id = s.nextId();
            String path = "files/up" + id + "." + fext;
            storeMedia(s, path, bytes, fext);
            JSONObject media = new JSONObject();
            media.put("source", s.url(path));
            media.put("fext", fext);
            JSONArray plist = new JSONArray();
            plist.add(media);
            JSONObject article = new JSONObject();
            article.put("articleid", id);
            article.put("adduserid", call.teacherid);
            article.put("content", call.empty("intro") ? "" : call.get("intro"));
            article.put("filename", call.fileNames.get("file"));
            article.put("tags", tagIds(s, call.get("tag")));
            article.put("students", split(call.get("studentid")));
            article.put("plist", plist);
            String now = String.valueOf(SchoolServer.now());
            article.put("publishtime", now);
            article.put("addtime", now);
            s.articles.add(article);
            call.reply("1", "{}");
        });
    }

    /** Stores a picture with its ".small.jpg" thumbnail, or a video with its ".jpg" poster. */
    static void storeMedia(SchoolServer s, String path, byte[] bytes, String fext) {
        s.files.put(path, bytes);
        if ("mp4".equals(fext)) {
            s.files.put(path + ".jpg", FileRoutes.placeholder("#37474f"));
        } else {
            s.files.put(path + ".small.jpg", bytes);
        }
    }

    private static JSONObject articleJson(SchoolServer s, JSONObject article, String teacherid) {
        int likes = 0;
        int comments = 0;
        for (JSONObject comment : s.comments) {
            if (article.getString("articleid").equals(comment.getString("itemid"))) {
                if ("1".equals(comment.getString("iszan"))) {
                    likes++;
                } else {
                    comments++;
                }
            }
        }
        JSONObject myLike = myLike(s, article.getString("articleid"), teacherid);
        JSONArray taglist = new JSONArray();
        for (Object tagid : article.getJSONArray("tags")) {
            JSONObject tag = SchoolServer.find(s.tags, "tagid", String.valueOf(tagid));
            if (tag != null) {
                JSONObject row = new JSONObject();
                row.put("tagname", tag.getString("tagname"));
                taglist.add(row);
            }
        }
        JSONObject row = new JSONObject();
        row.put("articleid", article.getString("articleid"));
        row.put("content", SchoolServer.str(article, "content"));
        row.put("publishtime", article.getString("publishtime"));
        row.put("addtime", article.getString("addtime"));
        // The teacher's like is cancelled by the article's id, which the app also knows right after liking.
        row.put("havezan", myLike == null ? "0" : article.getString("articleid"));
        row.put("upnum", String.valueOf(likes));
        row.put("commentnum", String.valueOf(comments));
        row.put("taglist", taglist);
        row.put("plist", article.getJSONArray("plist"));
        return row;
    }

    private static JSONObject myLike(SchoolServer s, String articleid, String teacherid) {
        for (JSONObject comment : s.comments) {
            if (articleid.equals(comment.getString("itemid")) && "1".equals(comment.getString("iszan"))
                    && "teacher".equals(comment.getString("userrole")) && teacherid.equals(comment.getString("adduserid"))) {
                return comment;
            }
        }
        return null;
    }

    /** The tag parameter: tag ids, comma-separated. */
    private static JSONArray tagIds(SchoolServer s, String tag) {
        JSONArray ids = new JSONArray();
        for (Object part : split(tag)) {
            JSONObject found = SchoolServer.find(s.tags, "tagid", (String) part);
            if (found != null) {
                ids.add(found.getString("tagid"));
            }
        }
        return ids;
    }

    static JSONArray split(String list) {
        JSONArray parts = new JSONArray();
        if (list != null) {
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
