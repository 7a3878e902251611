/*
 * Holds one home-tab entry that Jackson reads from a JSON object. The entry carries a category
 * (id, name, slug, image, code, display type), routing values such as app_page, landing_page, url
 * and webviewurl, several thumbnail paths with their cloudfront_url variants, and nested asset and
 * sub-category lists. Jackson fills it through the @JsonProperty fields and setters and writes it
 * back with the same keys. There is no logic or shared state beyond these values, so any key the
 * payload leaves out stays null and callers have to test for null before use.
 */
package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Keys in the payload that have no matching property are skipped, so extra server fields don't
 * fail the parse. NON_NULL drops null values on serialization, so a written object contains only
 * keys that hold a value. The listed keys are written first, in this order, and unlisted
 * properties such as url or webviewurl follow them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "_id",
        "category_type",
        "category_name",
        "tab_slug",
        "category_image",
        "category_code",
        "category_disp_type",
        /* For sub category data */
        "sub_categories",
        "thumbnail_type",
        "sub_category_count",
        /* End */

        "assets_total_cnt",
        "assets"
})
public class Result implements GenericInterface {
    // The JSON key starts with an underscore, so the Java name differs from it. The getter and
    // setter further down repeat the same name so that all three bind to one property.
    @JsonProperty("_id")
    private String id;
    @JsonProperty("url")
    private String url;
    @JsonProperty("category_type")
    private String categoryType;
    @JsonProperty("category_name")
    private String categoryName;
    @JsonProperty("tab_slug")
    private String tabSlug;
    @JsonProperty("category_image")
    private String categoryImage;
    @JsonProperty("category_code")
    private String categoryCode;
    // This value is held as a String, and this class does not interpret it.
    @JsonProperty("directly_asset_associated")
    private String directly_asset_associated;
    @JsonProperty("category_disp_type")
    private String categoryDispType;

    // These fields keep the snake_case of their JSON keys. Their accessors (getApp_page,
    // getLanding_page, getCategory_id) use the same spelling, and Jackson's getter detection maps
    // that spelling back to these same keys.
    @JsonProperty("app_page")
    private String app_page;
    @JsonProperty("landing_page")
    private String landing_page;
    @JsonProperty("category_id")
    private String category_id;


