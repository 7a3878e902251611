/*
 * Displays the additional fields read-only, one row per entry in result.additionalFieldData with
 * its title and value. A null data list gives zero rows, and result itself must be non-null or
 * counting and binding throw.
 */
package com.lorrilix.nexgtv.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.models.Profile.AdditionalField

class ProfileFieldsAdapter(
    private val context: Context,
    private val additionalField: AdditionalField
) :
    RecyclerView.Adapter<ProfileFieldsAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return if (additionalField.result!!.additionalFieldData != null)
            additionalField.result!!.additionalFieldData!!.size
        else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.custom_profile_fields_layout, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tvText.text = additionalField.result!!.additionalFieldData!![position].title
        if(!additionalField.result!!.additionalFieldData!![position].fieldValue.isNullOrEmpty()) {
           holder.tvValue.text = additionalField.result!!.additionalFieldData!![position].fieldValue
        }else{
            // The value is cleared explicitly because holders are recycled, so otherwise a row
            // without a value could keep the text of an earlier row.
            holder.tvValue.text = ""
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText : TextView = view.findViewById(R.id.tvText)
        val tvValue : TextView = view.findViewById(R.id.tvValue)
    }
}
