package com.ixtetec.mobile.dionysos.xms.util;

import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.activity.Activity_Base;

/**
 * Start-up check of the local DB: adds missing tables and the default option rows.
 */
public class BonaProgramCheckUtil {

    private Activity_Base _activity;

    public BonaProgramCheckUtil(Activity_Base activity) {
        _activity = activity;
    }

    /** Brings LocalDB.db to the schema the app uses; on failure posts HANDLER_ALTER_DB_ERROR (-316). */
    public void checkLocalDb() {
        try {
            BonaLocalDBUtil.checkSchema(_activity);
        } catch (Exception e) {
            e.printStackTrace();
            _activity._basehandler.sendEmptyMessage(Config.HANDLER_ALTER_DB_ERROR);
        }
    }
}
