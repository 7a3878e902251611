/*
 * Shows the user's cached profile and lets them edit name, birthday and photo, sending changes to
 * the update-profile endpoint. onCreate reads the last profile JSON from shared preferences and
 * chooses between a guest layout and an info layout. The edit button drives a counter: the first
 * tap enables editing and the second submits through updateName. A new photo goes from camera or
 * gallery to the cropper and then to handleCrop, which keeps the cropped file for a multipart
 * upload. Every server reply returns through onResponse or onError, keyed by a request type
 * number; onResponse caches the reply, updates the email-verification flags and leaves edit mode.
 */
package com.lorrilix.nexgtv.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.registration.SignInActivity;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;
import com.lorrilix.nexgtv.utils.LruBitmapCache;
import com.lorrilix.nexgtv.utils.MyImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and API callback, so every tap on a registered view lands in
 * onClick and every network reply for this screen lands in onResponse or onError.
 */
public class MyProfileActivity extends AppCompatActivity implements ApiResponseListener, View.OnClickListener {

    private TextView emailId, edit, emailTV, birthday, birthdayValue;
    private EditText nameET, emailET, dobET, etEmailId, userNameET;

    private View registerNow;
    private FrameLayout editIV;
    private ImageView profileImageIV;
    private FrameLayout picImageFL;

    /**
     * One dialog is created in onCreate and reused by every request; it is shown before a request
     * goes out and dismissed in onResponse or onError.
     */
    private ProgressDialog progressDialog;
    private static final int RC_SIGN_IN = 0;
    private ConnectionResult mConnectionResult;
    private boolean mIntentInProgress;

    private boolean mSignInClicked;

