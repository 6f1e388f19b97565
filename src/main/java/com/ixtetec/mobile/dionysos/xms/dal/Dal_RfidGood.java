package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.rfid.Entity_IF_DW_002_OL;
import com.ixtetec.mobile.dionysos.xms.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * RFID_GOOD: the RFID goods master (CC, PC, PT, GN, UC, UP); RFID_GOOD_UPD: its last download time.
 */
public class Dal_RfidGood {

    public Dal_RfidGood() {
    }

    public ArrayList<Entity_IF_DW_002_OL> select(Context ctx) {
        return BonaLocalDBUtil.selectEntities(ctx, "SELECT * FROM RFID_GOOD ORDER BY ROWID", null, Entity_IF_DW_002_OL.class);
    }

    /** The goods row of product code pc; an empty entity (GN "") when unknown, never null. */
    public Entity_IF_DW_002_OL selectByCode(Context ctx, String pc) {
        ArrayList<Entity_IF_DW_002_OL> list = BonaLocalDBUtil.selectEntities(ctx,
                "SELECT * FROM RFID_GOOD WHERE PC = ? ORDER BY ROWID LIMIT 1", new String[]{pc}, Entity_IF_DW_002_OL.class);
        return list.size() == 0 ? new Entity_IF_DW_002_OL() : list.get(0);
    }

    /** Last download time ("" when never downloaded). */
    public String selectUpDttm(Context ctx) {
        return BonaLocalDBUtil.simpleSelectOne(ctx, "SELECT UP_DTTM FROM RFID_GOOD_UPD ORDER BY ROWID DESC LIMIT 1");
    }

    public boolean delete(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM RFID_GOOD", null);
    }

    public boolean insert(Context ctx, ArrayList<Entity_IF_DW_002_OL> list) {
        return BonaLocalDBUtil.insertEntities(ctx, "RFID_GOOD", list);
    }

    /** Stores now as the last download time. */
    public boolean updateUpDttm(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM RFID_GOOD_UPD", null)
                && BonaLocalDBUtil.execute(ctx, "INSERT INTO RFID_GOOD_UPD (UP_DTTM) VALUES (?)",
                new Object[]{BonaDateUtil.getFormatDate()});
    }
}
