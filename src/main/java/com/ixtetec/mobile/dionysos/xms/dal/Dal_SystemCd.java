package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

/**
 * GLOBAL_DATA_SYSTEM_CD: 시스템 옵션 (CODE e.g. A290/B210, VALUE, NAME).
 * Cleared at login, filled from the base data the menu loads.
 */
public class Dal_SystemCd {

    public Dal_SystemCd() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_SYSTEM_CD", null);
    }

    /** Inserts one base-data row; keys = column names of GLOBAL_DATA_SYSTEM_CD (others ignored); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_SYSTEM_CD", row);
    }
}
