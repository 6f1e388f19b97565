package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

/**
 * GLOBAL_DATA_CAR_WH_CD: 차량 창고 (WH_CD, WH_NM).
 * Cleared at login, filled from the base data the menu loads.
 */
public class Dal_CarWhCd {

    public Dal_CarWhCd() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_CAR_WH_CD", null);
    }

    /** Inserts one base-data row; keys = column names of GLOBAL_DATA_CAR_WH_CD (others ignored); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_CAR_WH_CD", row);
    }
}
