/*
 * Stand-in for the school's server: the addresses it hands out. files/... serves stored files
 * (avatars, pictures and their thumbnails, videos and their posters, letter and notice pictures,
 * check-in photos, uploads) and events/<id>.html an event's page. Seeded pictures are plain
 * one-colour placeholders.
 */
package schoolserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class FileRoutes {
    private FileRoutes() {
    }

    static void register(final SchoolServer s) {
        s.openRoute("GET files", call -> {
            byte[] bytes = s.files.get("files/" + call.path);
            if (bytes == null) {
                call.send(404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"), null);
            } else {
                call.send(200, contentType(call.path, bytes), bytes, null);
            }
        });

        s.openRoute("GET events", call -> {
            JSONObject event = SchoolServer.find(s.events, "eventid", call.path.replace(".html", ""));
            if (event == null) {
                call.send(404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"), null);
                return;
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(event.getString("title"))).append("</title></head><body><h1>")
                    .append(escape(event.getString("title"))).append("</h1><p>")
                    .append(escape(event.getString("start_time"))).append("</p><p>")
                    .append(escape(SchoolServer.str(event, "content"))).append("</p><ul>");
            for (Object id : event.getJSONArray("students")) {
                html.append("<li>").append(escape(SchoolServer.str(SchoolServer.find(s.students, "studentid", String.valueOf(id)), "cnname"))).append("</li>");
            }
            html.append("</ul></body></html>");
            call.send(200, "text/html; charset=utf-8", html.toString().getBytes("UTF-8"), null);
        });
    }

    /** By the bytes for pictures (the app's downloads accept image/png, image/jpeg, image/gif). */
    private static String contentType(String path, byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        } else if (bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        } else if (bytes.length > 2 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "image/gif";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 64x64 PNG of one colour ("#rrggbb"). */
    static byte[] placeholder(String colour) {
        try {
            int rgb = Integer.parseInt(colour.replace("#", ""), 16);
            int size = 64;
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < size; y++) {
                deflater.write(0); // no filter
                for (int x = 0; x < size; x++) {
                    deflater.write(rgb >> 16);
                    deflater.write(rgb >> 8);
                    deflater.write(rgb);
                }
            }
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(size);
            ihdr.writeInt(size);
            ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("ISO-8859-1");
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
