// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// Views: turns catalog objects plus the caller's state into the JSON shapes the app's models
// read (ItemModel / MoviesModel / ShowModel / home_tab Asset list items, AssetDetailPageModel,
// AssetModel for playback, ShowModel programmes, the profile JSON). Field names and value
// types follow those models: numbers where the model has int/long, arrays where it has lists.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Views {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SCHEDULE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy, hh:mm a", Locale.ENGLISH);

    private final Catalog cat;
    private final State state;

    Views(Catalog cat, State state) { this.cat = cat; this.state = state; }

    static String image(String base, String name) { return name == null || name.isEmpty() ? "" : base + "images/" + name + ".png"; }

    static String mediaUrl(String base, String code) { return base + "media/" + code + ".mp4"; }

    /** Assets the account may see in lists: those not entirely in languages it has blocked. */
    List<Catalog.Asset> visible(List<Catalog.Asset> in, State.Account a) {
        if (a == null || a.blockedLanguages.isEmpty()) return in;
        List<Catalog.Asset> out = new ArrayList<>();
        for (Catalog.Asset x : in) {
            boolean allBlocked = !x.languages.isEmpty();
            for (String l : x.languages) if (!a.blockedLanguages.contains(l)) allBlocked = false;
            if (!allBlocked) out.add(x);
        }
        return out;
    }

    private static String two(long v) { return String.format("%02d", v); }

    /** A list item: the union of the fields the list models read. */
    ObjectNode item(Catalog.Asset x, String base, State.Account acct) {
        ObjectNode o = BackendServer.obj();
        String img = image(base, x.image);
        o.put("_id", x.id).put("id", x.id).put("content_id", x.id).put("asset_mongo_id", x.id).put("videoid", x.id);
        o.put("code", x.code).put("charge_code", x.code);
        o.put("name", x.name).put("title", x.name).put("type", x.type).put("ctype", x.type).put("content_type", x.type);
        o.put("synopsis", x.synopsis);
        o.put("image", img).put("thumbnail", img).put("cloud_image", img).put("image_public_id", x.image);
        o.put("thumbnail_portrait", image(base, x.image + "_portrait")).put("thumbnail_square", image(base, x.image + "_square"));
        o.put("thumbnail_stretched_landscape", image(base, x.image + "_stretched"));
        o.put("thumbnail_banner_stretched_landscape", image(base, x.image + "_banner"));
        o.put("image_cloudfront_url", img).put("thumbnail_cloudfront_url", img);
        o.put("thumbnail_portrait_cloudfront_url", image(base, x.image + "_portrait"));
        o.put("thumbnail_square_cloudfront_url", image(base, x.image + "_square"));
        o.put("thumbnail_stretched_landscape_cloudfront_url", image(base, x.image + "_stretched"));
        o.put("duration", String.valueOf(x.durationSec));
        o.put("hours", two(x.durationSec / 3600)).put("min", two(x.durationSec / 60 % 60)).put("sec", two(x.durationSec % 60));
        o.put("content_availability", x.free ? "free" : "paid");
        o.put("is_adult", x.adult ? "yes" : "no").put("download_rights", x.download ? "yes" : "no");
        o.put("languages", cat.languageNames(x.languages));
        o.put("genre_text", genreText(x)).put("release_date", x.releaseDate).put("rating", x.rating);
        // an episode's category is its show (the resume notification's title), another asset's its first genre
        o.put("category_name", x.show != null ? x.show.name : x.genres.isEmpty() ? "" : cat.genreName(x.genres.get(0)));
        ArrayNode pack = o.putArray("pack");
        x.packs.forEach(pack::add);
        int active = state.packActive(acct, x) ? 1 : 0;
        o.put("is_pack_active", active).put("is_pack_assigned", active);
        o.put("ad_status", "0").put("noOfView", "0").put("trailor", x.trailers.isEmpty() ? "" : "1");
        if (x.is("episode") || x.is("tvshow")) {
            o.put("show_id", x.showId());
            if (x.season != null) {
                o.put("season_id", x.season.id).put("season_no", String.valueOf(x.seasonNo)).put("season_number", String.valueOf(x.seasonNo));
                o.put("no", String.valueOf(x.episodeNo)).put("episode_no", String.valueOf(x.episodeNo)).put("ref_code", x.show.code);
            }
            Catalog.Asset show = x.show != null ? x.show : x;
            o.put("tvshow_name", show.name).put("tvshow_image", image(base, show.image));
            o.put("total_season", String.valueOf(show.seasons.size()));
            o.put("total_episode", String.valueOf(show.seasons.stream().mapToInt(s -> s.episodes.size()).sum()));
        } else {
            o.put("show_id", "");
        }
        if (x.download) o.set("download_url", downloadUrls(x, base));
        if (x.is("livetv")) {
            o.put("channel_code", x.channelCode).put("livetv_code", x.code).put("channel_name", x.name).put("channel", x.name);
            o.put("video_type", x.raw.path("video_type").asText("video"));
            o.put("channel_logo", img).put("logo", img).put("channel_image", img).put("channel_logo_epg", img).put("logo_epg", img);
            Catalog.Programme now = cat.programmeNow(x);
            if (now != null) {
                o.put("epg_id", now.epgId()).put("epgid", now.epgId()).put("nextTitle", now.slot().title);
                o.put("progtime", now.start().format(TIME)).put("progdate", now.start().format(DATE));
                o.put("start_timestamp", now.start().toEpochSecond()).put("end_timestamp", now.end().toEpochSecond());
            }
        }
        if (x.is("event")) {
            o.put("event_start_time", String.valueOf(x.eventStart / 1000)).put("event_end_time", String.valueOf(x.eventEnd / 1000));
            o.put("scheduled_time", cat.at(x.eventStart).format(SCHEDULE));
            if (x.channel != null) o.put("channel_name", x.channel.name).put("channel_code", x.channel.channelCode);
        }
        return o;
    }

    String genreText(Catalog.Asset x) {
        List<String> names = new ArrayList<>();
        for (String g : x.genres) names.add(cat.genreName(g));
        return String.join(", ", names);
    }

    ObjectNode downloadUrls(Catalog.Asset x, String base) {
        ObjectNode d = BackendServer.obj();
        // sizes in bytes: the app parses them as numbers (free-space check, MB shown in its lists)
        d.put("sd_url", base + "media/" + x.code + "_sd.mp4").put("sd_size", String.valueOf(x.sizeBytes));
        d.put("hd_url", base + "media/" + x.code + "_hd.mp4").put("hd_size", String.valueOf(x.sizeBytes * 2));
        return d;
    }

    static String mb(long bytes) { return String.format(Locale.ROOT, "%.1f MB", bytes / 1048576.0); }

    /** The continue-watching entry for an asset (for shows and episodes: the show's entry). */
    State.Watch watch(State.Account a, Catalog.Asset x) {
        if (a == null) return null;
        return a.watching.get(watchKey(x));
    }

    static String watchKey(Catalog.Asset x) { return (x.is("episode") || x.is("tvshow")) ? x.showId() : x.id; }

    /** recently_watched as the detail pages read it: always an object, stop "0" when never played. */
    ObjectNode recentlyWatched(Catalog.Asset x, State.Account acct) {
        State.Watch w = watch(acct, x);
        Catalog.Asset played = w == null ? x : cat.asset(w.assetId);
        if (played == null) played = x;
        ObjectNode o = BackendServer.obj();
        long dur = w != null && w.duration > 0 ? w.duration : played.durationSec;
        long stop = w == null ? 0 : w.stop;
        o.put("type", played.type).put("code", played.code).put("charge_code", played.code).put("name", played.name);
        o.put("asset_mongo_id", played.id).put("content_id", played.id);
        o.put("start", "0").put("stop", String.valueOf(stop)).put("duration", String.valueOf(dur));
        o.put("remaining_time", String.valueOf(Math.max(0, dur - stop)));
        o.put("content_availability", played.free ? "free" : "paid").put("download_rights", played.download ? "yes" : "no");
        o.put("show_id", played.showId()).put("season_id", played.season == null ? "" : played.season.id);
        o.put("no", played.season == null ? "" : String.valueOf(played.episodeNo));
        o.put("thumbnail", "").put("genre_text", genreText(played)).put("content_type", played.type);
        o.putObject("season").put("season_number", w != null && played.season != null ? String.valueOf(played.seasonNo) : "");
        o.putObject("tvshow").put("tvshow_name", played.show == null ? "" : played.show.name).put("access_code", "");
        return o;
    }

    /** A programme as ShowModel / EPGResultModel / ReminderModel read it. */
    ObjectNode programme(Catalog.Programme p, String base, State.Account acct) {
        ObjectNode o = BackendServer.obj();
        Catalog.Asset ch = p.channel();
        String id = p.epgId();
        boolean reminded = acct != null && acct.reminders.containsKey(id);
        ZonedDateTime now = ZonedDateTime.now(cat.zone);
        boolean live = !now.isBefore(p.start()) && now.isBefore(p.end());
        boolean past = !now.isBefore(p.end());
        o.put("id", id).put("_id", id).put("epg_id", id).put("epgid", id).put("epid", id);
        o.put("title", p.slot().title).put("name", p.slot().title).put("synopsis", p.slot().synopsis);
        o.put("start_timestamp", p.start().toEpochSecond()).put("end_timestamp", p.end().toEpochSecond());
        o.put("start_timestamp_basic", p.start().format(TIME)).put("end_timestamp_basic", p.end().format(TIME));
        o.put("progdate", p.start().format(DATE)).put("progtime", p.start().format(TIME));
        o.put("duration", String.valueOf(p.slot().minutes * 60));
        o.put("isReminded", reminded ? "1" : "0").put("is_reminder", reminded ? "y" : "n").put("is_reminder_show", past || live ? "n" : "y");
        o.put("available", past && p.slot().catchup ? "y" : "n").put("playnow", live ? "y" : "n").put("status", live ? "live" : past ? "past" : "upcoming");
        o.put("channel", ch.name).put("channel_name", ch.name).put("channelid", ch.id).put("channel_id", ch.id);
        o.put("channel_code", ch.channelCode).put("code", ch.code).put("charge_code", ch.code).put("asset_id", ch.id).put("type", "livetv");
        String logo = image(base, ch.image);
        o.put("channel_logo", logo).put("logo", logo).put("channel_image", logo).put("image", image(base, p.slot().image));
        o.put("image_public_id", p.slot().image).put("content_availability", ch.free ? "free" : "paid");
        o.put("language", cat.languageNames(ch.languages));
        return o;
    }

    /** The asset detail (AssetDetailPageModel) including the caller's state. */
    ObjectNode detail(Catalog.Asset x, String base, State.Account acct) {
        ObjectNode o = item(x, base, acct);
        ObjectNode vr = o.putObject("viewer_rating");
        vr.put("rating_name", x.rating).put("rating_viewer_id", x.rating.isEmpty() ? "" : "vr-" + x.rating.replaceAll("[^A-Za-z0-9]", ""));
        ArrayNode lang = o.putArray("language");
        for (String l : x.languages) { JsonNode n = cat.language(l); lang.add(n == null ? l : n.path("name").asText()); }
        JsonNode credits = x.raw.path("credits");
        for (String k : List.of("director_name", "actor_names", "producer_name", "writer_name", "music_director_name", "singer_names", "production_house_name")) {
            o.put(k, credits.path(k).asText(""));
        }
        o.put("advisory", x.raw.path("advisory").asText(""));
        o.set("recently_watched", recentlyWatched(x, acct));
        o.put("is_watchlist_added", acct != null && inWatchlist(acct, x));
        o.put("share_url", base + "share/" + x.type + "/" + x.code);
        ArrayNode trailers = o.putArray("new_trailer");
        for (JsonNode t : x.trailers) {
            ObjectNode tn = trailers.addObject();
            int secs = t.path("duration_sec").asInt(90);
            tn.put("trailer_id", t.path("id").asText()).put("trailer_title", t.path("title").asText("Trailer"));
            tn.put("trailer_synopsis", t.path("synopsis").asText(x.synopsis)).put("trailer_status", "1");
            tn.put("trailer_url", mediaUrl(base, t.path("id").asText()));
            tn.put("trailer_hrs", two(secs / 3600)).put("trailer_min", two(secs / 60 % 60)).put("trailer_sec", two(secs % 60));
            tn.put("priority", trailers.size()).put("image", image(base, x.image)).put("image_cloudfront_url", image(base, x.image));
        }
        o.putArray("preview");
        o.put("channel_name", x.is("livetv") ? x.name : x.channel != null ? x.channel.name : "");
        o.put("channel_code", x.is("livetv") ? x.channelCode : x.channel != null ? x.channel.channelCode : "");
        o.put("content_link", x.is("event") ? mediaUrl(base, x.code) : "");
        if (!x.is("event")) o.put("event_start_time", "").put("event_end_time", "").put("scheduled_time", "");
        if (x.is("livetv")) {
            Catalog.Programme now = cat.programmeNow(x);
            o.put("epg_id", now == null ? "" : now.epgId());
            o.put("duration", now == null ? "" : String.valueOf(now.slot().minutes * 60));
        }
        if (x.is("tvshow") || x.is("episode")) {
            Catalog.Asset show = x.show != null ? x.show : x;
            ArrayNode seasons = o.putArray("seasons");
            ArrayNode season = o.putArray("season");  // the same seasons in the SeasonData shape
            int pageSize = cat.settings.path("episodes_page_size").asInt(10);
            for (Catalog.Season s : show.seasons) {
                ObjectNode sn = seasons.addObject();
                sn.put("_id", s.id).put("show_id", show.id).put("season_number", String.valueOf(s.number));
                sn.put("season_episode", String.valueOf(s.episodes.size())).put("season_image", image(base, s.image));
                ObjectNode sd = season.addObject();
                sd.put("season_id", s.id).put("season_number", String.valueOf(s.number)).put("season_episode", s.episodes.size());
                sd.put("season_active_episode", String.valueOf(s.episodes.size())).put("page", 0);
                sd.put("total_pages", (s.episodes.size() + pageSize - 1) / pageSize).put("limit", pageSize);
            }
        }
        return o;
    }

    boolean inWatchlist(State.Account a, Catalog.Asset x) {
        if (a.playlists.isEmpty()) return false;
        for (State.PlaylistItem i : a.playlists.get(0).items) if (i.assetId().equals(x.id)) return true;
        return false;
    }

    /** The playback asset (AssetModel / PlayItem.AssetData). */
    ObjectNode playAsset(Catalog.Asset x, String base, State.Account acct, String url) {
        ObjectNode o = item(x, base, acct);
        o.put("url", url).put("contentType", x.free ? "free" : "paid").put("advertisement_url", "").put("n", x.name);
        ArrayNode genre = o.putArray("genre");
        for (String g : x.genres) genre.add(cat.genreName(g));
        ArrayNode activePack = o.putArray("activePack");
        if (acct != null) for (State.Sub s : acct.subs) if (s.active(System.currentTimeMillis())) activePack.add(s.packCode);
        ArrayNode labels = o.putArray("video_label");
        State.Watch w = watch(acct, x);
        if (w != null && w.assetId.equals(x.id)) {
            o.put("stop", String.valueOf(w.stop)).put("start", "0").put("last_video_play_id", w.playId);
        }
        JsonNode intro = x.raw.path("skip_intro");
        if (intro.isObject()) {
            o.putObject("skip_intro").put("start", intro.path("start").asText()).put("end", intro.path("end").asText());
            // the span the player offers to skip, as it reads it
            labels.addObject().put("label", "Skip Intro").put("start", intro.path("start").asText())
                    .put("end", intro.path("end").asText()).put("is_watch_credit", "0");
        }
        ObjectNode rating = o.putObject("content_rating");
        rating.put("viewer_rating", x.rating).put("show_duration", 5).put("content_advisory", x.raw.path("advisory").asText(""));
        return o;
    }

    /** The profile JSON (stored by the app as USER_PROFILE_INFO). */
    ObjectNode profile(State.Account a, State.Session s, String base, int code, String message) {
        ObjectNode o = State.envelope(code, message);
        ObjectNode r = o.putObject("result");
        r.put("sessionId", s == null ? "" : s.token).put("user_id", a.id).put("is_guest", a.guest ? "1" : "0");
        r.put("first_name", a.firstName).put("last_name", a.lastName);
        r.put("mobile", a.mobile).put("emailaddress", a.email).put("email", a.contactEmail.isEmpty() ? a.email : a.contactEmail);
        r.put("dob", a.dob).put("pin", a.pin).put("user_image", a.image);
        r.put("other_contact", a.otherContact).put("other_contact_verification", a.otherVerified);
        r.put("isEmailVerified", a.emailVerified).put("parental_control", a.parentalControl);
        r.put("operator", a.operator);
        return o;
    }

}
