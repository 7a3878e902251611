/*
 * Requests the stream for the "contentCode" extra as soon as the player screen is created, then
 * plays it once the answer arrives. The request sends the charge code, the network mode and fixed
 * client values, with the stored OTP session id as authorization. In onResponse, error_code 200
 * maps the body and starts playback, while 402 shows a toast and closes the screen. A network
 * error also shows a toast and closes it, and any other code leaves the screen open without
 * playback.
 */
package com.lorrilix.nexgtv.exo;

import android.os.Bundle;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.PlayerActivity;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.utils.ApiCall;
import com.lorrilix.nexgtv.utils.ApiConstants;
import com.lorrilix.nexgtv.utils.AppSharedPrefrence;
import com.lorrilix.nexgtv.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The online player the detail pages open with contentCode (the charge code), "0" (seconds already watched) and
 * nextPreviousItems: asks GETVIDEOURL for the stream and plays it in the PlayerActivity screen; 402 (no active pack)
 * closes it.
 */
public class PlaybackActivityWithAds extends PlayerActivity implements ApiResponseListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = new HashMap<>();
        params.put("ct", "1");
        params.put("appv", "1.0.4");
        params.put("build", "5");
        params.put("nmode", AppUtils.getNetworkMode(this));
        params.put("charge_code", getIntent().getStringExtra("contentCode"));
        params.put("air", "airip");
        Map<String, String> header = new HashMap<>();
        header.put("appinventiv", "examplemedia");
        header.put("authorization", AppSharedPrefrence.getString(this, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        // Request code 5 comes back in both callbacks, which do not check it because this is the
        // screen's only request.
        ApiCall.getInstance().makeGetRequest(this, ApiConstants.API_ADDRESS.GETVIDEOURL.path, params, header, this, "url", 5);
    }

    @Override
    public void onResponse(String response, int requestCode) throws IOException {
        // The answer can arrive after the user has left, and dropping it avoids starting playback
        // or showing a toast on a closing screen.
        if (isFinishing()) {
            return;
        }
        try {
            // The code is read with org.json first, so that only a successful body is mapped onto
            // AssetResponseModel.
            int error_code = new JSONObject(response).getInt("error_code");
            if (error_code == 200) {
                AssetResponseModel assetResponseModel = new ObjectMapper().readValue(response, AssetResponseModel.class);
                // The "0" extra is in seconds and is turned into milliseconds here: "90" becomes
                // 90000.
                playVideo(assetResponseModel, Long.parseLong(getIntent().getStringExtra("0")) * 1000);
            } else if (error_code == 402) {
                AppUtils.showToast(this, "You have no active pack to view this content.");
                finish();
            }
        } catch (JSONException e) {
            // A body that is not valid JSON is only logged, and the screen stays open without
            // playback.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error, int requestCode) {
        Toast.makeText(this, R.string.video_error_server_unaccessible, Toast.LENGTH_SHORT).show();
        finish();
    }
}
