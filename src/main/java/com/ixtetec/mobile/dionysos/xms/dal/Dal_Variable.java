package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

/**
 * GLOBAL_DATA_VARIABLE: 서버 변수 (NAME, VALUE); app-set variables carry EXTRA_YN 'Y'.
 * Cleared at login, filled from the base data the menu loads.
 */
public class Dal_Variable {

    public Dal_Variable() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_VARIABLE", null);
    }

    /** Inserts one base-data row; keys = column names of GLOBAL_DATA_VARIABLE (others ignored); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_VARIABLE", row);
    }
}
