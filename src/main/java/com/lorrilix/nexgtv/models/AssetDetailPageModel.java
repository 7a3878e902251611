/*
 * Maps one asset's detail-page JSON onto public fields: identity and scheduling strings, artwork
 * URLs, credits, a season list, trailers and previews, download URLs, watch state and a nested
 * CloudFront block of four strings. Unknown keys are skipped at each level annotated with
 * ignoreUnknown. Because the class is Serializable, any non-null field value must also be
 * Serializable when an instance is written with Java serialization.
 */
package com.lorrilix.nexgtv.models;

import com.lorrilix.nexgtv.trailer_previews.NewTrailer;
import com.lorrilix.nexgtv.trailer_previews.Preview;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetDetailPageModel implements Serializable {

    /**
     * Applied to a property, this annotation makes Jackson ignore a seasons key inside each
     * SeasonModel element; the list starts empty, so a missing seasons key leaves no seasons
     * rather than null.
     */
    @JsonIgnoreProperties("seasons")
    public List<SeasonModel> seasons=new ArrayList<>();

    public String code;

    public String channel_name;
    public String name;
    public String scheduled_time;
    public String epg_id;
    public String event_start_time;
    public String event_end_time;

    public RecentlyWatchedModel recently_watched;


    public String release_date;

    public String genre_text;

    public String image_public_id;

    public String advisory;

    public String thumbnail_cloudfront_url ;
    public String thumbnail_portrait_cloudfront_url;

    public String thumbnail;
    public String type;
    public String thumbnail_banner_stretched_landscape_cloudfront_url;
    public String thumbnail_square_cloudfront_url;

    public String thumbnail_stretched_landscape_cloudfront_url ;
    public String duration;
    public String production_house_name;
    public String sec;

   /**
    * The JSON key viewer_rating is bound to this camelCase field through the explicit property
    * name.
    */
   @JsonProperty("viewer_rating")
    public ViewerRating viewerRating;


    public String hours;
    public String min;
    public String channel_code;
    public String content_link;
    public String share_url;

    public String content_availability;

    public String producer_name;

    public String cloud_image_cloudfront_url ;
    public String category_image_cloudfront_url;

    public String[] language;

    public String music_director_name;
    public String show_id;
    public String is_adult;
    public String charge_code;
    /**
     * Trailers and previews stay null, not empty, when their keys are absent, so callers must
     * check for null before iterating.
     */
    @JsonProperty("new_trailer")
    public List<NewTrailer> newTrailer =null;
    @JsonProperty("preview")
    public List<Preview> preview = null;
    public String languages ;
    public String singer_names ;
    public String actor_names;
    public String writer_name;
    public String asset_mongo_id;
    public String download_rights;
    public String director_name;
    public DownloadUrls download_url;
    public String synopsis;
    public String bnr_status;
    public String content_id;
    /**
     * Both counts are 0 when the JSON omits them.
     */
    public int total_season,total_episode;

    @JsonProperty("watch")
    public String watch ;


   /**
    * An int here, while AssetModel holds the same key as a String.
    */
   public int is_pack_active;

   /**
    * Boxed Boolean, so it stays null, distinct from false, when the key is missing.
    */
   public Boolean is_watchlist_added;

    /**
     * Package-private; Jackson binds it to cloud_front through the explicit property name and the
     * public getter and setter below.
     */
    @JsonProperty("cloud_front")
    CloudFront cloud_front;

    public CloudFront getCloud_front() {
        return cloud_front;
    }

    public void setCloud_front(CloudFront cloud_front) {
        this.cloud_front = cloud_front;
    }

    /**
     * Inner, non-static class holding four strings, each reached only through its getter and
     * setter.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class CloudFront implements Serializable{



        String   cloud_url ;

        String   cloudfront_key_pair_id ;

        String   cloudfront_policy;

        String   cloudfront_signature;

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

        public void setCloud_url(String cloud_url) {
            this.cloud_url = cloud_url;
        }

    }
}
