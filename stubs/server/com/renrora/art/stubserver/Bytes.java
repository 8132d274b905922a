// Stand-in for the app server's file handling: multipart parsing, uploaded images and placeholder PNGs.
package com.renrora.art.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Bytes {
    private Bytes() {
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Puts the text parts into fields; returns the bytes of the one file part (a part with a filename), or null. */
    static byte[] multipart(byte[] body, String contentType, Map<String, String> fields) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!bm.find()) return null;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int from = headEnd + 4, to = Math.max(from, next - 2); // content ends before "\r\n--boundary"
                byte[] content = new byte[to - from];
                System.arraycopy(body, from, content, 0, content.length);
                Matcher nm = NAME.matcher(head);
                if (head.contains("filename=")) file = content;
                else if (nm.find()) fields.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** File extension from the first bytes; the app labels every upload "multipart/form-data". */
    static String imageExt(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "png";
        if (b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "webp";
        return "jpg";
    }

    static String imageType(String ext) {
        return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
    }

    /** A solid-colour RGB PNG, built by hand (no AWT needed). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + 3 * w];
                for (int x = 0; x < w; x++) {
                    row[1 + 3 * x] = (byte) (rgb >> 16);
                    row[2 + 3 * x] = (byte) (rgb >> 8);
                    row[3 + 3 * x] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream hdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(hdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(o, "IHDR", hdr.toByteArray());
            chunk(o, "IDAT", raw.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        o.writeInt((int) crc.getValue());
    }
}