    // These accessors appear above the field they wrap. Field order in the source has no effect on
    // mapping.
    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }


    @JsonProperty("sub_category_id")
    private String sub_category_id;

    // There are four thumbnail shapes, and each path has a matching _cloudfront_url field declared
    // further down. The plain thumbnail key at the end pairs with thumbnail_cloudfront_url.
    @JsonProperty("thumbnail_banner_stretched_landscape")
    private String thumbnail_banner_stretched_landscape;

    @JsonProperty("thumbnail_square")
    private String thumbnail_square;

    @JsonProperty("thumbnail_portrait")
    private String thumbnail_portrait;

    @JsonProperty("thumbnail_stretched_landscape")
    private String thumbnail_stretched_landscape;

    public String getThumbnail_banner_stretched_landscape() {
        return thumbnail_banner_stretched_landscape;
    }

    public void setThumbnail_banner_stretched_landscape(String thumbnail_banner_stretched_landscape) {
        this.thumbnail_banner_stretched_landscape = thumbnail_banner_stretched_landscape;
    }

    public String getThumbnail_square() {
        return thumbnail_square;
    }

    public void setThumbnail_square(String thumbnail_square) {
        this.thumbnail_square = thumbnail_square;
    }

    public String getThumbnail_portrait() {
        return thumbnail_portrait;
    }

    public void setThumbnail_portrait(String thumbnail_portrait) {
        this.thumbnail_portrait = thumbnail_portrait;
    }

    public String getThumbnail_stretched_landscape() {
        return thumbnail_stretched_landscape;
    }

    public void setThumbnail_stretched_landscape(String thumbnail_stretched_landscape) {
        this.thumbnail_stretched_landscape = thumbnail_stretched_landscape;
    }

    public String getThumbnail_cloudfront_url() {
        return thumbnail_cloudfront_url;
    }

    public void setThumbnail_cloudfront_url(String thumbnail_cloudfront_url) {
        this.thumbnail_cloudfront_url = thumbnail_cloudfront_url;
    }

    public String getThumbnail_square_cloudfront_url() {
        return thumbnail_square_cloudfront_url;
    }

    public void setThumbnail_square_cloudfront_url(String thumbnail_square_cloudfront_url) {
        this.thumbnail_square_cloudfront_url = thumbnail_square_cloudfront_url;
    }

    public String getThumbnail_portrait_cloudfront_url() {
        return thumbnail_portrait_cloudfront_url;
    }

    public void setThumbnail_portrait_cloudfront_url(String thumbnail_portrait_cloudfront_url) {
        this.thumbnail_portrait_cloudfront_url = thumbnail_portrait_cloudfront_url;
    }

    public String getThumbnail_stretched_landscape_cloudfront_url() {
        return thumbnail_stretched_landscape_cloudfront_url;
    }

    public void setThumbnail_stretched_landscape_cloudfront_url(String thumbnail_stretched_landscape_cloudfront_url) {
        this.thumbnail_stretched_landscape_cloudfront_url = thumbnail_stretched_landscape_cloudfront_url;
    }

    public String getThumbnail_banner_stretched_landscape_cloudfront_url() {
        return thumbnail_banner_stretched_landscape_cloudfront_url;
    }

    public void setThumbnail_banner_stretched_landscape_cloudfront_url(String thumbnail_banner_stretched_landscape_cloudfront_url) {
        this.thumbnail_banner_stretched_landscape_cloudfront_url = thumbnail_banner_stretched_landscape_cloudfront_url;
    }

    // This field is the cloudfront counterpart of the plain thumbnail field, not of any shaped
    // variant.
    @JsonProperty("thumbnail_cloudfront_url")
    private String thumbnail_cloudfront_url;

    public BannerAsset getBannerAsset() {
        return bannerAsset;
    }

    public void setBannerAsset(BannerAsset bannerAsset) {
        this.bannerAsset = bannerAsset;
    }

    // The singular "asset" key holds a single BannerAsset object. It is separate from the "assets"
    // list, whose elements are Asset.
    @JsonProperty("asset")
    private BannerAsset bannerAsset;

    @JsonProperty("thumbnail_square_cloudfront_url")
    private String thumbnail_square_cloudfront_url;

    @JsonProperty("thumbnail_portrait_cloudfront_url")
    private String thumbnail_portrait_cloudfront_url;

    @JsonProperty("thumbnail_stretched_landscape_cloudfront_url")
    private String thumbnail_stretched_landscape_cloudfront_url;

    @JsonProperty("thumbnail_banner_stretched_landscape_cloudfront_url")
    private String thumbnail_banner_stretched_landscape_cloudfront_url;

    @JsonProperty("webviewurl")
    private String webviewurl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDirectly_asset_associated() {
        return directly_asset_associated;
    }

    public void setDirectly_asset_associated(String directly_asset_associated) {
        this.directly_asset_associated = directly_asset_associated;
    }

    public String getApp_page() {
        return app_page;
    }

    public void setApp_page(String app_page) {
        this.app_page = app_page;
    }

    public String getLanding_page() {
        return landing_page;
    }

    public void setLanding_page(String landing_page) {
        this.landing_page = landing_page;
    }

    public String getWebviewurl() {
        return webviewurl;
    }

    public void setWebviewurl(String webviewurl) {
        this.webviewurl = webviewurl;
    }

    public String getCategory_disp_type() {
        return category_disp_type;
    }

    public void setCategory_disp_type(String category_disp_type) {
        this.category_disp_type = category_disp_type;
    }

    /*Sub category data*/
    @JsonProperty("category_disp_type")
    private String category_disp_type;
    // This count is boxed, so a missing key gives null rather than 0. Nothing here derives it from
    // subCategories.size(), so the two can disagree: a count of 5 with 3 entries is stored as
    // received.
    @JsonProperty("sub_category_count")
    private Integer subCategoryCount;
    // Sub-categories use the same Asset element type as the main assets list. The explicit null
    // means that an absent key leaves no list at all rather than an empty one.
    @JsonProperty("sub_categories")
    private List<Asset> subCategories = null;
    // thumbnail_type is parsed as a nested ThumbnailType object, not a plain string.
    @JsonProperty("thumbnail_type")
    private ThumbnailType thumbnailType;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    @JsonProperty("thumbnail")
    private String thumbnail;

    public Integer getSubCategoryCount() {
        return subCategoryCount;
    }

    public void setSubCategoryCount(Integer subCategoryCount) {
        this.subCategoryCount = subCategoryCount;
    }

    public List<Asset> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<Asset> subCategories) {
        this.subCategories = subCategories;
    }

    public ThumbnailType getThumbnailType() {
        return thumbnailType;
    }

    public void setThumbnailType(ThumbnailType thumbnailType) {
        this.thumbnailType = thumbnailType;
    }
    /*End*/

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
    // This total is stored exactly as sent and is not tied to assets.size(). A value of 40
    // alongside a list of 10 items is kept unchanged.
    @JsonProperty("assets_total_cnt")
    private Integer assetsTotalCnt;
    // If the "assets" key is absent, this field stays null rather than empty, and NON_NULL then
    // omits it on output.
    @JsonProperty("assets")
    private List<Asset> assets = null;

    // The field, this getter and the setter below all carry "_id". If only one of them were
    // renamed, Jackson would see two separate properties instead of one.
    @JsonProperty("_id")
    public String getId() {
        return id;
    }

    @JsonProperty("_id")
    public void setId(String id) {
        this.id = id;
    }

    // Each pair from here on repeats its field's JSON name on the getter and the setter, keeping
    // reads and writes bound to the same key.
    @JsonProperty("category_type")
    public String getCategoryType() {
        return categoryType;
    }

    @JsonProperty("category_type")
    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    @JsonProperty("category_name")
    public String getCategoryName() {
        return categoryName;
    }

    @JsonProperty("category_name")
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    @JsonProperty("tab_slug")
    public String getTabSlug() {
        return tabSlug;
    }

    @JsonProperty("tab_slug")
    public void setTabSlug(String tabSlug) {
        this.tabSlug = tabSlug;
    }

    @JsonProperty("category_image")
    public String getCategoryImage() {
        return categoryImage;
    }

    @JsonProperty("category_image")
    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    @JsonProperty("category_code")
    public String getCategoryCode() {
        return categoryCode;
    }

    @JsonProperty("category_code")
    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    @JsonProperty("category_disp_type")
    public String getCategoryDispType() {
        return categoryDispType;
    }

    @JsonProperty("category_disp_type")
    public void setCategoryDispType(String categoryDispType) {
        this.categoryDispType = categoryDispType;
    }

    // This getter returns null when the key was absent, so unboxing it into an int without a check
    // throws NullPointerException.
    @JsonProperty("assets_total_cnt")
    public Integer getAssetsTotalCnt() {
        return assetsTotalCnt;
    }

    @JsonProperty("assets_total_cnt")
    public void setAssetsTotalCnt(Integer assetsTotalCnt) {
        this.assetsTotalCnt = assetsTotalCnt;
    }

    // The getter returns the stored list itself, so additions or removals made by a caller change
    // this object's assets.
    @JsonProperty("assets")
    public List<Asset> getAssets() {
        return assets;
    }

    // The setter keeps the given reference as it is, so a null argument clears the list and later
    // changes to the caller's list show through here.
    @JsonProperty("assets")
    public void setAssets(List<Asset> assets) {
        this.assets = assets;
    }

}
