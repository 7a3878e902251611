/*
 * Holds a general API response around an asset: error code and message, a result string, and user
 * details such as mobile, a verification flag and active packs. It also carries operator selection
 * fields, the AssetModel itself and a CloudFront block of four strings kept behind getters and
 * setters. Unknown JSON keys are ignored.
 */
package com.lorrilix.nexgtv.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetResponseModel   implements Serializable {

    public int error_code;


    public String error_message;

    public String result;

    public String mobile;

    public AssetModel assetData;

    public String timeStamp;

    /**
     * Defaults to "0" when the response carries no isVerify key.
     */
    public String isVerify="0";

    public List<String> activePack;

    public String selected_operator;

    public String selected_operator_name;

    public String last_video_play_id;

    public String last_updated_time;

    /**
     * Starts empty, so a response without an operator key yields an empty list instead of null.
     */
    public List<MobileModel> operator=new ArrayList<>();

    public CloudFront getCloud_front() {
        return cloud_front;
    }

    public void setCloud_front(CloudFront cloud_front) {
        this.cloud_front = cloud_front;
    }

    /**
     * Package-private and declared after its accessors; Jackson binds it as cloud_front through
     * the public getter and setter above.
     */
    CloudFront cloud_front;

    /**
     * Has the same four string fields and accessors as AssetDetailPageModel.CloudFront, but the
     * two are separate types and cannot be assigned to each other.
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
