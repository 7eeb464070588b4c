// Stand-in for org.wlf.filedownloader.DownloadConfiguration (wlf FileDownloader): request headers
// to send for given download URLs.
package org.wlf.filedownloader;

import java.util.HashMap;
import java.util.Map;

public class DownloadConfiguration {

    private final Map<String, Map<String, String>> headers;

    private DownloadConfiguration(Map<String, Map<String, String>> headers) {
        this.headers = headers;
    }

    Map<String, String> getHeaders(String url) {
        return headers.get(url);
    }

    public static class MultiBuilder {
        private final Map<String, Map<String, String>> headers = new HashMap<>();

        public MultiBuilder addHeadersWithUrl(String url, Map<String, String> urlHeaders) {
            headers.put(url, new HashMap<>(urlHeaders));
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(headers);
        }
    }
}
