/*
 * Holds one search hit: title, images, a code that also serves as the rating, synopsis, charge
 * code, rights and availability fields, duration parts and several image URL variants.
 * ListItemsJsonParser fills it through the sixteen-argument constructor. Jackson can instead use
 * the no-argument constructor, setters and public fields, skipping unknown keys. On the parser
 * path thumbnail and every URL field stay null, because that constructor does not take them. The
 * header list comes from ListBaseData.
 */
package com.lorrilix.nexgtv.search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ListItems extends ListBaseData {

    /**
     * ListItemsJsonParser fills this from the JSON key "name", not from a "title" key.
     */
    private String title;
    /**
     * ListItemsJsonParser stores the JSON "thumbnail" value here, not in the thumbnail field
     * below.
     */
    private String image;
    private String code;
    private String synopsis;
    /**
     * Not a constructor argument, so it stays null for parser-built items unless setThumbnail is
     * called.
     */
    private String thumbnail;
    private String charge_code;
    /**
     * These URL fields are public and also have accessors; neither constructor assigns them.
     */
    public String image_cloudfront_url;

    public String cloud_image_cloudfront_url;
    public String category_image_cloudfront_url;
    public String thumbnail_portrait_cloudfront_url;
    public String thumbnail_square_cloudfront_url;


    public String thumbnail_stretched_landscape_cloudfront_url;
    public String thumbnail_banner_stretched_landscape_cloudfront_url;
    public String thumbnail_cloudfront_url;
    private String type;
    private String download_rights;
    private String image_public_id;
    /**
     * hours, min and sec are kept as unparsed strings, independent of duration.
     */
    private String hours;
    private String min;
    private String sec;
    private String content_availability;
    private String ctype;
    private String videoid;
    private String duration;


    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail){
        this.thumbnail = thumbnail;
    }

    public  void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Jackson derives property names from accessor names, so this pair binds the key "asset_id";
     * renaming these methods changes the JSON key they read.
     */
    public String getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    /**
     * Declared after its accessors; ListItemsJsonParser fills it from the JSON key "objectID".
     */
    private String asset_id;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    /**
     * Lets Jackson create an instance before applying properties through setters and public
     * fields.
     */
    public ListItems() {

    }

    /**
     * All sixteen parameters are Strings, so swapping two still compiles; ListItemsJsonParser
     * depends on exactly this order.
     */
    public ListItems(String title, String image, String code, String synopsis, String charge_code, String type, String download_rights, String image_public_id,
                     String hours, String min, String sec, String content_availability, String ctype, String videoid, String duration, String asset_id) {
        this.title = title;
        this.image = image;
        this.code = code;
        this.synopsis = synopsis;
        this.charge_code = charge_code;
        this.type = type;
        this.download_rights = download_rights;
        this.image_public_id = image_public_id;
        this.hours = hours;
        this.min = min;
        this.sec = sec;
        this.content_availability = content_availability;
        this.ctype = ctype;
        this.videoid = videoid;
        this.duration = duration;
        this.asset_id = asset_id;
    }

    public String getDownload_rights() {
        return download_rights;
    }

    public void setDownload_rights(String download_rights) {
        this.download_rights = download_rights;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getCode() {
        return code;
    }

    /**
     * Also changes what getRating returns, since both read code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }


    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getImage_cloudfront_url() {
        return image_cloudfront_url;
    }

    public void setImage_cloudfront_url(String image_cloudfront_url) {
        this.image_cloudfront_url = image_cloudfront_url;
    }

    public String getCloud_image_cloudfront_url()
    {
        return cloud_image_cloudfront_url;
    }

    public void setCloud_image_cloudfront_url(String cloud_image_cloudfront_url) {
        this.cloud_image_cloudfront_url= cloud_image_cloudfront_url;
    }

    public String getCategory_image_cloudfront_url() {
        return category_image_cloudfront_url;
    }

    public void setCategory_image_cloudfront_url(String category_image_cloudfront_url) {
        this.category_image_cloudfront_url= category_image_cloudfront_url;
    }


    public String getThumbnail_portrait_cloudfront_url() {
        return thumbnail_portrait_cloudfront_url;
    }

    public void setThumbnail_portrait_cloudfront_url(String thumbnail_portrait_cloudfront_url) {
        this.thumbnail_portrait_cloudfront_url= thumbnail_portrait_cloudfront_url;
    }


    public String getThumbnail_square_cloudfront_url() {
        return thumbnail_square_cloudfront_url;
    }

    public void setThumbnail_square_cloudfront_url(String thumbnail_square_cloudfront_url) {
        this.thumbnail_square_cloudfront_url= thumbnail_square_cloudfront_url;
    }


    public String getThumbnail_stretched_landscape_cloudfront_url() {
        return thumbnail_stretched_landscape_cloudfront_url;
    }

    public void setThumbnail_stretched_landscape_cloudfront_url(String thumbnail_stretched_landscape_cloudfront_url) {
        this.thumbnail_stretched_landscape_cloudfront_url= thumbnail_stretched_landscape_cloudfront_url;
    }


    public String getThumbnail_banner_stretched_landscape_cloudfront_url() {
        return thumbnail_banner_stretched_landscape_cloudfront_url;
    }

    public void setThumbnail_banner_stretched_landscape_cloudfront_url(String thumbnail_banner_stretched_landscape_cloudfront_url) {
        this.thumbnail_banner_stretched_landscape_cloudfront_url= thumbnail_banner_stretched_landscape_cloudfront_url;
    }


    public String getThumbnail_cloudfront_url() {
        return thumbnail_cloudfront_url;
    }

    public void setThumbnail_cloudfront_url(String thumbnail_cloudfront_url) {
        this.thumbnail_cloudfront_url= thumbnail_cloudfront_url;
    }


    // The rating is carried in the code field
    public String getRating() {
        return code;
    }


    public String getSynopsis() {
        return synopsis;
    }

    public String getImage_public_id() {
        return image_public_id;
    }

    public void setImage_public_id(String image_public_id) {
        this.image_public_id = image_public_id;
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



    public String getContent_availability() {
        return content_availability;
    }

    public void setContent_availability(String content_availability) {
        this.content_availability = content_availability;
    }


    public String getCharge_code() {
        return charge_code;
    }

    public void setCharge_code(String charge_code) {
        this.charge_code = charge_code;
    }



}
