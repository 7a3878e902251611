/*
 * Holds one voucher record that Gson fills from JSON keys, and lets it travel between Android
 * components as a Parcelable. The parcel constructor reads fields in the same order writeToParcel
 * writes them.
 */
package com.lorrilix.nexgtv.payment.razorpay_sdk.Model.Voucher

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoucherResult(

	@field:SerializedName("brand_name")
	val brandName: String? = null,

	@field:SerializedName("deal_summary")
	val dealSummary: String? = null,

	@field:SerializedName("_id")
	val id: Id? = null,

	@field:SerializedName("validity_date")
	val validityDate: String? = null,

	@field:SerializedName("voucher_image")
	val voucherImage: String? = null,

	@field:SerializedName("voucher_type")
	val voucherType: String? = null
) : Parcelable {
	/**
	 * Reads must mirror writeToParcel's order exactly, or every later field is misread.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		// A leading int flag marks whether the id is present
		if (parcel.readInt() == 0) null else Id.CREATOR.createFromParcel(parcel),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(brandName)
		parcel.writeString(dealSummary)
		// A null id writes only the 0 flag, so the reader skips Id parsing; otherwise 1 precedes
		// the Id's own fields.
		if (id == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			id.writeToParcel(parcel, flags)
		}
		parcel.writeString(validityDate)
		parcel.writeString(voucherImage)
		parcel.writeString(voucherType)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<VoucherResult> {
			override fun createFromParcel(parcel: Parcel): VoucherResult {
				return VoucherResult(parcel)
			}

			// Returns empty slots, e.g. size 3 gives [null, null, null].
			override fun newArray(size: Int): Array<VoucherResult?> {
				return arrayOfNulls(size)
			}
		}
	}
}
