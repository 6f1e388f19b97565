package com.ixtetec.mobile.dionysos.xms.dal;

import android.content.Context;

import com.google.gson.Gson;
import com.ixtetec.mobile.dionysos.xms.Config;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.xms.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.xms.util.BonaLocalDBUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * BANK_CERT: payment terminal certificates (columns = Entity_BankCert fields).
 * BANK_RESULT: payment / cancel results (columns = Entity_BankDBResult fields + CLIENT_CODE).
 */
public class Dal_Bank {

    public Dal_Bank() {
    }

    // ------------------------------------------------------------------ BANK_CERT

    /** All stored certificates. */
    public ArrayList<Entity_BankCert> getBankCert(Context ctx) {
        return BonaLocalDBUtil.selectEntities(ctx, "SELECT * FROM BANK_CERT ORDER BY ROWID", null, Entity_BankCert.class);
    }

    /** Deletes all certificates. */
    public boolean deleteBankCert(Context ctx) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM BANK_CERT", null);
    }

    public boolean insertBankCert(Context ctx, ArrayList<Entity_BankCert> list) {
        return BonaLocalDBUtil.insertEntities(ctx, "BANK_CERT", list);
    }

    public boolean insertBankCert(Context ctx, Entity_BankCert entity) {
        return BonaLocalDBUtil.insertEntity(ctx, "BANK_CERT", entity);
    }

    public boolean deleteBankCertBySn(Context ctx, String businessNo, String termSn) {
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM BANK_CERT WHERE BUSINESS_NO = ? AND TERM_SN = ?",
                new Object[]{businessNo, termSn});
    }

    /** Certified bank-transfer terminals: VAN_TYP BB or KFTC with a terminal id and a key stored. */
    public ArrayList<Entity_BankCert> getBankCertCertificated(Context ctx) {
        return BonaLocalDBUtil.selectEntities(ctx,
                "SELECT * FROM BANK_CERT WHERE VAN_TYP IN ('BB', 'KFTC') AND IFNULL(TERM_ID, '') <> '' "
                        + "AND (IFNULL(PK, '') <> '' OR IFNULL(MK, '') <> '') ORDER BY ROWID",
                null, Entity_BankCert.class);
    }

    /** Certificates of exactly this VAN_TYP ("BB", "BBCD", "BBIC"). */
    public ArrayList<Entity_BankCert> getBankCertByVanType(Context ctx, String vanTyp) {
        return BonaLocalDBUtil.selectEntities(ctx, "SELECT * FROM BANK_CERT WHERE VAN_TYP = ? ORDER BY ROWID",
                new String[]{vanTyp}, Entity_BankCert.class);
    }

    // ------------------------------------------------------------------ BANK_RESULT

    /** Deletes results dated more than the given number of months ago. */
    public boolean deleteOldResult(Context ctx, int months) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -months);
        String limit = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(cal.getTime());
        return BonaLocalDBUtil.execute(ctx, "DELETE FROM BANK_RESULT WHERE DATE < ?", new Object[]{limit});
    }

    /** Stores a result with CLIENT_CODE = the logged-in user's client code (key 7006). */
    public boolean insertPayResult(Context ctx, Entity_BankDBResult entity) {
        try {
            JSONObject row = new JSONObject(new Gson().toJson(entity));
            row.put("CLIENT_CODE", BonaLocalDBUtil.simpleSelectKey(ctx, Config.KEY_CLIENT_CODE));
            return BonaLocalDBUtil.insertJson(ctx, "BANK_RESULT", row);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Results, newest first; each argument filters when not null/empty (dates yyyyMMdd, inclusive). */
    public ArrayList<Entity_BankDBResult> searchResult(Context ctx, String sdt, String edt, String vanTyp,
                                                       String termId, String bankProcNo) {
        StringBuilder sql = new StringBuilder("SELECT * FROM BANK_RESULT WHERE 1 = 1");
        ArrayList<String> args = new ArrayList<String>();
        if (sdt != null && sdt.length() > 0) {
            sql.append(" AND DATE >= ?");
            args.add(sdt);
        }
        if (edt != null && edt.length() > 0) {
            sql.append(" AND DATE <= ?");
            args.add(edt);
        }
        if (vanTyp != null && vanTyp.length() > 0) {
            sql.append(" AND VAN_TYP = ?");
            args.add(vanTyp);
        }
        if (termId != null && termId.length() > 0) {
            sql.append(" AND TERM_ID = ?");
            args.add(termId);
        }
        if (bankProcNo != null && bankProcNo.length() > 0) {
            sql.append(" AND BANK_PROC_NO = ?");
            args.add(bankProcNo);
        }
        sql.append(" ORDER BY DATE DESC, TIME DESC, ROWID DESC");
        return BonaLocalDBUtil.selectEntities(ctx, sql.toString(), args.toArray(new String[0]), Entity_BankDBResult.class);
    }

    /** The stored payment (not a cancel row) whose approval number BANK_PROC_NO is tno, or null. */
    public Entity_BankDBResult searchResultICPay(Context ctx, String tno) {
        ArrayList<Entity_BankDBResult> list = BonaLocalDBUtil.selectEntities(ctx,
                "SELECT * FROM BANK_RESULT WHERE BANK_PROC_NO = ? AND IFNULL(TELEX_FG, '') NOT LIKE 'CREDIT_CANCEL%' "
                        + "ORDER BY ROWID DESC LIMIT 1",
                new String[]{tno}, Entity_BankDBResult.class);
        return list.size() == 0 ? null : list.get(0);
    }

    /** Results dated sdt..edt (inclusive) that are not linked to a slip (SLIP_YN not "Y"). */
    public ArrayList<Entity_BankDBResult> searchResultNonSlip(Context ctx, String sdt, String edt) {
        return BonaLocalDBUtil.selectEntities(ctx,
                "SELECT * FROM BANK_RESULT WHERE DATE >= ? AND DATE <= ? AND IFNULL(SLIP_YN, '') <> 'Y' ORDER BY ROWID",
                new String[]{sdt, edt}, Entity_BankDBResult.class);
    }
}
