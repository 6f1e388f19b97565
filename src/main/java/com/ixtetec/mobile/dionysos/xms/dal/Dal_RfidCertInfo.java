/*
 * Keeps the RFID certification record in RFID_CERT_INFO. select reads the newest row, delete
 * empties the table and insert adds one row, so replacing the record means delete and then insert.
 */
package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_RfidCertInfo;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * RFID_CERT_INFO: the RFID certification record, one row (columns = Entity_RfidCertInfo fields).
 */
public class Dal_RfidCertInfo {

    public Dal_RfidCertInfo() {
    }

    /** The stored record, or null when there is none. */
    public Entity_RfidCertInfo select(Context ctx) {
        // ROWID DESC LIMIT 1 picks the most recently inserted row when several exist.
        ArrayList<Entity_RfidCertInfo> list = BonaLocalDBUtil.selectEntities(ctx,
                "SELECT * FROM RFID_CERT_INFO ORDER BY ROWID DESC LIMIT 1", null, Entity_RfidCertInfo.class);
        return list.size() == 0 ? null : list.get(0);
    }

    public boolean delete(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM RFID_CERT_INFO", null);
    }

    /**
     * Does not remove an earlier row; call delete first to keep a single row.
     */
    public boolean insert(Context ctx, Entity_RfidCertInfo entity) {
        return BonaLocalDBUtil.insertEntity(ctx, "RFID_CERT_INFO", entity);
    }
}
