/*
 * Builds a ListItems from one JSON hit object, returning null when the object is null or any
 * checked value is null. Values are read with optString, so a missing key does not throw. Three
 * keys differ from the field they fill: "name" goes to title, "thumbnail" to image and "objectID"
 * to asset_id.
 */
package com.lorrilix.nexgtv.search;

import org.json.JSONObject;

public class ListItemsJsonParser{
    public ListItems parse(JSONObject jObject) {
        if (jObject == null) {
            return null;
        }

        String title = jObject.optString("name");
        String image = jObject.optString("thumbnail");
        String code = jObject.optString("code");
        String synopsis = jObject.optString("synopsis");
        String charge_code = jObject.optString("charge_code");
        String type = jObject.optString("type");
        String download_rights = jObject.optString("download_rights");
        String hours = jObject.optString("hours");
        String min = jObject.optString("min");
        String sec = jObject.optString("sec");
        String ctype = jObject.optString("ctype");
        String videoid = jObject.optString("videoid");
        String duration = jObject.optString("duration");
        String image_public_id = jObject.optString("image_public_id");
        String content_availability = jObject.optString("content_availability");
        String asset_id = jObject.optString("objectID");

        // Only these eight values are checked; hours, min, sec, content_availability, ctype,
        // videoid, duration and asset_id pass through unchecked.
        if (title == null || image == null || code == null || synopsis == null || charge_code == null|| type==null|| download_rights==null
                || image_public_id==null) {
            return null;
        }

        // Order must match the ListItems constructor exactly, because a swap between any two
        // String arguments would still compile.
        return new ListItems(title, image, code, synopsis, charge_code,  type, download_rights, image_public_id, hours,
                min, sec, content_availability, ctype, videoid, duration, asset_id );
    }
}
