/*
 * Relays a received STOPACTION broadcast by sending a new STOPACTION broadcast that carries the
 * same offlineCode extra.
 */
package com.lorrilix.nexgtv.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the literal keeps a null action from throwing, and any other action is
        // ignored.
        if ("STOPACTION".equals(action)) {

            // This is null when the extra is absent and is forwarded unchanged.
            String offlineCode = intent.getStringExtra("offlineCode");

            Intent intent1 = new Intent("STOPACTION").putExtra("offlineCode", offlineCode);
            context.sendBroadcast(intent1);

        }
    }
}
