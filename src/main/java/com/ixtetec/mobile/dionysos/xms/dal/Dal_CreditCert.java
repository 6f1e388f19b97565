/*
 * Keeps the card gateway merchant list in CREDIT_CERT through BonaLocalDBUtil. clearCertData
 * empties the table and insertCreditCert adds a list, so replacing the merchants means clearing
 * first and then inserting.
 */
package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.ixtetec.mobile.dionysos.xms.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import java.util.ArrayList;

/**
 * CREDIT_CERT: card gateway merchants (columns = Entity_CreditCertResultDetail fields).
 */
public class Dal_CreditCert {

    public Dal_CreditCert() {
    }

    /**
     * Returns every merchant row in ROWID order.
     */
    public ArrayList<Entity_CreditCertResultDetail> getCreditCert(Context ctx) {
        return BonaLocalDBUtil.selectEntities(ctx, "SELECT * FROM CREDIT_CERT ORDER BY ROWID", null,
                Entity_CreditCertResultDetail.class);
    }

    /** Deletes all merchants. */
    public boolean clearCertData(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM CREDIT_CERT", null);
    }

    /**
     * Adds the rows without removing existing ones; call clearCertData first to replace the list.
     */
    public boolean insertCreditCert(Context ctx, ArrayList<Entity_CreditCertResultDetail> list) {
        return BonaLocalDBUtil.insertEntities(ctx, "CREDIT_CERT", list);
    }
}
