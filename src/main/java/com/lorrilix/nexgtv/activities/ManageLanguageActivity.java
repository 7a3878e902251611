/*
 * Lets the user choose which content languages to block and saves the choice to the server. On
 * create, a GET (request code 1) loads the language list into a RecyclerView and records the codes
 * already marked as blocked. Toggles go through setLaunguageId into that shared list. Leaving via
 * the toolbar arrow or Back joins the list into a comma-separated string and POSTs it (request
 * code 2). Both requests report to onResponse or onError, which branch on the request code.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.ManageLanguageAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.LanguageResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.DividerItemDecoration;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageLanguageActivity extends AppCompatActivity implements ApiResponseListener {
    /**
     * Parsed result of the list request, kept after the adapter is built from its result list.
     */
    LanguageResponseModel responseModel;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ProgressBar progressBar;
    /**
     * Shared by both requests, so the block POST also carries the platform and catlogue values set
     * for the GET.
     */
    private HashMap<String, String> params = new HashMap<>();
    private ProgressBar bar;
    /**
     * Stays null until a list response with error_code 200 arrives; after that it holds the codes
     * currently marked blocked.
     */
    public List<String> languageModels;
    private Toolbar toolbar;
    /**
     * Built on exit as the blocked codes joined by commas, then sent as language_code.
     */
    private String languageCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_language);
        mRecyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        bar=(ProgressBar)findViewById(R.id.bar);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, 1));
        // above line set divider line in recycler view
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(llm);
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        if (toolbar != null) {
            // Status bar colouring uses window APIs available only from Lollipop on, so older
            // devices keep the default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.tab_tv_guide_dark));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.tab_tv_guide));
            toolbar.setTitle(getResources().getString(R.string.tv_manage));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow saves the selection the same way the system Back key does.
                    hitBlockWebServiceOnBack();
                }
            });
        }
        hitWebservice();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        hitBlockWebServiceOnBack();
    }

    // fetches the list of languages
    private void hitWebservice() {
        // The progress bar stays visible until onResponse or onError hides it.
        bar.setVisibility(View.VISIBLE);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        // The session id stored in shared preferences authorises both the GET and the POST.
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 1 sends the reply to the list-loading branch of onResponse.
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.LANGUAGE_FILTER.path, params, headers, this, "Language", 1);
    }

    private void hitBlockWebservice() {
        bar.setVisibility(View.VISIBLE);
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        // Added to the same map that already holds platform and catlogue.
        params.put("language_code", languageCode);

        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 2 makes the callbacks finish the activity and show a toast.
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.LANGUAGE_BLOCK.path, params, headers, this, "Language", 2);
    }

    @Override
    public void onResponse(String response, int requestCode) {
        try {
            if (requestCode == 1) {
                responseModel = new ObjectMapper().readValue(response, LanguageResponseModel.class);
                // Only a body error_code of 200 fills the list. Any other value leaves the screen
                // empty and languageModels null.
                if (responseModel.error_code == 200) {
                    mAdapter = new ManageLanguageAdapter(responseModel.result, ManageLanguageActivity.this
                    );
                    mRecyclerView.setAdapter(mAdapter);
                    languageModels = new ArrayList<>();
                    for (int i = 0; i < responseModel.result.size(); i++) {
                        //below condition collects the codes of blocked languages
                        if (responseModel.result.get(i).isBlock.equalsIgnoreCase("1")) {

                            languageModels.add(responseModel.result.get(i).language_code);
                        }
                    }

                }
            }
        } catch (IOException e) {
            // A parse failure is only printed. The progress bar is still hidden below.
            e.printStackTrace();
        }
        // Checked outside the try, so a reply to the block POST closes the screen whether or not
        // its body parses.
        if (requestCode == 2) {
            finish();
            Toast.makeText(ManageLanguageActivity.this,getResources().getString(R.string.tv_your_not_language), Toast.LENGTH_SHORT).show();
        }
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String message, int requestCode) {
        if (requestCode == 1) {
            Toast.makeText(ManageLanguageActivity.this, message, Toast.LENGTH_SHORT).show();
        }else  if (requestCode == 2) {
            finish();
            Toast.makeText(ManageLanguageActivity.this, getResources().getString(R.string.tv_your_language), Toast.LENGTH_SHORT).show();
        }
        bar.setVisibility(View.GONE);
    }


    public void setLaunguageId(String name,Boolean check) {
        // Removes the code if present and adds it otherwise. Calling twice with the same code
        // restores the list.
        if(languageModels.contains(name)){//Toggle the language code in the list
            int index = languageModels.indexOf(name);
            languageModels.remove(index);
        }else if(!languageModels.contains(name)){
            languageModels.add(name);
        }
    }

private void hitBlockWebServiceOnBack(){
    // The list never loaded, so there is nothing to save and the screen just closes.
    if(languageModels==null) {
        finish();
        return;
    }
    if(languageModels!=null) {
        for (int i = 0; i < languageModels.size(); i++) {
            // For example, ["en","hi"] becomes "en,hi,". The check below strips the last comma to
            // give "en,hi".
            languageCode = languageCode + languageModels.get(i) + ",";
        }
    }
    // An empty list leaves the string empty, so there is no comma to strip and an empty
    // language_code is sent.
    if(languageCode.length()>0){
        languageCode=languageCode.substring(0,languageCode.length()-1);
    }
    // The activity closes in onResponse or onError once the POST answers.
    hitBlockWebservice();
}


}
