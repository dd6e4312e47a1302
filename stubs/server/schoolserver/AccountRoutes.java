/*
 * Stand-in for the school's server: accounts. tsignin (login, hands out the sid), setting
 * (photo tags and settings), tpassword (the teacher's own password) and resetpassword (a parent's
 * password back to 111111).
 */
package schoolserver;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

final class AccountRoutes {
    /** The keys the app encodes the passwords with (GetTsigninRequest, ModifyLoginPasswordRequest). */
    static final String TSIGNIN_KEY = "YOUR_TSIGNIN_KEY";
    static final String TPASSWORD_KEY = "mactop";

    private AccountRoutes() {
    }

    static void register(final SchoolServer s) {
        s.openRoute("POST tsignin", call -> {
            String username = call.get("username");
            String password = decode(call.get("password"), TSIGNIN_KEY);
            if (call.empty("username") || password.isEmpty()) {
                call.reply("-3", "{}");
            } else if (username.equals(s.teacher.getString("username")) && password.equals(s.teacher.getString("password"))) {
                String sid = UUID.randomUUID().toString().replace("-", "");
                s.sessions.put(sid, s.teacher.getString("teacherid"));
                JSONObject body = new JSONObject();
                body.put("sid", sid);
                call.reply("1", body.toJSONString());
            } else if (SchoolServer.find(s.parents, "username", username) != null) {
                call.reply("-4", "{}"); // a parent account: not a teacher
            } else {
                call.reply("-1010", "{}");
            }
        });

        // LoginSettingRequest is a POST class that the app sends with GetRequest.
        s.route("GET setting", call -> {
            JSONObject body = new JSONObject();
            body.put("setting", s.setting);
            body.put("tag", s.tags);
            call.reply("1", body.toJSONString());
        });

        s.route("POST tpassword", call -> {
            String oldPassword = decode(call.get("old"), TPASSWORD_KEY);
            String newPassword = decode(call.get("new"), TPASSWORD_KEY);
            if (oldPassword.isEmpty() || newPassword.isEmpty()) {
                call.reply("-2", "{}");
            } else if (!oldPassword.matches("[A-Za-z0-9]+")) {
                call.reply("-31", "{}");
            } else if (!newPassword.matches("[A-Za-z0-9]+")) {
                call.reply("-32", "{}");
            } else if (!oldPassword.equals(s.teacher.getString("password"))) {
                call.reply("-1012", "{}");
            } else if (newPassword.equals(oldPassword)) {
                call.reply("-4", "{}");
            } else {
                s.teacher.put("password", newPassword);
                call.reply("1", "{}");
            }
        });

        s.route("POST resetpassword", call -> {
            JSONObject parent = SchoolServer.find(s.parents, "parentid", call.get("pid"));
            if (call.empty("pid")) {
                call.reply("-2", "{}");
            } else if (parent == null) {
                call.reply("-3", "{}");
            } else {
                parent.put("password", "111111");
                call.reply("1", "{}");
            }
        });
    }

    /**
     * Decodes the app's "authcode" text (the Discuz-style routine: 4 characters of key salt, then
     * base64 of an RC4-like stream holding a 10-digit expiry, 16 hex digits of checksum and the
     * text). Returns "" when the text does not decode or its checksum fails.
     */
    static String decode(String text, String key) {
        try {
            if (text == null || text.length() < 4) {
                return "";
            }
            String md5Key = md5(key);
            String keyA = md5(md5Key.substring(0, 16));
            String keyB = md5(md5Key.substring(16, 32));
            String keyC = text.substring(0, 4);
            byte[] cryptKey = (keyA + md5(keyA + keyC)).getBytes("ISO-8859-1");
            byte[] data = java.util.Base64.getMimeDecoder().decode(text.substring(4));
            int[] box = new int[256];
            for (int i = 0; i < 256; i++) {
                box[i] = i;
            }
            for (int i = 0, j = 0; i < 256; i++) {
                j = (j + box[i] + (cryptKey[i % cryptKey.length] & 0xff)) % 256;
                int tmp = box[i];
                box[i] = box[j];
                box[j] = tmp;
            }
            byte[] result = new byte[data.length];
            for (int i = 0, a = 0, j = 0; i < data.length; i++) {
                a = (a + 1) % 256;
                j = (j + box[a]) % 256;
                int tmp = box[a];
                box[a] = box[j];
                box[j] = tmp;
                result[i] = (byte) ((data[i] & 0xff) ^ box[(box[a] + box[j]) % 256]);
            }
            if (result.length < 26) {
                return "";
            }
            String plain = new String(result, 26, result.length - 26, "UTF-8");
            long expiry = Long.parseLong(new String(result, 0, 10, "ISO-8859-1"));
            String check = new String(result, 10, 16, "ISO-8859-1");
            boolean alive = expiry == 0 || expiry > SchoolServer.now();
            return alive && check.equals(md5(plain + keyB).substring(0, 16)) ? plain : "";
        } catch (Exception e) {
            return "";
        }
    }

    static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
