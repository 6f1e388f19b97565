// Stand-in for the ERP back end, area "sales": the customer's deposit slip (da311t0e01_s01 linked slip,
// da311t0e01_s02 customer header, da311t0e01_i01 / _d01 one account line), the smart-order sale read
// before the delivery is closed (da251t0e01_s01), and the two entry screens: sale lines (da251t0e01_s02
// items, da251t0e01_i01 / _d01) and retrieved containers (da477t0e01_s02 container kinds, da477t0e01_i01
// / _d01). Works on the stored sales, retrievals, deposit slips and balances of seed.sql area "reports"
// (read by the reports and the invoice, area "slips"); own table in area "sales" (SLIP_CARD).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErpSales {

    public static void register() {
        Erp.register("da311t0e01_s01", ErpSales::linkedSlip);
        Erp.register("da311t0e01_s02", ErpSales::custInfo);
        Erp.register("da311t0e01_i01", ErpSales::saveSlipLine);
        Erp.register("da311t0e01_d01", ErpSales::deleteSlipLine);
        Erp.register("da251t0e01_s01", ErpSales::sale);
        Erp.register("da251t0e01_s02", ErpSales::items);
        Erp.register("da251t0e01_i01", ErpSales::saveSaleLine);
        Erp.register("da251t0e01_d01", ErpSales::deleteSaleLine);
        Erp.register("da477t0e01_s02", ErpSales::lendItems);
        Erp.register("da477t0e01_i01", ErpSales::saveRetrvLine);
        Erp.register("da477t0e01_d01", ErpSales::deleteRetrvLine);
    }

    // ------------------------------------------------------------------ deposit slip (da311t0e01_*)

    /**
     * Slip master row (Entity_SlipMaster keys) of the customer: customer header, balances at the start of
     * slipDt and the totals of the sale salNo and the retrieval retrvNo ("" = none). null: no customer.
     */
    static JSONObject master(String db, String slipNo, String slipDt, String custCd, String salChrgCd,
                             String salNo, String retrvNo) throws Exception {
        JSONObject c = Db.first("SELECT C.CUST_CD, C.CUST_NM, C.CUST_STAT,"
                + " CASE WHEN C.CUST_STAT = '1' THEN '정상' ELSE '거래중지' END AS CUST_STAT_NM, C.NODE_CODE,"
                + " C.REPR_NM, C.BIZR_REG_NO, C.TEL_NO, C.ADDR, C.REPR_MOBLPHON_NO, C.CUST_DESCR, C.SALE_DESCR,"
                + " C.BIZ_ITM, C.MGR_WH_CD, C.FEE_CRDT_REFLCT_YN, C.RETRV_RCPT_AUTO_REFLCT_YN, C.SAL_CHRG_CD"
                + " FROM CUSTOMER C WHERE C.DB_UID = ? AND C.CUST_CD = ?", db, custCd);
        if (c == null) return null;
        String rep = salChrgCd.isEmpty() ? c.optString("SAL_CHRG_CD") : salChrgCd;
        JSONObject r = Db.first("SELECT SAL_CHRG_NM FROM SAL_CHRG WHERE DB_UID = ? AND SAL_CHRG_CD = ?", db, rep);
        JSONArray sale = salNo.isEmpty() ? new JSONArray() : ErpSlips.saleRows(db, salNo);
        JSONArray retrv = retrvNo.isEmpty() ? new JSONArray() : ErpSlips.retrvRows(db, retrvNo);
        long supp = ErpSlips.sum(sale, "SUPP_AMT"), vat = ErpSlips.sum(sale, "VAT_AMT");
        long grnt = ErpSlips.sum(sale, "GRNT_AMT"), retrvAmt = ErpSlips.sum(retrv, "TOT_AMT");
        long[] pre = ErpSlips.balanceBefore(db, custCd, slipDt);
        JSONObject m = new JSONObject(c.toString());
        return m.put("SLIP_NO", slipNo).put("SLIP_DT", slipDt).put("SAL_CHRG_CD", rep)
                .put("SAL_CHRG_NM", r == null ? "" : r.optString("SAL_CHRG_NM"))
                .put("PRE_BAL", pre[0] + pre[1]).put("A_PRE_BAL", pre[0]).put("B_PRE_BAL", pre[1]).put("JENMISU", pre[0] + pre[1])
                .put("SUM_AMT", supp + vat).put("SUPP_AMT", supp).put("VAT_AMT", vat).put("GRNT_AMT", grnt)
                .put("PRMC_AMT", 0).put("PRMC_AMT_GJ", 0).put("RETRV_AMT", retrvAmt).put("TOT_AMT", supp + vat + grnt - retrvAmt)
                .put("LEND_AMT1", 0).put("LEND_AMT2", 0);
    }

    /** Lines of a deposit slip (Entity_SlipDetail keys). */
    static JSONArray slipLines(String db, String slipNo) {
        return Db.query("SELECT D.CRDT_FG, COALESCE(A.CRDT_NM, '') AS CRDT_FG_NM, D.ACCT_FG,"
                + " COALESCE(A.ACCT_NM, '') AS ACCT_FG_NM, D.DESCR, D.AMT"
                + " FROM SLIP_DTL D LEFT JOIN SLIP_ACCOUNT A ON A.DB_UID = D.DB_UID AND A.ACCT_FG = D.ACCT_FG"
                + " WHERE D.DB_UID = ? AND D.SLIP_NO = ? ORDER BY D.SEQ", db, slipNo);
    }

    /**
     * The slip linked to the sale (searchFlag "1": SAL_NO), the retrieval ("2": RETRV_NO) or the slip itself
     * ("3": SLIP_NO); the day's list also passes the customer's slip SLIP_NO, used when nothing is linked.
     * [0] the master (no row: no slip yet, the client starts one), [1] its lines.
     */
    static JSONObject[] linkedSlip(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        String flag = req.h("searchFlag");
        JSONObject slip = null;
        if (flag.equals("1") && !req.h("SAL_NO").isEmpty()) {
            slip = Db.first("SELECT * FROM SLIP_MST WHERE DB_UID = ? AND SAL_NO = ? ORDER BY SLIP_NO", db, req.h("SAL_NO"));
        } else if (flag.equals("2") && !req.h("RETRV_NO").isEmpty()) {
            slip = Db.first("SELECT * FROM SLIP_MST WHERE DB_UID = ? AND RETRV_NO = ? ORDER BY SLIP_NO", db, req.h("RETRV_NO"));
        }
        if (slip == null && !req.h("SLIP_NO").isEmpty()) {
            slip = Db.first("SELECT * FROM SLIP_MST WHERE DB_UID = ? AND SLIP_NO = ?", db, req.h("SLIP_NO"));
        }
        if (slip == null) {
            return new JSONObject[]{Erp.ok(new JSONArray()), Erp.ok(new JSONArray())};
        }
        String salNo = !req.h("SAL_NO").isEmpty() ? req.h("SAL_NO") : slip.optString("SAL_NO");
        String retrvNo = !req.h("RETRV_NO").isEmpty() ? req.h("RETRV_NO") : slip.optString("RETRV_NO");
        JSONObject m = master(db, slip.optString("SLIP_NO"), slip.optString("SLIP_DT"), slip.optString("CUST_CD"),
                slip.optString("SAL_CHRG_CD"), salNo, retrvNo);
        if (m == null) return new JSONObject[]{Erp.err("거래처 정보가 없습니다."), Erp.err("거래처 정보가 없습니다.")};
        return new JSONObject[]{Erp.ok(new JSONArray().put(m)), Erp.ok(slipLines(db, slip.optString("SLIP_NO")))};
    }

    /** Header and balances of CUST_CD for a new slip of DT (SLIP_NO ""). [0] the master row. */
    static JSONObject[] custInfo(Erp.Req req) throws Exception {
        JSONObject m = master(req.h("gv_dbUid"), "", req.h("DT"), req.h("CUST_CD"), req.h("SAL_CHRG_CD"), "", "");
        if (m == null) return new JSONObject[]{Erp.err("거래처 정보가 없습니다.")};
        return new JSONObject[]{Erp.ok(new JSONArray().put(m))};
    }

    /** Next number "<prefix><dt>-NNN" of the day in table.column. */
    static String nextNo(String db, String table, String column, String prefix, String dt) {
        JSONArray r = Db.query("SELECT " + column + " AS NO FROM " + table + " WHERE DB_UID = ? AND " + column + " LIKE ?",
                db, prefix + dt + "-%");
        int max = 0;
        for (int i = 0; i < r.length(); i++) {
            String no = r.optJSONObject(i).optString("NO");
            try {
                max = Math.max(max, Integer.parseInt(no.substring(no.lastIndexOf('-') + 1)));
            } catch (NumberFormatException e) {
                // not one of ours
            }
        }
        return prefix + dt + "-" + String.format("%03d", max + 1);
    }

    /**
     * Sets one account line (rows[0].ACCT_FG) of the slip SLIP_NO, or of a new slip of SLIP_DT when
     * SLIP_NO is "" (linked to SAL_DT/SAL_NO and RETRV_DT/RETRV_NO). Bank card "11": the amount is
     * CARD_TOT_AMT and the approval is kept in SLIP_CARD; other accounts: CRDT_FG and AMT (0 clears).
     * [0], [1] codes, [2] the master, [3] every line of the slip.
     */
    static JSONObject[] saveSlipLine(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        JSONObject row = req.rows.optJSONObject(0);
        if (row == null || row.optString("ACCT_FG").isEmpty()) {
            return new JSONObject[]{Erp.err("입금 계정이 없습니다."), Erp.err("")};
        }
        String acct = row.optString("ACCT_FG");
        String slipNo = req.h("SLIP_NO");
        synchronized (Db.class) {
            if (Db.first("SELECT CUST_CD FROM CUSTOMER WHERE DB_UID = ? AND CUST_CD = ?", db, req.h("CUST_CD")) == null) {
                return new JSONObject[]{Erp.err("거래처 정보가 없습니다."), Erp.err("")};
            }
            if (slipNo.isEmpty()) {
                slipNo = nextNo(db, "SLIP_MST", "SLIP_NO", "D", req.h("SLIP_DT"));
                Db.update("INSERT INTO SLIP_MST (DB_UID, SLIP_NO, SLIP_DT, CUST_CD, SAL_CHRG_CD, NODE_CODE, SAL_DT, SAL_NO,"
                                + " RETRV_DT, RETRV_NO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", db, slipNo, req.h("SLIP_DT"),
                        req.h("CUST_CD"), req.h("SAL_CHRG_CD"), req.h("NODE_CODE"), req.h("SAL_DT"), req.h("SAL_NO"),
                        req.h("RETRV_DT"), req.h("RETRV_NO"));
            } else if (Db.first("SELECT SLIP_NO FROM SLIP_MST WHERE DB_UID = ? AND SLIP_NO = ?", db, slipNo) == null) {
                return new JSONObject[]{Erp.err("전표가 없습니다. (" + slipNo + ")"), Erp.err("")};
            }
            String crdt = row.optString("CRDT_FG");
            if (crdt.isEmpty()) {
                JSONObject a = Db.first("SELECT CRDT_FG FROM SLIP_ACCOUNT WHERE DB_UID = ? AND ACCT_FG = ?", db, acct);
                crdt = a == null ? "A" : a.optString("CRDT_FG");
            }
            long amt = acct.equals("11") ? row.optLong("CARD_TOT_AMT") : row.optLong("AMT");
            String procNo = row.optString("BANK_PROC_NO");
            JSONObject line = Db.first("SELECT SEQ FROM SLIP_DTL WHERE DB_UID = ? AND SLIP_NO = ? AND ACCT_FG = ?", db, slipNo, acct);
            if (line != null) {
                Db.update("UPDATE SLIP_DTL SET CRDT_FG = ?, AMT = ?, BANK_PROC_NO = ? WHERE DB_UID = ? AND SLIP_NO = ? AND SEQ = ?",
                        crdt, amt, procNo, db, slipNo, line.optLong("SEQ"));
            } else {
                Db.update("INSERT INTO SLIP_DTL (DB_UID, SLIP_NO, SEQ, CRDT_FG, ACCT_FG, AMT, BANK_PROC_NO) VALUES (?, ?,"
                                + " (SELECT COALESCE(MAX(SEQ), 0) + 1 FROM SLIP_DTL WHERE DB_UID = ? AND SLIP_NO = ?), ?, ?, ?, ?)",
                        db, slipNo, db, slipNo, crdt, acct, amt, procNo);
            }
            if (acct.equals("11")) {
                Db.update("MERGE INTO SLIP_CARD (DB_UID, SLIP_NO, ACCT_FG, BANK_PROC_NO, TERM_ID, JOB_FG, CARD_SUPP_AMT,"
                                + " CARD_VAT_AMT, CARD_FEE_AMT, GRNT_AMT, RETRV_AMT, CARD_TOT_AMT, CUST_NM, BIZR_REG_NO)"
                                + " KEY (DB_UID, SLIP_NO, ACCT_FG) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        db, slipNo, acct, procNo, row.optString("TERM_ID"), row.optString("JOB_FG"),
                        row.optLong("CARD_SUPP_AMT"), row.optLong("CARD_VAT_AMT"), row.optLong("CARD_FEE_AMT"),
                        row.optLong("GRNT_AMT"), row.optLong("RETRV_AMT"), amt, row.optString("CUST_NM"),
                        row.optString("BIZR_REG_NO"));
            }
        }
        return new JSONObject[]{Erp.ok(new JSONArray()), Erp.ok(new JSONArray()),
                Erp.ok(Db.query("SELECT M.SLIP_NO, M.SLIP_DT, M.CUST_CD, C.CUST_NM, C.CUST_STAT, M.SAL_CHRG_CD,"
                        + " COALESCE(R.SAL_CHRG_NM, '') AS SAL_CHRG_NM FROM SLIP_MST M"
                        + " LEFT JOIN CUSTOMER C ON C.DB_UID = M.DB_UID AND C.CUST_CD = M.CUST_CD"
                        + " LEFT JOIN SAL_CHRG R ON R.DB_UID = M.DB_UID AND R.SAL_CHRG_CD = M.SAL_CHRG_CD"
                        + " WHERE M.DB_UID = ? AND M.SLIP_NO = ?", db, slipNo)),
                Erp.ok(slipLines(db, slipNo))};
    }

    /** Deletes the account line rows[0].ACCT_FG of SLIP_NO (and its card approval). [0], [1] codes. */
    static JSONObject[] deleteSlipLine(Erp.Req req) {
        String db = req.h("gv_dbUid");
        JSONObject row = req.rows.optJSONObject(0);
        String acct = row == null ? "" : row.optString("ACCT_FG");
        Db.update("DELETE FROM SLIP_DTL WHERE DB_UID = ? AND SLIP_NO = ? AND ACCT_FG = ?", db, req.h("SLIP_NO"), acct);
        Db.update("DELETE FROM SLIP_CARD WHERE DB_UID = ? AND SLIP_NO = ? AND ACCT_FG = ?", db, req.h("SLIP_NO"), acct);
        return new JSONObject[]{Erp.ok(new JSONArray()), Erp.ok(new JSONArray())};
    }

    // ------------------------------------------------------------------ sale (da251t0e01_*)

    /** The sale DT/NO of CUST_CD (serachFlag "1"): [0] master, [1] lines with order and delivery state. */
    static JSONObject[] sale(Erp.Req req) {
        return ErpSlips.gjSale(req);
    }

    /** Items that can be sold: ITM_CD, ITM_NM, STND, OBTIN_QTY and UTPRI (bottle price, 업소용 tier first). */
    static JSONObject[] items(Erp.Req req) {
        return new JSONObject[]{Erp.ok(Db.query("SELECT ITM_CD, ITM_NM, STND, OBTIN_QTY,"
                + " CASE WHEN H_UTPRI > 0 THEN H_UTPRI ELSE D_UTPRI END AS UTPRI FROM ITEM"
                + " WHERE DB_UID = ? AND (H_UTPRI > 0 OR D_UTPRI > 0) ORDER BY ITM_CD", req.h("gv_dbUid")))};
    }

    /** [0] the sale master (SAL_DT, SAL_NO; SAL_NO "" once its last line is gone), [1] its lines. */
    static JSONObject[] saleReply(String db, String salDt, String salNo) throws Exception {
        JSONObject m = new JSONObject().put("SAL_DT", salDt).put("SAL_NO", salNo);
        return new JSONObject[]{Erp.ok(new JSONArray().put(m)),
                Erp.ok(salNo.isEmpty() ? new JSONArray() : ErpSlips.saleRows(db, salNo))};
    }

    /**
     * One sale line of SAL_NO, or of a new sale of SAL_DT for CUST_CD / SAL_CHRG_CD when SAL_NO is "" (a slip
     * SLIP_NO of the customer without a sale is linked to it): rows[0] SEQ ("" = new line), ITM_CD, BOX_QTY,
     * BOTL_QTY, UTPRI (supply price per bottle). VAT is 10 %, deposits per box and bottle from the item.
     */
    static JSONObject[] saveSaleLine(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        JSONObject row = req.rows.optJSONObject(0);
        String salDt = req.h("SAL_DT");
        String salNo = req.h("SAL_NO");
        synchronized (Db.class) {
            JSONObject c = Db.first("SELECT MGR_WH_CD FROM CUSTOMER WHERE DB_UID = ? AND CUST_CD = ?", db, req.h("CUST_CD"));
            if (c == null) return new JSONObject[]{Erp.err("거래처를 선택해 주십시오."), Erp.err("")};
            JSONObject item = row == null ? null : Db.first("SELECT * FROM ITEM WHERE DB_UID = ? AND ITM_CD = ?", db, row.optString("ITM_CD"));
            if (item == null) return new JSONObject[]{Erp.err("품목을 선택해 주십시오."), Erp.err("")};
            int box = row.optInt("BOX_QTY"), botl = row.optInt("BOTL_QTY");
            long qty = (long) box * item.optInt("OBTIN_QTY") + botl;
            long supp = qty * row.optLong("UTPRI");
            if (salNo.isEmpty()) {
                salNo = nextNo(db, "SALE_MST", "SAL_NO", "S", salDt);
                Db.update("INSERT INTO SALE_MST (DB_UID, SAL_NO, SAL_DT, SAL_TYP, CUST_CD, SAL_CHRG_CD, NODE_CODE, CAR_CD, WH_CD)"
                                + " VALUES (?, ?, ?, '10', ?, ?, ?, '', ?)", db, salNo, salDt, req.h("CUST_CD"),
                        req.h("SAL_CHRG_CD"), req.h("NODE_CODE"), c.optString("MGR_WH_CD"));
                Db.update("UPDATE SLIP_MST SET SAL_DT = ?, SAL_NO = ? WHERE DB_UID = ? AND SLIP_NO = ? AND CUST_CD = ? AND SAL_NO = ''",
                        salDt, salNo, db, req.h("SLIP_NO"), req.h("CUST_CD"));
            } else if (Db.first("SELECT SAL_NO FROM SALE_MST WHERE DB_UID = ? AND SAL_NO = ?", db, salNo) == null) {
                return new JSONObject[]{Erp.err("매출 전표가 없습니다. (" + salNo + ")"), Erp.err("")};
            }
            Object[] amounts = {item.optString("ITM_CD"), box, botl, supp, supp / 10, box * item.optLong("BOX_GRNT"),
                    qty * item.optLong("BOTL_GRNT")};
            if (row.optString("SEQ").isEmpty() || row.optLong("SEQ") == 0) {
                Db.update("INSERT INTO SALE_DTL (DB_UID, SAL_NO, SEQ, ITM_CD, BOX_QTY, BOTL_QTY, SUPP_AMT, VAT_AMT, BOX_GRNT_AMT,"
                                + " BOTL_GRNT_AMT) VALUES (?, ?, (SELECT COALESCE(MAX(SEQ), 0) + 1 FROM SALE_DTL WHERE DB_UID = ?"
                                + " AND SAL_NO = ?), ?, ?, ?, ?, ?, ?, ?)", db, salNo, db, salNo, amounts[0], amounts[1], amounts[2],
                        amounts[3], amounts[4], amounts[5], amounts[6]);
            } else {
                Db.update("UPDATE SALE_DTL SET ITM_CD = ?, BOX_QTY = ?, BOTL_QTY = ?, SUPP_AMT = ?, VAT_AMT = ?, BOX_GRNT_AMT = ?,"
                                + " BOTL_GRNT_AMT = ? WHERE DB_UID = ? AND SAL_NO = ? AND SEQ = ?", amounts[0], amounts[1], amounts[2],
                        amounts[3], amounts[4], amounts[5], amounts[6], db, salNo, row.optLong("SEQ"));
            }
        }
        return saleReply(db, salDt, salNo);
    }

    /** Deletes the line rows[0].SEQ of SAL_NO; the sale itself with its last line. */
    static JSONObject[] deleteSaleLine(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        String salNo = req.h("SAL_NO");
        JSONObject row = req.rows.optJSONObject(0);
        synchronized (Db.class) {
            Db.update("DELETE FROM SALE_DTL WHERE DB_UID = ? AND SAL_NO = ? AND SEQ = ?", db, salNo, row == null ? 0 : row.optLong("SEQ"));
            if (Db.first("SELECT SEQ FROM SALE_DTL WHERE DB_UID = ? AND SAL_NO = ?", db, salNo) == null) {
                Db.update("DELETE FROM SALE_MST WHERE DB_UID = ? AND SAL_NO = ?", db, salNo);
                Db.update("UPDATE SLIP_MST SET SAL_DT = '', SAL_NO = '' WHERE DB_UID = ? AND SAL_NO = ?", db, salNo);
                salNo = "";
            }
        }
        return saleReply(db, req.h("SAL_DT"), salNo);
    }

    // ------------------------------------------------------------------ retrieval (da477t0e01_*)

    /** Container kinds: LEND_ITM_CD, LEND_ITM_NM, GRNT (per container), BOTL_GRNT (per empty bottle). */
    static JSONObject[] lendItems(Erp.Req req) {
        return new JSONObject[]{Erp.ok(Db.query("SELECT LEND_ITM_CD, LEND_ITM_NM, GRNT, BOTL_GRNT FROM LEND_ITEM"
                + " WHERE DB_UID = ? ORDER BY LEND_ITM_CD", req.h("gv_dbUid")))};
    }

    /** [0] the retrieval master (RETRV_DT, RETRV_NO; RETRV_NO "" once its last line is gone), [1] its lines. */
    static JSONObject[] retrvReply(String db, String retrvDt, String retrvNo) throws Exception {
        JSONObject m = new JSONObject().put("RETRV_DT", retrvDt).put("RETRV_NO", retrvNo);
        return new JSONObject[]{Erp.ok(new JSONArray().put(m)),
                Erp.ok(retrvNo.isEmpty() ? new JSONArray() : ErpSlips.retrvRows(db, retrvNo))};
    }

    /**
     * One retrieval line of RETRV_NO, or of a new retrieval of RETRV_DT (linked to the customer's slip
     * SLIP_NO when that has none): rows[0] SEQ ("" = new), LEND_ITM_CD, FULL_VES_QTY, EMPTY_VES_QTY,
     * EMPTY_BOT_QTY. Deposits back: containers x GRNT, empty bottles x BOTL_GRNT; no fee.
     */
    static JSONObject[] saveRetrvLine(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        JSONObject row = req.rows.optJSONObject(0);
        String retrvDt = req.h("RETRV_DT");
        String retrvNo = req.h("RETRV_NO");
        synchronized (Db.class) {
            if (Db.first("SELECT CUST_CD FROM CUSTOMER WHERE DB_UID = ? AND CUST_CD = ?", db, req.h("CUST_CD")) == null) {
                return new JSONObject[]{Erp.err("거래처를 선택해 주십시오."), Erp.err("")};
            }
            JSONObject lend = row == null ? null : Db.first("SELECT * FROM LEND_ITEM WHERE DB_UID = ? AND LEND_ITM_CD = ?",
                    db, row.optString("LEND_ITM_CD"));
            if (lend == null) return new JSONObject[]{Erp.err("용기를 선택해 주십시오."), Erp.err("")};
            if (retrvNo.isEmpty()) {
                retrvNo = nextNo(db, "RETRV_MST", "RETRV_NO", "R", retrvDt);
                Db.update("INSERT INTO RETRV_MST (DB_UID, RETRV_NO, RETRV_DT, CUST_CD, SAL_CHRG_CD, NODE_CODE) VALUES (?, ?, ?, ?, ?, ?)",
                        db, retrvNo, retrvDt, req.h("CUST_CD"), req.h("SAL_CHRG_CD"), req.h("NODE_CODE"));
                Db.update("UPDATE SLIP_MST SET RETRV_DT = ?, RETRV_NO = ? WHERE DB_UID = ? AND SLIP_NO = ? AND CUST_CD = ? AND RETRV_NO = ''",
                        retrvDt, retrvNo, db, req.h("SLIP_NO"), req.h("CUST_CD"));
            } else if (Db.first("SELECT RETRV_NO FROM RETRV_MST WHERE DB_UID = ? AND RETRV_NO = ?", db, retrvNo) == null) {
                return new JSONObject[]{Erp.err("회수 전표가 없습니다. (" + retrvNo + ")"), Erp.err("")};
            }
            int full = row.optInt("FULL_VES_QTY"), empty = row.optInt("EMPTY_VES_QTY"), bot = row.optInt("EMPTY_BOT_QTY");
            long grnt = (long) (full + empty) * lend.optLong("GRNT"), botGrnt = (long) bot * lend.optLong("BOTL_GRNT");
            if (row.optString("SEQ").isEmpty() || row.optLong("SEQ") == 0) {
                Db.update("INSERT INTO RETRV_DTL (DB_UID, RETRV_NO, SEQ, LEND_ITM_CD, FULL_VES_QTY, EMPTY_VES_QTY, EMPTY_BOT_QTY,"
                                + " GRNT_AMT, EMPTY_BOTL_GRNT_AMT, FEE_AMT, TOT_AMT) VALUES (?, ?, (SELECT COALESCE(MAX(SEQ), 0) + 1"
                                + " FROM RETRV_DTL WHERE DB_UID = ? AND RETRV_NO = ?), ?, ?, ?, ?, ?, ?, 0, ?)",
                        db, retrvNo, db, retrvNo, lend.optString("LEND_ITM_CD"), full, empty, bot, grnt, botGrnt, grnt + botGrnt);
            } else {
                Db.update("UPDATE RETRV_DTL SET LEND_ITM_CD = ?, FULL_VES_QTY = ?, EMPTY_VES_QTY = ?, EMPTY_BOT_QTY = ?, GRNT_AMT = ?,"
                                + " EMPTY_BOTL_GRNT_AMT = ?, TOT_AMT = ? - FEE_AMT WHERE DB_UID = ? AND RETRV_NO = ? AND SEQ = ?",
                        lend.optString("LEND_ITM_CD"), full, empty, bot, grnt, botGrnt, grnt + botGrnt, db, retrvNo, row.optLong("SEQ"));
            }
        }
        return retrvReply(db, retrvDt, retrvNo);
    }

    /** Deletes the line rows[0].SEQ of RETRV_NO; the retrieval itself with its last line. */
    static JSONObject[] deleteRetrvLine(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        String retrvNo = req.h("RETRV_NO");
        JSONObject row = req.rows.optJSONObject(0);
        synchronized (Db.class) {
            Db.update("DELETE FROM RETRV_DTL WHERE DB_UID = ? AND RETRV_NO = ? AND SEQ = ?", db, retrvNo, row == null ? 0 : row.optLong("SEQ"));
            if (Db.first("SELECT SEQ FROM RETRV_DTL WHERE DB_UID = ? AND RETRV_NO = ?", db, retrvNo) == null) {
                Db.update("DELETE FROM RETRV_MST WHERE DB_UID = ? AND RETRV_NO = ?", db, retrvNo);
                Db.update("UPDATE SLIP_MST SET RETRV_DT = '', RETRV_NO = '' WHERE DB_UID = ? AND RETRV_NO = ?", db, retrvNo);
                retrvNo = "";
            }
        }
        return retrvReply(db, req.h("RETRV_DT"), retrvNo);
    }
}
