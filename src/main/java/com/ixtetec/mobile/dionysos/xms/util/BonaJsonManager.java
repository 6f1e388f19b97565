package com.ixtetec.mobile.dionysos.xms.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One data set of the ERP protocol: header attributes + rows + a row cursor.
 * Wire form (getJSONString): {"header":{...},"rows":[{...},...]}.
 * No member declares a checked exception; a malformed text gives a RuntimeException.
 * A missing attribute reads as "".
 */
public class BonaJsonManager {

    private JSONObject _header;
    private JSONArray _rows;
    private int _rowPosition = -1;

    public BonaJsonManager() {
        _header = new JSONObject();
        _rows = new JSONArray();
    }

    public BonaJsonManager(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            _header = obj.optJSONObject("header");
            if (_header == null) _header = new JSONObject();
            _rows = obj.optJSONArray("rows");
            if (_rows == null) _rows = new JSONArray();
            _rowPosition = _rows.length() > 0 ? 0 : -1;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ header

    public void setHeaderAttribute(String key, Object value) {
        try {
            _header.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public Object getHeaderAttribute(String key) {
        Object v = _header.opt(key);
        return (v == null || v == JSONObject.NULL) ? "" : v;
    }

    public String getHeaderAttributeToString(String key) {
        return valueToString(getHeaderAttribute(key));
    }

    // ------------------------------------------------------------------ rows

    /** Appends an empty row and moves the cursor to it. */
    public void addRow() {
        _rows.put(new JSONObject());
        _rowPosition = _rows.length() - 1;
    }

    /** Appends a copy of the row and moves the cursor to it. */
    public void addRow(JSONObject row) {
        try {
            _rows.put(new JSONObject(row.toString()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        _rowPosition = _rows.length() - 1;
    }

    /** Row at the cursor. */
    public JSONObject getRow() {
        return _rows.optJSONObject(_rowPosition);
    }

    public int getRowCount() {
        return _rows.length();
    }

    public void setRowPosition(int position) {
        _rowPosition = position;
    }

    public void setRowAttribute(String key, Object value) {
        try {
            getRow().put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public Object getRowAttribute(String key) {
        JSONObject row = getRow();
        Object v = row == null ? null : row.opt(key);
        return (v == null || v == JSONObject.NULL) ? "" : v;
    }

    public String getRowAttributeToString(String key) {
        return valueToString(getRowAttribute(key));
    }

    public int getRowAttributeToInt(String key) {
        return BonaNumberUtil.jsonAttrToInt(getRowAttribute(key));
    }

    public Long getRowAttributeToLong(String key) {
        return Long.valueOf(BonaNumberUtil.jsonAttrToLong(getRowAttribute(key)));
    }

    /** Sum of a field over all rows. */
    public int getIntSum(String key) {
        int sum = 0;
        for (int i = 0; i < _rows.length(); i++) {
            JSONObject row = _rows.optJSONObject(i);
            if (row != null) sum += BonaNumberUtil.jsonAttrToInt(row.opt(key));
        }
        return sum;
    }

    /** Sum of a field over all rows. */
    public long getLongSum(String key) {
        long sum = 0;
        for (int i = 0; i < _rows.length(); i++) {
            JSONObject row = _rows.optJSONObject(i);
            if (row != null) sum += BonaNumberUtil.jsonAttrToLong(row.opt(key));
        }
        return sum;
    }

    /** Drops the rows, keeps the header. */
    public void clear() {
        _rows = new JSONArray();
        _rowPosition = -1;
    }

    public String getJSONString() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("header", _header);
            obj.put("rows", _rows);
            return obj.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** Text of a value; whole numbers without ".0". */
    static String valueToString(Object v) {
        if (v == null || v == JSONObject.NULL) return "";
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d)) return Long.toString((long) d);
        }
        return v.toString();
    }
}