    private String profileResponse;
    private static final int PICK_FROM_CAMERA = 1;
    private static final int TWITTER = 140;
    private static final int FB = 64206;
    private LinearLayout guestUserLayouy, layout_info;
    private String userProfilePicUrl = null;
    /**
     * name, userEmail and dob are copied into the inputs by setProfileInfo(boolean);
     * thumbNailImage holds the path of the last cropped image.
     */
    private String userEmail = "", dob = "", name = "", thumbNailImage = "";
    /**
     * Request body shared by updateName, which replaces it with a new map, and
     * getDataForUpdateProfile, which adds to whatever map is already here.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Cropped image picked by the user. When it is non-null an update goes out as a multipart
     * request with type 10; otherwise it goes out as a plain post with type 3.
     */
    private File file = null;
    /**
     * Headers for plain post requests, built once in onCreate with the stored OTP session id as
     * the authorization value.
     */
    private Map<String, String> header;
    /**
     * Edit-mode counter: 0 means viewing, 1 means editing is enabled and 2 means the edit button
     * was tapped again, so updateName submits. A successful reply sets it back to 0, and an error
     * sets it to 1 so the next tap resubmits.
     */
    private int count = 0;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
    private static final int PICK_FROM_FILE = 3;
    private Toolbar toolbar;
    private RelativeLayout userImageRL;
    /**
     * Where the camera writes its photo; onActivityResult hands this URI to the cropper once the
     * camera returns.
     */
    private Uri mImageCaptureUri;
    private Uri outputUri;
    /**
     * Set when the user clears the photo, so the next submit without a new file sends
     * isRemoveImage "1". It is reset by a type 4 reply or by a reply with an unknown error code.
     */
    private Boolean isCrossClicked = false;
    private View line_name, line_email, line_birthday;
    private int WRITE_STORAGE_PERMISSION_CODE = 23;
    private int READ_STORAGE_PERMISSION_CODE = 24;
    /**
     * Verification flag read from preferences and refreshed by each successful reply;
     * getDataForUpdateProfile sends it, and replies of type 1 or 2 check it to decide whether to
     * open the email OTP screen.
     */
    String isEmailVerified;
    String emailIdString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Created before any request can start, because onCreate may already trigger paths that
        // show or dismiss it.
        progressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.dialog_msg));
        toolbar = findViewById(com.lorrilix.horizentv.R.id.toolbar);
        if (toolbar != null) {
            // On Lollipop and later the window draws its own status bar background, so the
            // gradient drawable shows behind the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setBackgroundDrawableResource(R.drawable.status_gradient);
            }
            toolbar.setBackgroundResource(R.color.color_background_bg);
            toolbar.setTitle(getResources().getString(R.string.my_Profile));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // Back navigation hides the soft keyboard first and then closes the screen.
            toolbar.setNavigationOnClickListener(v -> {
                AppUtils.hideKeyBoard(this);
                finish();
            });
        }
        guestUserLayouy = findViewById(R.id.guest_user_ll);
        layout_info = findViewById(R.id.ll_info);

        edit = findViewById(R.id.iv_edit);
        emailTV = findViewById(R.id.tv_email);
        etEmailId = findViewById(R.id.et_email_id);

        birthday = findViewById(R.id.tv_birthday);
        line_name = findViewById(R.id.name_line);
        line_email = findViewById(R.id.email_line);
        line_birthday = findViewById(R.id.birthday_line);

        registerNow = findViewById(R.id.register_now);
        editIV = findViewById(R.id.profile_edit_frame);
        edit.setText(R.string.edit_profile);
        nameET = findViewById(R.id.profile_name);
        // All inputs start read-only. The edit button makes the name editable, and the handlers
        // for successful replies disable the inputs again.
        nameET.setEnabled(false);
        etEmailId.setEnabled(false);
        dobET = findViewById(R.id.et_birthday_value);
        dobET.setEnabled(false);
        profileImageIV = findViewById(R.id.profile_image);

        picImageFL = findViewById(R.id.fl_pic_image);
        userNameET = findViewById(R.id.et_name);
        // emailET is looked up with the same id as etEmailId, so both fields refer to one view.
        emailET = findViewById(R.id.et_email_id);

        nameET.setOnClickListener(this);
        editIV.setOnClickListener(this);
        line_birthday.setOnClickListener(this);
        birthday.setOnClickListener(this);
        dobET.setOnClickListener(this);
        profileImageIV.setOnClickListener(this);
        registerNow.setOnClickListener(this);
        findViewById(R.id.tv_cross).setOnClickListener(this);
        findViewById(R.id.tv_gallery).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.rl_image_bg).setOnClickListener(this);
        findViewById(R.id.ll_info).setOnClickListener(this);
        userImageRL = findViewById(R.id.rl_image_bg);

        // Holds the cached JSON of the last successful profile reply, which onResponse writes. An
        // empty or missing value means no profile was loaded, so the else branch below shows the
        // guest layout.
        profileResponse = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO);
        isEmailVerified = AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.IS_EMAIL_VERIFIED);

        if (!"".equals(profileResponse) && profileResponse != null) {
            try {
                JSONObject object = new JSONObject(profileResponse);
                // An error_code of "01" with an empty first_name is treated as a guest: the edit
                // button is hidden and the register prompt is shown instead of the info layout.
                if (object.getString("error_code").equals("01")) {
                    JSONObject result = object.getJSONObject("result");
                    if (result.getString("first_name").equalsIgnoreCase("") || result.getString("first_name") == null) {
                        editIV.setEnabled(false);
                        editIV.setVisibility(View.GONE);
                        nameET.setText(R.string.welcome_guest_user);
                        guestUserLayouy.setVisibility(View.VISIBLE);
                        layout_info.setVisibility(View.GONE);
                    }

                }
                // "200" is the success code; a cached success reply fills the info layout straight
                // from preferences, without a network call.
                if (object.getString("error_code").equals("200")) {
                    layout_info.setVisibility(View.VISIBLE);
                    guestUserLayouy.setVisibility(View.GONE);
                    setProfileInfo(profileResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            toolbar.setBackgroundResource(R.color.color_background_bg);
            guestUserLayouy.setVisibility(View.VISIBLE);
            layout_info.setVisibility(View.GONE);
            editIV.setEnabled(false);
            editIV.setVisibility(View.GONE);
            nameET.setText(R.string.welcome_guest_user);
        }

        // Every plain post request from this screen sends these headers; multipart uploads are
        // made without them.
        header = new HashMap<>();
        header.put("appinventiv", "lorrilix");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        etEmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Pressing Done increments the counter and calls updateName, which submits only
                // when the counter has reached exactly 2.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    count++;
                    updateName();
                    AppUtils.hideKeyBoard(MyProfileActivity.this);
                    return true;
                }
                return false;
            }
        });
        // Registered on the same view as the listener above, because both fields share one id; a
        // view keeps a single editor action listener, so this one is the listener in effect.
        emailET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean dontConsumeEvent = false;
                // Done sends the profile through getDataForUpdateProfile with emailVerified false,
                // so the stored isEmailVerified value is sent unchanged.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    getDataForUpdateProfile(dontConsumeEvent);
                    AppUtils.hideKeyBoard(MyProfileActivity.this);
                    return true;
                }
                return dontConsumeEvent;
            }
        });

    }

    /**
     * The underline under the name appears only on the first edit tap, when the counter goes from
     * 0 to 1.
     */
    private void makeTextViewEditable() {
        if (count == 1) {
            line_name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless count is 2, which means the second tap of the edit button or Done
     * pressed while editing. Each call builds a fresh params map from the current inputs.
     */
    private void updateName() {
        if (count == 2) {
            if (isCrossClicked) {
                progressDialog.show();
                params = new HashMap<>();
                params.put("pin", "");
                params.put("first_name", nameET.getText().toString().trim());
                // Example: "+91 12345" has no "@", so it takes the mobile branch below and is sent
                // as "12345". An email that fails the pattern only shows a toast, and the request
                // still goes out without emailaddress.
                if (etEmailId.getText().toString().contains("@")) {
                    if (etEmailId.getText().toString().length() > 0) {
                        if (Patterns.EMAIL_ADDRESS.matcher(etEmailId.getText().toString().trim()).matches()) {
                            params.put("emailaddress", etEmailId.getText().toString().trim());
                        } else {
                            Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (etEmailId.getText().toString().trim().contains("+91 ")) {
                    String mobile = etEmailId.getText().toString().trim().replace("+91 ", "");
                    params.put("mobile", mobile);

                }
                // An empty birthday is sent as an empty string, so the dob key is always present.
                if (dobET.getText().toString().length() > 0) {
                    params.put("dob", dobET.getText().toString());
                } else {
                    params.put("dob", "");
                }
                progressDialog.show();
                params.put("platform", AppConstants.platform);
                params.put("catlogue", AppConstants.catlogue);
                // The name must be non-empty after trimming. If it is empty, the counter drops
                // back to 1, so the user stays in edit mode and the next tap submits again.
                if (nameET.getText().toString().trim() != null && !nameET.getText().toString().trim().equalsIgnoreCase("")) {
                    // After the photo was cleared and no new one was chosen, the plain post asks
                    // the server to remove the image (type 3). A chosen file goes out as multipart
                    // with type 10.
                    if (file == null) {
                        params.put("isRemoveImage", "1");
                        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, header, this, "ProfileActivity", 3);
                    } else {
                        ApiCall.getInstance().makeMultiPartRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, file, params, this, "ProfileActivity", 10);
                    }
                } else {
                    progressDialog.dismiss();
                    count = 1;
                    Toast.makeText(this, R.string.tv_enter_details, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Same request as the branch above, but without the pin and isRemoveImage keys,
                // because the photo was not cleared.
                params = new HashMap<>();
                progressDialog.show();
                params.put("first_name", nameET.getText().toString().trim());
                if (etEmailId.getText().toString().contains("@")) {
                    if (etEmailId.getText().toString().length() > 0) {
                        if (Patterns.EMAIL_ADDRESS.matcher(etEmailId.getText().toString().trim()).matches()) {
                            params.put("emailaddress", etEmailId.getText().toString().trim());
                        } else {
                            Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (etEmailId.getText().toString().trim().contains("+91 ")) {
                    String mobile = etEmailId.getText().toString().trim().replace("+91 ", "");
                    params.put("mobile", mobile);

                }
                if (dobET.getText().toString().length() > 0) {
                    params.put("dob", dobET.getText().toString());
                } else {
                    params.put("dob", "");
                }
                params.put("platform", AppConstants.platform);
                params.put("catlogue", AppConstants.catlogue);
                if (nameET.getText().toString().trim() != null && !nameET.getText().toString().trim().equalsIgnoreCase("")) {
                    if (file == null) {
                        ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, header, this, "ProfileActivity", 3);
                    } else {
                        ApiCall.getInstance().makeMultiPartRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, file, params, this, "ProfileActivity", 10);
                    }
                } else {
                    progressDialog.dismiss();
                    count = 1;
                    Toast.makeText(this, R.string.tv_enter_details, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. The default case hides the photo picker panel, so tapping the
        // background image area or the info layout closes it.
        switch (v.getId()) {
            case R.id.birthday_line:
                setUSerDate();
                break;
            case R.id.et_birthday_value:
                setUSerDate();
                break;
            case R.id.fl_go_to_next:
                getDataForUpdateProfile(false);
                break;
            // Each tap advances the counter. Going from 0 to 1 enables the name and shows its
            // underline; going from 1 to 2 makes updateName submit. The label switches to the
            // update text on every tap.
            case R.id.profile_edit_frame: {
                nameET.setEnabled(true);
                edit.setText(R.string.update_profile);
                nameET.setSelection(nameET.getText().length());
                count = count + 1;
                makeTextViewEditable();
                updateName();
                picImageFL.setVisibility(View.GONE);
                break;
            }

            case R.id.et_dob:
                setUSerDate();
                break;
            // Guests go to the sign-in screen with a signup-type extra. CLEAR_TOP together with
            // SINGLE_TOP reuses an existing sign-in instance, and this screen is closed.
            case R.id.register_now:
                Intent intent = new Intent(this, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("SIGNUP_TYPE", "OPT");
                startActivity(intent);
                finish();
                break;
            // The photo picker opens only in edit mode (count == 1) and only after both storage
            // permissions are granted. Otherwise isReadStorageAllowed asks for them, and this tap
            // does nothing.
            case R.id.profile_image:
                if (count == 1 && isReadStorageAllowed())
                    togglePhotoPicker();
                break;
            // Drops any cropped file and URIs and shows the default avatar. The flag makes the
            // next submit request removal of the stored image.
            case R.id.tv_cross:
                file = null;
                mImageCaptureUri = null;
                outputUri = null;
                isCrossClicked = true;
                userImageRL.setBackgroundResource(R.color.color_background_bg);
                picImageFL.setVisibility(View.GONE);
                profileImageIV.setImageResource(R.drawable.user_avtar);
                break;
            // Setting count to 1 keeps the screen in edit mode. Above API 23 the camera writes to
            // a temporary file in the app's pictures directory, shared through the
            // "<package>.provider" FileProvider authority; older versions get a plain file URI.
            case R.id.tv_camera:
                count = 1;
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = null;
                if (Build.VERSION.SDK_INT > 23) {
                    try {
                        photo = createImageFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mImageCaptureUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider", photo);
                } else {
                    mImageCaptureUri = Uri.fromFile(new File(AppUtils.getFilePath()));
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                try {
                    // If no camera app can handle the intent, the ActivityNotFoundException is
                    // only logged.
                    cameraIntent.putExtra("return-data", true);
                    startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_gallery:
                fromGallery();
                break;
            default:
                picImageFL.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens a date picker set to today. The chosen date is written as "dd MMMM yyyy"; for example
     * year 1990, month 2, day 5 becomes "05 March 1990", because months start at 0. Month names
     * follow the default locale.
     */
    private void setUSerDate() {
        try {
            final Calendar c = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(MyProfileActivity.this,
                    R.style.DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, dayOfMonth);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
                    String date = simpleDateFormat.format(calendar.getTime());
                    dobET.setText(date);
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            final Date todayDate = new Date();
            // The latest selectable date is now minus 86,400,000 ms (24 × 60 × 60 × 1000, one
            // day), so today and later dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(todayDate.getTime() - 86400000L);
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Camera and gallery results go to the cropper, and the cropper's result goes to
        // handleCrop. The camera and gallery branches set count to 1 even when the user cancels,
        // so the screen stays in edit mode.
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                if (resultCode == RESULT_OK) {
                    CropImage.activity(mImageCaptureUri).start(this);
                }
                count = 1;
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // Reads the cropper's result out of the returned intent; a successful result
                // carries the URI of the cropped image.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    handleCrop(resultUri);
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
                break;
            case PICK_FROM_FILE:
                if (resultCode == RESULT_OK) {
                    CropImage.activity(data.getData()).start(this);
                }
                count = 1;
                break;
            // request code of the separate crop screen
            case 6709:
                // Crops from the separate screen are handled with the outputUri field, which
                // handleCrop ignores when it is null.
                handleCrop(outputUri);
                break;
        }
    }

    /**
     * Copies the name, userEmail and dob fields into the inputs, keeps the current birthday when
     * dob is empty, and then sends the profile through getDataForUpdateProfile with the given
     * flag.
     */
    private void setProfileInfo(boolean emailVerified) {
        userNameET.setText(name);
        emailET.setText(userEmail);
        if (dob != null && dob.length() > 0) {
            dobET.setText(dob);
        }
        getDataForUpdateProfile(emailVerified);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSignInClicked = false;
    }

    /**
     * Calling isReadStorageAllowed here asks for the storage permissions on each start while
     * either one is missing. Its return value is not otherwise used.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (isReadStorageAllowed()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets count to 1 to keep edit mode, then opens a chooser to pick from the external image
     * store; the pick returns as PICK_FROM_FILE.
     */
    private void fromGallery() {
        count = 1;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.image_action)), PICK_FROM_FILE);
    }

    /**
     * Treats the URI's path as a file path. The file is kept for the next submit, and a bitmap
     * decoded by AppUtils at 100 by 100 is shown in the avatar view. A null URI is ignored; any
     * exception is logged, and the previous image stays.
     */
    private void handleCrop(Uri uri) {

        if (uri != null) {
            try {
                thumbNailImage = uri.getPath();
                file = new File(thumbNailImage);
                Bitmap myBitmap = AppUtils.decodeFile(thumbNailImage, 100, 100);
                LruBitmapCache imageCache = new LruBitmapCache();
                imageCache.put("profile_pic", myBitmap);
                profileImageIV.setImageBitmap(myBitmap);
                picImageFL.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Ignores replies that arrive after the activity has started finishing, and null replies.
     */
    @Override
    public void onResponse(String response, int requestType) {
        if (!isFinishing() && response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // "200" and "212" both count as success. The raw reply is cached as the profile
                // info that onCreate reads the next time the screen opens.
                if (object.getString("error_code").equals("200") || object.getString("error_code").equals("212")) {
                    AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.USER_PROFILE_INFO, response);
                    if (object.has("result")) {
                        JSONObject jsonObject = object.getJSONObject("result");
                        // isEmailVerified defaults to "0" when it is missing or empty, and the
                        // email defaults to "". Both are saved to preferences.
                        if (jsonObject.has("isEmailVerified")) {
                            isEmailVerified = jsonObject.getString("isEmailVerified");
                            if (isEmailVerified != null && isEmailVerified.length() > 0)
                                isEmailVerified = jsonObject.getString("isEmailVerified");
                            else isEmailVerified = "0";
                        } else isEmailVerified = "0";
                        if (jsonObject.has("email")) {
                            emailIdString = jsonObject.getString("email");
                            if (emailIdString == null || emailIdString.length() == 0)
                                emailIdString = "";
                        } else emailIdString = "";

                        AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.IS_EMAIL_VERIFIED, isEmailVerified);
                        AppSharedPrefrence.putString(this, AppSharedPrefrence.PREF_KEY.EMAIL, emailIdString);
                    }
                    if (requestType == 1) {
                        guestUserLayouy.setVisibility(View.GONE);
                        layout_info.setVisibility(View.VISIBLE);
                        setProfileInfo(response);
                        progressDialog.dismiss();
                        if (isEmailVerified.equalsIgnoreCase("0") && emailIdString.length() > 0) {
                            startActivity(new Intent(this, EmailOtpVerificationScreen.class));
                            finish();
                        }
                    } else if (requestType == 2) {
                        edit.setText(R.string.edit_profile);
                        if (isEmailVerified.equalsIgnoreCase("0") && emailIdString.length() > 0) {
                            startActivity(new Intent(this, EmailOtpVerificationScreen.class));
                            finish();
                        }
                    } else if (requestType == 3) {
                        edit.setText(R.string.edit_profile);
                        nameET.setEnabled(false);
                        dobET.setEnabled(false);
                        count = 0;
                        AppUtils.showToast(this, "Your profile has updated successfully");
                        setProfileInfo(response);
                        progressDialog.dismiss();
                    } else if (requestType == 4) {
                        isCrossClicked = false;
                        edit.setText(R.string.edit_profile);
                        nameET.setEnabled(false);
                        etEmailId.setEnabled(false);
                        dobET.setEnabled(false);
                        count = 0;
                        profileImageIV.setImageResource(R.drawable.user_avtar);
                        setProfileInfo(response);
                        progressDialog.dismiss();
                    } else if (requestType == 10) {
                        count = 0;
                        nameET.setEnabled(false);
                        etEmailId.setEnabled(false);
                        dobET.setEnabled(false);
                        edit.setText(R.string.edit_profile);
                        try {
                            JSONObject object1 = new JSONObject(response);
                            if (object1.getString("error_code").equals("200")) {
                                JSONObject result1 = object1.getJSONObject("result");
                                nameET.setText(result1.getString("first_name"));
                                String dob = result1.getString("dob");
                                if (dob != null) {
                                    dobET.setText(dob);
                                }
                                String image = result1.getString("user_image");
                                if (image != null && !image.equalsIgnoreCase("")) {
                                    AppUtils.showToast(this, "Your profile has updated successfully");
                                    new MyImageLoader(image, profileImageIV, R.drawable.user_avtar, null);
                                } else {
                                    profileImageIV.setImageResource(R.drawable.user_avtar);
                                }
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (object.getString("error_code").equals("201") || object.getString("error_code").equals("220")) {
                    AppSharedPrefrence.clearAllPrefs(this);
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                } else {
                    isCrossClicked = false;
                    edit.setText(R.string.edit_profile);
                    nameET.setEnabled(false);
                    etEmailId.setEnabled(false);
                    dobET.setEnabled(false);
                    count = 0;
                    progressDialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after every reply, whether or not it parsed, so the dialog is always dismissed
            // and the underlines hidden.
            progressDialog.dismiss();
            line_name.setVisibility(View.GONE);
            line_email.setVisibility(View.GONE);

        }
    }

    /**
     * Dismisses the dialog, and for types 1, 3, 4 and 10 sets the counter to 1. The next edit tap
     * then raises it to 2, and updateName submits again.
     */
    @Override
    public void onError(String error, int requestType) {
        if (!isFinishing()) {
            progressDialog.dismiss();

            if (requestType == 3) {
                count = 1;
            } else if (requestType == 10) {
                count = 1;
            } else if (requestType == 4) {
                count = 1;
            } else if (requestType == 1) {
                count = 1;
            }
        }
    }

    /**
     * Fills the views only for codes "200" and "212". An email address takes priority; otherwise
     * the mobile number is shown with a "+91 " prefix, which updateName strips again before
     * sending. If neither is present, the id field is set empty and its label is left unchanged.
     */
    private void setProfileInfo(String response) {

        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("error_code").equals("200") || object.getString("error_code").equals("212")) {
                JSONObject result = object.getJSONObject("result");
                String id = "";
                if (result.getString("emailaddress") != null && !result.getString("emailaddress").equals("")) {
                    id = result.getString("emailaddress");
                    emailTV.setText("Email");
                } else if (result.getString("mobile") != null && !result.getString("mobile").equals("")) {
                    id = "+91 " + result.getString("mobile");
                    emailTV.setText("Mobile Number");
                }

                etEmailId.setText(id);
                // An empty first_name shows the welcome text in place of a name.
                if (!result.getString("first_name").equals("") && result.getString("first_name") != null) {
                    nameET.setText(result.getString("first_name"));
                } else {
                    nameET.setText(R.string.welcome_user);
                }
                String dob = result.getString("dob");
                if (dob != null) {
                    dobET.setText(dob);
                }
                String imageurl = result.getString("user_image");
                if (imageurl != null && imageurl.length() > 0) {
                    // Volley's ImageLoader with a maximum width and height of 0 does not scale the
                    // image down. The listener can be called first with a null bitmap while the
                    // load is still running, so the default avatar shows until the real bitmap
                    // arrives.
                    NexgTvApplication.getInstance().getImageLoader().get(imageurl, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response.getBitmap() != null) {
                                profileImageIV.setImageBitmap(response.getBitmap());
                            } else {
                                profileImageIV.setImageResource(R.drawable.user_avtar);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            profileImageIV.setImageResource(R.drawable.user_avtar);
                        }
                    }, 0, 0);
                } else {
                    profileImageIV.setImageResource(R.drawable.user_avtar);
                }
            }

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to the existing params map instead of starting a new one, so keys left by an earlier
     * updateName, such as mobile or isRemoveImage, are sent as well. The dob key is added only
     * when AppUtils.getUserDob returns a value for the shown birthday text.
     */
    private void getDataForUpdateProfile(boolean emailVerified) {
        params.put("pin", "");
        if((userNameET.getText().toString().trim())!=null){
            params.put("first_name", userNameET.getText().toString().trim());
        }
        if (AppUtils.getUserDob(dobET.getText().toString().trim()) != null) {
            params.put("dob", AppUtils.getUserDob(dobET.getText().toString().trim()));
        }
        if (emailET.getText().toString().trim().length() > 0) {
            // An email that fails the pattern only shows a toast; the request still goes out
            // without the email key.
            if (Patterns.EMAIL_ADDRESS.matcher(emailET.getText().toString().trim()).matches()) {
                params.put("email", emailET.getText().toString().trim());
            } else {
                Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
            }
        }
        if (userProfilePicUrl != null) {
            params.put("social_image_url", userProfilePicUrl);
        }
        params.put("platform", AppConstants.platform);
        params.put("catlogue", AppConstants.catlogue);
        // A true flag forces "1"; otherwise the stored verification value is sent as it is.
        if (emailVerified) {
            params.put("isEmailVerified", "1");
        } else {
            params.put("isEmailVerified", isEmailVerified);
        }
        // The request is sent only when the name is non-empty after trimming; a reply to it comes
        // back as type 1.
        if ((userNameET.getText().toString().trim() != null) && (userNameET.getText().toString().trim().length() > 0)) {
            progressDialog.show();
            ApiCall.getInstance().makePostRequest(this, ApiConstants.API_ADDRESS.UPDATE_PROFILE.path, params, header, this, "ProfileActivity", 1);
        } else {
            Toast.makeText(this, getResources().getString(R.string.tv_enter_details), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the camera and gallery panel when it is hidden and hides it when it is shown; setting
     * count to 1 keeps edit mode.
     */
    private void togglePhotoPicker() {

        count = 1;
        if (picImageFL.getVisibility() == View.INVISIBLE || picImageFL.getVisibility() == View.GONE) {
            picImageFL.setVisibility(View.VISIBLE);
        } else {
            picImageFL.setVisibility(View.GONE);
        }
    }

    /**
     * Both rationale branches make the same request. If the permission is already granted, request
     * code 1 opens the gallery and code 2 opens the camera; any other code does nothing.
     */
    private void askForPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else {
            if (requestCode == 1) {
                fromGallery();
            } else if (requestCode == 2) {
                openCamera();
            }
        }
    }

    private void openCamera() {
        count = 1;
        try {

            if (Build.VERSION.SDK_INT >= 24) {
                File photo = new File(AppUtils.getFilePath());
                mImageCaptureUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photo);
            } else {
                mImageCaptureUri = Uri.fromFile(new File(AppUtils.getFilePath()));
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);


            startActivityForResult(intent, PICK_FROM_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when both read and write storage are granted. Otherwise it requests both
     * under code 24 and returns false at once, before the user answers. onRequestPermissionsResult
     * opens nothing for code 24, so the user has to tap again after granting.
     */
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED)
            return true;
        //If permission is not granted, requesting it and returning false
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION_CODE);
        return false;
    }

    /**
     * Shown after a denial when a rationale may still be shown. The dialog cannot be cancelled, so
     * the user must choose: Yes keeps the denial, and No asks again with the same request code.
     */
    private void showAlertDialog(String premission, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You will not be able to add or edit your profile picture if you deny this permission. \nDo you still want to deny access?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Cancel the dialog
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Show the prompt again
                askForPermission(premission, requestCode);
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Looks only at the first permission in the request. If it was granted, codes 1 and 2 open the
     * gallery or camera. If it was denied, the user gets the rationale dialog, or, after choosing
     * never to be asked again, an indefinite snackbar whose Settings action opens the app details
     * screen for the package named in the URI.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                fromGallery();
            } else if (requestCode == 2) {
                openCamera();
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                showAlertDialog(permissions[0], requestCode);
            } else {
                String msg = "You have previously declined this permission. If you wish to change profile photo then go to \"permissions' in the app settings on your device to give your approval.";
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE).setAction("Settings", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.lorrilix.horizentv"));
                        startActivity(myAppSettings);
                    }
                });

                // Lets the long message use up to five lines; by default the snackbar text is cut
                // to two lines.
                TextView tv = (snackbar.getView().findViewById(R.id.snackbar_text));
                tv.setMaxLines(5);

                snackbar.show();
            }
        }
    }

    /**
     * Names the file "IMG_" plus the current timestamp in yyyyMMdd_HHmmss. createTempFile adds
     * random digits before ".jpg", so two photos taken in the same second still get different
     * names. The file goes in the app's own external pictures directory.
     */
    private File createImageFile() throws IOException {

        String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        File storageDir = getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );

        return image;
    }
}
