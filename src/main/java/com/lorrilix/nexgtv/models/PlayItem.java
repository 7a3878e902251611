/*
 * A Jackson-bound data model for a JSON payload that describes a video asset, its next and
 * previous episodes, a set of CloudFront signing values, and a result or error status. Jackson
 * fills a PlayItem from JSON through its get/set pairs, and each nested JSON object becomes an
 * instance of one of the inner classes. NextEpisode and AssetData are two separate inner classes
 * whose fields match by name. Each declares its own TrickPlay, ShowDetail, CastIntro, SkipIntro
 * and ContentRating classes, so a field added to one record type has to be added to the other by
 * hand. Apart from plain accessors, the only logic is getNext_video_time_int, which both record
 * types define the same way.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing the read, so extra server fields do no harm,
 * but any key with no matching property is silently dropped. Each nested class repeats this
 * annotation because a class annotation covers only the class it sits on, not classes declared
 * inside it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayItem implements Serializable {

    /**
     * The fields here are package-private, so Jackson binds them through the get/set pairs. The
     * JSON key is the part after get or set with its first letter lowered: setCloud_front binds
     * cloud_front.
     */
    CloudFront cloud_front;
    /**
     * This is the only private field at this level and the only one given an explicit null start.
     * Reference fields are null by default anyway, so it stays null whenever the payload has no
     * next_episode key, and callers have to check it before use.
     */
    private NextEpisode next_episode = null;
    /**
     * NextEpisode and AssetData each keep their own last_video_play_id. This top-level value is
     * separate and is set only from the top-level key.
     */
    String last_video_play_id;
    /**
     * This field is typed as AssetData, not NextEpisode, so the previous-episode and next-episode
     * records are different classes even though their fields match by name. Code that handles both
     * has to treat them as separate types.
     */
    AssetData previous_episode;
    /**
     * This is a primitive int, so a payload without error_code leaves it at 0, and a missing key
     * cannot be told apart from an explicit 0.
     */
    int error_code;

    public CloudFront getCloud_front() {
        return cloud_front;
    }

    public void setCloud_front(CloudFront cloud_front) {
        this.cloud_front = cloud_front;
    }

    /**
     * This is an int here, while NextEpisode and AssetData keep their own last_updated_time as
     * String. A JSON number outside the 32-bit int range cannot be held in this field.
     */
    int last_updated_time;

    public NextEpisode getNext_episode() {
        return next_episode;
    }

    public void setNext_episode(NextEpisode next_episode) {
        this.next_episode = next_episode;
    }

    /**
     * error_string and result are kept as the raw strings received; nothing in this class reads or
     * interprets them.
     */
    String error_string;
    String result;
    /**
     * Unlike the snake_case keys around it, this property binds to the camel-case key assetData,
     * because Jackson derives the name from getAssetData and setAssetData.
     */
    AssetData assetData;

    public String getLast_video_play_id() {
        return last_video_play_id;
    }

    public void setLast_video_play_id(String last_video_play_id) {
        this.last_video_play_id = last_video_play_id;
    }

    public AssetData getPrevious_episode() {
        return previous_episode;
    }

    public void setPrevious_episode(AssetData previous_episode) {
        this.previous_episode = previous_episode;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getLast_updated_time() {
        return last_updated_time;
    }

    public void setLast_updated_time(int last_updated_time) {
        this.last_updated_time = last_updated_time;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public AssetData getAssetData() {
        return assetData;
    }

    public void setAssetData(AssetData assetData) {
        this.assetData = assetData;
    }



    /**
     * Record for the following episode. As a non-static inner class, each instance holds a
     * reference to the PlayItem it was created in, so it can only be created from an enclosing
     * PlayItem. Java serialization of a NextEpisode also writes that enclosing PlayItem. Its
     * fields match AssetData's by name, but is_pack_active is an int here and a String there.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class NextEpisode implements Serializable {

        String nextTitle;
        String n;
        String bnr_status;
        String release_date;
        String languages;
        String _id;
        String rating;
        String name;
        String title;
        String synopsis;
        String image;
        String image_public_id;
        /**
         * Array fields such as pack, group_ids, genre, catlogue and activePack are stored and
         * returned by reference in their accessors. A caller that edits a returned array therefore
         * changes this object too.
         */
        String[] pack;
        String[] group_ids;
        String category_name;
        String type;
        String url;
        String contentType;
        String download_rights;
        String advertisement_url;
        String banner_url;
        String platform;
        String duration;
        String logo;
        String channel;
        String channel_name;
        String channel_logo;
        String last_video_play_id;
        /**
         * timeStamp and last_updated_time are text here, so any time arithmetic has to parse them
         * first, and a missing key leaves them null.
         */
        String timeStamp;
        String last_updated_time;
        String code;
        String ad_status;
        String content_availability;
        String content_id;
        String is_adult;
        String content_type;
        String asset_mongo_id;
        String noOfView;
        String trailor;
        String epgid;
        String end_timestamp;
        /**
         * The time-like values start, stop, progdate, progtime, hours, min and sec are all kept as
         * text exactly as received. None of them is derived from another, and nothing checks that
         * they agree with duration.
         */
        String start;
        String channel_logo_id;
        String stop;
        String progdate;
        String progtime;
        String hours;
        String min;
        String sec;
        String charge_code;
        String season_id;
        String show_id;
        /**
         * This value is kept as text. getNext_video_time_int parses it into an int and writes "0"
         * back here when it is null or empty.
         */
        String next_video_time;
        String[] genre;
        String genre_text;
        String international_rights;
        String[] catlogue;
        String[] activePack;
        String is_pack_assigned;
        /**
         * This is a primitive int, unlike AssetData's String is_pack_active. An absent key reads
         * as 0, and a non-numeric JSON string cannot be stored here as is.
         */
        int is_pack_active;

        /**
         * These nested objects use the inner classes declared inside NextEpisode, not AssetData's
         * classes of the same names. Each one stays null when its key is absent from the payload.
         */
        SkipIntro skip_intro;
        CastIntro cast_intro;
        ContentRating content_rating;
        ShowDetail show_details;
        String skip_intro_text;
        String cast_intro_text;
        TrickPlay trick_play;
        /**
         * The list is stored and returned as the same reference, and it is null rather than empty
         * when the key is absent.
         */
        List<VideoLabel> video_label;

        /**
         * The annotation fixes the JSON key as video_label for both reading and writing, so
         * renaming this method or its setter does not change the key on the wire.
         */
        @JsonProperty("video_label")
        public List<VideoLabel> getVideo_label() {
            return video_label;
        }

        @JsonProperty("video_label")
        public void setVideo_label(List<VideoLabel> video_label) {
            this.video_label = video_label;
        }

        public String getSeason_id() {
            return season_id;
        }

        public void setSeason_id(String season_id) {
            this.season_id = season_id;
        }

        public String getShow_id() {
            return show_id;
        }

        public void setShow_id(String show_id) {
            this.show_id = show_id;
        }

        public ContentRating getContent_rating() {
            return content_rating;
        }

        public void setContent_rating(ContentRating content_rating) {
            this.content_rating = content_rating;
        }

        public String getSkip_intro_text() {
            return skip_intro_text;
        }

        public void setSkip_intro_text(String skip_intro_text) {
            this.skip_intro_text = skip_intro_text;
        }

        public String getCast_intro_text() {
            return cast_intro_text;
        }

        public void setCast_intro_text(String cast_intro_text) {
            this.cast_intro_text = cast_intro_text;
        }

        public SkipIntro getSkip_intro() {
            return skip_intro;
        }

        public void setSkip_intro(SkipIntro skip_intro) {
            this.skip_intro = skip_intro;
        }

        public CastIntro getCast_intro() {
            return cast_intro;
        }

        public void setCast_intro(CastIntro cast_intro) {
            this.cast_intro = cast_intro;
        }

        public String getGenre_text() {
            return genre_text;
        }

        public void setGenre_text(String genre_text) {
            this.genre_text = genre_text;
        }

        public String[] getGenre() {
            return genre;
        }

        public void setGenre(String[] genre) {
            this.genre = genre;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public String getProgtime() {
            return progtime;
        }

        public void setProgtime(String progtime) {
            this.progtime = progtime;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getStop() {
            return stop;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getProgdate() {
            return progdate;
        }

        public void setProgdate(String progdate) {
            this.progdate = progdate;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getEpgid() {
            return epgid;
        }

        public void setEpgid(String epgid) {
            this.epgid = epgid;
        }

        public String getEnd_timestamp() {
            return end_timestamp;
        }

        public void setEnd_timestamp(String end_timestamp) {
            this.end_timestamp = end_timestamp;
        }

        public String getChannel_logo_id() {
            return channel_logo_id;
        }

        public void setChannel_logo_id(String channel_logo_id) {
            this.channel_logo_id = channel_logo_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getLast_updated_time() {
            return last_updated_time;
        }

        public void setLast_updated_time(String last_updated_time) {
            this.last_updated_time = last_updated_time;
        }

        public String getLanguages() {
            return languages;
        }

        public void setLanguages(String languages) {
            this.languages = languages;
        }

        public String getRelease_date() {
            return release_date;
        }

        public void setRelease_date(String release_date) {
            this.release_date = release_date;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getBnr_status() {
            return bnr_status;
        }

        public void setBnr_status(String bnr_status) {
            this.bnr_status = bnr_status;
        }

        public String getNextTitle() {
            return nextTitle;
        }

        public void setNextTitle(String nextTitle) {
            this.nextTitle = nextTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
        public String getAdvertisement_url() {
            return advertisement_url;
        }

        public void setAdvertisement_url(String advertisement_url) {
            this.advertisement_url = advertisement_url;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getLast_video_play_id() {
            return last_video_play_id;
        }

        public void setLast_video_play_id(String last_video_play_id) {
            this.last_video_play_id = last_video_play_id;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * Jackson strips the get prefix and keeps the leading underscore, so this pair binds to
         * the key _id.
         */
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCharge_code() {
            return charge_code;
        }

        public void setCharge_code(String charge_code) {
            this.charge_code = charge_code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_public_id() {
            return image_public_id;
        }

        public void setImage_public_id(String image_public_id) {
            this.image_public_id = image_public_id;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getSec() {
            return sec;
        }

        public void setSec(String sec) {
            this.sec = sec;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String[] getCatlogue() {
            return catlogue;
        }

        public void setCatlogue(String[] catlogue) {
            this.catlogue = catlogue;
        }

        public String getIs_adult() {
            return is_adult;
        }

        public void setIs_adult(String is_adult) {
            this.is_adult = is_adult;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getDownload_rights() {
            return download_rights;
        }

        public void setDownload_rights(String download_rights) {
            this.download_rights = download_rights;
        }

        public String getInternational_rights() {
            return international_rights;
        }

        public void setInternational_rights(String international_rights) {
            this.international_rights = international_rights;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String[] getPack() {
            return pack;
        }

        public void setPack(String[] pack) {
            this.pack = pack;
        }

        public String getIs_pack_assigned() {
            return is_pack_assigned;
        }

        public void setIs_pack_assigned(String is_pack_assigned) {
            this.is_pack_assigned = is_pack_assigned;
        }

        /**
         * Returns the raw int. A result of 0 also comes from a payload that had no is_pack_active
         * key.
         */
        public int getIs_pack_active() {
            return is_pack_active;
        }

        public void setIs_pack_active(int is_pack_active) {
            this.is_pack_active = is_pack_active;
        }

        public String getAsset_mongo_id() {
            return asset_mongo_id;
        }

        public void setAsset_mongo_id(String asset_mongo_id) {
            this.asset_mongo_id = asset_mongo_id;
        }

        public String getNoOfView() {
            return noOfView;
        }

        public void setNoOfView(String noOfView) {
            this.noOfView = noOfView;
        }

        public String getTrailor() {
            return trailor;
        }

        public void setTrailor(String trailor) {
            this.trailor = trailor;
        }

        public String getAd_status() {
            return ad_status;
        }

        public void setAd_status(String ad_status) {
            this.ad_status = ad_status;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getContent_availability() {
            return content_availability;
        }

        public void setContent_availability(String content_availability) {
            this.content_availability = content_availability;
        }

        /**
         * This accessor is spelled with a lowercase p, unlike the others, so callers must use
         * getplatform and setplatform exactly as written.
         */
        public String getplatform() {
            return platform;
        }

        public void setplatform(String platform) {
            this.platform = platform;
        }

        public String[] getGroup_ids() {
            return group_ids;
        }

        public void setGroup_ids(String[] group_ids) {
            this.group_ids = group_ids;
        }

        public String[] getActivePack() {
            return activePack;
        }

        public void setActivePack(String[] activePack) {
            this.activePack = activePack;
        }

        public String getNext_video_time() {
            return next_video_time;
        }

        public void setNext_video_time(String next_video_time) {
            this.next_video_time = next_video_time;
        }


        /**
         * Returns next_video_time as an int. A null or empty value is first replaced by "0" in the
         * field itself, so after one call getNext_video_time returns "0" instead of null or "".
         * Any other text goes straight to Integer.parseInt: "90" gives 90 and "-5" gives -5, while
         * " 90", "1.5" or "3000000000" throw NumberFormatException. Because the name starts with
         * get, Jackson serialization treats it as a property and calls it, with the same
         * write-back.
         */
        public int getNext_video_time_int() {
            String convert_time = next_video_time;
            // convert_time is only used for the null-or-empty test. The parse below reads the
            // field, which is why the default has to be written into the field and not into the
            // local.
            if (convert_time == null || convert_time.isEmpty()) {
                // Writing "0" into the field keeps the parse from seeing null or "" and makes the
                // default persist for later readers of next_video_time.
                next_video_time = "0";
            }

            // This reads the field again, which now holds either the original text or "0". Any
            // non-numeric or out-of-range content throws here; nothing catches it.
            return Integer.parseInt(this.next_video_time);
        }


        public ShowDetail getShow_details() {
            return show_details;
        }

        public void setShow_details(ShowDetail show_details) {
            this.show_details = show_details;
        }

        public TrickPlay getTrick_play() {
            return trick_play;
        }

        public void setTrick_play(TrickPlay trick_play) {
            this.trick_play = trick_play;
        }

        /**
         * Because this is an inner class of NextEpisode, creating one needs a NextEpisode
         * instance. All five values (image_url, column, row, size and time) are strings, so code
         * that computes with them has to parse them itself and handle null for any missing key.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class TrickPlay implements Serializable {

            String image_url;
            String column;
            String row;
            String size;
            String time;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getColumn() {
                return column;
            }

            public void setColumn(String column) {
                this.column = column;
            }

            public String getRow() {
                return row;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Three of this class's fields are declared after its accessors, which has no effect on
         * binding. Missing keys leave them null. Season and episode numbers are strings, so "2"
         * and "02" stay distinct and will not compare equal.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class ShowDetail implements Serializable {

            String show_title;

            public String getShow_title() {
                return show_title;
            }

            public void setShow_title(String show_title) {
                this.show_title = show_title;
            }

            public String getEpisode_title() {
                return episode_title;
            }

            public void setEpisode_title(String episode_title) {
                this.episode_title = episode_title;
            }

            public String getSeason_number() {
                return season_number;
            }

            public void setSeason_number(String season_number) {
                this.season_number = season_number;
            }

            public String getEpisode_number() {
                return episode_number;
            }

            public void setEpisode_number(String episode_number) {
                this.episode_number = episode_number;
            }

            String episode_title;
            String season_number;
            String episode_number;
        }


        /**
         * CastIntro and SkipIntro have the same shape, a start string and an end string, but they
         * are separate types. Nothing here checks that start comes before end or that either one
         * parses as a number.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class CastIntro implements Serializable {

            String start;
            String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }

        /**
         * Same start/end shape as CastIntro and equally unchecked. A missing skip_intro key leaves
         * the outer field null instead of producing an empty SkipIntro.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class SkipIntro implements Serializable {

            String start;
            String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }


        /**
         * show_duration is the only int in this class, so an absent key leaves it at 0.
         * viewer_rating and content_advisory stay as the text received.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class ContentRating implements Serializable {

            String viewer_rating;
            int show_duration;
            String content_advisory;

            public String getViewer_rating() {
                return viewer_rating;
            }

            public void setViewer_rating(String viewer_rating) {
                this.viewer_rating = viewer_rating;
            }

            public int getShow_duration() {
                return show_duration;
            }

            public void setShow_duration(int show_duration) {
                this.show_duration = show_duration;
            }

            public String getContent_advisory() {
                return content_advisory;
            }

            public void setContent_advisory(String content_advisory) {
                this.content_advisory = content_advisory;
            }
        }
    }


    /**
     * Record type for both the current asset (assetData) and the previous episode
     * (previous_episode). Like NextEpisode, it is a non-static inner class tied to an enclosing
     * PlayItem. It also declares its own TrickPlay, ShowDetail, CastIntro, SkipIntro and
     * ContentRating, which are different types from NextEpisode's, so an object of one cannot be
     * passed where the other is expected.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class AssetData implements Serializable {

        String progtime;
        String genre_text;
        String title;
        String stop;
        String start;
        String release_date;
        String progdate;
        String[] pack;
        String[] group_ids;
        String[] genre;
        String hours;
        String min;
        String duration;
        String[] catlogue;
        String languages;
        String last_updated_time;
        String _id;
        String code;
        String asset_mongo_id;
        String channel_name;
        String channel;
        String channel_logo_id;
        String name;
        String n;
        String nextTitle;
        String logo;
        String channel_logo;
        String epgid;
        String end_timestamp;
        String synopsis;
        String image_public_id;
        String image;
        String platform;
        String banner_url;
        String noOfView;
        String bnr_status;
        String trailor;
        String category_name;
        String charge_code;
        String rating;
        String international_rights;
        String download_rights;
        String type;
        String season_id;
        String show_id;
        String content_id;
        String is_adult;
        String content_type;
        String content_availability;
        String url;
        String contentType;
        String advertisement_url;
        String[] activePack;
        String is_pack_assigned;
        /**
         * This is a String here but an int in NextEpisode, so code that compares the two records
         * has to convert one side first.
         */
        String is_pack_active;
        String ad_status;
        String last_video_play_id;
        String timeStamp;
        String next_video_time;
        String sec;
        /**
         * These fields refer to AssetData's own nested classes, not to NextEpisode's classes of
         * the same names.
         */
        SkipIntro skip_intro;
        CastIntro cast_intro;
        ContentRating content_rating;
        ShowDetail show_details;
        String skip_intro_text;
        String cast_intro_text;
        TrickPlay trick_play;

        /**
         * The list is null rather than empty when the key is absent, and the same reference is
         * stored and returned.
         */
        List<VideoLabel> video_label;

        /**
         * Same explicit video_label key binding as in NextEpisode, so both record types read and
         * write the key identically.
         */
        @JsonProperty("video_label")
        public List<VideoLabel> getVideo_label() {
            return video_label;
        }

        @JsonProperty("video_label")
        public void setVideo_label(List<VideoLabel> video_label) {
            this.video_label = video_label;
        }

        public String getSeason_id() {
            return season_id;
        }

        public void setSeason_id(String season_id) {
            this.season_id = season_id;
        }

        public String getShow_id() {
            return show_id;
        }

        public void setShow_id(String show_id) {
            this.show_id = show_id;
        }

        public ContentRating getContent_rating() {
            return content_rating;
        }

        public void setContent_rating(ContentRating content_rating) {
            this.content_rating = content_rating;
        }

        public String getSkip_intro_text() {
            return skip_intro_text;
        }

        public void setSkip_intro_text(String skip_intro_text) {
            this.skip_intro_text = skip_intro_text;
        }

        public String getCast_intro_text() {
            return cast_intro_text;
        }

        public void setCast_intro_text(String cast_intro_text) {
            this.cast_intro_text = cast_intro_text;
        }

        public SkipIntro getSkip_intro() {
            return skip_intro;
        }

        public void setSkip_intro(SkipIntro skip_intro) {
            this.skip_intro = skip_intro;
        }

        public CastIntro getCast_intro() {
            return cast_intro;
        }

        public void setCast_intro(CastIntro cast_intro) {
            this.cast_intro = cast_intro;
        }

        public String getGenre_text() {
            return genre_text;
        }

        public void setGenre_text(String genre_text) {
            this.genre_text = genre_text;
        }

        public String[] getGenre() {
            return genre;
        }

        public void setGenre(String[] genre) {
            this.genre = genre;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannel_logo() {
            return channel_logo;
        }

        public void setChannel_logo(String channel_logo) {
            this.channel_logo = channel_logo;
        }

        public String getProgtime() {
            return progtime;
        }

        public void setProgtime(String progtime) {
            this.progtime = progtime;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getStop() {
            return stop;
        }

        public void setStop(String stop) {
            this.stop = stop;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getProgdate() {
            return progdate;
        }

        public void setProgdate(String progdate) {
            this.progdate = progdate;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getEpgid() {
            return epgid;
        }

        public void setEpgid(String epgid) {
            this.epgid = epgid;
        }

        public String getEnd_timestamp() {
            return end_timestamp;
        }

        public void setEnd_timestamp(String end_timestamp) {
            this.end_timestamp = end_timestamp;
        }

        public String getChannel_logo_id() {
            return channel_logo_id;
        }

        public void setChannel_logo_id(String channel_logo_id) {
            this.channel_logo_id = channel_logo_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getLast_updated_time() {
            return last_updated_time;
        }

        public void setLast_updated_time(String last_updated_time) {
            this.last_updated_time = last_updated_time;
        }

        public String getLanguages() {
            return languages;
        }

        public void setLanguages(String languages) {
            this.languages = languages;
        }

        public String getRelease_date() {
            return release_date;
        }

        public void setRelease_date(String release_date) {
            this.release_date = release_date;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getBnr_status() {
            return bnr_status;
        }

        public void setBnr_status(String bnr_status) {
            this.bnr_status = bnr_status;
        }

        public String getNextTitle() {
            return nextTitle;
        }

        public void setNextTitle(String nextTitle) {
            this.nextTitle = nextTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
        public String getAdvertisement_url() {
            return advertisement_url;
        }

        public void setAdvertisement_url(String advertisement_url) {
            this.advertisement_url = advertisement_url;
        }

        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        public String getLast_video_play_id() {
            return last_video_play_id;
        }

        public void setLast_video_play_id(String last_video_play_id) {
            this.last_video_play_id = last_video_play_id;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCharge_code() {
            return charge_code;
        }

        public void setCharge_code(String charge_code) {
            this.charge_code = charge_code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage_public_id() {
            return image_public_id;
        }

        public void setImage_public_id(String image_public_id) {
            this.image_public_id = image_public_id;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getSec() {
            return sec;
        }

        public void setSec(String sec) {
            this.sec = sec;
        }

        public String getContent_id() {
            return content_id;
        }

        public void setContent_id(String content_id) {
            this.content_id = content_id;
        }

        public String[] getCatlogue() {
            return catlogue;
        }

        public void setCatlogue(String[] catlogue) {
            this.catlogue = catlogue;
        }

        public String getIs_adult() {
            return is_adult;
        }

        public void setIs_adult(String is_adult) {
            this.is_adult = is_adult;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getDownload_rights() {
            return download_rights;
        }

        public void setDownload_rights(String download_rights) {
            this.download_rights = download_rights;
        }

        public String getInternational_rights() {
            return international_rights;
        }

        public void setInternational_rights(String international_rights) {
            this.international_rights = international_rights;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String[] getPack() {
            return pack;
        }

        public void setPack(String[] pack) {
            this.pack = pack;
        }

        public String getIs_pack_assigned() {
            return is_pack_assigned;
        }

        public void setIs_pack_assigned(String is_pack_assigned) {
            this.is_pack_assigned = is_pack_assigned;
        }

        /**
         * Returns the raw String, so unlike NextEpisode's version a missing key gives null, not 0.
         */
        public String getIs_pack_active() {
            return is_pack_active;
        }

        public void setIs_pack_active(String is_pack_active) {
            this.is_pack_active = is_pack_active;
        }

        public String getAsset_mongo_id() {
            return asset_mongo_id;
        }

        public void setAsset_mongo_id(String asset_mongo_id) {
            this.asset_mongo_id = asset_mongo_id;
        }

        public String getNoOfView() {
            return noOfView;
        }

        public void setNoOfView(String noOfView) {
            this.noOfView = noOfView;
        }

        public String getTrailor() {
            return trailor;
        }

        public void setTrailor(String trailor) {
            this.trailor = trailor;
        }

        public String getAd_status() {
            return ad_status;
        }

        public void setAd_status(String ad_status) {
            this.ad_status = ad_status;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

        public String getContent_availability() {
            return content_availability;
        }

        public void setContent_availability(String content_availability) {
            this.content_availability = content_availability;
        }

        /**
         * Same lowercase-p spelling as NextEpisode's accessor, so callers must match it exactly.
         */
        public String getplatform() {
            return platform;
        }

        public void setplatform(String platform) {
            this.platform = platform;
        }

        public String[] getGroup_ids() {
            return group_ids;
        }

        public void setGroup_ids(String[] group_ids) {
            this.group_ids = group_ids;
        }

        public String[] getActivePack() {
            return activePack;
        }

        public void setActivePack(String[] activePack) {
            this.activePack = activePack;
        }

        public String getNext_video_time() {
            return next_video_time;
        }

        public void setNext_video_time(String next_video_time) {
            this.next_video_time = next_video_time;
        }


        /**
         * Same conversion as NextEpisode's version. A null or empty next_video_time becomes "0" in
         * the field before parsing, so a record without the key yields 0 and reports "0" as its
         * string value afterwards. "120" gives 120, and "abc" throws NumberFormatException.
         */
        public int getNext_video_time_int() {
            String convert_time = next_video_time;
            // The local alias only serves the null-or-empty test; the parse below reads the field.
            if (convert_time == null || convert_time.isEmpty()) {
                // Overwriting the field makes the "0" default visible to getNext_video_time and to
                // later calls.
                next_video_time = "0";
            }

            // This parses the field as it now stands. Non-numeric text or a value beyond the int
            // range throws here.
            return Integer.parseInt(this.next_video_time);
        }


        public ShowDetail getShow_details() {
            return show_details;
        }

        public void setShow_details(ShowDetail show_details) {
            this.show_details = show_details;
        }

        public TrickPlay getTrick_play() {
            return trick_play;
        }

        public void setTrick_play(TrickPlay trick_play) {
            this.trick_play = trick_play;
        }

        /**
         * This class is separate from NextEpisode.TrickPlay despite identical fields, and an
         * instance needs an enclosing AssetData. Its values are unparsed strings.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class TrickPlay implements Serializable {

            String image_url;
            String column;
            String row;
            String size;
            String time;

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getColumn() {
                return column;
            }

            public void setColumn(String column) {
                this.column = column;
            }

            public String getRow() {
                return row;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Same shape as NextEpisode.ShowDetail but a different type. All four values are strings
         * that stay null when their keys are absent.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class ShowDetail implements Serializable {

            String show_title;

            public String getShow_title() {
                return show_title;
            }

            public void setShow_title(String show_title) {
                this.show_title = show_title;
            }

            public String getEpisode_title() {
                return episode_title;
            }

            public void setEpisode_title(String episode_title) {
                this.episode_title = episode_title;
            }

            public String getSeason_number() {
                return season_number;
            }

            public void setSeason_number(String season_number) {
                this.season_number = season_number;
            }

            public String getEpisode_number() {
                return episode_number;
            }

            public void setEpisode_number(String episode_number) {
                this.episode_number = episode_number;
            }

            String episode_title;
            String season_number;
            String episode_number;
        }


        /**
         * The start and end strings are stored unchecked, as in NextEpisode's copy of this class.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class CastIntro implements Serializable {

            String start;
            String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }

        /**
         * Same start/end shape and the same lack of checks as CastIntro; an absent skip_intro key
         * leaves the owning field null.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class SkipIntro implements Serializable {

            String start;
            String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }


        /**
         * show_duration falls back to 0 when absent, as in NextEpisode's copy of this class. The
         * other two values are plain text.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class ContentRating implements Serializable {

            String viewer_rating;
            /**
             * Because this is an int, a JSON number outside the 32-bit range cannot be stored in
             * this field.
             */
            int show_duration;
            String content_advisory;

            public String getViewer_rating() {
                return viewer_rating;
            }

            public void setViewer_rating(String viewer_rating) {
                this.viewer_rating = viewer_rating;
            }

            public int getShow_duration() {
                return show_duration;
            }

            public void setShow_duration(int show_duration) {
                this.show_duration = show_duration;
            }

            public String getContent_advisory() {
                return content_advisory;
            }

            public void setContent_advisory(String content_advisory) {
                this.content_advisory = content_advisory;
            }
        }
    }

    /**
     * Holds four strings taken from the cloud_front object: a CloudFront key-pair id, a policy, a
     * signature and cloud_url. The class only stores them; it never builds, combines or checks a
     * signed request. Like the other nested types, it is a non-static inner class that needs an
     * enclosing PlayItem.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class CloudFront implements Serializable {
        /**
         * Each value binds to the key of the same name through its accessor pair, and a missing
         * key leaves that value null.
         */
        String cloudfront_key_pair_id;
        String cloudfront_policy;
        String cloudfront_signature;
        String cloud_url;

        public String getCloudfront_key_pair_id() {
            return cloudfront_key_pair_id;
        }

        public void setCloudfront_key_pair_id(String cloudfront_key_pair_id) {
            this.cloudfront_key_pair_id = cloudfront_key_pair_id;
        }


        public String getCloudfront_policy() {
            return cloudfront_policy;
        }

        public void setCloudfront_policy(String cloudfront_policy) {
            this.cloudfront_policy = cloudfront_policy;
        }

        public String getCloudfront_signature() {
            return cloudfront_signature;
        }

        public void setCloudfront_signature(String cloudfront_signature) {
            this.cloudfront_signature = cloudfront_signature;
        }

        public String getCloud_url() {
            return cloud_url;
        }

        /**
         * cloud_url is stored as received, with no check that it is a well-formed URL.
         */
        public void setCloud_url(String cloud_url) {
            this.cloud_url = cloud_url;
        }

    }
}
