/*
 * Opens an HttpURLConnection for a URL string. For https it installs a socket factory whose trust
 * store holds only the certificates from NetConfig, then it adds the stored "cj_token" value as
 * the Cookie header. The connection is returned before connecting, so callers can still set the
 * method and other headers.
 */
package com.pelvolix.mlds.common.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 下载用的 HttpURLConnection：https 时信任 assets 中加入 NetConfig 的证书（没有证书时用系统默认），
 * 并带上登录得到的 Cookie。
 */
public class HttpsUtils {

    public static HttpURLConnection getHttpURLConnection(String urlStr) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
        if (conn instanceof HttpsURLConnection) {
            List<byte[]> certificates = NetConfig.getCertificatesData();
            // With no certificates, the connection keeps the platform's default trust.
            if (certificates != null && !certificates.isEmpty()) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(getSslContext(certificates).getSocketFactory());
            }
        }
        String token = SPUtil.getInstance().getString("cj_token", "");
        if (!TextUtils.isEmpty(token)) {
            conn.setRequestProperty("Cookie", token);
        }
        return conn;
    }

    private static SSLContext getSslContext(List<byte[]> certificates) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty key store that only the listed certificates fill.
        keyStore.load(null, null);
        int index = 0;
        for (byte[] data : certificates) {
            Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(data));
            // Entries are keyed "0", "1" and so on in list order; an alias only needs to be
            // unique.
            keyStore.setCertificateEntry(Integer.toString(index++), certificate);
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is sent, and the trust managers accept a
        // server only if its chain leads to one of the stored certificates.
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }
}
