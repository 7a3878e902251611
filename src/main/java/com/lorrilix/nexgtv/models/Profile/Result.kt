/*
 * Carries profile data that Gson parses from JSON and Android passes between components as a
 * Parcelable.
 */
package com.lorrilix.nexgtv.models.Profile

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * btnClicked, the only var, has no SerializedName key, yet as a constructor property it is still
 * written to the parcel.
 */
@Parcelize
data class Result(
    @SerializedName("additional_field_data")
    val additionalFieldData: ArrayList<AdditionalFieldData>? = null,
    @SerializedName("key_value_data")
    val keyValueData: ArrayList<KeyValueData>? = null,
    @SerializedName("is_additional_profile_field_skipped")
    val isAdditionalProfileFieldSkipped: String? = null,
    @SerializedName("is_profile_complete")
    val isProfileComplete: String? = null,
    var btnClicked:Boolean=false) :
    Parcelable
