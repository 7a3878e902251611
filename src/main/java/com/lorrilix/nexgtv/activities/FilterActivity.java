/*
 * Lets the user pick languages for the live TV list and saves the choice in shared preferences
 * under keys built from the module name. On start it requests the language list from the server
 * and fills a RecyclerView with a LanguageAdapter built from the response and this activity. The
 * public toggles setLaunguageId and setGenreId keep the current selection in two lists. Apply
 * joins those lists into comma-separated strings, stores them and sets a filter-applied flag.
 * Reset clears the lists, the stored values and the flag. Every way of closing, including Back and
 * the toolbar arrow, sets result code 1 with an empty intent.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.LanguageAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.LanguageResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseListener {
    private Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private TextView tv_emptyText;
    private Button bt_reset, bt_apply;
    Fragment language, genre;
    /**
     * Comma-joined id strings built on Apply and written to preferences as they are, so an empty
     * string stores no selection.
     */
    private String genre_ids = "";
    private String launguage_ids = "";
    public int type;

    public String assetType = "channel";

    public String from = null;
    /**
     * Prefix for the preference keys and selector for the applied-filter flag. With the default
     * value, the keys are "livetvgenre" and "livetvlanguage".
     */
    public String module = "livetv";
    /**
     * Selected ids in the order they were picked. Each toggle either adds a missing id or removes
     * a present one, so no id appears twice.
     */
    public List<String> languageModels = new ArrayList<>();
    public List<String> genreModels = new ArrayList<>();
    LanguageResponseModel responseModel;

    public Boolean isFromHome = false;
    private ProgressBar progressBar;
    /**
     * Query parameters for the language request. The map is a field filled with put, so sending
     * the request again overwrites the same three keys.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        bt_apply = (Button) findViewById(R.id.btn_apply);
        bt_reset = (Button) findViewById(R.id.btn_reset);
        bt_apply = (Button) findViewById(R.id.btn_apply);
        bt_reset = (Button) findViewById(R.id.btn_reset);
        bt_reset.setOnClickListener(this);
        bt_apply.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(com.lorrilix.horizentv.R.id.toolbar);
        tv_emptyText = (TextView) findViewById(R.id.tv_empty_text);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        progressBar = (ProgressBar) findViewById(R.id.bar);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }

            toolbar.setTitle("Language");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // The toolbar arrow leaves like Back: nothing is written to preferences, and the
            // result code is 1.
            toolbar.setNavigationOnClickListener(view -> {
                setResult(1, new Intent());
                FilterActivity.this.finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        hitWebservice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                // The ids are joined before saving, so the stored values are comma lists such as
                // "5,9".
                getGenreAndLanguageIds();

                AppSharedPrefrence.putString(this, module + "genre", genre_ids);
                AppSharedPrefrence.putString(this, module + "language", launguage_ids);

                // Apply closes only when at least one genre or language id is selected. With none,
                // a toast asks for a language and the screen stays open. By then the two empty
                // strings have already been stored above.
                if (genre_ids.length() > 0 || launguage_ids.length() > 0) {
                    showAppliedFilterIcon();
                    setResult(1, new Intent());
                    FilterActivity.this.finish();
                } else
                    AppUtils.showToast(this, "Please select at least one language");
                break;
            case R.id.btn_reset:
                // Reset wipes the selection, the stored values and the flag. It then rebuilds the
                // list from the last response and closes with code 1.
                languageModels.clear();
                genreModels.clear();
                hideAppliedFilterIcon();
                AppSharedPrefrence.putString(this, module + "genre", "");
                AppSharedPrefrence.putString(this, module + "language", "");
                genre_ids = "";
                launguage_ids = "";
                adapterNotify();
                setResult(1, new Intent());
                FilterActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Appends each id followed by a comma to the current field value, then drops the last comma.
     * For example, ["5","9"] gives "5,9," and is trimmed to "5,9". An empty list leaves the string
     * as it is. The length check stops substring from running on an empty string.
     */
    private void getGenreAndLanguageIds() {
        if (genreModels.size() > 0) {
            for (int i = 0; i < genreModels.size(); i++) {
                genre_ids += genreModels.get(i) + ",";
            }
        }
        if (genre_ids.length() > 0)
            genre_ids = genre_ids.substring(0, genre_ids.length() - 1);

        if (languageModels.size() > 0) {
            for (int i = 0; i < languageModels.size(); i++) {
                launguage_ids += languageModels.get(i) + ",";
            }
        }
        if (launguage_ids.length() > 0)
            launguage_ids = launguage_ids.substring(0, launguage_ids.length() - 1);
    }


    /**
     * Toggles one genre id. If the id is present, its first occurrence is removed by index;
     * otherwise it is appended. Calling this twice with the same id leaves the list as it was.
     */
    public void setGenreId(String genreId) {
        if (genreModels.contains(genreId)) {
            int position = genreModels.indexOf(genreId);
            genreModels.remove(position);
        } else
            genreModels.add(genreId);
    }

    /**
     * Works the same way for language ids. The Apply check accepts a selection in either list.
     */
    public void setLaunguageId(String languageId) {
        if (languageModels.contains(languageId)) {
            int position = languageModels.indexOf(languageId);
            languageModels.remove(position);
        } else
            languageModels.add(languageId);
    }

    /**
     * Only the livetv module gets its flag set to true. For any other module value, Apply stores
     * the ids but leaves the flag unchanged.
     */
    private void showAppliedFilterIcon() {
        try {
            if (module.equalsIgnoreCase("livetv")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "livetv", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag for whichever known module name matches, ignoring case. An unknown module
     * name writes nothing.
     */
    private void hideAppliedFilterIcon() {
        try {
            if (module.equalsIgnoreCase("livetv")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "livetv", false);
            } else if (module.equalsIgnoreCase("exclusive")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "exclusive", false);
            } else if (module.equalsIgnoreCase("tvguide")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "tvguide", false);
            } else if (module.equalsIgnoreCase("original")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "original", false);
            } else if (module.equalsIgnoreCase("movie")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "movie", false);
            } else if (module.equalsIgnoreCase("tvshow")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "tvshow", false);
            } else if (module.equalsIgnoreCase("vod")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "vod", false);
            } else if (module.equalsIgnoreCase("spotlight")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "spotlight", false);
            } else if (module.equalsIgnoreCase("quicky")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "quicky", false);
            } else if (module.equalsIgnoreCase("home")) {
                AppSharedPrefrence.putFilterAppliedBoolean(this, "home", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner, then sends a GET request with type, platform and catalogue parameters.
     * The headers carry a fixed key pair and the saved OTP session id as authorization. The answer
     * comes back through onResponse or onError with request code 1.
     */
    private void hitWebservice() {
        progressBar.setVisibility(View.VISIBLE);
        params.put("type", "livetv");
        params.put("platform", "mobile_app");
        params.put("catlogue", AppConstants.catlogue);

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("appinventiv", "lorrilix");
        requestParams.put("authorization", AppSharedPrefrence.getString(FilterActivity.this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.LANGUAGE_FILTER.path, params, requestParams,
                this, "Language", 1);

    }

    @Override
    public void onResponse(String response, int requestCode) {
        // Skips all UI work if the activity is already closing, because the callback can arrive
        // after finish.
        if(!isFinishing()){
            try {
                ObjectMapper mapper = new ObjectMapper();
                responseModel = mapper.readValue(response, LanguageResponseModel.class);
                // Only error code 200 fills the list. Any other code, a parse failure or an empty
                // result shows the empty text instead. After that, the spinner is hidden.
                if (responseModel.error_code == 200) {
                    tv_emptyText.setVisibility(View.GONE);
                    mAdapter = new LanguageAdapter(responseModel.result, this);
                    mRecyclerView.setAdapter(mAdapter);
                    if (responseModel.result.size() == 0) {
                        tv_emptyText.setVisibility(View.VISIBLE);
                    }
                } else
                    tv_emptyText.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                e.printStackTrace();
                tv_emptyText.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        progressBar.setVisibility(View.GONE);
        tv_emptyText.setVisibility(View.VISIBLE);

    }


    /**
     * Builds a new adapter from the last response instead of notifying the old one. Before any
     * response has arrived, it does nothing.
     */
    public void adapterNotify() {
        if (responseModel != null) {
            mAdapter = new LanguageAdapter(responseModel.result, this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1, new Intent());
        FilterActivity.this.finish();
    }
}
