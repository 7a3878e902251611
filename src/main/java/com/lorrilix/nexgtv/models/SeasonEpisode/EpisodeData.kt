/*
 * Wraps a paged JSON response of season episodes, with error fields, as a Parcelable.
 */
package com.lorrilix.nexgtv.models.SeasonEpisode

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Absent numeric keys stay 0 and an absent result stays empty, but resultEpisode is nullable, so
 * callers must handle null.
 */
@Parcelize
data class EpisodeData(
        @SerializedName("error_code")
        val errorCode: String? = null,
        @SerializedName("count")
        val count: Int = 0,
        @SerializedName("error_string")
        val errorString: String? = null,
        @SerializedName("result")
        val resultEpisode: List<ResultEpisode>? = emptyList(),
        @SerializedName("page")
        val page: Int = 0,
        @SerializedName("limit")
        val limit: Int = 0
) : Parcelable
