/*
 * Loads the profile's additional fields from ADD_UPDATE_PROFILE (request 1), fills them with saved
 * values and lists them in a RecyclerView; the adapters report edits back through
 * updateFieldValue, openCalender and childClick. Save checks required fields and posts every value
 * (request 2); then, if a cropped photo was picked, it is uploaded as multipart to UPDATE_PROFILE
 * (request 3), whose answer replaces the stored profile JSON. A successful save ends in
 * profileSaved, which shows a toast and closes, first opening MainActivity when the "isFinish"
 * extra was true. onResponse tells the answers apart by the codes 1 to 3 alone.
 */
package com.lorrilix.nexgtv.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.adapters.AdditionChildFieldsAdapter;
import com.lorrilix.nexgtv.adapters.AdditionFieldsAdapter;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.Profile.AdditionalField;
import com.lorrilix.nexgtv.models.Profile.AdditionalFieldData;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the profile: its additional fields (ADD_UPDATE_PROFILE, listed by AdditionFieldsAdapter, the choices of a
 * field by AdditionChildFieldsAdapter) and the photo (UPDATE_PROFILE, sent with the picked image). "isFinish" says
 * whether the app goes on to its home screen once the profile is saved (false: back to the screen that opened it).
 */
public class UpdateProfileActivity extends AppCompatActivity implements AdditionFieldsAdapter.ItemClick, AdditionChildFieldsAdapter.ChildItemClick, ApiResponseListener {
    /**
     * Tag sent with both field requests.
     */
    private final String TAG = UpdateProfileActivity.class.getSimpleName();
    /**
     * Request code for the gallery pick; the crop step answers with the library's own request
     * code.
     */
    private static final int PICK_FROM_FILE = 3;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Button btnSave;
    private ImageView profileImageIV;
    private ProgressBar progressBar;
    /**
     * The parsed field list; null until request 1 succeeds, and Save does nothing while it is
     * null.
     */
    private AdditionalField additionalField;
    private AdditionFieldsAdapter additionFieldsAdapter;
    /**
     * The cropped photo; when it is set, a successful field save goes on to upload it.
     */
    private File file = null;
    private boolean isFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        btnSave = findViewById(R.id.btnSave);
        profileImageIV = findViewById(R.id.profile_image);
        progressBar = findViewById(R.id.progressBar);
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle(getResources().getString(R.string.edit_profile));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> {
                AppUtils.hideKeyBoard(UpdateProfileActivity.this);
                finish();
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(null); // the adapter keeps its rows from recycling: a change animation would leave the old row drawn
        // The stored profile JSON gives the current photo URL.
        setProfileImage(AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO));
        profileImageIV.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.image_action)), PICK_FROM_FILE);
        });
        btnSave.setOnClickListener(view -> saveProfile());
        getProfileFields();
    }

    /**
     * Both field requests carry the fixed "appinventiv" header and the stored session id as
     * authorization; the photo upload is called without headers.
     */
    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("appinventiv", "lorrilix");
        headers.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        return headers;
    }

    private void getProfileFields() {
        progressBar.setVisibility(View.VISIBLE);
        // Null params make this the fetch of the fields rather than a save.
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.ADD_UPDATE_PROFILE.path, null, headers(), this, TAG, 1);
    }

    private void saveProfile() {
        if (additionalField == null) {
            return;
        }
        // Marks that Save was pressed; the adapter sees this on the redraw below.
        additionalField.getResult().setBtnClicked(true);
        HashMap<String, String> params = new HashMap<>();
        boolean complete = true;
        for (AdditionalFieldData field : additionalField.getResult().getAdditionalFieldData()) {
            // A null value counts as empty, and an empty value stops the save only when
            // isRequired() is "1". Each field is sent under its slug: with a required "name" left
            // empty, complete turns false and nothing is posted, but the list is still redrawn.
            String value = field.getFieldValue() == null ? "" : field.getFieldValue();
            if (value.isEmpty() && "1".equals(field.isRequired())) {
                complete = false;
            }
            params.put(field.getSlug(), value);
        }
        // The redraw also runs when a required field is empty, so the adapter shows the new state
        // either way.
        additionFieldsAdapter.notifyDataSetChanged();
        if (!complete) {
            return;
        }
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        progressBar.setVisibility(View.VISIBLE);
        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.ADD_UPDATE_PROFILE.path, params, headers(), this, TAG, 2);
    }

    private void uploadPhoto() {
        HashMap<String, String> params = new HashMap<>();
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        // Request 3 under the "ProfileActivity" tag; only platform and catlogue go as form fields
        // beside the file.
        ApiCall.getInstance().makeMultiPartRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, file, params, this, "ProfileActivity", 3);
    }

    private void profileSaved() {
        progressBar.setVisibility(View.GONE);
        AppUtils.showToast(this, "Your profile has updated successfully");
        if (isFinish) {
            // With CLEAR_TOP, a MainActivity already in the task is brought forward and the
            // screens above it are closed.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }

    @Override
    public void onResponse(String response, int requestCode) {
        // A null answer, or one arriving after the activity began finishing, is ignored.
        if (isFinishing() || response == null)
            return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // For any of the three requests, an error_code other than "200" hides the progress bar
            // and shows the server's error_string.
            if (!jsonObject.getString("error_code").equals("200")) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showToast(this, jsonObject.getString("error_string"));
            } else if (requestCode == 1) {
                progressBar.setVisibility(View.GONE);
                additionalField = new Gson().fromJson(response, AdditionalField.class);
                // Saved values come as a separate slug/value list. Each field takes the non-empty
                // value whose slug matches its own, ignoring case; if several match, the last one
                // wins.
                if (additionalField.getResult().getAdditionalFieldData() != null && additionalField.getResult().getKeyValueData() != null) {
                    for (AdditionalFieldData field : additionalField.getResult().getAdditionalFieldData()) {
                        for (int j = 0; j < additionalField.getResult().getKeyValueData().size(); j++) {
                            String value = additionalField.getResult().getKeyValueData().get(j).getValue();
                            if (field.getSlug().equalsIgnoreCase(additionalField.getResult().getKeyValueData().get(j).getSlug()) && value != null && !value.isEmpty()) {
                                // E.g. "946684800" becomes 946684800000 ms, formatted as
                                // "01/01/2000" in a UTC time zone; the device's own zone can shift
                                // the day.
                                if (field.getType().equalsIgnoreCase("input_calender")) {
                                    // Calendar values arrive as epoch seconds
                                    field.setFieldValue(new SimpleDateFormat("dd/MM/yyyy").format(Long.parseLong(value) * 1000));
                                } else {
                                    field.setFieldValue(value);
                                }
                            }
                        }
                    }
                }
                // A fresh adapter is made each time the fields load.
                additionFieldsAdapter = new AdditionFieldsAdapter(this, additionalField, this);
                recyclerView.setAdapter(additionFieldsAdapter);
            } else if (requestCode == 2) {
                // The photo is uploaded only after the fields are saved; with no photo the save is
                // complete at this point.
                if (file != null) {
                    uploadPhoto();
                } else {
                    profileSaved();
                }
            } else if (requestCode == 3) {
                // The whole upload answer is stored as USER_PROFILE_INFO, the JSON that
                // setProfileImage reads result.user_image from.
                AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                profileSaved();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        if (isFinishing())
            return;
        // A failed request hides the progress bar and shows the error text; nothing is retried.
        progressBar.setVisibility(View.GONE);
        AppUtils.showToast(this, error);
    }

    private void setProfileImage(String profile) {
        // Falls back to the default avatar when the stored JSON can't be parsed, lacks
        // result.user_image, or holds an empty image.
        try {
            String image = new JSONObject(profile).getJSONObject("result").getString("user_image");
            if (image.length() > 0) {
                new MyImageLoader(image, profileImageIV, R.drawable.user_avtar, null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        profileImageIV.setImageResource(R.drawable.user_avtar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FROM_FILE && resultCode == RESULT_OK) {
            // Picking is two steps: the chosen image goes to the crop screen first, and only the
            // cropped result is kept.
            CropImage.activity(data.getData()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            file = new File(resultUri.getPath());
            // The preview is decoded from the cropped file at a target of 100 by 100.
            profileImageIV.setImageBitmap(AppUtils.decodeFile(file.getPath(), 100, 100));
        }
    }

    @Override
    public void updateFieldValue(int position, String value) {
        // Stores the typed text only, without a redraw, so the row being edited isn't rebound.
        additionalField.getResult().getAdditionalFieldData().get(position).setFieldValue(value);
    }

    @Override
    public void openCalender(int position) {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerDialogTheme, (view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            // The date is stored as dd/MM/yyyy: 5 March 2001 becomes "05/03/2001"; the picker's
            // zero-based month is what Calendar.set expects.
            additionalField.getResult().getAdditionalFieldData().get(position).setFieldValue(new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime()));
            additionFieldsAdapter.notifyItemChanged(position);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The latest date allowed is now minus 86,400,000 ms, one day, so today and future dates
        // can't be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 86400000L);
        datePickerDialog.show();
    }

    @Override
    public void childClick(int parentPosition, int position) {
        AdditionalFieldData field = additionalField.getResult().getAdditionalFieldData().get(parentPosition);
        // The stored value is the attribute at the chosen position: with attributes [Male,
        // Female], position 1 stores "Female".
        field.setFieldValue(field.getAttributes().get(position));
        additionFieldsAdapter.notifyItemChanged(parentPosition);
    }
}
