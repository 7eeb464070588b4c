// Stand-in for the DeepShare SDK (com.singulariti.deepshare), which no registry serves: receives
// the in-app data of the link that opened the app.
package com.singulariti.deepshare.listeners;

import org.json.JSONObject;

public interface DSInappDataListener {

    void onInappDataReturned(JSONObject params);

    void onFailed(String error);
}
