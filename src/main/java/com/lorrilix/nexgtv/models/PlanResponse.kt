/*
 * Gson model for a reply holding a message and an error flag, each null when missing.
 */
package com.lorrilix.nexgtv.models

import com.google.gson.annotations.SerializedName

data class PlanResponse(
	@SerializedName("msg")
	val msg: String? = null,
	@SerializedName("error") val error: Boolean? = null
)
