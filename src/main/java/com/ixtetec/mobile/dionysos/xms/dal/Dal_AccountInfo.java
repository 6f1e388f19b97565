package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.Entity_SlipAccount;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GLOBAL_DATA_ACCOUNT_INFO: deposit slip accounts (CRDT_FG, CRDT_NM, ACCT_FG, ACCT_NM, SORT_NO).
 */
public class Dal_AccountInfo {

    public Dal_AccountInfo() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_ACCOUNT_INFO", null);
    }

    /** Inserts one base-data row; keys = column names (CRDT_FG, CRDT_NM, ACCT_FG, ACCT_NM, SORT_NO); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_ACCOUNT_INFO", row);
    }

    /** All accounts ordered by SORT_NO (then insert order); ACCT_FG never null. */
    public ArrayList<Entity_SlipAccount> selectAll(Context ctx) {
        return BonaLocalDBUtil.selectEntities(ctx,
                "SELECT IFNULL(CRDT_FG,'') AS CRDT_FG, IFNULL(CRDT_NM,'') AS CRDT_NM, IFNULL(ACCT_FG,'') AS ACCT_FG, "
                        + "IFNULL(ACCT_NM,'') AS ACCT_NM FROM GLOBAL_DATA_ACCOUNT_INFO ORDER BY SORT_NO, ROWID",
                null, Entity_SlipAccount.class);
    }
}
