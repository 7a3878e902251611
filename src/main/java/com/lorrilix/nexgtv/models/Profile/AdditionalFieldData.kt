/*
 * Gson-mapped description of one extra form field, with attributes, label, type, ordering and
 * validation text. It also holds fieldValue and selectedFieldPosition, which have no serialized
 * name and carry the value the user entered or picked. A hand-written Parcelable moves every
 * property, the entered value and position included, through a Parcel in declaration order.
 */
package com.lorrilix.nexgtv.models.Profile

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdditionalFieldData(

	@SerializedName("attributes")
	val attributes: ArrayList<String>? = null,

	@SerializedName("description")
	val description: String? = null,

	var fieldValue: String? = null,

	var selectedFieldPosition: Int = -1,

	@SerializedName("error_message")
	val errorMessage: String? = null,

	@SerializedName("icon_url")
	val iconUrl: String? = null,

	@SerializedName("is_required")
	val isRequired: String? = null,

	@SerializedName("label_text")
	val labelText: String? = null,

	@SerializedName("order")
	val order: String? = null,

	@SerializedName("slug")
	val slug: String? = null,

	@SerializedName("title")
	val title: String? = null,

	@SerializedName("type")
	val type: String? = null
) : Parcelable {

	/**
	 * The write order here is the only schema. createFromParcel reads by position, so reordering,
	 * adding or removing a line shifts every later value into the wrong property.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// A null list is written as a marker, and createStringArrayList turns it back into null
		// rather than an empty list.
		parcel.writeStringList(attributes)
		parcel.writeString(description)
		parcel.writeString(fieldValue)
		// selectedFieldPosition is a non-null Int, so it is always written. Its default of -1
		// survives the round trip.
		parcel.writeInt(selectedFieldPosition)
		parcel.writeString(errorMessage)
		parcel.writeString(iconUrl)
		parcel.writeString(isRequired)
		parcel.writeString(labelText)
		parcel.writeString(order)
		parcel.writeString(slug)
		parcel.writeString(title)
		parcel.writeString(type)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AdditionalFieldData> {
		/**
		 * Arguments are positional: the list, description, fieldValue, the int position, then the
		 * eight remaining strings from errorMessage to type.
		 */
		override fun createFromParcel(parcel: Parcel): AdditionalFieldData {
			return AdditionalFieldData(
				parcel.createStringArrayList(),
				parcel.readString(),
				parcel.readString(),
				parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<AdditionalFieldData?> {
			return arrayOfNulls(size)
		}
	}
}
