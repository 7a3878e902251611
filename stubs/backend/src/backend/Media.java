// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// Media: the non-API content - info pages (/pages/...), the purchase and telco pages, share
// pages, generated MP4 media (/media/<code>.mp4: a moov with the asset's length, deterministic sample bytes, Range
// requests for resumable downloads), generated PNG images (/images/<name>.png) and uploaded
// profile photos.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    record Stored(String contentType, byte[] data) { }

    private final Catalog cat;
    private final State state;

    // bytes a second media is sent at (0: full speed), see BackendServer.mediaRate
    volatile long rate;

    Media(Catalog cat, State state) { this.cat = cat; this.state = state; }

    private static final Pattern MEDIA = Pattern.compile("/media/([A-Za-z0-9._-]+?)(?:_(sd|hd))?\\.mp4");

    /** Serves a non-API path; false when the path is not one of ours. */
    boolean serve(HttpExchange ex, BackendServer.Req r) throws IOException {
        String path = r.path;
        if (path.equals("/") || path.isEmpty()) {
            BackendServer.sendText(ex, 200, "text/plain", "NexG TV backend stand-in. API under /api/<name>, pages under /pages/<name>.\n");
            return true;
        }
        if (path.startsWith("/pages/")) return page(ex, r, path.substring(7).replaceAll("\\.html?$", ""));
        if (path.startsWith("/share/")) {
            String[] p = path.split("/");
            Catalog.Asset x = p.length > 3 ? cat.asset(p[3]) : null;
            if (x == null) return false;
            html(ex, x.name, "<p>" + esc(x.synopsis) + "</p><p><img src=\"" + Views.image(r.baseUrl, x.image) + "\" width=\"320\"></p>"
                    + "<p>Watch it on NexG TV.</p>");
            return true;
        }
        Matcher m = MEDIA.matcher(path);
        if (m.matches()) return video(ex, m.group(1), "hd".equals(m.group(2)));
        if (path.startsWith("/images/")) {
            String name = path.substring(8);
            Stored up;
            synchronized (state) { up = state.uploads.get(name); }
            if (up != null) {
                ex.getResponseHeaders().set("Content-Type", up.contentType());
                BackendServer.send(ex, 200, up.data());
            } else {
                png(ex, name.replaceAll("\\.(png|jpe?g|webp)$", ""));
            }
            return true;
        }
        // image-handler URLs (cloudfront style): /<base64 of {"bucket","key","edits"}>
        try {
            String b64 = java.net.URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8).replaceAll("\\s", "");
            JsonNode req = BackendServer.JSON.readTree(Base64.getMimeDecoder().decode(b64));
            String key = req.path("key").asText("");
            if (!key.isEmpty()) {
                png(ex, key.replaceFirst("^images/", "").replaceAll("\\.(png|jpe?g|webp)$", ""));
                return true;
            }
        } catch (Exception ignored) { }
        return false;
    }

    // ---------------------------------------------------------------- pages

    private boolean page(HttpExchange ex, BackendServer.Req r, String name) throws IOException {
        if (name.equals("purchase")) {
            Catalog.Pack p = cat.packs.get(r.p("pack"));
            String what = p == null ? "this pack" : esc(p.description) + " (" + esc(p.currency) + " " + esc(p.price) + ", " + p.validityDays + " days)";
            html(ex, "Payment not taken", "<p>You asked to buy " + what + ".</p>"
                    + "<p><b>The payment was not taken.</b> This store does not accept payments, so no money was charged"
                    + " and no pack has been activated.</p><p>Order reference: " + esc(r.p("order")) + "</p>");
            return true;
        }
        if (name.equals("junotel_unsubscribe")) {
            String ref = r.p("ref");
            String body;
            synchronized (state) {
                String[] pending = state.telcoRemovals.get(ref);
                if (pending == null) {
                    body = "<p>This cancellation link is not valid any more.</p>";
                } else if (r.p("confirm").equals("yes")) {
                    State.Account a = state.accounts.get(pending[0]);
                    boolean removed = a != null && a.subs.removeIf(s -> s.packCode.equals(pending[1]));
                    state.telcoRemovals.remove(ref);
                    BackendServer.log("telco page: pack " + pending[1] + " of " + pending[0] + (removed ? " removed" : " was not active"));
                    body = removed ? "<p>Your Junotel subscription has been cancelled.</p>" : "<p>The subscription was not active.</p>";
                } else {
                    Catalog.Pack p = cat.packs.get(pending[1]);
                    body = "<p>Cancel your Junotel subscription to " + esc(p == null ? pending[1] : p.description) + "?</p>"
                            + "<p><a id=\"confirm\" href=\"/pages/junotel_unsubscribe?ref=" + esc(ref) + "&confirm=yes\">Yes, cancel it</a></p>";
                }
            }
            html(ex, "Junotel subscription", body);
            return true;
        }
        JsonNode pg = cat.root.path("pages").path(name);
        if (pg.isMissingNode()) return false;
        html(ex, pg.path("title").asText(name), pg.path("html").asText(""));
        return true;
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        BackendServer.sendText(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title) + "</title></head>"
                + "<body style=\"font-family:sans-serif;background:#111;color:#eee;padding:12px\"><h2>" + esc(title) + "</h2>" + body
                + "</body></html>");
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    // ---------------------------------------------------------------- media

    /** A deterministic MP4 file (ftyp + moov + mdat) of the asset's (or trailer's) size and length, with Range support. */
    private boolean video(HttpExchange ex, String code, boolean hd) throws IOException {
        Catalog.Asset x = cat.asset(code);
        long size = x != null ? x.sizeBytes : trailerKb(code) * 1024;
        if (size <= 0) return false;
        if (hd) size *= 2;
        long seed = code.hashCode() * 0x9E3779B97F4A7C15L + (hd ? 7 : 0);
        byte[] head = head(size, x != null ? x.durationSec : trailerSeconds(code));
        var h = ex.getResponseHeaders();
        h.set("Content-Type", "video/mp4");
        h.set("Accept-Ranges", "bytes");
        h.set("ETag", "\"" + Long.toHexString(seed ^ size) + "\"");
        long from = 0, to = size - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).split(",")[0].trim();
            try {
                int dash = spec.indexOf('-');
                String a = spec.substring(0, dash).trim(), b = spec.substring(dash + 1).trim();
                if (a.isEmpty()) { from = Math.max(0, size - Long.parseLong(b)); }
                else { from = Long.parseLong(a); if (!b.isEmpty()) to = Math.min(size - 1, Long.parseLong(b)); }
            } catch (RuntimeException e) { from = size; }
            if (from >= size || from > to) {
                h.set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return true;
            }
            status = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        long len = to - from + 1;
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            h.set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return true;
        }
        ex.sendResponseHeaders(status, len);
        try (OutputStream os = ex.getResponseBody()) {
            byte[] buf = new byte[64 * 1024];
            long pos = from;
            while (pos <= to) {
                int n = (int) Math.min(buf.length, to - pos + 1);
                for (int i = 0; i < n; i++) buf[i] = byteAt(pos + i, head, seed);
                os.write(buf, 0, n);
                pos += n;
                if (rate > 0) {
                    os.flush();
                    try { Thread.sleep(n * 1000L / rate); } catch (InterruptedException e) { return true; }
                }
            }
        }
        return true;
    }

    private long trailerKb(String id) {
        for (Catalog.Asset x : cat.byCode.values()) {
            for (JsonNode t : x.trailers) if (t.path("id").asText().equals(id)) return t.path("media_kb").asLong(128);
        }
        return 0;
    }

    private int trailerSeconds(String id) {
        for (Catalog.Asset x : cat.byCode.values()) {
            for (JsonNode t : x.trailers) if (t.path("id").asText().equals(id)) return t.path("duration_sec").asInt(90);
        }
        return 0;
    }

    /**
     * The boxes before the media data: ftyp, a moov describing one MP3 audio track of one-second samples (so a
     * player knows the length: the asset's, or an hour for live channels), and the mdat header; the samples fill
     * the rest of the file.
     */
    static byte[] head(long size, int seconds) {
        int n = seconds > 0 ? seconds : 3600;
        int length = 24 + moov(n, 0, 0).length + 8; // the moov's length does not depend on its values
        byte[] moov = moov(n, (int) Math.max(1, (size - length) / n), length);
        return concat(HEAD, moov, ints((int) (size - 24 - moov.length), 0x6d646174));
    }

    /** A moov box: one MP3 audio track (2 channels, 44.1 kHz) of n one-second samples of `sample` bytes from `offset` on. */
    private static byte[] moov(int n, int sample, int offset) {
        byte[] entry = box(".mp3", concat(new byte[]{0, 0, 0, 0, 0, 0, 0, 1}, // reserved, data reference index
                ints(0, 0, 0x00020010, 0, 44100 << 16))); // version, vendor, channels and bits, sample rate
        byte[] stbl = concat(box("stsd", concat(ints(0, 1), entry)), box("stts", ints(0, 1, n, 1000)),
                box("stsc", ints(0, 1, 1, n, 1)), box("stsz", ints(0, sample, n)), box("stco", ints(0, 1, offset)));
        byte[] mdia = concat(box("mdhd", ints(0, 0, 0, 1000, n * 1000, 0x55c40000)),
                box("hdlr", concat(ints(0, 0), "soun".getBytes(StandardCharsets.US_ASCII), new byte[13])),
                box("minf", box("stbl", stbl)));
        byte[] trak = box("trak", concat(box("tkhd", concat(ints(7, 0, 0, 1, 0, n * 1000, 0, 0, 0, 0x01000000), matrix(), ints(0, 0))),
                box("mdia", mdia)));
        return box("moov", concat(box("mvhd", concat(ints(0, 0, 0, 1000, n * 1000, 0x00010000, 0x01000000, 0, 0),
                matrix(), new byte[24], ints(2))), trak));
    }

    private static byte[] matrix() { return ints(0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000); }

    private static byte[] ints(int... v) {
        byte[] b = new byte[v.length * 4];
        for (int i = 0; i < v.length; i++) for (int k = 0; k < 4; k++) b[i * 4 + k] = (byte) (v[i] >>> (24 - 8 * k));
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static byte[] box(String type, byte[] body) { return concat(ints(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body); }

    private static final byte[] HEAD = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    /** Byte i of the file: the head boxes, then seeded pseudo-random bytes. */
    static byte byteAt(long i, byte[] head, long seed) {
        if (i < head.length) return head[(int) i];
        long z = seed + (i >>> 3) * 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (byte) (z >>> (8 * (i & 7)));
    }

    // ---------------------------------------------------------------- images

    /** A small PNG: two colours from the name's hash, shaped by its suffix (_portrait, _square ...). */
    private static void png(HttpExchange ex, String name) throws IOException {
        String n = name.toLowerCase(Locale.ROOT);
        int w = 64, hgt = 36;
        if (n.endsWith("_portrait")) { w = 36; hgt = 54; }
        else if (n.endsWith("_square") || n.startsWith("genre_") || n.startsWith("user/")) { w = 48; hgt = 48; }
        else if (n.endsWith("_banner")) { w = 96; hgt = 12; }
        else if (n.endsWith("_stretched")) { w = 96; hgt = 42; }
        int hash = name.replaceAll("_(portrait|square|banner|stretched)$", "").hashCode();
        int c1 = 0x202020 | (hash & 0x7f7f7f), c2 = c1 ^ 0x5f5f5f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < hgt; y++) {
            raw.write(0);
            for (int xx = 0; xx < w; xx++) {
                int c = ((xx + y) / 8) % 3 == 0 ? c2 : c1;
                raw.write(c >> 16); raw.write(c >> 8); raw.write(c);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, w); int32(ihdr, hgt);
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.getResponseHeaders().set("Cache-Control", "max-age=86400");
        BackendServer.send(ex, 200, out.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        int32(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
    }
}
