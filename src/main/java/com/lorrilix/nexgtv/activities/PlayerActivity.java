/*
 * Picks one of two players from the intent and runs it through the activity lifecycle. A trailer
 * gets PlayerClassWithIMASdkForTrailer; anything else gets PlayerClassWithIMASdk, which plays
 * either a downloaded file or an online asset with its next/previous list. onCreate sets one of
 * the two player fields and leaves the other null, and onPause, onResume and onDestroy forward to
 * the one that is set. Subclasses can reach the frame, the main player and playVideo.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.models.AssetResponseModel;
import com.lorrilix.nexgtv.models.NextPreviousItemsModel;
import com.lorrilix.nexgtv.models.OfflineModel;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdk;
import com.lorrilix.nexgtv.player.PlayerClassWithIMASdkForTrailer;
import com.lorrilix.nexgtv.utils.AppConstants;

import java.util.ArrayList;

/**
 * The full-screen player. Plays what a GETVIDEOURL answer names (extra ResponseModel, from resumeProgressTime ms,
 * with the nextPreviousItems list) through PlayerClassWithIMASdk, a trailer (isTrailer = Yes) through
 * PlayerClassWithIMASdkForTrailer, or a downloaded file (VideoType = Offline, loocalUrl).
 */
public class PlayerActivity extends AppCompatActivity {

    protected FrameLayout playerFrameLayout;
    protected PlayerClassWithIMASdk playerClassWithIMASdk;
    private PlayerClassWithIMASdkForTrailer playerClassForTrailer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerFrameLayout = findViewById(R.id.playerFrameLayout);
        // Records this as the last visited screen in a shared static.
        AppConstants.VISITED_SCREEN = "PlayerActivity";
        Intent intent = getIntent();
        // The comparison ignores case, and a missing extra compares false, so the main player is
        // used.
        if ("Yes".equalsIgnoreCase(intent.getStringExtra("isTrailer"))) {
            playerClassForTrailer = new PlayerClassWithIMASdkForTrailer(this);
            playerClassForTrailer.playVideo(playerFrameLayout, (AssetResponseModel) intent.getSerializableExtra("ResponseModel"));
            // Returning here leaves playerClassWithIMASdk null, which is how the lifecycle methods
            // know to use the trailer player.
            return;
        }
        playerClassWithIMASdk = new PlayerClassWithIMASdk(this);
        if ("Offline".equalsIgnoreCase(intent.getStringExtra("VideoType"))) {
            // Offline, the "ResponseModel" extra holds an OfflineModel rather than an
            // AssetResponseModel, and the file path comes from the "loocalUrl" extra; 1 and 0 are
            // passed as they are.
            playerClassWithIMASdk.playOfflineVideo(playerFrameLayout, (OfflineModel) intent.getSerializableExtra("ResponseModel"),
                    intent.getStringExtra("loocalUrl"), 1, 0);
        } else if (intent.hasExtra("ResponseModel")) {
            // With no "ResponseModel" extra and no offline type, the player is created but nothing
            // starts; a missing resume position means play from 0.
            playVideo((AssetResponseModel) intent.getSerializableExtra("ResponseModel"), intent.getLongExtra("resumeProgressTime", 0));
        }
    }

    @SuppressWarnings("unchecked")
    protected void playVideo(AssetResponseModel assetResponseModel, long resumeProgressTime) {
        ArrayList<NextPreviousItemsModel> nextPreviousItems = (ArrayList<NextPreviousItemsModel>) getIntent().getSerializableExtra("nextPreviousItems");
        // A missing next/previous list becomes an empty one, and the watch-list flag defaults to
        // false.
        playerClassWithIMASdk.playVideo(nextPreviousItems != null ? nextPreviousItems : new ArrayList<>(), playerFrameLayout,
                assetResponseModel, resumeProgressTime, getIntent().getBooleanExtra("isAssetAddedToWatchList", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerClassWithIMASdk != null) {
            playerClassWithIMASdk.pause();
        } else {
            playerClassForTrailer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerClassWithIMASdk != null) {
            playerClassWithIMASdk.play();
        } else {
            playerClassForTrailer.play();
        }
    }

    @Override
    public void onBackPressed() {
        if (playerClassWithIMASdk != null) {
            // Only the main player posts its resume notification before the screen closes.
            playerClassWithIMASdk.showNotificationForResume();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy runs.
        if (playerClassWithIMASdk != null) {
            playerClassWithIMASdk.handlePlayreClose();
        } else {
            playerClassForTrailer.handlePlayreClose();
        }
        super.onDestroy();
    }
}
