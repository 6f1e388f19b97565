package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Store version of the app. The store page is not asked directly: the version service
 * http://store.xms-market.example/version?id=<package> (answered by the replacement server) returns
 * the stored version as plain text.
 */
public class MarketVersionChecker {

    static final String VERSION_URL = "http://store.xms-market.example/version?id=";

    /** The store version, or null when it cannot be read. Blocking; call from a worker thread. */
    public static String getMarketVersion(String packageName) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(VERSION_URL + URLEncoder.encode(packageName, "UTF-8")).openConnection();
            conn.setConnectTimeout(Config.httpRequestTimeOut);
            conn.setReadTimeout(Config.httpReadTimeOut);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            String version = new String(buf.toByteArray(), "UTF-8").trim();
            return version.length() == 0 ? null : version;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
