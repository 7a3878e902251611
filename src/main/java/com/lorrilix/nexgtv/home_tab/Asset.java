/*
 * Holds one card's server fields, which Jackson writes straight into the private fields through
 * @JsonProperty because the class has no setters, skipping keys it does not know. Each value stays
 * the raw string from the JSON, and the getters return it unchanged, leaving parsing and the
 * choice between fields to the caller. The static indexOf looks a card up in a list by its
 * asset_mongo_id, not by _id.
 */
package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A card of a home rail or see-all page: an asset (movie, show, episode, channel, event), a continue-watching
 * entry (asset_cat_type "recentlywatched" with stop/duration) or a sub-category (category_type set).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Asset {

    /**
     * The record's own _id; indexOf ignores it and matches on asset_mongo_id.
     */
    @JsonProperty("_id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("code")
    private String code;
    @JsonProperty("charge_code")
    private String chargeCode;
    @JsonProperty("show_id")
    private String show_id;
    @JsonProperty("asset_mongo_id")
    private String assetMongoId;
    @JsonProperty("category_type")
    private String category_type;
    @JsonProperty("category_name")
    private String category_name;
    /**
     * Stop and duration stay strings as sent, so progress arithmetic must parse them first, and
     * either is null when its key is absent.
     */
    @JsonProperty("stop")
    private String stop;
    @JsonProperty("duration")
    private String duration;
    @JsonProperty("asset_cat_type")
    private String assetCatType;
    @JsonProperty("content_availability")
    private String contentAvailability;
    @JsonProperty("thumbnail")
    private String thumbnail;
    /**
     * Each thumbnail shape comes as a pair, the plain value and its cloudfront_url twin; nothing
     * here picks one, so the caller decides which to load and what to do on null.
     */
    @JsonProperty("thumbnail_cloudfront_url")
    private String thumbnail_cloudfront_url;
    @JsonProperty("thumbnail_square")
    private String thumbnail_square;
    @JsonProperty("thumbnail_square_cloudfront_url")
    private String thumbnail_square_cloudfront_url;
    @JsonProperty("thumbnail_portrait")
    private String thumbnail_portrait;
    @JsonProperty("thumbnail_portrait_cloudfront_url")
    private String thumbnail_portrait_cloudfront_url;
    @JsonProperty("thumbnail_stretched_landscape")
    private String thumbnail_stretched_landscape;
    @JsonProperty("thumbnail_stretched_landscape_cloudfront_url")
    private String thumbnail_stretched_landscape_cloudfront_url;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getChargeCode() {
        return chargeCode;
    }

    public String getShow_id() {
        return show_id;
    }

    public String getAssetMongoId() {
        return assetMongoId;
    }

    /** The position of the asset of that mongo id in the list; -1 when none has it or the id is missing. */
    public static int indexOf(List<Asset> assets, String assetMongoId) {
        // A linear scan that returns the first match, so for ids [a, b, a] searched for a the
        // answer is 0. An empty list or a null id gives -1, and the list itself must not be null.
        for (int i = 0; i < assets.size(); i++) {
            // Calling equals on the searched id means items whose mongo id is null just fail to
            // match instead of throwing.
            if (assetMongoId != null && assetMongoId.equals(assets.get(i).getAssetMongoId())) {
                return i;
            }
        }
        return -1;
    }

    public String getCategory_type() {
        return category_type;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getStop() {
        return stop;
    }

    public String getDuration() {
        return duration;
    }

    public String getAssetCatType() {
        return assetCatType;
    }

    public String getContentAvailability() {
        return contentAvailability;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnail_cloudfront_url() {
        return thumbnail_cloudfront_url;
    }

    public String getThumbnail_square() {
        return thumbnail_square;
    }

    public String getThumbnail_square_cloudfront_url() {
        return thumbnail_square_cloudfront_url;
    }

    public String getThumbnail_portrait() {
        return thumbnail_portrait;
    }

    public String getThumbnail_portrait_cloudfront_url() {
        return thumbnail_portrait_cloudfront_url;
    }

    public String getThumbnail_stretched_landscape() {
        return thumbnail_stretched_landscape;
    }

    public String getThumbnail_stretched_landscape_cloudfront_url() {
        return thumbnail_stretched_landscape_cloudfront_url;
    }
}
