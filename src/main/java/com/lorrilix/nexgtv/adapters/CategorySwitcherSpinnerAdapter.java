package com.lorrilix.nexgtv.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.CategoriesContentModel;

import java.util.List;

/**
 * <h>CategorySwitcherSpinnerAdapter.class</h>
 * <p>
 * This is Spinner Array Adapter class used to handle spinner list data.
 * </p>
 */
public class CategorySwitcherSpinnerAdapter extends ArrayAdapter<String>{

    private Activity activity;
    private List data;
    CategoriesContentModel tempValues = null;
    LayoutInflater inflater;


    /************* CategorySwitcherSpinnerAdapter Constructor *****************/
    public CategorySwitcherSpinnerAdapter(
            Activity activitySpinner,
            int textViewResourceId,
            List objects,
            Resources resLocal
    )
    {
        super(activitySpinner, textViewResourceId, objects);

        activity = activitySpinner;
        /********** Take passed values **********/
        data = objects;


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
     * @return row view showing the category name
     */
    public View getCustomView(
            final int position,
            View convertView,
            ViewGroup parent
    )
    {
        // Layout Resource

        View row = inflater.inflate(
                R.layout.spinner_rows,
                parent,
                false
        );


            tempValues=null;
            tempValues = (CategoriesContentModel) data.get(position);

            TextView label = row.findViewById(R.id.tv_category_item);
            label.setGravity(Gravity.LEFT);
            label.setText(tempValues.category_name);

        return row;
    }

}
