/*
 * Holds a viewer rating's name and viewer id as a serializable Jackson bean, mapping each field to
 * a snake_case JSON key.
 */
package com.lorrilix.nexgtv.home_tab;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

/**
 * Unknown JSON keys are skipped when reading, null fields are left out when writing, and
 * rating_name is written before rating_viewer_id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
"rating_name",
"rating_viewer_id"
})
public class ViewerRating implements Serializable {

@JsonProperty("rating_name")
private String ratingName;
@JsonProperty("rating_viewer_id")
private String ratingViewerId;

@JsonProperty("rating_name")
public String getRatingName() {
return ratingName;
}

@JsonProperty("rating_name")
public void setRatingName(String ratingName) {
this.ratingName = ratingName;
}

@JsonProperty("rating_viewer_id")
public String getRatingViewerId() {
return ratingViewerId;
}

@JsonProperty("rating_viewer_id")
public void setRatingViewerId(String ratingViewerId) {
this.ratingViewerId = ratingViewerId;
}

}
