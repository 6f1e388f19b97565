/*
 * Sends one HTTP POST and returns the reply body as trimmed text. The connection uses the Config
 * timeouts and the caller's headers, writes the body, and reads the reply only when the status is
 * 200. Every failure gives "", and the connection is disconnected in finally whenever it was
 * opened.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP POST (RFID server pages).
 */
public class BonaNet {

    /**
     * POSTs body (encoded in charset) with the given headers ({name, value} pairs) and returns the
     * reply decoded in charset and trimmed; "" on any failure, never null.
     */
    public static String requestPostUrl(String url, String body, String charset, String[][] headers) {
        // Starts as null so the finally block can tell whether openConnection was reached.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Config.httpRequestTimeOut);
            conn.setReadTimeout(Config.httpReadTimeOut);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Each pair is read as h[0] = name and h[1] = value; a null array sends no extra
            // headers.
            if (headers != null) {
                for (String[] h : headers) {
                    conn.setRequestProperty(h[0], h[1]);
                }
            }
            // The body must be written before getResponseCode, which sends the request and waits
            // for the status.
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(charset));
            out.flush();
            out.close();

            // Any status other than 200, for example 404 or 500, gives "" without reading the
            // reply.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            // The reply is decoded with the same charset as the request body.
            return new String(buf.toByteArray(), charset).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
