// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// LibraryApi: the user's own lists - PLAYLIST (watchlist and named playlists), REMINDER,
// the player's logs (STREAMING_VIDEO_LOG keeps continue-watching and resume points;
// analytics/error/woza logs are recorded) and the old RESUME_GET_DATA / DELETE_RESUME_DATA.
package backend;

import backend.BackendServer.Endpoint;
import backend.BackendServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LibraryApi {
    private final Catalog cat;
    private final State state;
    private final Views views;

    LibraryApi(Catalog cat, State state) { this.cat = cat; this.state = state; this.views = new Views(cat, state); }

    void register(Map<String, Endpoint> m) {
        m.put("playlist", new Endpoint(true, this::playlist));
        m.put("reminder", new Endpoint(true, this::reminder));
        m.put("streaming_video_log", new Endpoint(true, this::videoLog));
        m.put("streaming_analytics_log", new Endpoint(true, r -> logged("ANALYTICS", r)));
        m.put("streaming_error_log", new Endpoint(true, r -> logged("ERROR", r)));
        m.put("streaming_woza_video_log", new Endpoint(true, r -> logged("WOZA", r)));
        m.put("resume_get_data", new Endpoint(true, this::resumeData));
        m.put("delete_resume_data", new Endpoint(true, this::deleteResume));
    }

    private static ObjectNode err(int code, String msg) { return State.envelope(code, msg); }

    private JsonNode logged(String kind, Req r) {
        state.log(kind, r.params, r.session);
        return State.envelope(200, "Logged");
    }

    // ---------------------------------------------------------------- playlists

    /** The account's default watchlist, created on first use. */
    private State.Playlist watchlist(State.Account a) {
        if (a.playlists.isEmpty()) {
            State.Playlist p = new State.Playlist();
            p.id = state.newId("pl");
            p.name = "Watchlist";
            a.playlists.add(p);
        }
        return a.playlists.get(0);
    }

    private State.Playlist find(State.Account a, String id) {
        for (State.Playlist p : a.playlists) if (p.id.equals(id)) return p;
        return id.isEmpty() ? watchlist(a) : null;
    }

    private JsonNode playlist(Req r) {
        State.Account a = r.account();
        String action = r.p("action");
        // Guests get no watchlist: a non-200 answer keeps every caller away from result.get(0).
        if (a.guest) return err(202, "Please sign in to keep a watchlist.");
        if (action.equalsIgnoreCase("getplaylist")) {
            ObjectNode o = State.envelope(200, "Playlists");
            ArrayNode res = o.putArray("result");
            watchlist(a);
            for (State.Playlist p : a.playlists) {
                res.addObject().put("playlistid", p.id).put("name", p.name).put("count", p.items.size())
                        .put("created", Views.DATETIME.format(cat.at(p.created)));
            }
            return o;
        }
        switch (action) {
            case "saveplaylist": {
                String name = r.p("name");
                if (name.isEmpty()) return err(202, "Please enter a name for the playlist.");
                for (State.Playlist p : a.playlists) {
                    if (p.name.equalsIgnoreCase(name)) {
                        ObjectNode o = State.envelope(200, "This playlist is already added");
                        o.putObject("result").put("playlistid", p.id).put("name", p.name);
                        return o;
                    }
                }
                watchlist(a);
                State.Playlist p = new State.Playlist();
                p.id = state.newId("pl");
                p.name = name;
                a.playlists.add(p);
                ObjectNode o = State.envelope(200, "Your playlist has been created successfully");
                o.putObject("result").put("playlistid", p.id).put("name", p.name);
                return o;
            }
            case "saveAssetInPlaylist": {
                State.Playlist p = find(a, r.p("playlistid"));
                if (p == null) return err(202, "Playlist not found.");
                Catalog.Asset x = cat.asset(r.p("assetId"));
                if (x == null) return err(202, "Content not found.");
                for (State.PlaylistItem i : p.items) {
                    if (i.assetId().equals(x.id)) return err(209, x.name + " is already in your " + p.name + ".");
                }
                p.items.add(new State.PlaylistItem(state.newId("pla"), x.id, r.p("playingtype"), System.currentTimeMillis()));
                return State.envelope(200, x.name + " has been added to your " + p.name + ".");
            }
            case "deleteAssetFromPlaylist": {
                State.Playlist p = find(a, r.p("playlistid"));
                if (p == null) return err(202, "Playlist not found.");
                if (r.p("all").equalsIgnoreCase("true")) {
                    p.items.clear();
                    return State.envelope(200, "All content has been removed from your " + p.name + ".");
                }
                Catalog.Asset x = cat.asset(r.p("assetId"));
                String itemId = r.p("playlist_asset_id");
                boolean removed = p.items.removeIf(i -> i.itemId().equals(itemId) || (x != null && i.assetId().equals(x.id)));
                if (!removed) return err(209, "This content is not in your " + p.name + ".");
                return State.envelope(200, (x != null ? x.name : "The content") + " has been removed from your " + p.name + ".");
            }
            case "getPlayListAsset": {
                State.Playlist p = find(a, r.p("playlistid"));
                if (p == null) return err(202, "Playlist not found.");
                ObjectNode o = State.envelope(200, p.name);
                ArrayNode res = o.putArray("result");
                List<State.PlaylistItem> items = new ArrayList<>(p.items);
                java.util.Collections.reverse(items); // newest first
                for (State.PlaylistItem i : items) {
                    Catalog.Asset x = cat.asset(i.assetId());
                    if (x == null) continue;
                    ObjectNode it = views.item(x, r.baseUrl, a);
                    it.put("playlist_asset_id", i.itemId()).put("playingtype", i.playingType()).put("num", res.size() + 1);
                    res.add(it);
                }
                o.put("count", res.size());
                return o;
            }
            default:
                return err(202, "Unknown playlist action " + action);
        }
    }

    // ---------------------------------------------------------------- reminders

    /** REMINDER: GET lists upcoming reminders; with epg_id adds one; action=delete removes one (then lists). */
    private JsonNode reminder(Req r) {
        State.Account a = r.account();
        String epgId = r.p("epg_id");
        String msg = "Reminders";
        if (r.p("action").equalsIgnoreCase("delete")) {
            if (a.reminders.remove(epgId) == null) return err(202, "No reminder is set for this programme.");
            msg = "Reminder removed";
        } else if (!epgId.isEmpty()) {
            Catalog.Programme p = cat.programme(epgId);
            if (p == null) return err(202, "Programme not found.");
            if (!p.start().isAfter(ZonedDateTime.now(cat.zone))) return err(202, "This programme has already started.");
            msg = a.reminders.containsKey(epgId) ? "Reminder already set" : "Reminder added";
            a.reminders.putIfAbsent(epgId, new State.Reminder(epgId, r.p("date"), r.p("time"), System.currentTimeMillis()));
        }
        ObjectNode o = State.envelope(200, msg);
        ArrayNode res = o.putArray("result");
        ZonedDateTime now = ZonedDateTime.now(cat.zone);
        List<Catalog.Programme> list = new ArrayList<>();
        for (State.Reminder rem : a.reminders.values()) {
            Catalog.Programme p = cat.programme(rem.epgId());
            if (p != null && p.end().isAfter(now)) list.add(p);
        }
        list.sort((x, y) -> x.start().compareTo(y.start()));
        for (Catalog.Programme p : list) res.add(views.programme(p, r.baseUrl, a));
        return o;
    }

    // ---------------------------------------------------------------- continue watching

    /**
     * STREAMING_VIDEO_LOG: a play position (code, stop, duration in seconds) updates continue-watching;
     * action=delete with id/type removes one entry (id = show id for shows and episodes); type=all clears.
     */
    private JsonNode videoLog(Req r) {
        State.Account a = r.account();
        state.log("VIDEO", r.params, r.session);
        if (r.p("action").equalsIgnoreCase("delete")) {
            if (r.p("type").equalsIgnoreCase("all")) {
                a.watching.clear();
                return State.envelope(200, "Your continue watching list has been cleared.");
            }
            String id = r.p("id");
            Catalog.Asset x = cat.asset(id);
            String key = x == null ? id : Views.watchKey(x);
            if (a.watching.remove(key) == null) return err(202, "This content is not in continue watching.");
            return State.envelope(200, "Removed from continue watching.");
        }
        Catalog.Asset x = cat.asset(r.has("code") ? r.p("code") : r.p("charge_code"));
        if (x == null) x = cat.asset(r.p("asset_mongo_id"));
        if (x == null) return err(202, "Content not found.");
        long stop = parseLong(r.p("stop")), duration = parseLong(r.p("duration"));
        if (duration <= 0) duration = x.durationSec;
        String key = Views.watchKey(x);
        State.Watch w = a.watching.get(key);
        long margin = cat.settings.path("finished_margin_sec").asLong(15);
        if (!x.is("livetv") && !x.is("event") && duration > 0 && stop >= duration - margin) {
            a.watching.remove(key);
            ObjectNode o = State.envelope(200, "Finished");
            o.putObject("result").put("last_video_play_id", w == null ? "" : w.playId);
            return o;
        }
        if (w == null) {
            w = new State.Watch();
            w.key = key;
            w.playId = state.newId("vp");
        }
        a.watching.remove(key);
        a.watching.put(key, w); // most recent last
        w.assetId = x.id;
        w.code = x.code;
        w.type = x.type;
        w.showId = x.showId();
        w.seasonId = x.season == null ? "" : x.season.id;
        w.stop = Math.max(0, stop);
        w.duration = duration;
        w.updated = System.currentTimeMillis();
        ObjectNode o = State.envelope(200, "Saved");
        o.putObject("result").put("last_video_play_id", w.playId).put("stop", String.valueOf(w.stop));
        return o;
    }

    private static long parseLong(String s) {
        try { return s.isEmpty() ? 0 : (long) Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
    }

    /** RESUME_GET_DATA: continue-watching as the old ResumeModel list. */
    private JsonNode resumeData(Req r) {
        State.Account a = r.account();
        ObjectNode o = State.envelope(200, "Resume");
        ArrayNode res = o.putArray("result");
        List<State.Watch> ws = new ArrayList<>(a.watching.values());
        java.util.Collections.reverse(ws);
        for (State.Watch w : ws) {
            Catalog.Asset x = cat.asset(w.assetId);
            if (x == null) continue;
            ObjectNode it = views.item(x, r.baseUrl, a);
            it.put("_id", w.key).put("resume_id", w.key).put("asset_type", x.type).put("resume_time", String.valueOf(w.stop));
            it.put("total_minutes", String.valueOf(w.duration / 60)).put("channel_image", it.path("image").asText());
            it.put("progtime", "").put("duration", String.valueOf(w.duration));
            res.add(it);
        }
        o.put("count", res.size());
        return o;
    }

    private JsonNode deleteResume(Req r) {
        String id = r.p("resumeid");
        State.Account a = r.account();
        boolean removed = a.watching.remove(id) != null
                || a.watching.values().removeIf(w -> w.playId.equals(id) || w.code.toLowerCase(Locale.ROOT).equals(id.toLowerCase(Locale.ROOT)));
        return removed ? State.envelope(200, "Removed") : err(202, "Nothing to remove.");
    }
}
