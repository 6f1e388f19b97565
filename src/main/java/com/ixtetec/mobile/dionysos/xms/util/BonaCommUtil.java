/*
 * Static helpers shared by screens and workers: receiver registration that passes the export flag
 * on API 33 and above, conversion and sorting of entity lists by field name through
 * BonaNumberUtil.readField, and a blocking multipart file upload to the address stored as
 * dionysos_baseUrl.
 */
package com.ixtetec.mobile.dionysos.xms.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.entity.Entity_Combo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 공통 유틸.
 */
public class BonaCommUtil {

    /** registerReceiver with the export flag that API 33+ requires. */
    public static void setRegisterReceiver(Context ctx, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 33 and later take an explicit exported or not-exported flag; older versions use
            // the two-argument call, so the flag has no effect there.
            ctx.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            ctx.registerReceiver(receiver, filter);
        }
    }

    /** One Entity_Combo(code, data) per item; code and data read from the named fields. */
    public static ArrayList<Entity_Combo> getWheelComboData(ArrayList<?> list, String codeField, String dataField) {
        ArrayList<Entity_Combo> combos = new ArrayList<Entity_Combo>();
        for (Object item : list) {
            Object code = BonaNumberUtil.readField(item, codeField);
            Object data = BonaNumberUtil.readField(item, dataField);
            // A null field value becomes an empty string, so each input item yields exactly one
            // combo, e.g. a null data field gives (code, "").
            combos.add(new Entity_Combo(code == null ? "" : code.toString(), data == null ? "" : data.toString()));
        }
        return combos;
    }

    /** Sorts ascending by a String field read by name. */
    public static void sort(ArrayList<?> list, final String field) {
        Collections.sort(list, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                Object va = BonaNumberUtil.readField(a, field);
                Object vb = BonaNumberUtil.readField(b, field);
                // Values are compared as strings, so numbers sort lexically ("10" before "9"), and
                // a null sorts like an empty string, ahead of every non-empty value.
                return (va == null ? "" : va.toString()).compareTo(vb == null ? "" : vb.toString());
            }
        });
    }

    /**
     * Uploads dirPath/fileName to the ERP file store: POST multipart/form-data, field "file", to
     * dionysos_baseUrl + "upload/invoice". Blocking (worker threads); failures are only logged.
     */
    public static void HttpFileUpload(Context ctx, String dirPath, String fileName) {
        // The same boundary opens the part, closes it with a trailing "--" and appears in the
        // Content-Type header, so all three must use this one string.
        String boundary = "----BonaUpload" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            // The path is appended with no separator, so the stored base must carry its own
            // trailing slash.
            String url = BonaLocalDBUtil.simpleSelectVariable(ctx, "dionysos_baseUrl") + "upload/invoice";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(Config.httpRequestTimeOut);
            conn.setReadTimeout(Config.httpReadTimeOut);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n").getBytes("UTF-8"));
            out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes("UTF-8"));
            InputStream in = new FileInputStream(new File(dirPath, fileName));
            byte[] buf = new byte[8192];
            int n;
            // Copies the file in 8 KB chunks until read reports no more bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();

            // Waits for the server's reply; a non-200 code is only logged, never thrown.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.d(Config.LOG_TAG, "HttpFileUpload " + fileName + " : HTTP " + code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after an exception.
            if (conn != null) conn.disconnect();
        }
    }
}
