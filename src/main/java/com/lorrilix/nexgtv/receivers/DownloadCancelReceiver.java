/*
 * Cancels a download on request: when the incoming intent has any extras, it removes the download
 * named by its id extra from the system DownloadManager, then dismisses the notification named by
 * its notification id extra.
 */
package com.lorrilix.nexgtv.receivers;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DownloadCancelReceiver extends BroadcastReceiver
{

    public static final String SMS_BUNDLE = "pdus";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle intentExtras = intent.getExtras();

        if (intentExtras !=null)
        {


            // A missing id extra falls back to 0, and that value is still passed to remove and
            // cancel.
            long id= intent.getLongExtra("DownloadId",0);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.remove(id);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int notifyID = intent.getIntExtra("NotificationId",0);
            notificationManager.cancel(notifyID);
        }
    }
}
