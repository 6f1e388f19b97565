package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.Entity_UserOption;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * USER_OPTION (USER_ID, CODE, DATA): options per user. Rows of USER_ID '' are the defaults, used for
 * codes the user has not stored.
 */
public class Dal_UserOption {

    public Dal_UserOption() {
    }

    /** The user's options, followed by the default rows of codes the user has not stored. */
    public ArrayList<Entity_UserOption> selectAll(Context ctx, String userId) {
        return BonaLocalDBUtil.selectEntities(ctx,
                "SELECT USER_ID, CODE, IFNULL(DATA,'') AS DATA FROM USER_OPTION WHERE USER_ID = ? "
                        + "UNION ALL SELECT USER_ID, CODE, IFNULL(DATA,'') AS DATA FROM USER_OPTION D WHERE D.USER_ID = ? "
                        + "AND NOT EXISTS (SELECT 1 FROM USER_OPTION U WHERE U.USER_ID = ? AND U.CODE = D.CODE)",
                new String[]{userId, BonaLocalDBUtil.DEFAULT_OPTION_USER, userId}, Entity_UserOption.class);
    }

    /** Stores the option value (insert or update). */
    public boolean update(Context ctx, String data, String code, String userId) {
        return BonaLocalDBUtil.execute(ctx,
                "INSERT OR REPLACE INTO USER_OPTION (USER_ID, CODE, DATA) VALUES (?, ?, ?)",
                new Object[]{userId, code, data});
    }
}
