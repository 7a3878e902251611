/*
 * Turns an image URL into a resize-request URL. The source path becomes the key in a JSON body
 * that also holds the bucket and the target size; the JSON is Base64-encoded and appended to the
 * source URL's scheme and authority.
 */
package com.lorrilix.nexgtv.utils

import android.annotation.SuppressLint
import android.util.Base64

import java.net.URL

class ImageUtils {
    val TAG = ImageUtils::class.java.simpleName

    @SuppressLint("NewApi")
    fun getImageUrl(bucket: String, imageUrl: String?, width: Int, height: Int): String? {
        return if (imageUrl == null || imageUrl.isEmpty()) {
            return null
        } else {
            try {
                var path = URL(imageUrl).path
                // For example, the path "//img/a.jpg" becomes "img/a.jpg". Only the first "//" is
                // removed, wherever it occurs.
                if (path.contains("//")) {
                    path = URL(imageUrl).path.replaceFirst("//", "")
                } else if (path[0].toString() == "/") {
                    path = URL(imageUrl).path.replaceFirst("/", "")
                }

                val json = "{\n" +
                        "  \"bucket\": \"" + bucket + "\",\n" +
                        "  \"key\": \"" + path + "\",\n" +
                        "  \"edits\": {\n" +
                        "    \"resize\": {\n" +
                        "      \"width\": " + width + ",\n" +
                        "      \"height\": " + height + ",\n" +
                        "      \"fit\": \"inside\"\n" +
                        "    }\n" +
                        "  }\n" +
                        "}"

                val protocol = URL(imageUrl).protocol
                val host = URL(imageUrl).authority
                val data: ByteArray = json.toByteArray(charset("UTF-8"))
                // NO_WRAP keeps the encoding free of line breaks, so it forms a single path
                // segment.
                val base64: String = Base64.encodeToString(data, Base64.NO_WRAP)
                protocol + "://" + host + "/" + base64
            } catch (e: Exception) {
                // A malformed URL returns null, the same as missing input.
                null
            }
        }
    }
}
