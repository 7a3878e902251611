package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.DateModel;

import java.util.List;

/**
 * <h>CatchupDateSpinnerAdapter.class</h>
 * <p>
 * This is Spinner Array Adapter class used to handle spinner list data.
 * </p>
 */
public class CatchupDateSpinnerAdapter extends ArrayAdapter<String>
{

    // Custom List
    private List data;
    DateModel tempValues = null;
    LayoutInflater inflater;
    private Activity activity;


    /************* CatchupDateSpinnerAdapter Constructor *****************/
    public CatchupDateSpinnerAdapter(
            Activity activitySpinner,
            int textViewResourceId,
            List objects,
            Resources resLocal
    )
    {
        super(activitySpinner, textViewResourceId, objects);

        this.activity = activitySpinner;
        /********** Take passed values **********/
        this.data = objects;


        /***********  Layout inflator to call external xml layout () **********************/
        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );
    }

    /**
     * This method is used to get drop down view for the users
     * @param position dropdown view position
     * @param convertView dropdown view
     * @param parent dropdown view parent
     * @return spinner dropdown view
     */
    @Override
    public View getDropDownView(
            int position,
            View convertView,
            ViewGroup parent
    )
    {
        return getCustomView(
                position,
                convertView,
                parent
        );
    }

    /**
     * This method used to get spinner view
     * @param position current spinner view position
     * @param convertView current spinner view
     * @param parent spinner view parent
     * @return spinner view to user
     */
    @Override
    public View getView(
            int position,
            View convertView,
            ViewGroup parent
    )
    {

        return getCustomView(
                position,
                convertView,
                parent
        );
    }
    /**
     * This method inflates a row view for the spinner items
     * @param position item position
     * @param convertView item view
     * @param parent item view parent
     * @return row view showing the date
     */
    public View getCustomView(
            final int position,
            View convertView,
            ViewGroup parent
    )
    {

        View row = inflater.inflate(
                R.layout.catchup_spinner_rows,
                parent,
                false
        );

        TextView label = row.findViewById(R.id.tv_category_item);

        tempValues=null;
        tempValues = (DateModel) data.get(position);
        label.setText(tempValues.getDate());

        return row;
    }


}
