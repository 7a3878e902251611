// Stand-in for the NexG TV backend server, which can't be had: a small working replacement
// written for this project from the app's own calling code. Not the maker's code.
//
// ContentApi: what the browse, detail, EPG, filter, search and playback screens ask for -
// TAB_DATA, HOME_CATEGORY, LIVE_TV_TABS, URL / URL_FILLTER / VOD_URL / TVSHOW / CATEGORY /
// SEASON, ASSET_DETAIL_PAGE, RECOMMEND, LIVE_TV_EPG, GET_EPG, LANGUAGE_FILTER, LANGUAGE_BLOCK,
// CATLOGUE_FILTER, GETVIDEOURL, GETVIDEOURLFORTRAILER, the download link and the search index.
package backend;

import backend.BackendServer.Endpoint;
import backend.BackendServer.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentApi {
    private final Catalog cat;
    private final State state;
    private final Views views;

    ContentApi(Catalog cat, State state) { this.cat = cat; this.state = state; this.views = new Views(cat, state); }

    void register(Map<String, Endpoint> m) {
        m.put("tab_data", new Endpoint(true, this::tabData));
        m.put("home_category", new Endpoint(true, this::homeCategory));
        m.put("live_tv_tabs", new Endpoint(true, this::liveTvTabs));
        m.put("url", new Endpoint(true, this::url));
        m.put("vod_url", new Endpoint(true, this::url));
        m.put("tvshow", new Endpoint(true, this::url));
        m.put("url_fillter", new Endpoint(true, this::urlFilter));
        m.put("category", new Endpoint(true, this::category));
        m.put("season", new Endpoint(true, this::season));
        m.put("asset_detail_page", new Endpoint(true, this::assetDetail));
        m.put("recommend", new Endpoint(true, this::recommend));
        m.put("live_tv_epg", new Endpoint(true, this::liveTvEpg));
        m.put("get_epg", new Endpoint(true, this::getEpg));
        m.put("language_filter", new Endpoint(true, this::languageFilter));
        m.put("language_block", new Endpoint(true, this::languageBlock));
        m.put("catlogue_filter", new Endpoint(true, this::genreFilter));
        m.put("getvideourl", new Endpoint(true, this::videoUrl));
        m.put("getvideourlfortrailer", new Endpoint(true, this::trailerUrl));
        m.put("download_link", new Endpoint(true, this::downloadLink));
    }

    private static ObjectNode err(int code, String msg) { return State.envelope(code, msg); }

    private static <T> List<T> page(List<T> all, int page, int limit) {
        if (limit <= 0) return all;
        int from = Math.max(0, (Math.max(page, 1) - 1) * limit);
        if (from >= all.size()) return List.of();
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private ArrayNode items(List<Catalog.Asset> list, Req r) {
        ArrayNode arr = BackendServer.JSON.createArrayNode();
        for (Catalog.Asset x : list) arr.add(views.item(x, r.baseUrl, r.account()));
        return arr;
    }

    /** Maps the module names the app sends to asset types. */
    private static String assetType(String t) {
        return switch (t.toLowerCase(Locale.ROOT)) {
            case "vod", "spotlight", "mobisode", "original", "exclusive", "movies" -> "movie";
            case "series", "tvshows" -> "tvshow";
            case "live", "live-tv", "channel" -> "livetv";
            default -> t.toLowerCase(Locale.ROOT);
        };
    }

    private List<Catalog.Asset> filtered(String type, Req r) {
        List<Catalog.Asset> out = new ArrayList<>();
        Set<String> langs = languageCodes(r.has("language_id") ? r.p("language_id") : r.p("language"));
        String q = r.p("search_text").toLowerCase(Locale.ROOT);
        for (Catalog.Asset x : views.visible(cat.assetsOfType(type), r.account())) {
            if (!langs.isEmpty() && x.languages.stream().noneMatch(langs::contains)) continue;
            if (!q.isEmpty() && !x.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            out.add(x);
        }
        return out;
    }

    /** Language codes for a comma list of language ids, codes or names. */
    private Set<String> languageCodes(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : list.split(",")) {
            if (s.isBlank()) continue;
            JsonNode l = cat.language(s.trim());
            out.add(l == null ? s.trim() : l.path("code").asText());
        }
        return out;
    }

    /** Genre ids for a comma list of genre ids or names. */
    private Set<String> genreIds(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String s : list.split(",")) {
            if (s.isBlank()) continue;
            String id = s.trim();
            for (JsonNode g : cat.genres.values()) if (g.path("name").asText().equalsIgnoreCase(id)) id = g.path("id").asText();
            out.add(id);
        }
        return out;
    }

    private ObjectNode thumbnailType(String name) {
        ObjectNode t = BackendServer.obj();
        t.put("name", name).put("slug", cat.thumbnailSlugs.getOrDefault(name, name.toLowerCase(Locale.ROOT).replace(' ', '-')));
        return t;
    }

    // ---------------------------------------------------------------- TAB_DATA (home tabs)

    private JsonNode tabData(Req r) {
        String call = r.p("call").toLowerCase(Locale.ROOT);
        String slug = r.has("slug") ? r.p("slug") : "home";
        if (call.equals("tabs")) {
            ObjectNode o = State.envelope(200, "Tabs");
            ArrayNode res = o.putArray("result");
            for (JsonNode t : cat.tabs) {
                res.addObject().put("_id", t.path("slug").asText()).put("slug", t.path("slug").asText())
                        .put("name", t.path("name").asText()).put("order", res.size());
            }
            return o;
        }
        String catId = r.has("sub_sub_category_id") ? r.p("sub_sub_category_id")
                : r.has("sub_category_id") ? r.p("sub_category_id") : r.p("category_id");
        if (call.equals("continuewatching") || catId.equals("continue-watching")) return continueWatching(r, slug);
        if (!catId.isEmpty()) {
            Catalog.Category c = cat.categoryById.get(catId);
            if (c == null) return err(404, "No such category");
            ObjectNode o = State.envelope(200, c.name);
            o.putArray("result").add(category(c, r, r.intP("page", 1), r.intP("limit", 10)));
            o.put("total_count", 1);
            return o;
        }
        List<Catalog.Category> rails = new ArrayList<>();
        for (Catalog.Category c : cat.categories) {
            if (!c.tab.equals(slug)) continue;
            if (c.promotion == null && c.children.isEmpty() && views.visible(cat.categoryAssets(c), r.account()).isEmpty()) continue;
            rails.add(c);
        }
        ObjectNode o = State.envelope(200, rails.isEmpty() ? "No content for tab " + slug : "Tab " + slug);
        o.put("total_count", rails.size());
        ArrayNode res = o.putArray("result");
        int railSize = cat.settings.path("rail_size").asInt(10);
        for (Catalog.Category c : page(rails, r.intP("page", 1), r.intP("limit", 5))) res.add(category(c, r, 1, railSize));
        return o;
    }

    /** One category (rail, promotion or sub-category) as home_tab.Result, its assets or sub-categories paged. */
    private ObjectNode category(Catalog.Category c, Req r, int page, int limit) {
        ObjectNode o = BackendServer.obj();
        Catalog.Category top = c;
        while (top.parent != null) top = top.parent;
        o.put("_id", c.id).put("category_code", c.id).put("category_name", c.name).put("category_type", c.level);
        o.put("tab_slug", c.tab).put("category_image", Views.image(r.baseUrl, c.image));
        o.put("category_id", top.id).put("sub_category_id", c.level.equals("category") ? "" : c.id);
        o.put("directly_asset_associated", c.children.isEmpty() ? "1" : "0");
        if (c.promotion != null) {
            JsonNode p = c.promotion;
            String display = p.path("display").asText("banner");
            String img = Views.image(r.baseUrl, c.image);
            o.put("category_disp_type", display).set("thumbnail_type", thumbnailType(display).put("slug", display));
            o.put("thumbnail", img).put("thumbnail_cloudfront_url", img);
            o.put("thumbnail_banner_stretched_landscape", img).put("thumbnail_stretched_landscape", img);
            o.put("thumbnail_banner_stretched_landscape_cloudfront_url", img).put("thumbnail_stretched_landscape_cloudfront_url", img);
            landing(o, p, r);
            o.put("assets_total_cnt", 0).putArray("assets");
            return o;
        }
        o.put("category_disp_type", "").set("thumbnail_type", thumbnailType(c.display));
        o.put("thumbnail", Views.image(r.baseUrl, c.image));
        if (!c.children.isEmpty()) {
            o.put("sub_category_count", c.children.size());
            ArrayNode subs = o.putArray("sub_categories");
            for (Catalog.Category ch : page(c.children, page, limit)) subs.add(subCategoryItem(ch, r));
            o.put("assets_total_cnt", 0).putArray("assets");
        } else {
            List<Catalog.Asset> all = views.visible(cat.categoryAssets(c), r.account());
            o.put("assets_total_cnt", all.size());
            o.set("assets", items(page(all, page, limit), r));
        }
        return o;
    }

    /** A sub-category shown as a card in its parent's rail (home_tab Asset with category_type). */
    private ObjectNode subCategoryItem(Catalog.Category ch, Req r) {
        ObjectNode o = BackendServer.obj();
        String imgName = ch.image;
        if (imgName.isEmpty()) {
            List<Catalog.Asset> as = cat.categoryAssets(ch);
            imgName = as.isEmpty() ? "category" : as.get(0).image;
        }
        String img = Views.image(r.baseUrl, imgName);
        o.put("_id", ch.id).put("category_type", ch.level).put("category_name", ch.name).put("name", ch.name).put("title", ch.name);
        o.put("type", "category").put("code", "").put("charge_code", "").put("show_id", "").put("asset_mongo_id", "");
        o.put("thumbnail", img).put("image", img).put("thumbnail_portrait", img).put("thumbnail_square", img).put("thumbnail_stretched_landscape", img);
        o.put("thumbnail_cloudfront_url", img).put("thumbnail_portrait_cloudfront_url", img).put("thumbnail_square_cloudfront_url", img);
        o.put("assets_total_cnt", ch.children.isEmpty() ? cat.categoryAssets(ch).size() : ch.children.size());
        return o;
    }

    /** The landing fields of a promotion banner: __url, __asset, __app_page, __sub_category, __webviewurl. */
    private void landing(ObjectNode o, JsonNode p, Req r) {
        String lp = p.path("landing_page").asText("__url");
        o.put("landing_page", lp).put("url", p.path("url").asText("")).put("app_page", p.path("app_page").asText(""));
        String web = p.path("webviewurl").asText("");
        if (web.startsWith("/")) web = r.baseUrl + web.substring(1);
        o.put("webviewurl", web);
        Catalog.Asset target = cat.asset(p.path("asset").asText(""));
        ObjectNode as = o.putObject("asset");
        if (target != null) {
            as.put("type", target.type).put("code", target.code).put("charge_code", target.code);
            o.put("type", target.type).put("code", target.code).put("charge_code", target.code);
            o.put("content_availability", target.free ? "free" : "paid");
        } else {
            as.put("type", "").put("code", "").put("charge_code", "");
        }
        if (p.has("category")) o.put("category_id", p.path("category").asText()).put("sub_category_id", "");
        if (p.has("sub_category")) o.put("sub_category_id", p.path("sub_category").asText());
    }

    /** call=continuewatching: the continue-watching rail of a tab plus the tab's banners. */
    private JsonNode continueWatching(Req r, String slug) {
        State.Account a = r.account();
        List<ObjectNode> cw = new ArrayList<>();
        Set<String> types = switch (slug) {
            case "live-tv" -> Set.of("livetv", "event");
            case "movies" -> Set.of("movie");
            case "series" -> Set.of("episode", "tvshow");
            default -> Set.of("movie", "episode", "tvshow", "livetv", "event");
        };
        List<State.Watch> ws = new ArrayList<>(a.watching.values());
        ws.sort((x, y) -> Long.compare(y.updated, x.updated));
        for (State.Watch w : ws) {
            Catalog.Asset x = cat.asset(w.assetId);
            if (x == null || !types.contains(x.type)) continue;
            ObjectNode it = views.item(x, r.baseUrl, a);
            it.put("asset_cat_type", "recentlywatched").put("stop", String.valueOf(w.stop)).put("start", "0");
            it.put("duration", String.valueOf(w.duration)).put("remaining_time", String.valueOf(Math.max(0, w.duration - w.stop)));
            it.put("last_video_play_id", w.playId).put("category_name", "Continue Watching");
            cw.add(it);
        }
        ObjectNode o = State.envelope(200, "Continue watching");
        ObjectNode rail = o.putArray("result").addObject();
        rail.put("_id", "continue-watching").put("category_name", "Continue Watching").put("category_type", "continue_watching");
        rail.put("tab_slug", slug).put("category_disp_type", "").put("category_id", "continue-watching").put("sub_category_id", "");
        rail.set("thumbnail_type", thumbnailType(cat.settings.path("continue_watching_display").asText("Landscape")));
        rail.put("assets_total_cnt", cw.size());
        ArrayNode assets = rail.putArray("assets");
        boolean seeAll = r.has("limit");
        page(cw, seeAll ? r.intP("page", 1) : 1, seeAll ? r.intP("limit", 10) : cat.settings.path("rail_size").asInt(10)).forEach(assets::add);
        o.set("banner_result", banners(r, slug));
        o.put("total_count", cw.size());
        return o;
    }

    /** banner_result: the banners of a tab (BannerResult / BannerModel). */
    private ObjectNode banners(Req r, String slug) {
        ObjectNode b = BackendServer.obj();
        ArrayNode list = BackendServer.JSON.createArrayNode();
        for (JsonNode n : cat.root.path("banners")) {
            boolean onTab = false;
            for (JsonNode t : n.path("tabs")) if (t.asText().equals(slug)) onTab = true;
            if (!onTab) continue;
            ObjectNode it = list.addObject();
            String img = Views.image(r.baseUrl, n.path("image").asText());
            it.put("_id", n.path("id").asText()).put("name", n.path("name").asText()).put("title", n.path("name").asText());
            it.put("image", img).put("thumbnail", img).put("banner_url", img).put("thumbnail_banner_stretched_landscape", img);
            it.put("thumbnail_cloudfront_url", img).put("thumbnail_banner_stretched_landscape_cloudfront_url", img).put("image_cloudfront_url", img);
            it.put("type", "").put("code", "").put("charge_code", "");
            landing(it, n, r);
        }
        b.put("totalCount", list.size()).set("banner", list);
        b.put("category_name", "Banners").put("category_id", "banners-" + slug).put("sub_category_id", "").put("tab_slug", slug);
        b.set("thumbnail_type", thumbnailType("Stretched Landscape"));
        b.put("error_code", "200").put("error_string", "");
        return b;
    }

    private static String tabForType(String type) {
        return switch (type) { case "livetv", "event" -> "live-tv"; case "movie" -> "movies"; case "tvshow", "episode" -> "series"; default -> "home"; };
    }

    // ---------------------------------------------------------------- the older list endpoints

    /** HOME_CATEGORY: the home tab's rails as HomeCategorySectionModel sections. */
    private JsonNode homeCategory(Req r) {
        ObjectNode o = State.envelope(200, "Home");
        ArrayNode res = o.putArray("result");
        for (Catalog.Category c : cat.categories) {
            if (!c.tab.equals("home") || c.promotion != null) continue;
            List<Catalog.Asset> all = new ArrayList<>(cat.categoryAssets(c));
            for (Catalog.Category ch : c.children) all.addAll(cat.categoryAssets(ch));
            all = views.visible(all, r.account());
            if (all.isEmpty()) continue;
            res.add(section(c.id, c.name, c.display, all, r, 1, cat.settings.path("rail_size").asInt(10)));
        }
        o.put("count", res.size());
        return o;
    }

    private ObjectNode section(String id, String name, String display, List<Catalog.Asset> all, Req r, int page, int limit) {
        ObjectNode s = BackendServer.obj();
        s.put("_id", id).put("genre_id", id).put("category_code", id).put("category_name", name).put("category_type", "genre");
        s.put("category_disp_type", display).put("category_image", "").put("tvshow_image", "").put("tvshow_channel", "");
        s.put("assets_total_cnt", all.size());
        s.set("assets", items(page(all, page, limit), r));
        return s;
    }

    /**
     * URL (also VOD_URL, TVSHOW): genre sections of one asset type (MoviesCategoryModel / HomeCategoryModel /
     * TvShowCategoryModel shape), one section when a genre is given; type=episode lists a show's episodes;
     * type=livetv&all=yes all channels (header_tab_filter=audio: the audio channels, flat); type=home the old home
     * list; type=marquee the news ticker.
     */
    private JsonNode url(Req r) {
        String rawType = r.has("type") ? r.p("type") : r.p("content_type");
        if (r.p("home").equals("1") || rawType.equalsIgnoreCase("home")) return oldHome(r);
        if (rawType.equalsIgnoreCase("marquee")) {
            ObjectNode o = State.envelope(200, "Ticker");
            ArrayNode res = o.putArray("result");
            List<String> lines = new ArrayList<>();
            for (JsonNode t : cat.settings.path("news_ticker")) { lines.add(t.asText()); res.addObject().put("title", t.asText()); }
            o.put("news_ticker", String.join("  |  ", lines)).put("news_ticker_time", "10");
            return o;
        }
        String type = assetType(rawType.isEmpty() ? "movie" : rawType);
        int pageNo = Math.max(1, r.intP("page_no", 1));
        if (type.equals("episode")) return episodes(r, pageNo);
        List<Catalog.Asset> all = filtered(type, r);
        if (r.p("header_tab_filter").equals("audio")) {
            // the Audio Channel tab (LiveTvContentModel): a flat page of the audio channels
            all.removeIf(x -> !x.raw.path("video_type").asText().equals("audio"));
            ObjectNode o = State.envelope(200, "Audio channels");
            o.put("count", all.size()).set("result", items(page(all, pageNo, r.intP("limit", 10)), r));
            return o;
        }
        ObjectNode o = State.envelope(200, "OK");
        ArrayNode res = o.putArray("result");
        if (r.p("all").equalsIgnoreCase("yes")) {
            res.add(section("all-" + type, "All Channels", "Circular", all, r, 1, 0));
        } else if (r.has("genre")) {
            Set<String> gs = genreIds(r.p("genre"));
            List<Catalog.Asset> in = new ArrayList<>();
            for (Catalog.Asset x : all) if (x.genres.stream().anyMatch(gs::contains)) in.add(x);
            String name = gs.size() == 1 ? cat.genreName(gs.iterator().next()) : "Selected genres";
            res.add(section(String.join(",", gs), name, "", in, r, pageNo, r.intP("limit", 10)));
        } else {
            int limit = r.intP("limit", cat.settings.path("rail_size").asInt(10));
            for (JsonNode g : cat.genres.values()) {
                String gid = g.path("id").asText();
                List<Catalog.Asset> in = new ArrayList<>();
                for (Catalog.Asset x : all) if (x.genres.contains(gid)) in.add(x);
                if (!in.isEmpty()) res.add(section(gid, g.path("name").asText(), "", in, r, pageNo, limit));
            }
        }
        o.put("catcount", res.size()).put("count", all.size());
        o.set("banner_result", banners(r, tabForType(type)));
        return o;
    }

    /** type=episode: with a season/episode/popular filter a flat episode list, else one section of the show's episodes. */
    private JsonNode episodes(Req r, int pageNo) {
        Catalog.Asset show = cat.asset(r.p("show_id"));
        if (show != null && show.show != null) show = show.show;
        List<Catalog.Asset> eps = new ArrayList<>();
        if (show != null) {
            for (Catalog.Season s : show.seasons) {
                if (r.has("season_id") && !s.id.equals(r.p("season_id"))) continue;
                if (r.has("season_no") && !String.valueOf(s.number).equals(r.p("season_no"))) continue;
                for (Catalog.Asset e : s.episodes) {
                    if (r.has("episode_no") && !String.valueOf(e.episodeNo).equals(r.p("episode_no"))) continue;
                    eps.add(e);
                }
            }
        } else {
            eps = filtered("episode", r);
        }
        eps = views.visible(eps, r.account());
        ObjectNode o = State.envelope(200, "Episodes");
        boolean flat = show == null || r.has("season_id") || r.has("season_no") || r.has("episode_no") || r.has("popular")
                || r.has("broadcast_date") || r.has("limit");
        if (flat) {
            o.set("result", items(page(eps, pageNo, r.intP("limit", 10)), r));
        } else {
            o.putArray("result").add(section(show.id, show.name, "Landscape", eps, r, pageNo, 10));
        }
        o.put("count", eps.size()).put("catcount", 1);
        return o;
    }

    /** URL type=home (the old home screen): featured assets of the home tab, flattened. */
    private JsonNode oldHome(Req r) {
        Set<Catalog.Asset> all = new LinkedHashSet<>();
        for (Catalog.Category c : cat.categories) {
            if (!c.tab.equals("home")) continue;
            all.addAll(cat.categoryAssets(c));
            for (Catalog.Category ch : c.children) all.addAll(cat.categoryAssets(ch));
        }
        List<Catalog.Asset> list = views.visible(new ArrayList<>(all), r.account());
        ObjectNode o = State.envelope(200, "Home");
        o.set("result", items(page(list, Math.max(1, r.intP("page_no", 1)), r.intP("limit", 20)), r));
        o.put("count", list.size());
        List<String> lines = new ArrayList<>();
        for (JsonNode t : cat.settings.path("news_ticker")) lines.add(t.asText());
        o.put("news_ticker", String.join("  |  ", lines)).put("news_ticker_time", "10");
        return o;
    }

    /** URL_FILLTER: a flat, paged list (SeeMoreModel) by type, genre/category_code and language. */
    private JsonNode urlFilter(Req r) {
        String type = assetType(r.has("type") ? r.p("type") : "movie");
        List<Catalog.Asset> all = filtered(type, r);
        String g = r.has("genre") ? r.p("genre") : r.p("category_code");
        if (!g.isEmpty()) {
            Set<String> gs = genreIds(g);
            all.removeIf(x -> x.genres.stream().noneMatch(gs::contains));
        }
        ObjectNode o = State.envelope(200, "OK");
        o.put("count", all.size());
        o.set("result", items(page(all, Math.max(1, r.intP("page_no", 1)), r.intP("limit", 10)), r));
        return o;
    }

    /** CATEGORY: the genres of a type as CategoriesModel categories. */
    private JsonNode category(Req r) {
        String type = assetType(r.has("type") ? r.p("type") : "movie");
        List<Catalog.Asset> all = filtered(type, r);
        ObjectNode o = State.envelope(200, "Categories");
        ArrayNode res = o.putArray("result");
        for (JsonNode g : cat.genres.values()) {
            String gid = g.path("id").asText();
            if (r.has("category_code") && !r.p("category_code").equals(gid)) continue;
            long n = all.stream().filter(x -> x.genres.contains(gid)).count();
            if (n == 0) continue;
            res.addObject().put("category_code", gid).put("category_name", g.path("name").asText()).put("subcategory_count", "0")
                    .put("image_public_id", gid).put("videoCount", String.valueOf(n)).put("category_image", Views.image(r.baseUrl, "genre_" + gid));
        }
        o.put("count", res.size());
        return o;
    }

    /** SEASON: the seasons of a show (TvShowSeasonModel). */
    private JsonNode season(Req r) {
        Catalog.Asset show = cat.asset(r.has("show_id") ? r.p("show_id") : r.p("code"));
        if (show != null && show.show != null) show = show.show;
        if (show == null || !show.is("tvshow")) return err(404, "Show not found");
        ObjectNode o = State.envelope(200, show.name);
        o.put("show_id", show.id).put("name", show.name).put("channel_logo", Views.image(r.baseUrl, show.image));
        ArrayNode res = o.putArray("result");
        for (Catalog.Season s : show.seasons) {
            res.addObject().put("_id", s.id).put("season_number", String.valueOf(s.number)).put("season_episode", String.valueOf(s.episodes.size()))
                    .put("season_image", Views.image(r.baseUrl, s.image)).put("code", show.code);
        }
        o.put("count", String.valueOf(res.size()));
        return o;
    }

    // ---------------------------------------------------------------- detail pages

    /** ASSET_DETAIL_PAGE: the detail of a movie/show/episode/channel/event, or (type=seasons_order) a page of a season's episodes. */
    private JsonNode assetDetail(Req r) {
        Catalog.Asset x = cat.asset(r.has("code") ? r.p("code") : r.p("charge_code"));
        if (x == null) x = cat.asset(r.p("charge_code"));
        if (r.p("type").equalsIgnoreCase("seasons_order")) return seasonEpisodes(x, r);
        if (x == null) return err(220, "No data found");
        ObjectNode o = State.envelope(200, x.name);
        Catalog.Asset show = x.show != null ? x.show : x;
        o.put("seasoncnt", show.seasons.size());
        JsonNode plan = cat.settings.path("plan");
        ObjectNode p = o.putObject("plan");
        p.put("allowed_device", plan.path("allowed_device").asInt(2)).put("api_duration", plan.path("api_duration").asInt(30));
        p.set("allowed_os", plan.path("allowed_os").isArray() ? plan.path("allowed_os").deepCopy() : BackendServer.JSON.createArrayNode().add("android"));
        o.set("result", views.detail(x, r.baseUrl, r.account()));
        return o;
    }

    /** type=seasons_order: EpisodeData - one season with a page of its episodes (each with its resume point). */
    private JsonNode seasonEpisodes(Catalog.Asset x, Req r) {
        if (x != null && x.show != null) x = x.show;
        if (x == null || x.seasons.isEmpty()) return err(404, "No episodes found");
        Catalog.Season season = x.seasons.get(0);
        for (Catalog.Season s : x.seasons) if (s.id.equals(r.p("season_id"))) season = s;
        int limit = cat.settings.path("episodes_page_size").asInt(10);
        int pageNo = Math.max(1, r.intP("page", 1));
        State.Account a = r.account();
        State.Watch w = views.watch(a, x);
        ObjectNode o = State.envelope(200, "Season " + season.number);
        o.put("count", season.episodes.size()).put("page", pageNo).put("limit", limit);
        ObjectNode s = o.putArray("result").addObject();
        s.put("_id", season.id).put("show_id", x.id).put("season_number", String.valueOf(season.number));
        s.put("season_episode", season.episodes.size()).put("season_active_episode", String.valueOf(season.episodes.size()));
        ArrayNode eps = s.putArray("assets");
        for (Catalog.Asset e : page(season.episodes, pageNo, limit)) {
            ObjectNode it = views.item(e, r.baseUrl, a);
            long stop = w != null && w.assetId.equals(e.id) ? w.stop : 0;
            it.putObject("seek_bar_data").put("code", e.code).put("start", "0").put("stop", String.valueOf(stop))
                    .put("duration", String.valueOf(e.durationSec));
            eps.add(it);
        }
        return o;
    }

    /** RECOMMEND: same-type assets ordered by shared genres (channels include the one asked about). */
    private JsonNode recommend(Req r) {
        Catalog.Asset x = cat.asset(r.p("code"));
        if (x == null) return err(404, "Content not found");
        String q = r.p("search_text").toLowerCase(Locale.ROOT);
        List<Catalog.Asset> cands = new ArrayList<>();
        String type = x.is("episode") ? "episode" : x.type;
        for (Catalog.Asset c : views.visible(cat.assetsOfType(type), r.account())) {
            if (c == x && !x.is("livetv")) continue;
            if (!q.isEmpty() && !c.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            cands.add(c);
        }
        cands.sort((a, b) -> Long.compare(shared(b, x), shared(a, x)));
        List<Catalog.Asset> top = cands.subList(0, Math.min(cands.size(), cat.settings.path("recommend_size").asInt(10)));
        ObjectNode o = State.envelope(200, "Recommended");
        o.put("count", top.size());
        o.set("result", items(top, r));
        return o;
    }

    private static long shared(Catalog.Asset a, Catalog.Asset b) { return a.genres.stream().filter(b.genres::contains).count(); }

    // ---------------------------------------------------------------- EPG

    private static final List<DateTimeFormatter> DATE_FORMATS = List.of(
            DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd-MM-yyyy"), DateTimeFormatter.ofPattern("yyyyMMdd"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"), DateTimeFormatter.ofPattern("yyyy/MM/dd"));

    private LocalDate date(String s) {
        if (s == null || s.isBlank()) return cat.today();
        String t = s.trim();
        if (t.length() > 10 && t.charAt(10) == ' ') t = t.substring(0, 10);
        for (DateTimeFormatter f : DATE_FORMATS) {
            try { return LocalDate.parse(t, f); } catch (Exception ignored) { }
        }
        return null;
    }

    private Catalog.Asset channel(Req r) {
        Catalog.Asset ch = cat.asset(r.p("channel_code"));
        if (ch == null) ch = cat.asset(r.p("code"));
        if (ch != null && ch.is("event")) ch = ch.channel;
        return ch != null && ch.is("livetv") ? ch : null;
    }

    /** LIVE_TV_EPG: a channel's programmes for no_of_days days from from_date (WeeklyScheduleResponseModel). */
    private JsonNode liveTvEpg(Req r) {
        Catalog.Asset ch = channel(r);
        if (ch == null) return err(404, "Channel not found");
        LocalDate from = date(r.p("from_date"));
        if (from == null) return err(202, "Invalid from_date " + r.p("from_date"));
        int days = Math.min(7, Math.max(1, r.intP("no_of_days", 1)));
        LocalDate first = cat.today().minusDays(cat.epgPastDays()), last = cat.today().plusDays(cat.epgFutureDays());
        ObjectNode o = State.envelope(200, ch.name);
        ArrayNode res = o.putArray("result");
        for (int i = 0; i < days; i++) {
            LocalDate d = from.plusDays(i);
            if (d.isBefore(first) || d.isAfter(last)) continue;
            for (Catalog.Programme p : cat.programmes(ch, d)) res.add(views.programme(p, r.baseUrl, r.account()));
        }
        o.put("available_next", from.plusDays(days).isAfter(last) ? "0" : "1");
        return o;
    }

    /** GET_EPG (old EPG / catch-up panels): one day (epgdate, default today); is_avail=t only past catch-up programmes. */
    private JsonNode getEpg(Req r) {
        Catalog.Asset ch = channel(r);
        if (ch == null) return err(404, "Channel not found");
        LocalDate d = date(r.p("epgdate"));
        if (d == null) return err(202, "Invalid epgdate");
        boolean catchup = r.p("is_avail").equalsIgnoreCase("t");
        ObjectNode o = State.envelope(200, ch.name);
        ArrayNode res = o.putArray("result");
        for (Catalog.Programme p : cat.programmes(ch, d)) {
            ObjectNode pn = views.programme(p, r.baseUrl, r.account());
            if (catchup && !pn.path("available").asText().equals("y")) continue;
            res.add(pn);
        }
        ArrayNode dates = o.putArray("date_list");
        int back = catchup ? cat.epgPastDays() : 0, fwd = catchup ? 0 : cat.epgFutureDays();
        for (int i = -back; i <= fwd; i++) {
            LocalDate day = cat.today().plusDays(i);
            dates.addObject().put("basic_date", day.toString()).put("day", day.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH))
                    .put("date", day.format(DateTimeFormatter.ofPattern("EEE, dd MMM", Locale.ENGLISH)));
        }
        return o;
    }

    // ---------------------------------------------------------------- filters

    private JsonNode languageFilter(Req r) {
        String t = r.has("type") ? r.p("type") : r.p("content_type");
        String type = t.isEmpty() || t.equalsIgnoreCase("home") ? null : assetType(t);
        Set<String> used = new LinkedHashSet<>();
        for (Catalog.Asset x : cat.assetsOfType(type)) used.addAll(x.languages);
        State.Account a = r.account();
        ObjectNode o = State.envelope(200, "Languages");
        ArrayNode res = o.putArray("result");
        for (JsonNode l : cat.languages.values()) {
            String code = l.path("code").asText();
            if (!used.contains(code)) continue;
            res.addObject().put("language_id", l.path("id").asText()).put("language_name", l.path("name").asText())
                    .put("language_code", code).put("isBlock", a.blockedLanguages.contains(code) ? "1" : "0");
        }
        return o;
    }

    /** LANGUAGE_BLOCK: language_code = the full comma list of languages the user blocks (empty unblocks all). */
    private JsonNode languageBlock(Req r) {
        Set<String> codes = new LinkedHashSet<>();
        for (String s : r.p("language_code").split(",")) {
            if (s.isBlank()) continue;
            JsonNode l = cat.language(s.trim());
            if (l == null) return err(202, "Unknown language " + s.trim());
            codes.add(l.path("code").asText());
        }
        State.Account a = r.account();
        a.blockedLanguages.clear();
        a.blockedLanguages.addAll(codes);
        return State.envelope(200, codes.isEmpty() ? "All languages are shown" : "Content in " + cat.languageNames(new ArrayList<>(codes)) + " is now hidden");
    }

    /** CATLOGUE_FILTER: the genres that have content of a type (GenreModel: genre_id, category_name). */
    private JsonNode genreFilter(Req r) {
        String t = r.has("type") ? r.p("type") : r.p("content_type");
        String type = t.isEmpty() || t.equalsIgnoreCase("home") ? null : assetType(t);
        ObjectNode o = State.envelope(200, "Genres");
        ArrayNode res = o.putArray("result");
        for (JsonNode g : cat.genres.values()) {
            String gid = g.path("id").asText();
            if (cat.assetsOfType(type).stream().noneMatch(x -> x.genres.contains(gid))) continue;
            res.addObject().put("genre_id", gid).put("category_name", g.path("name").asText()).put("genre_name", g.path("name").asText());
        }
        return o;
    }

    private JsonNode liveTvTabs(Req r) {
        String type = assetType(r.has("type") ? r.p("type") : "livetv");
        ObjectNode o = State.envelope(200, "Tabs");
        ArrayNode res = o.putArray("result");
        res.addObject().put("menu_id", "all").put("menu_name", "All").put("menu_fix_flag", "1").put("show_type", "grid")
                .put("type", type).put("download_rights", "no");
        for (JsonNode g : cat.genres.values()) {
            String gid = g.path("id").asText();
            List<Catalog.Asset> in = cat.assetsOfType(type);
            in.removeIf(x -> !x.genres.contains(gid));
            if (in.isEmpty()) continue;
            boolean dl = in.stream().anyMatch(x -> x.download);
            res.addObject().put("menu_id", gid).put("menu_name", g.path("name").asText()).put("menu_fix_flag", "0")
                    .put("show_type", "grid").put("type", type).put("download_rights", dl ? "yes" : "no");
        }
        if (r.p("audio_tab").equals("1") && cat.assetsOfType(type).stream().anyMatch(x -> x.raw.path("video_type").asText().equals("audio"))) {
            res.addObject().put("menu_id", "audio").put("menu_name", "Audio Channel").put("menu_fix_flag", "live audio")
                    .put("show_type", "list").put("type", type).put("download_rights", "no");
        }
        if (res.size() <= 1) return err(204, "No tabs for " + type);
        return o;
    }

    // ---------------------------------------------------------------- playback

    /** GETVIDEOURL: the stream of an asset - 402 when it is paid and no active pack of the user covers it. */
    private JsonNode videoUrl(Req r) {
        Catalog.Asset x = cat.asset(r.p("charge_code"));
        if (x == null) x = cat.asset(r.p("code"));
        if (x == null) return err(404, "Content not found");
        State.Account a = r.account();
        if (x.is("tvshow")) {
            State.Watch w = views.watch(a, x);
            Catalog.Asset resume = w == null ? null : cat.asset(w.assetId);
            x = resume != null ? resume : x.seasons.get(0).episodes.get(0);
        }
        if (!state.mayPlay(a, x)) {
            ObjectNode o = err(402, "You have no active pack to view this content.");
            ArrayNode ap = o.putArray("activePack");
            for (State.Sub s : a.subs) if (s.active(System.currentTimeMillis())) ap.add(s.packCode);
            operators(o, a);
            return o;
        }
        if (x.is("event") && System.currentTimeMillis() < x.eventStart) {
            return err(403, x.name + " starts on " + cat.at(x.eventStart).format(Views.SCHEDULE) + ".");
        }
        String url = Views.mediaUrl(r.baseUrl, x.code);
        ObjectNode o = State.envelope(200, "OK");
        o.put("result", url);
        ObjectNode ad = views.playAsset(x, r.baseUrl, a, url);
        o.set("assetData", ad);
        State.Watch w = views.watch(a, x);
        o.put("last_video_play_id", w != null && w.assetId.equals(x.id) ? w.playId : "");
        o.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("isVerify", "1");
        o.set("activePack", ad.get("activePack").deepCopy());
        operators(o, a);
        if (x.is("episode")) {
            List<Catalog.Asset> all = new ArrayList<>();
            for (Catalog.Season s : x.show.seasons) all.addAll(s.episodes);
            int i = all.indexOf(x);
            if (i + 1 < all.size()) o.set("next_episode", views.playAsset(all.get(i + 1), r.baseUrl, a, Views.mediaUrl(r.baseUrl, all.get(i + 1).code)));
            if (i > 0) o.set("previous_episode", views.playAsset(all.get(i - 1), r.baseUrl, a, Views.mediaUrl(r.baseUrl, all.get(i - 1).code)));
        }
        state.log("PLAY " + x.code, r.params, r.session);
        return o;
    }

    private void operators(ObjectNode o, State.Account a) {
        ArrayNode ops = o.putArray("operator");
        for (JsonNode op : cat.settings.path("operators")) ops.addObject().put("name", op.path("name").asText()).put("full_name", op.path("full_name").asText());
        o.put("mobile", a.mobile).put("selected_operator", a.operator).put("selected_operator_name", a.operator);
    }

    /** GETVIDEOURLFORTRAILER: a trailer of an asset (no pack needed). */
    private JsonNode trailerUrl(Req r) {
        Catalog.Asset x = cat.asset(r.p("charge_code"));
        if (x == null) x = cat.asset(r.p("code"));
        if (x == null) return err(404, "Content not found");
        if (x.trailers.isEmpty()) return err(404, "No trailer for " + x.name);
        JsonNode t = x.trailers.get(0);
        for (JsonNode c : x.trailers) if (c.path("id").asText().equals(r.p("newtrailerId"))) t = c;
        String url = Views.mediaUrl(r.baseUrl, t.path("id").asText());
        ObjectNode o = State.envelope(200, "OK");
        o.put("result", url);
        ObjectNode ad = views.playAsset(x, r.baseUrl, r.account(), url);
        ad.put("title", t.path("title").asText("Trailer")).put("trailer_id", t.path("id").asText());
        int secs = t.path("duration_sec").asInt(90);
        ad.put("duration", String.valueOf(secs)).put("hours", "00").put("min", String.format("%02d", secs / 60)).put("sec", String.format("%02d", secs % 60));
        o.set("assetData", ad);
        return o;
    }

    private static final Pattern MEDIA = Pattern.compile("/media/([A-Za-z0-9._-]+?)(?:_(sd|hd))?\\.mp4");

    /** The download link (the app asks .../downloadlilnk.php?video_url=...): a media URL once rights and packs allow it. */
    private JsonNode downloadLink(Req r) {
        Matcher m = MEDIA.matcher(r.p("video_url"));
        if (!m.find()) return err(404, "Unknown video_url");
        Catalog.Asset x = cat.asset(m.group(1));
        if (x == null) return err(404, "Content not found");
        if (!x.download) return err(403, "This content can't be downloaded.");
        if (!state.mayPlay(r.account(), x)) return err(402, "You have no active pack to download this content.");
        String q = m.group(2) == null ? "sd" : m.group(2);
        ObjectNode o = State.envelope(200, "OK");
        o.putObject("result").put("download_url", r.baseUrl + "media/" + x.code + "_" + q + ".mp4")
                .put("file_size", Views.mb(q.equals("hd") ? x.sizeBytes * 2 : x.sizeBytes));
        return o;
    }

    // ---------------------------------------------------------------- search (Algolia-like)

    /**
     * /search?q=&filters=, or the Algolia REST paths (/1/indexes/x/query, /1/indexes/x/queries,
     * GET /1/indexes/x?query=). Titles match case-insensitively; filters are "k:v AND k:v" terms
     * on catlogue, is_adult, type, content_availability.
     */
    JsonNode search(Req r) {
        // The index named in the path is never read, so every index name searches the same whole
        // catalogue; in Algolia each index holds its own records.
        List<Map<String, String>> queries = new ArrayList<>();
        JsonNode reqs = r.jsonBody == null ? null : r.jsonBody.get("requests");
        if (reqs != null && reqs.isArray()) {
            // For each entry of a multi-query body only its params string is read. The indexName
            // field beside it is ignored, so the reported index comes from an indexName inside
            // params or else is "nexgtv", whereas Algolia answers each request from the index it
            // names.
            for (JsonNode q : reqs) {
                Map<String, String> p = new LinkedHashMap<>();
                BackendServer.parseForm(q.path("params").asText(""), p);
                queries.add(p);
            }
        } else {
            Map<String, String> p = new LinkedHashMap<>(r.params);
            if (r.jsonBody != null && r.jsonBody.has("params")) BackendServer.parseForm(r.jsonBody.path("params").asText(), p);
            queries.add(p);
        }
        ObjectNode out = BackendServer.obj();
        ArrayNode results = out.putArray("results");
        for (Map<String, String> p : queries) results.add(searchOne(p, r.baseUrl));
        return results.size() == 1 && r.path.startsWith("/1/indexes/") && !r.path.endsWith("/queries") ? results.get(0) : out;
    }

    private ObjectNode searchOne(Map<String, String> p, String base) {
        String q = p.getOrDefault("q", p.getOrDefault("query", "")).trim().toLowerCase(Locale.ROOT);
        Map<String, String> filters = new LinkedHashMap<>();
        // Only "key:value" terms joined by AND are understood here. A term without a colon is
        // dropped silently, and OR, NOT, parentheses and numeric comparisons are not parsed;
        // Algolia evaluates these and rejects a malformed filter with an error.
        for (String term : p.getOrDefault("filters", "").split("(?i)\\s+AND\\s+")) {
            int c = term.indexOf(':');
            if (c > 0) filters.put(term.substring(0, c).trim().replace("\"", ""), term.substring(c + 1).trim().replace("\"", ""));
        }
        // hitsPerPage has no upper bound in this stub, unlike Algolia, which caps it at 1000.
        int hitsPerPage = parse(p.get("hitsPerPage"), 20), pageNo = parse(p.get("page"), 0);
        List<Catalog.Asset> hits = new ArrayList<>();
        for (Catalog.Asset x : cat.byCode.values()) {
            // Matching is a plain case-insensitive substring test on the title alone, and hits
            // keep catalogue order. Algolia instead matches words and prefixes across the
            // searchable attributes with typo tolerance and ranks the hits, so both the hits and
            // their order can differ.
            if (!q.isEmpty() && !x.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            String adult = filters.get("is_adult");
            if (adult != null && !(x.adult ? "yes" : "no").equalsIgnoreCase(adult)) continue;
            String type = filters.get("type");
            if (type != null && !x.type.equalsIgnoreCase(type)) continue;
            String avail = filters.get("content_availability");
            if (avail != null && !(x.free ? "free" : "paid").equalsIgnoreCase(avail)) continue;
            // Filter keys other than is_adult, type, content_availability and catlogue are parsed
            // above but never applied, while Algolia filters on any faceted attribute.
            String catl = filters.get("catlogue");
            // When the settings hold no catlogue, the default makes every asset pass this filter
            // whatever value is asked for; Algolia keeps only records whose attribute matches.
            if (catl != null && !catl.equals(cat.settings.path("catlogue").asText(catl))) continue;
            hits.add(x);
        }
        ObjectNode res = BackendServer.obj();
        ArrayNode arr = res.putArray("hits");
        int from = pageNo * hitsPerPage;
        for (int i = from; i < Math.min(hits.size(), from + hitsPerPage); i++) {
            Catalog.Asset x = hits.get(i);
            ObjectNode h = views.item(x, base, null);
            h.remove(List.of("is_pack_active", "is_pack_assigned"));
            h.put("objectID", x.id).put("catlogue", cat.settings.path("catlogue").asText(""));
            arr.add(h);
        }
        res.put("nbHits", hits.size()).put("page", pageNo).put("nbPages", Math.max(1, (hits.size() + hitsPerPage - 1) / hitsPerPage));
        // params echoes only the query, whereas Algolia echoes the full parameter string it
        // received.
        res.put("hitsPerPage", hitsPerPage).put("query", q).put("params", "query=" + q).put("index", p.getOrDefault("indexName", "nexgtv"));
        // processingTimeMS is always 1 here rather than a measured time as in Algolia.
        res.put("processingTimeMS", 1);
        return res;
    }

    private static int parse(String s, int d) { try { return s == null ? d : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return d; } }
}
