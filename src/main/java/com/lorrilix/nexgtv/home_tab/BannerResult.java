/*
 * Maps a tab's banner_result object, and implementing GenericInterface lets it sit in the home
 * list beside the category rows. HomeBannerPagerAdapterTabs copies and pads its banner list for
 * the slider. The other fields carry the row's category ids and name, tab slug and card style
 * (thumbnailType), and unknown JSON keys are ignored.
 */
package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/** The banner slider row of a home tab: its banners (each a Result with image, landing page and asset). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BannerResult implements GenericInterface {

    /**
     * Taken as sent by the server; nothing here checks it against the size of banner.
     */
    @JsonProperty("totalCount")
    private int totalCount;
    @JsonProperty("banner")
    private List<Result> banner;
    @JsonProperty("category_name")
    private String categoryName;
    @JsonProperty("category_id")
    private String category_id;
    @JsonProperty("sub_category_id")
    private String sub_category_id;
    @JsonProperty("tab_slug")
    private String tabSlug;
    @JsonProperty("thumbnail_type")
    private ThumbnailType thumbnailType;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Result> getBanner() {
        return banner;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public String getTabSlug() {
        return tabSlug;
    }

    public ThumbnailType getThumbnailType() {
        return thumbnailType;
    }
}
