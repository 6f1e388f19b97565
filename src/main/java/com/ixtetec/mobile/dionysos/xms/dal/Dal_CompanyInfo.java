package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

/**
 * GLOBAL_DATA_COMPANY_INFO: 회사 정보, one row (COM_NM, BIZR_REG_NO, REPR_NM, TEL_NO1, TEL_NO2, BANK_NM, ACCT_NO, ADDR1, ADDR2, DTL_DESCR).
 * Cleared at login, filled from the base data the menu loads.
 */
public class Dal_CompanyInfo {

    public Dal_CompanyInfo() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_COMPANY_INFO", null);
    }

    /** Inserts one base-data row; keys = column names of GLOBAL_DATA_COMPANY_INFO (others ignored); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_COMPANY_INFO", row);
    }
}
