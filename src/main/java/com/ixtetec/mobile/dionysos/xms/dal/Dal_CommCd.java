package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

/**
 * GLOBAL_DATA_COMM_CD: 공통코드 (MAIN_CD, SUB_CD, SUB_NM, CONN1, CONN2).
 * Cleared at login, filled from the base data the menu loads.
 */
public class Dal_CommCd {

    public Dal_CommCd() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_COMM_CD", null);
    }

    /** Inserts one base-data row; keys = column names of GLOBAL_DATA_COMM_CD (others ignored); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_COMM_CD", row);
    }
}
