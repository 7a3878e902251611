/*
 * Describes one episode entry of a season from JSON, made Parcelable, with an assets list of
 * TvShowSeasonItemModel items.
 */
package com.lorrilix.nexgtv.models.SeasonEpisode

import android.os.Parcelable
import com.lorrilix.nexgtv.models.TvShowSeasonItemModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The JSON key assets maps to the episode property; every field is nullable, and seasonNumber is a
 * String while seasonEpisode is an Int.
 */
@Parcelize
data class ResultEpisode(
        @SerializedName("_id")
        val id: String? = null,
        @SerializedName("show_id")
        val showId: String? = null,
        @SerializedName("season_number")
        val seasonNumber: String? = null,
        @SerializedName("season_episode")
        val seasonEpisode: Int? = null,
        @SerializedName("season_active_episode")
        val seasonActiveEpisode: String? = null,
        @SerializedName("assets")
        val episode: List<TvShowSeasonItemModel>? = null
) : Parcelable
