/*
 * Gson models of a TV show's seasons answer. SeasonData wraps an error code and a ResultSeason,
 * which holds the Season list and the show's details. Each Season carries its page of episodes as
 * TvShowSeasonItemModel items. @Parcelize generates the Parcelable code, so the whole tree can go
 * in a Bundle. Every parameter has a default, so Kotlin gives each class a no-argument
 * constructor, and keys missing from the JSON keep those defaults.
 */
package com.lorrilix.nexgtv.models.SeasonEpisode

import android.os.Parcelable
import com.lorrilix.nexgtv.models.TvShowSeasonItemModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeasonData(
        @SerializedName("error_code")
        val errorCode: String? = null,
        @SerializedName("result")
        val result: ResultSeason? = null
) : Parcelable

@Parcelize
data class ResultSeason(
        @SerializedName("season")
        val season: List<Season> = emptyList(),
        // an episode's show and place in it (its download is listed under the show)
        @SerializedName("ref_code")
        val refCode: String? = null,
        @SerializedName("season_no")
        val seasonNo: String? = null,
        @SerializedName("episode_no")
        val episodeNo: String? = null,
        @SerializedName("total_episode")
        val totalEpisode: String? = null,
        @SerializedName("tvshow_name")
        val tvshowName: String? = null,
        @SerializedName("tvshow_image")
        val tvshowImage: String? = null
) : Parcelable

/**
 * page, the episode counts and the episode list are var and can be changed in place after parsing;
 * id, number and totalPages stay fixed.
 */
@Parcelize
data class Season(
        @SerializedName("season_id")
        val seasonId: String? = null,
        @SerializedName("season_number")
        val seasonNumber: String? = null,
        @SerializedName("season_episode")
        var seasonEpisode: Int? = null,
        @SerializedName("season_active_episode")
        var seasonActiveEpisode: String? = null,
        @SerializedName("page")
        var page: Int = 0,
        @SerializedName("total_pages")
        val totalPages: Int = 0,
        @SerializedName("assets")
        var episode: MutableList<TvShowSeasonItemModel>? = null
) : Parcelable
