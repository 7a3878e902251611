/*
 * Gson-mapped reply with an error code, an error string and an optional Result, made Parcelable by
 * hand. writeToParcel writes the two strings, then a presence flag, then the Result's own fields.
 * CREATOR reads them back in the same order, so any change to one side must be matched on the
 * other.
 */
package com.lorrilix.nexgtv.models.Profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class AdditionalField(

	@SerializedName("error_code")
	val errorCode: String? = null,

	@SerializedName("error_string")
	val errorString: String? = null,

	@SerializedName("result")
	var result: Result? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(errorCode)
		parcel.writeString(errorString)
		// A leading 0/1 marks whether a result follows
		val result = this.result
		if (result == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			result.writeToParcel(parcel, flags)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AdditionalField> {
		override fun createFromParcel(parcel: Parcel): AdditionalField {
			// The int read after the two strings decides the third argument: 0 yields null, any
			// other value makes Result's generated creator read the rest of the parcel.
			return AdditionalField(
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcelableCreator<Result>().createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<AdditionalField?> {
			return arrayOfNulls(size)
		}
	}
}
