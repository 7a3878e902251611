/*
 * Fills an asset's information panel from one detail-page model. Each text field of the model is
 * trimmed into its own text view, and the row holding that view is hidden when the value is null
 * or empty. The model is kept both in a field and in the arguments bundle, and onCreateView reads
 * it back from the arguments, so the data survives when the framework recreates the fragment
 * through the no-argument constructor. Singer, studio and release-date rows are only filled when a
 * director, producer or writer is present; otherwise the whole crew block is hidden.
 */
package com.lorrilix.nexgtv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.AssetDetailPageModel;

public class InfoFragment extends Fragment {
    private View view;
    /**
     * Views are looked up once per onCreateView and are reassigned on every new inflation, so they
     * always point into the current view tree.
     */
    private TextView tv_genres,tv_languas,tv_cast,tv_director,tv_producer,tv_writer,tv_singers,tv_studio_production,release_date,tv_content_advisory,tv_maturity_rating;
    private AssetDetailPageModel dataModel;
    private LinearLayout producer_layout,writer_layout,singers_layout,studio_production_layout,languas_layout,genres_layout,crew_layout;
    private LinearLayout content_advisory_layout,maturity_rating_layout,cast_layout,direvtor_layout,ll_release_date;


    /**
     * Stores the model as a Serializable argument as well as in the field, because the field alone
     * is lost when the framework rebuilds the fragment with the empty constructor.
     */
    public InfoFragment(AssetDetailPageModel dataModel){
        this.dataModel = dataModel;
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataModel", dataModel);
        setArguments(bundle);
    }

    /**
     * Used by the framework on restore; the model then comes only from the arguments set by the
     * other constructor.
     */
    public InfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_info, container, false);
        // Arguments take precedence over the field; with no arguments the field keeps whatever the
        // constructor set, and if that is null every row stays as inflated.
        if (getArguments() != null)
            dataModel = (AssetDetailPageModel) getArguments().getSerializable("dataModel");

        // Each id must exist in fragment_info; a missing one yields null, and the later setText or
        // setVisibility throws into the outer catch.
        tv_genres = view.findViewById(R.id.tv_genres);
        tv_languas = view.findViewById(R.id.tv_languas);
        tv_cast = view.findViewById(R.id.tv_cast);
        tv_director = view.findViewById(R.id.tv_director);
        tv_producer = view.findViewById(R.id.tv_producer);
        tv_writer = view.findViewById(R.id.tv_writer);
        tv_singers = view.findViewById(R.id.tv_singers);
        tv_studio_production = view.findViewById(R.id.tv_studio_production);
        release_date = view.findViewById(R.id.release_date);
        release_date = view.findViewById(R.id.release_date);
        tv_content_advisory = view.findViewById(R.id.tv_content_advisory);
        tv_maturity_rating = view.findViewById(R.id.tv_maturity_rating);
        crew_layout = view.findViewById(R.id.ll_crew);
        genres_layout = view.findViewById(R.id.genre_layout);
        maturity_rating_layout = view.findViewById(R.id.maturity_rating_layout);
        content_advisory_layout = view.findViewById(R.id.content_advisory_layout);
        cast_layout = view.findViewById(R.id.cast_layout);
        direvtor_layout = view.findViewById(R.id.ll_director);
        producer_layout = view.findViewById(R.id.ll_producer);
        writer_layout = view.findViewById(R.id.ll_writer);
        singers_layout = view.findViewById(R.id.ll_singers);
        studio_production_layout = view.findViewById(R.id.ll_studio_production);
        ll_release_date = view.findViewById(R.id.ll_release_date);
        languas_layout = view.findViewById(R.id.languas_layout);

        // An exception part way through stops the filling there: earlier rows are set, later rows
        // keep their layout defaults, and the view is still returned.
        try {
            if (dataModel != null){
                //----------Genres-------------//
                if(dataModel.genre_text != null && !dataModel.genre_text.equalsIgnoreCase("")){
                    tv_genres.setText(dataModel.genre_text.trim());
                }else{
                    genres_layout.setVisibility(View.GONE);
                }

                //----------Languages-------------//
                if (dataModel.languages != null && !dataModel.languages.equalsIgnoreCase("")){
                    tv_languas.setText(dataModel.languages.trim());
                }else{
                    languas_layout.setVisibility(View.GONE);
                }

                //----------Rating-------------//
              try {
                  String ratingName = dataModel.viewerRating.getRatingName();
                  if (ratingName!=null && ratingName.length()>0) {
                      tv_maturity_rating.setText(ratingName);
                  }else{
                      maturity_rating_layout.setVisibility(View.GONE);
                  }
              }catch (Exception e){
                  maturity_rating_layout.setVisibility(View.GONE);
                  e.printStackTrace();
              }


                //----------Advisory-------------//
                if (dataModel.advisory != null && dataModel.advisory.length()!= 0){
                    tv_content_advisory.setText(dataModel.advisory);
                }else {
                    content_advisory_layout.setVisibility(View.GONE);
                }

                //----------Cast-------------//
                if (dataModel.actor_names != null && dataModel.actor_names.length() != 0) {
                    tv_cast.setText(dataModel.actor_names.trim());
                }else{
                    cast_layout.setVisibility(View.GONE);
                }

                //----------------------Crew----------------------------//
                if ((dataModel.director_name!=null && dataModel.director_name.length()>0) || (dataModel.producer_name!=null && dataModel.producer_name.length()>0) ||(dataModel.writer_name != null && dataModel.writer_name.length() > 0)) {
                    //----------Director-------------//

                    if (dataModel.director_name != null && dataModel.director_name.length() !=0){
                        tv_director.setText(dataModel.director_name.trim());
                    }else{
                        direvtor_layout.setVisibility(View.GONE);
                    }

                    //----------Producer-------------//
                    if (dataModel.producer_name != null && dataModel.producer_name.length()!=0){
                        tv_producer.setText(dataModel.producer_name.trim());
                    }else{
                        producer_layout.setVisibility(View.GONE);
                    }

                    //----------Writer-------------//
                    if (dataModel.writer_name != null && dataModel.writer_name.length()!=0){
                        tv_writer.setText(dataModel.writer_name.trim());
                    }else{
                        writer_layout.setVisibility(View.GONE);
                    }

                    //----------Singer-------------//
                    if (dataModel.singer_names != null && dataModel.singer_names.length()!=0){
                        tv_singers.setText(dataModel.singer_names.trim());
                    }else{
                        singers_layout.setVisibility(View.GONE);
                    }

                    //----------Studio and Production-------------//
                    if (dataModel.production_house_name != null && dataModel.production_house_name.length()!=0){
                        tv_studio_production.setText(dataModel.production_house_name.trim());
                    }else{
                        studio_production_layout.setVisibility(View.GONE);
                    }

                    //----------Release Date-------------//
                    if (dataModel.release_date != null && !dataModel.release_date.equalsIgnoreCase("")){
                        release_date.setText(dataModel.release_date.trim());

                    }else{
                        ll_release_date.setVisibility(View.GONE);
                    }

                }else{
                    // Hides the crew container only; the individual crew rows inside it are left
                    // as inflated.
                    crew_layout.setVisibility(View.GONE);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Returned even when the model was null or filling failed, so the fragment always has a
        // view.
        return view;
    }

    /**
     * Only forwards to the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
