package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.Config;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * ERP transport.
 * Request: POST url, application/x-www-form-urlencoded; charset=UTF-8, fields system, service, data
 * (the BonaJsonManager data set). Reply: HTTP 200 with a JSON array of data sets, returned one String
 * per element. Blocking; call from a worker thread.
 */
public class BonaFspNet {

    /** The reply parts, or null when the server cannot be reached or the reply is not a JSON array. */
    public static String[] transaction(String url, String system, String service, String json) throws UnsupportedEncodingException {
        String body = "system=" + URLEncoder.encode(system, "UTF-8")
                + "&service=" + URLEncoder.encode(service, "UTF-8")
                + "&data=" + URLEncoder.encode(json, "UTF-8");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Config.httpRequestTimeOut);
            conn.setReadTimeout(Config.httpReadTimeOut);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.flush();
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();

            JSONArray parts = new JSONArray(new String(buf.toByteArray(), "UTF-8"));
            String[] result = new String[parts.length()];
            for (int i = 0; i < parts.length(); i++) {
                result[i] = parts.get(i).toString();
            }
            return result;
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
