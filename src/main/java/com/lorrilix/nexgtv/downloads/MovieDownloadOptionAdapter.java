package com.lorrilix.nexgtv.downloads;

import android.content.Context;

import com.lorrilix.nexgtv.adapters.WarningOptionAdapter;
import com.lorrilix.nexgtv.interfaces.OnClickEvents;

import java.util.List;

/**
 * The options of a download (pause, resume, cancel, delete, view in Downloads) in the download dialog: the same
 * option list as WarningOptionAdapter, a tap handing the option's text to the listener.
 */
public class MovieDownloadOptionAdapter extends WarningOptionAdapter {

    public MovieDownloadOptionAdapter(Context context, List<String> optionList, OnClickEvents onClickEvents) {
        super(context, optionList, onClickEvents);
    }
}
