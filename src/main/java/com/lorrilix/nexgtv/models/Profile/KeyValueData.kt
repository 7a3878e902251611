/*
 * Slug/value pair, mapped by Gson and passed between Android components as a hand-written
 * Parcelable. It is a plain class, so two instances compare by reference, not by content.
 */
package com.lorrilix.nexgtv.models.Profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class KeyValueData(

	@SerializedName("slug")
	val slug: String? = null,

	@SerializedName("value")
	val value: String? = null
) : Parcelable {

	/**
	 * Slug goes first, then value. createFromParcel reads in that same order.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(slug)
		parcel.writeString(value)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<KeyValueData> {
		override fun createFromParcel(parcel: Parcel): KeyValueData {
			return KeyValueData(
				parcel.readString(),
				parcel.readString()
			)
		}

		/**
		 * Returns a null-filled array of the requested size for the Parcel framework to fill.
		 */
		override fun newArray(size: Int): Array<KeyValueData?> {
			return arrayOfNulls(size)
		}
	}
}
