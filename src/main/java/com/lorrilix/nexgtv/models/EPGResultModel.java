/*
 * Holds one programme-guide entry as mapped by Jackson: each JSON key named in a @JsonProperty is
 * bound to a private field through a matching getter and setter pair, and any other key is caught
 * by setAdditionalProperty and kept in a map. On serialization that map is emitted again by
 * getAdditionalProperties, so keys the class does not declare survive a read-then-write round
 * trip. Nearly all values, including timestamps, dates and flags, stay as raw strings; only
 * updated_timestamp and duration are bound as Integer. No value is validated or converted here, so
 * callers parse the strings themselves.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class EPGResultModel {

    @JsonProperty("id")
    private String id;
    @JsonProperty("channel")
    private String channel;
    @JsonProperty("status")
    private String status;
    @JsonProperty("channelid")
    private String channelid;
    @JsonProperty("epgid")
    private String epgid;
    @JsonProperty("original_url")
    private String originalUrl;
    /**
     * start_timestamp and end_timestamp are kept exactly as received; their unit and format are
     * not interpreted anywhere in this class.
     */
    @JsonProperty("start_timestamp")
    private String startTimestamp;
    @JsonProperty("end_timestamp")
    private String endTimestamp;
    /**
     * Boxed Integer, unlike the string timestamps, so an absent or JSON-null updated_timestamp
     * stays null rather than becoming 0; callers that unbox it must check for null first.
     */
    @JsonProperty("updated_timestamp")
    private Integer updatedTimestamp;
    @JsonProperty("available")
    private String available;
    @JsonProperty("playnow")
    private String playnow;
    @JsonProperty("progdate")
    private String progdate;
    @JsonProperty("progtime")
    private String progtime;
    /**
     * Also a boxed Integer that can be null; it is independent of progtime and of the two
     * timestamps, and nothing here keeps them consistent with each other.
     */
    @JsonProperty("duration")
    private Integer duration;
    @JsonProperty("synopsis")
    private String synopsis;
    @JsonProperty("channel_no")
    private String channelNo;
    @JsonProperty("image_public_id")
    private String imagePublicId;
    @JsonProperty("logo")
    private String logo;
    @JsonProperty("title")
    private String title;
    @JsonProperty("channel_logo")
    private String channelLogo;
    @JsonProperty("language")
    private String language;
    /**
     * From here on the fields keep the snake_case JSON spelling as their Java names, so their
     * accessors read as getAsset_id, getIs_pack_assigned and so on; the annotation fixes the key
     * either way.
     */
    @JsonProperty("asset_id")
    private String asset_id;
    @JsonProperty("is_pack_assigned")
    private String is_pack_assigned;
    @JsonProperty("type")
    private String type;
    @JsonProperty("charge_code")
    private String charge_code;
    @JsonProperty("epid")
    private String epid;
    /**
     * The _basic variants are separate strings beside start_timestamp and end_timestamp; neither
     * pair is derived from the other, so each must be set on its own.
     */
    @JsonProperty("start_timestamp_basic")
    private String start_timestamp_basic;
    @JsonProperty("end_timestamp_basic")
    private String end_timestamp_basic;
    @JsonProperty("is_reminder")
    private String is_reminder;

    @JsonProperty("is_reminder_show")
    public String getIs_reminder_show() {
        return is_reminder_show;
    }

    @JsonProperty("is_reminder_show")
    public void setIs_reminder_show(String is_reminder_show) {
        this.is_reminder_show = is_reminder_show;
    }

    /**
     * Declared after its accessors; Java resolves fields regardless of their position, so this
     * ordering has no effect on behaviour.
     */
    @JsonProperty("is_reminder_show")
    private String is_reminder_show;

    @JsonProperty("is_reminder")
    public String getIs_reminder() {
        return is_reminder;
    }

    @JsonProperty("is_reminder")
    public void setIs_reminder(String is_reminder) {
        this.is_reminder = is_reminder;
    }

    @JsonProperty("start_timestamp_basic")
    public String getStart_timestamp_basic() {
        return start_timestamp_basic;
    }

    @JsonProperty("start_timestamp_basic")
    public void setStart_timestamp_basic(String start_timestamp_basic) {
        this.start_timestamp_basic = start_timestamp_basic;
    }

    @JsonProperty("end_timestamp_basic")
    public String getEnd_timestamp_basic() {
        return end_timestamp_basic;
    }

    @JsonProperty("end_timestamp_basic")
    public void setEnd_timestamp_basic(String end_timestamp_basic) {
        this.end_timestamp_basic = end_timestamp_basic;
    }

    @JsonProperty("epid")
    public String getEpid() {
        return epid;
    }

    @JsonProperty("epid")
    public void setEpid(String epid) {
        this.epid = epid;
    }

    @JsonProperty("charge_code")
    public String getCharge_code() {
        return charge_code;
    }

    @JsonProperty("charge_code")
    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("asset_id")
    public String getAsset_id() {
        return asset_id;
    }

    @JsonProperty("asset_id")
    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    @JsonProperty("is_pack_assigned")
    public String getIs_pack_assigned() {
        return is_pack_assigned;
    }

    @JsonProperty("is_pack_assigned")
    public void setIs_pack_assigned(String is_pack_assigned) {
        this.is_pack_assigned = is_pack_assigned;
    }

    @JsonProperty("language")
    public String getLanguage() {
        return language;
    }

    @JsonProperty("language")
    public void setLanguage(String language) {
        this.language = language;
    }

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("channel_logo")
    public String getChannelLogo() {
        return channelLogo;
    }

    @JsonProperty("channel_logo")
    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("progtime")
    public String getProgtime() {
        return progtime;
    }

    @JsonProperty("progtime")
    public void setProgtime(String progtime) { this.progtime = progtime; }

    @JsonProperty("duration")
    public Integer getDuration() {
        return duration;
    }

    @JsonProperty("duration")
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @JsonProperty("synopsis")
    public String getSynopsis() {
        return synopsis;
    }

    @JsonProperty("synopsis")
    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    @JsonProperty("channel_no")
    public String getChannelNo() {
        return channelNo;
    }

    @JsonProperty("channel_no")
    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    @JsonProperty("progdate")
    public String getProgdate() {
        return progdate;
    }

    @JsonProperty("progdate")
    public void setProgdate(String progdate) {  this.progdate = progdate; }

    @JsonProperty("image_public_id")
    public String getImagePublicId() {
        return imagePublicId;
    }

    @JsonProperty("image_public_id")
    public void setImagePublicId(String imagePublicId) {
        this.imagePublicId = imagePublicId;
    }

    @JsonProperty("logo")
    public String getLogo() {
        return logo;
    }

    @JsonProperty("logo")
    public void setLogo(String logo) { this.logo = logo; }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("channel")
    public String getChannel() {
        return channel;
    }

    @JsonProperty("channel")
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @JsonProperty("status")
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) { this.status = status; }

    @JsonProperty("channelid")
    public String getChannelid() {
        return channelid;
    }

    @JsonProperty("channelid")
    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    @JsonProperty("epgid")
    public String getEpgid() {
        return epgid;
    }

    @JsonProperty("epgid")
    public void setEpgid(String epgid) { this.epgid = epgid; }

    @JsonProperty("original_url")
    public String getOriginalUrl() {
        return originalUrl;
    }

    @JsonProperty("original_url")
    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @JsonProperty("start_timestamp")
    public String getStartTimestamp() {
        return startTimestamp;
    }

    @JsonProperty("start_timestamp")
    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    @JsonProperty("end_timestamp")
    public String getEndTimestamp() {
        return endTimestamp;
    }

    @JsonProperty("end_timestamp")
    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    @JsonProperty("updated_timestamp")
    public Integer getUpdatedTimestamp() {
        return updatedTimestamp;
    }

    @JsonProperty("updated_timestamp")
    public void setUpdatedTimestamp(Integer updatedTimestamp) {
        this.updatedTimestamp = updatedTimestamp;
    }

    @JsonProperty("available")
    public String getAvailable() {
        return available;
    }

    @JsonProperty("available")
    public void setAvailable(String available) {
        this.available = available;
    }

    @JsonProperty("playnow")
    public String getPlaynow() {
        return playnow;
    }

    @JsonProperty("playnow")
    public void setPlaynow(String playnow) {
        this.playnow = playnow;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes here change what
     * Jackson writes. Each entry is written as a top-level key next to the declared properties.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Called by Jackson once per unrecognised key. A repeated key overwrites the earlier value
     * because HashMap.put replaces it, so the last occurrence wins; a JSON null is stored as a
     * null entry.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
