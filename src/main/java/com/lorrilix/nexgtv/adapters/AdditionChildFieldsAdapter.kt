/*
 * Shows one radio option per attribute string and checks the option that equals the current field
 * value, ignoring case. A tap is reported through ChildItemClick as the parent row index fixed at
 * construction plus the tapped option index. The UpdateProfileActivity passed in serves as that
 * listener, so it has to implement ChildItemClick for the assignment to compile.
 */
package com.lorrilix.nexgtv.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.activities.UpdateProfileActivity

class AdditionChildFieldsAdapter(
    private val context: Context,
    private val attributes: ArrayList<String>,
    position: Int,
    private val fieldValue: String,
    updateProfileActivity: UpdateProfileActivity
    ) :
    RecyclerView.Adapter<AdditionChildFieldsAdapter.ViewHolder>() {
    private val parentPosition: Int = position
    /**
     * Holds the activity through the interface, so the adapter calls only childClick on it.
     */
    private val childItemClick : ChildItemClick = updateProfileActivity


    override fun getItemCount(): Int {
        return attributes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.custom_addition_fields_radio_layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.radioButton.text = attributes[position]
        // The comparison ignores case, so a value of "male" checks the "Male" option; an empty
        // value matches no option.
        holder.radioButton.isChecked = (fieldValue .equals(attributes[position], true))

        // The listener sits on radioView rather than the RadioButton, and position is captured at
        // bind time.
        holder.radioView.setOnClickListener {
            childItemClick.childClick(parentPosition, position)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton : RadioButton = view.findViewById(R.id.radioButton)
        val radioView : View = view.findViewById(R.id.radioView)
    }

    interface ChildItemClick {
        fun childClick(parentPosition : Int, position : Int)
    }
}
