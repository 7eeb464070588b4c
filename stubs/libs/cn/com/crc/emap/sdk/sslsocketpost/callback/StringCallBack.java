// Stand-in for the maker's app-management SDK (cn.com.crc.emap.sdk), which no registry serves: the
// answer of a request, as text.
package cn.com.crc.emap.sdk.sslsocketpost.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallBack {

    /** Called on the main thread with the response body. */
    public abstract void onResponse(Request request, String response);

    /** Called on the main thread when the request could not be made or the server refused it. */
    public abstract void onFailure(Request request, Exception e);
}
