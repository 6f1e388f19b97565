package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.Entity_SalChrgCd;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GLOBAL_DATA_SAL_CHRG_CD: sales reps the user may act for (SAL_CHRG_CD, SAL_CHRG_NM, WH_CD, WK_WH_CD).
 * ROWID 1 is the user's own rep: the table has no AUTOINCREMENT, clearAll empties it with DELETE, and
 * the own rep must be inserted first.
 */
public class Dal_SalChrgCd {

    public Dal_SalChrgCd() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_SAL_CHRG_CD", null);
    }

    /** Inserts one base-data row; keys = column names (SAL_CHRG_CD, SAL_CHRG_NM, WH_CD, WK_WH_CD); insert the user's own rep first. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_SAL_CHRG_CD", row);
    }

    /** All reps in ROWID order (own rep first). */
    public ArrayList<Entity_SalChrgCd> selectAll(Context ctx) {
        return BonaLocalDBUtil.selectEntities(ctx,
                "SELECT SAL_CHRG_CD, SAL_CHRG_NM, WH_CD, WK_WH_CD FROM GLOBAL_DATA_SAL_CHRG_CD ORDER BY ROWID",
                null, Entity_SalChrgCd.class);
    }
}
