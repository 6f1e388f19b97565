package com.ixtetec.mobile.dionysos.xms.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 문자열 관련 유틸.
 */
public class BonaStringUtil {

    private static final Gson _gson = new Gson();
    private static final Charset EUC_KR = Charset.forName("EUC-KR");

    /**
     * "0000" when the data set's header ERR_CD is "0000"; otherwise a text to show (ERR_MSG, or ERR_CD
     * when there is no message). Never "0000" for a missing or unreadable reply.
     */
    public static String getErrorFromJson(String json) {
        if (json == null) {
            return "응답 데이터가 없습니다.";
        }
        try {
            BonaJsonManager mgr = new BonaJsonManager(json);
            String errCd = mgr.getHeaderAttributeToString("ERR_CD");
            if (errCd.equals("0000")) {
                return "0000";
            }
            String errMsg = mgr.getHeaderAttributeToString("ERR_MSG");
            if (errMsg.length() > 0) {
                return errMsg;
            }
            return errCd.length() > 0 ? errCd : "응답 데이터 오류";
        } catch (Exception e) {
            return "응답 데이터 오류";
        }
    }

    /** The data set's rows as entities (fields by JSON key, unknown keys ignored). */
    public static <T> ArrayList<T> getJasonToEntity(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("rows");
            if (rows == null) return list;
            for (int i = 0; i < rows.length(); i++) {
                list.add(_gson.fromJson(rows.getJSONObject(i).toString(), cls));
            }
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** Adds one row per entity to the data set; keys = field names. */
    public static void getJasonString(ArrayList<?> list, BonaJsonManager mgr) {
        try {
            for (Object entity : list) {
                mgr.addRow(new JSONObject(_gson.toJson(entity)));
            }
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Bytes [byteStart, byteStart+byteLen) of s in charset, decoded. */
    public static String subString(String s, int byteStart, int byteLen, String charset) throws UnsupportedEncodingException {
        return subString(s.getBytes(charset), byteStart, byteLen, charset);
    }

    /** Bytes [byteStart, byteStart+byteLen) decoded in charset. */
    public static String subString(byte[] b, int byteStart, int byteLen, String charset) throws UnsupportedEncodingException {
        return new String(b, byteStart, byteLen, charset);
    }

    /** Byte length in EUC-KR (Hangul = 2). */
    public static int getRealLen(String s) {
        if (s == null) return 0;
        return s.getBytes(EUC_KR).length;
    }

    /** value left-padded with fill up to len characters. */
    public static String leftFill(String value, String fill, int len) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        while (sb.length() < len) {
            sb.insert(0, fill);
        }
        return sb.toString();
    }

    public static String byteArrayToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b == null) return "";
        for (byte x : b) {
            sb.append(byteToHex(x));
        }
        return sb.toString();
    }

    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xff);
    }

    /** 4 bits per hex digit, leading zeros kept. */
    public static String haxStringToBinaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            sb.append(leftFill(bits, "0", 4));
        }
        return sb.toString();
    }

    /** Digits only (phone numbers). */
    public static String removeWord(String s) {
        if (s == null) return "";
        return s.replaceAll("[^0-9]", "");
    }

    /** True when the line still carries a GJ order link (order number and date both given). */
    public static boolean checkCallGJAPI(String ordNo, String ordDt) {
        return ordNo != null && ordNo.trim().length() > 0 && ordDt != null && ordDt.trim().length() > 0;
    }
}
