package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

/**
 * GLOBAL_DATA_MENU: 메뉴 권한 (MENU_ID screen id e.g. DA251T0R01, MENU_NM, MENU_IMG, SORT_NO, SELECT_YN, ADD_YN, UPDATE_YN, PRINT_YN).
 * Cleared at login, filled from the base data the menu loads.
 */
public class Dal_Menu {

    public Dal_Menu() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_MENU", null);
    }

    /** Inserts one base-data row; keys = column names of GLOBAL_DATA_MENU (others ignored); false on failure. */
    public boolean insert(Context ctx, JSONObject row) {
        return BonaLocalDBUtil.insertJson(ctx, "GLOBAL_DATA_MENU", row);
    }
}
