/*
 * On any broadcast it receives, it sends DownloadService a start request whose action is "kill",
 * passing on nothing from the incoming intent.
 */
package com.lorrilix.nexgtv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrilix.nexgtv.services.DownloadService;

public class RestartServiceReceiver extends BroadcastReceiver
{
   String  nothing;
    @Override
    public void onReceive(Context context, Intent intent)
    {


        // The application context is used here, not the receiver's own context.
        Intent myIntent = new Intent(context.getApplicationContext(), DownloadService.class);

        myIntent.setAction("kill");

            context.startService(myIntent);

    }
}
