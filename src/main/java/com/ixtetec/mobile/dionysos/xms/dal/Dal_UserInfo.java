package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.Entity_UserInfo;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

/**
 * GLOBAL_DATA_USER_INFO: the one row of the logged-in user, read by BonaLocalDBUtil.simpleSelectKey.
 */
public class Dal_UserInfo {

    public Dal_UserInfo() {
    }

    /** Deletes every row. */
    public boolean clearAll(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM GLOBAL_DATA_USER_INFO", null);
    }

    /** Stores the login row. */
    public boolean insert(Context ctx, Entity_UserInfo entity) {
        return BonaLocalDBUtil.insertEntity(ctx, "GLOBAL_DATA_USER_INFO", entity);
    }
}
