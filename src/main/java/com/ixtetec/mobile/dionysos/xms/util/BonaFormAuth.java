package com.ixtetec.mobile.dionysos.xms.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rights of a screen (select / add / update / print) from the menu rows loaded after login
 * (GLOBAL_DATA_MENU). The screen is the calling activity: MENU_ID = its class name without
 * "Activity_" (e.g. Activity_DA251T0I12 → "DA251T0I12"). No row or no value → allowed; only "N" refuses.
 */
public class BonaFormAuth {

	public BonaFormAuth() {
	}

	public boolean isSelectAuth(Context ctx) {
		return checkAuth(ctx, "SELECT_YN");
	}

	public boolean isAddAuth(Context ctx) {
		return checkAuth(ctx, "ADD_YN");
	}

	public boolean isUpdateAuth(Context ctx) {
		return checkAuth(ctx, "UPDATE_YN");
	}

	public boolean isPrintAuth(Context ctx) {
		return checkAuth(ctx, "PRINT_YN");
	}

	private boolean checkAuth(Context ctx, String column) {
		String menuId = ctx.getClass().getSimpleName().replaceFirst("^Activity_", "");
		ArrayList<HashMap> rows = BonaLocalDBUtil.selectEntities(ctx,
				"SELECT SELECT_YN, ADD_YN, UPDATE_YN, PRINT_YN FROM GLOBAL_DATA_MENU WHERE MENU_ID = ?",
				new String[]{menuId}, HashMap.class);
		if (rows.size() == 0) {
			return true;
		}
		Object value = rows.get(0).get(column);
		return !"N".equals(value);
	}
}
