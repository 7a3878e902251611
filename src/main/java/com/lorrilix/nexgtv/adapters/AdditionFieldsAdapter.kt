/*
 * Builds one row per additional profile field and picks the widgets by the field's type. An
 * "input" field shows an editable text box that reports each edit. An "input_calender" field shows
 * a read-only box whose overlay asks for a date picker. A "radio" field hosts a nested
 * AdditionChildFieldsAdapter grid. The adapter only reads the shared AdditionalField model, and
 * edits, calendar taps and radio taps go out through ItemClick or ChildItemClick. Once
 * result.btnClicked is true, required fields without a value show their error message.
 */
package com.lorrilix.nexgtv.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrilix.nexgtv.R
import com.lorrilix.nexgtv.activities.UpdateProfileActivity
import com.lorrilix.nexgtv.models.Profile.AdditionalField
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class AdditionFieldsAdapter(
    private val context: Context,
    private val additionalField: AdditionalField,
    private val updateProfileActivity: UpdateProfileActivity
) :
    RecyclerView.Adapter<AdditionFieldsAdapter.ViewHolder>() {

    private val itemClick: ItemClick = updateProfileActivity
    /**
     * Replaced on every radio bind, so it refers only to the most recently bound radio row's
     * adapter.
     */
    private lateinit var additionChildFieldsAdapter : AdditionChildFieldsAdapter
    override fun getItemCount(): Int {
        // result must be non-null or this throws; a null data list gives zero rows.
        return if (additionalField.result!!.additionalFieldData != null) {
            additionalField.result!!.additionalFieldData!!.size
        } else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.custom_addition_fields_layout, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A holder marked non-recyclable is not reused for another position, so the watcher and
        // click listeners added below stay tied to this row's index.
        holder.setIsRecyclable(false)
        // Types are matched ignoring case; a type outside the three cases changes no visibility
        // and leaves the inflated layout as it is.
        when {
            additionalField.result!!.additionalFieldData!![position].type.equals("input", true) -> {
                holder.clRadio.visibility = View.GONE
                holder.etView.visibility = View.GONE
                holder.textField.visibility = View.VISIBLE
                holder.textField.hint = additionalField.result!!.additionalFieldData!![position].title
                // Only a non-empty value is written; otherwise the box keeps its current text.
                if (!additionalField.result!!.additionalFieldData!![position].fieldValue.isNullOrEmpty()) {
                    holder.etField.text =
                        Editable.Factory.getInstance().newEditable(
                            additionalField.result!!.additionalFieldData!![position].fieldValue
                        )
                }

                // The watcher is attached after the initial text is set, so filling the box does
                // not trigger updateFieldValue; only later edits do.
                holder.etField.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    }

                    override fun afterTextChanged(p0: Editable?) {
                        // The text is trimmed before it is reported, so typing " abc " sends "abc"
                        // for this position.
                        itemClick.updateFieldValue(position, holder.etField.text!!.trim().toString())
                    }

                })
            }
            additionalField.result!!.additionalFieldData!![position].type.equals("input_calender", true) -> {
                holder.clRadio.visibility = View.GONE
                holder.etView.visibility = View.VISIBLE
                holder.textField.visibility = View.VISIBLE
                holder.textField.hint = additionalField.result!!.additionalFieldData!![position].title
                // With focus disabled the box cannot be typed into, and the etView overlay
                // receives the taps instead.
                holder.etField.isFocusable = false
                holder.etField.isFocusableInTouchMode = false
                if (!additionalField.result!!.additionalFieldData!![position].fieldValue.isNullOrEmpty()) {
                    holder.etField.text =
                        Editable.Factory.getInstance().newEditable(
                            additionalField.result!!.additionalFieldData!![position].fieldValue
                        )
                }
                holder.etView.setOnClickListener {
                    itemClick.openCalender(position)
                }
            }
            additionalField.result!!.additionalFieldData!![position].type.equals("radio", true) -> {
                holder.textField.visibility = View.GONE
                holder.etView.visibility = View.GONE
                holder.clRadio.visibility = View.VISIBLE
                holder.tvRadio.hint = additionalField.result!!.additionalFieldData!![position].title
                holder.recyclerViewRadio.visibility = View.VISIBLE

                // When attributes are null or empty, no layout manager or adapter is set, and the
                // nested list shows nothing.
                if (!additionalField.result!!.additionalFieldData!![position].attributes.isNullOrEmpty()) {
                    when {
                        // More than three options use two columns, so four options form a 2x2
                        // grid. Three or fewer use three columns, so three options fit on one row.
                        additionalField.result!!.additionalFieldData!![position].attributes!!.size > 3 -> {
                            holder.recyclerViewRadio.layoutManager = GridLayoutManager(context, 2)
                        }
                        else -> {
                            holder.recyclerViewRadio.layoutManager = GridLayoutManager(context, 3)
                        }
                    }

                    // A null value becomes "", which matches no option, so every radio starts
                    // unchecked.
                    val fieldValue = if(additionalField.result!!.additionalFieldData!![position].fieldValue.isNullOrEmpty())
                        ""
                    else
                        additionalField.result!!.additionalFieldData!![position].fieldValue!!

                    additionChildFieldsAdapter = AdditionChildFieldsAdapter(
                        context,
                        additionalField.result!!.additionalFieldData!![position].attributes!!,
                        position,
                        fieldValue,
                        updateProfileActivity
                    )
                    holder.recyclerViewRadio.adapter = additionChildFieldsAdapter
                }
            }
        }


        // tvError is updated only after btnClicked is set; before that it keeps whatever
        // visibility the layout gives it.
        if (additionalField.result!!.btnClicked) {
            // isRequired is compared as the string "1"; any other value, including null, counts as
            // optional and hides the error.
            if(additionalField.result!!.additionalFieldData!![position].isRequired == "1") {
                if (additionalField.result!!.additionalFieldData!![position].fieldValue.isNullOrEmpty()) {
                    holder.tvError.visibility = View.VISIBLE
                    holder.tvError.text =
                        additionalField.result!!.additionalFieldData!![position].errorMessage
                } else {
                    holder.tvError.visibility = View.GONE
                }
            }else{
                holder.tvError.visibility = View.GONE
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textField:TextInputLayout = view.findViewById(R.id.textField)
        val etField: TextInputEditText = view.findViewById(R.id.etField)
        val etView: View = view.findViewById(R.id.etView)
        val clRadio : ConstraintLayout = view.findViewById(R.id.clRadio)
        val tvRadio : TextView = view.findViewById(R.id.tvRadio)
        val recyclerViewRadio : RecyclerView = view.findViewById(R.id.recyclerViewRadio)
        val tvError : TextView = view.findViewById(R.id.tvError)
    }

    /**
     * Callbacks for row changes, keyed by the row's adapter position.
     */
    interface ItemClick {
        fun updateFieldValue(position: Int, value: String)
        fun openCalender(position: Int)
    }
}
