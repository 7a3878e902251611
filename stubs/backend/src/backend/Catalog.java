// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// Catalog: the data file (catalog.json) loaded into plain objects with indexes - languages,
// genres, home tabs and their categories/rails, banners, movies, shows with seasons and
// episodes, live channels with a daily EPG template, live events, pack groups and packs,
// vouchers, brands, coupons, activation codes, info pages. Read-only after loading.
package backend;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalog {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    static final class Asset {
        JsonNode raw;
        String id, code, type, name, synopsis = "", image, releaseDate = "", rating = "", channelCode = "";
        int durationSec, seasonNo, episodeNo;
        long sizeBytes;
        boolean free, adult, download;
        List<String> genres = new ArrayList<>(), languages = new ArrayList<>(), packs = new ArrayList<>();
        final List<JsonNode> trailers = new ArrayList<>();
        final List<Season> seasons = new ArrayList<>();   // tvshow
        final List<Slot> epg = new ArrayList<>();         // livetv
        Asset show, channel;                              // episode -> show, event -> channel
        Season season;                                    // episode -> season
        long eventStart, eventEnd;                        // event, epoch ms

        boolean is(String t) { return type.equals(t); }
        String showId() { return show != null ? show.id : is("tvshow") ? id : ""; }
    }

    static final class Season {
        String id, image;
        int number;
        Asset show;
        final List<Asset> episodes = new ArrayList<>();
    }

    /** One programme of a channel's daily schedule (the EPG template). */
    static final class Slot {
        LocalTime start;
        int minutes;
        String title, synopsis, image;
        Set<DayOfWeek> days = EnumSet.allOf(DayOfWeek.class);
        boolean catchup;
    }

    /** One concrete programme on one day. */
    record Programme(Asset channel, Slot slot, ZonedDateTime start, ZonedDateTime end) {
        String epgId() { return "EPG-" + channel.channelCode + "-" + start.format(YMD) + "-" + start.format(DateTimeFormatter.ofPattern("HHmm")); }
    }

    static final class PackGroup {
        String code, name;
        JsonNode raw;
        final List<Pack> packs = new ArrayList<>();
    }

    static final class Pack {
        String chargeCode, groupCode, description, price, currency, packType, modeDesc;
        int validityDays;
        boolean autoRenew;
        JsonNode raw;
    }

    static final class Category {
        String id, tab, name, display, image, level;  // level: category | sub_category | sub_sub_category
        JsonNode raw, promotion, query;
        Category parent;
        final List<Category> children = new ArrayList<>();
        final List<String> assetCodes = new ArrayList<>();
    }

    final JsonNode root, settings;
    final ZoneId zone;
    final Map<String, JsonNode> languages = new LinkedHashMap<>();  // by id
    final Map<String, JsonNode> genres = new LinkedHashMap<>();     // by id
    final Map<String, String> thumbnailSlugs = new LinkedHashMap<>(); // name -> slug
    final List<JsonNode> tabs = new ArrayList<>();
    final Map<String, Asset> byCode = new LinkedHashMap<>(), byId = new LinkedHashMap<>();
    final Map<String, Asset> byChannelCode = new LinkedHashMap<>();
    final List<Category> categories = new ArrayList<>();            // top level, in order
    final Map<String, Category> categoryById = new LinkedHashMap<>();
    final Map<String, PackGroup> groups = new LinkedHashMap<>();
    final Map<String, Pack> packs = new LinkedHashMap<>();
    final Map<String, JsonNode> vouchers = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
    final Map<String, JsonNode> coupons = new LinkedHashMap<>(), activationCodes = new LinkedHashMap<>();

    static Catalog load(Path file) throws IOException {
        return new Catalog(BackendServer.JSON.readTree(file.toFile()));
    }

    private Catalog(JsonNode root) {
        this.root = root;
        this.settings = root.path("settings");
        this.zone = ZoneId.of(settings.path("timezone").asText("Asia/Kolkata"));
        for (JsonNode l : root.path("languages")) languages.put(l.path("id").asText(), l);
        for (JsonNode g : root.path("genres")) genres.put(g.path("id").asText(), g);
        for (JsonNode t : root.path("thumbnail_types")) thumbnailSlugs.put(t.path("name").asText(), t.path("slug").asText());
        root.path("tabs").forEach(tabs::add);

        JsonNode a = root.path("assets");
        for (JsonNode n : a.path("movies")) add(asset(n, "movie", null));
        for (JsonNode n : a.path("shows")) {
            Asset show = add(asset(n, "tvshow", null));
            for (JsonNode sn : n.path("seasons")) {
                Season s = new Season();
                s.show = show;
                s.id = sn.path("id").asText();
                s.number = sn.path("number").asInt();
                s.image = sn.path("image").asText(show.image);
                for (JsonNode en : sn.path("episodes")) {
                    Asset ep = add(asset(en, "episode", show));
                    ep.show = show;
                    ep.season = s;
                    ep.seasonNo = s.number;
                    ep.episodeNo = en.path("no").asInt(s.episodes.size() + 1);
                    s.episodes.add(ep);
                }
                show.seasons.add(s);
            }
        }
        for (JsonNode n : a.path("channels")) {
            Asset ch = add(asset(n, "livetv", null));
            ch.channelCode = n.path("channel_code").asText(ch.code);
            byChannelCode.put(ch.channelCode, ch);
            for (JsonNode p : n.path("epg")) {
                Slot s = new Slot();
                s.start = LocalTime.parse(p.path("start").asText());
                s.minutes = p.path("minutes").asInt(30);
                s.title = p.path("title").asText();
                s.synopsis = p.path("synopsis").asText("");
                s.image = p.path("image").asText(ch.image);
                s.catchup = p.path("catchup").asBoolean(true);
                if (p.has("days")) {
                    s.days = EnumSet.noneOf(DayOfWeek.class);
                    for (JsonNode d : p.path("days")) s.days.add(DayOfWeek.valueOf(d.asText().toUpperCase(Locale.ROOT)));
                }
                ch.epg.add(s);
            }
            ch.epg.sort((x, y) -> x.start.compareTo(y.start));
        }
        ZonedDateTime today = ZonedDateTime.now(zone).toLocalDate().atStartOfDay(zone);
        for (JsonNode n : a.path("events")) {
            Asset ev = add(asset(n, "event", null));
            ev.channel = byCode.get(n.path("channel").asText());
            ZonedDateTime start;
            if (n.has("started_minutes_ago")) {
                start = ZonedDateTime.now(zone).minusMinutes(n.path("started_minutes_ago").asLong()).withSecond(0).withNano(0);
            } else {
                start = today.plusDays(n.path("start_day_offset").asLong(1)).with(LocalTime.parse(n.path("start_time").asText("18:00")));
            }
            ev.eventStart = start.toInstant().toEpochMilli();
            ev.eventEnd = ev.eventStart + ev.durationSec * 1000L;
        }

        for (JsonNode g : root.path("pack_groups")) {
            PackGroup pg = new PackGroup();
            pg.code = g.path("code").asText();
            pg.name = g.path("name").asText();
            pg.raw = g;
            for (JsonNode p : g.path("packs")) {
                Pack pk = new Pack();
                pk.raw = p;
                pk.chargeCode = p.path("charge_code").asText();
                pk.groupCode = pg.code;
                pk.description = p.path("description").asText(pg.name);
                pk.price = p.path("price").asText();
                pk.currency = p.path("currency").asText(settings.path("currency").asText("INR"));
                pk.validityDays = p.path("validity_days").asInt(30);
                pk.autoRenew = p.path("auto_renew").asBoolean(false);
                JsonNode firstMode = p.path("payment_modes").path(0);
                pk.packType = firstMode.path("pack_type").asText("RAZORPAY");
                pk.modeDesc = firstMode.path("mode_desc").asText("Razorpay");
                pg.packs.add(pk);
                packs.put(pk.chargeCode, pk);
            }
            groups.put(pg.code, pg);
        }
        for (JsonNode c : root.path("categories")) categories.add(category(c, null, "category"));
        for (JsonNode v : root.path("brands")) brands.put(v.path("id").asText(), v);
        for (JsonNode v : root.path("vouchers")) vouchers.put(v.path("id").asText(), v);
        for (JsonNode v : root.path("coupons")) coupons.put(v.path("code").asText().toUpperCase(Locale.ROOT), v);
        for (JsonNode v : root.path("activation_codes")) activationCodes.put(v.path("code").asText().toUpperCase(Locale.ROOT), v);
        validate();
    }

    private Asset asset(JsonNode n, String type, Asset parent) {
        Asset x = new Asset();
        x.raw = n;
        x.type = type;
        x.id = n.path("id").asText();
        x.code = n.path("code").asText();
        x.name = n.path("name").asText();
        x.synopsis = n.path("synopsis").asText("");
        x.image = n.path("image").asText(parent != null ? parent.image : x.code.toLowerCase(Locale.ROOT));
        x.releaseDate = n.path("release_date").asText(parent != null ? parent.releaseDate : "");
        x.rating = n.path("rating").asText(parent != null ? parent.rating : "");
        x.durationSec = n.path("duration_min").asInt(0) * 60 + n.path("duration_sec").asInt(0);
        x.free = n.path("availability").asText(parent != null ? (parent.free ? "free" : "paid") : "free").equalsIgnoreCase("free");
        x.adult = n.path("adult").asBoolean(parent != null && parent.adult);
        x.download = n.path("download").asBoolean(parent != null && parent.download);
        x.sizeBytes = n.path("media_kb").asLong(parent != null ? parent.sizeBytes / 1024 : 512) * 1024;
        x.genres = strings(n.path("genres"), parent != null ? parent.genres : List.of());
        x.languages = strings(n.path("languages"), parent != null ? parent.languages : List.of());
        x.packs = strings(n.path("packs"), parent != null ? parent.packs : List.of());
        n.path("trailers").forEach(x.trailers::add);
        return x;
    }

    private static List<String> strings(JsonNode arr, List<String> dflt) {
        if (!arr.isArray()) return new ArrayList<>(dflt);
        List<String> out = new ArrayList<>();
        arr.forEach(v -> out.add(v.asText()));
        return out;
    }

    private Asset add(Asset x) {
        if (byCode.put(x.code, x) != null) throw new IllegalArgumentException("duplicate asset code " + x.code);
        if (byId.put(x.id, x) != null) throw new IllegalArgumentException("duplicate asset id " + x.id);
        return x;
    }

    private Category category(JsonNode n, Category parent, String level) {
        Category c = new Category();
        c.raw = n;
        c.parent = parent;
        c.level = level;
        c.id = n.path("id").asText();
        c.tab = n.path("tab").asText(parent != null ? parent.tab : "home");
        c.name = n.path("name").asText();
        c.display = n.path("display").asText(parent != null ? parent.display : "Landscape");
        c.image = n.path("image").asText("");
        c.promotion = n.get("promotion");
        c.query = n.get("query");
        n.path("assets").forEach(v -> c.assetCodes.add(v.asText()));
        String childLevel = level.equals("category") ? "sub_category" : "sub_sub_category";
        for (JsonNode ch : n.path("sub_categories")) c.children.add(category(ch, c, childLevel));
        categoryById.put(c.id, c);
        return c;
    }

    private void validate() {
        for (Category c : categoryById.values()) {
            for (String code : c.assetCodes) if (!byCode.containsKey(code)) throw new IllegalArgumentException("category " + c.id + ": unknown asset " + code);
        }
        for (Asset x : byCode.values()) {
            for (String g : x.packs) if (!groups.containsKey(g)) throw new IllegalArgumentException(x.code + ": unknown pack group " + g);
            if (!x.free && x.packs.isEmpty()) throw new IllegalArgumentException(x.code + " is paid but no pack group covers it");
        }
    }

    // ---------------------------------------------------------------- lookups

    /** An asset by code, charge code or id (the app uses the code as charge code). */
    Asset asset(String key) {
        if (key == null || key.isEmpty()) return null;
        Asset a = byCode.get(key);
        if (a == null) a = byId.get(key);
        if (a == null) a = byChannelCode.get(key);
        return a;
    }

    List<Asset> assetsOfType(String type) {
        List<Asset> out = new ArrayList<>();
        for (Asset a : byCode.values()) if (type == null || a.type.equals(type)) out.add(a);
        return out;
    }

    /** The assets of a category: its explicit list, or the assets matching its query {type, genre, language, availability}. */
    List<Asset> categoryAssets(Category c) {
        List<Asset> out = new ArrayList<>();
        for (String code : c.assetCodes) out.add(byCode.get(code));
        if (c.query != null) {
            for (Asset a : byCode.values()) {
                JsonNode q = c.query;
                if (q.has("type") && !a.type.equals(q.path("type").asText())) continue;
                if (q.has("genre") && !a.genres.contains(q.path("genre").asText())) continue;
                if (q.has("language") && !a.languages.contains(q.path("language").asText())) continue;
                if (q.has("availability") && a.free != q.path("availability").asText().equalsIgnoreCase("free")) continue;
                if (!out.contains(a)) out.add(a);
            }
        }
        return out;
    }

    String genreName(String id) { JsonNode g = genres.get(id); return g == null ? id : g.path("name").asText(id); }

    /** A language by id, code or name. */
    JsonNode language(String key) {
        for (JsonNode l : languages.values()) {
            if (l.path("id").asText().equalsIgnoreCase(key) || l.path("code").asText().equalsIgnoreCase(key)
                    || l.path("name").asText().equalsIgnoreCase(key)) return l;
        }
        return null;
    }

    String languageNames(List<String> codes) {
        List<String> names = new ArrayList<>();
        for (String c : codes) { JsonNode l = language(c); names.add(l == null ? c : l.path("name").asText()); }
        return String.join(", ", names);
    }

    // ---------------------------------------------------------------- EPG

    List<Programme> programmes(Asset channel, LocalDate day) {
        List<Programme> out = new ArrayList<>();
        for (Slot s : channel.epg) {
            if (!s.days.contains(day.getDayOfWeek())) continue;
            ZonedDateTime start = day.atTime(s.start).atZone(zone);
            out.add(new Programme(channel, s, start, start.plusMinutes(s.minutes)));
        }
        return out;
    }

    Programme programmeNow(Asset channel) {
        ZonedDateTime now = ZonedDateTime.now(zone);
        for (LocalDate d : List.of(now.toLocalDate().minusDays(1), now.toLocalDate())) {
            for (Programme p : programmes(channel, d)) if (!now.isBefore(p.start()) && now.isBefore(p.end())) return p;
        }
        return null;
    }

    /** Finds the programme an EPG id (EPG-channelcode-yyyyMMdd-HHmm) names. */
    Programme programme(String epgId) {
        if (epgId == null || !epgId.startsWith("EPG-")) return null;
        String[] parts = epgId.split("-");
        if (parts.length < 4) return null;
        String time = parts[parts.length - 1], date = parts[parts.length - 2];
        String chCode = String.join("-", java.util.Arrays.copyOfRange(parts, 1, parts.length - 2));
        Asset ch = byChannelCode.get(chCode);
        if (ch == null) return null;
        try {
            LocalDate d = LocalDate.parse(date, YMD);
            for (Programme p : programmes(ch, d)) if (p.start().format(DateTimeFormatter.ofPattern("HHmm")).equals(time)) return p;
        } catch (Exception ignored) { }
        return null;
    }

    /** Days (relative to today) for which the EPG is published. */
    int epgPastDays() { return settings.path("epg_past_days").asInt(7); }
    int epgFutureDays() { return settings.path("epg_future_days").asInt(7); }

    LocalDate today() { return LocalDate.now(zone); }

    ZonedDateTime at(long epochMs) { return Instant.ofEpochMilli(epochMs).atZone(zone); }
}
