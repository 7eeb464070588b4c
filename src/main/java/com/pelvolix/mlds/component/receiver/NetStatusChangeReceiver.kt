/*
 * Shows a short toast on every broadcast it receives.
 */
package com.pelvolix.mlds.component.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import org.wlf.filedownloader.util.NetworkUtil

class NetStatusChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The toast reports whether NetworkUtil finds a network available for the given context.
        Toast.makeText(context, "Hi=" + NetworkUtil.isNetworkAvailable(context), Toast.LENGTH_SHORT).show()
    }
}
