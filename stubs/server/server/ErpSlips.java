// Stand-in for the ERP back end, area "slips": the day's slip list (da251t0i01_s01), the invoice of a
// customer's day (da251t0r01_s01) and its print log (da251t0r01_u01), the getju sale (da251t0e02_s01) and
// its delivery confirmation (updGjDeli). Works on the stored sales, retrievals, deposit slips and balances
// of seed.sql area "reports"; own tables in area "slips" (GJ_DELI, PRINT_LOG).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ErpSlips {

    public static void register() {
        Erp.register("da251t0i01_s01", ErpSlips::dayList);
        Erp.register("da251t0r01_s01", ErpSlips::invoice);
        Erp.register("da251t0r01_u01", ErpSlips::printLog);
        Erp.register("da251t0e02_s01", ErpSlips::gjSale);
        Erp.register("updGjDeli", ErpSlips::gjDelivered);
    }

    // ------------------------------------------------------------------ sale / retrieval / payment rows

    /** Lines of one sale, as the invoice, the prints and the getju screen read them. */
    static JSONArray saleRows(String dbUid, String salNo) {
        return Db.query("SELECT D.SEQ AS SAL_SEQNO, D.SAL_NO, D.ITM_CD, I.ITM_NM, I.STND, '' AS UZ_FG, I.UZ_FG_NM,"
                + " D.BOX_QTY, D.BOTL_QTY, I.OBTIN_QTY, D.SUPP_AMT, D.VAT_AMT, D.SUPP_AMT + D.VAT_AMT AS SUM_AMT,"
                + " D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT AS GRNT_AMT, D.BOX_GRNT_AMT AS VES_GRNT_AMT,"
                + " D.BOTL_GRNT_AMT AS EMPTY_BOT_GRNT_AMT,"
                + " D.SUPP_AMT + D.VAT_AMT + D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT AS TOT_AMT,"
                + " M.CUST_CD, D.ORD_DT, D.ORD_NO,"
                + " CASE WHEN D.ORD_NO = '' THEN '' WHEN G.ITM_CD IS NULL THEN '1' ELSE '2' END AS DLIVY_STAT"
                + " FROM SALE_DTL D JOIN SALE_MST M ON M.DB_UID = D.DB_UID AND M.SAL_NO = D.SAL_NO"
                + " LEFT JOIN ITEM I ON I.DB_UID = D.DB_UID AND I.ITM_CD = D.ITM_CD"
                + " LEFT JOIN GJ_DELI G ON G.DB_UID = D.DB_UID AND G.CUST_CD = M.CUST_CD AND G.ORD_DT = D.ORD_DT"
                + " AND G.ORD_NO = D.ORD_NO AND G.ITM_CD = D.ITM_CD"
                + " WHERE D.DB_UID = ? AND D.SAL_NO = ? ORDER BY D.SEQ", dbUid, salNo);
    }

    /** Lines of one retrieval; the fee is sent both as TOT_FEE_AMT (screen, images) and FEE_AMT (prints). */
    static JSONArray retrvRows(String dbUid, String retrvNo) {
        return Db.query("SELECT D.SEQ AS RETRV_SEQ_NO, D.LEND_ITM_CD, L.LEND_ITM_NM, '' AS STND, '1' AS VES_UZ_FG,"
                + " '용기' AS VES_UZ_FG_NM, D.FULL_VES_QTY, D.EMPTY_VES_QTY, D.EMPTY_BOT_QTY, D.GRNT_AMT,"
                + " D.FEE_AMT - D.FEE_AMT / 11 AS FEE_SUPP_AMT, D.FEE_AMT / 11 AS FEE_VAT_AMT, D.EMPTY_BOTL_GRNT_AMT,"
                + " 0 AS EMPTY_BOTL_FEE_SUPP_AMT, 0 AS EMPTY_BOTL_FEE_VAT_AMT,"
                + " D.GRNT_AMT + D.EMPTY_BOTL_GRNT_AMT AS TOT_GRNT_AMT, D.FEE_AMT AS TOT_FEE_AMT, D.FEE_AMT, D.TOT_AMT"
                + " FROM RETRV_DTL D LEFT JOIN LEND_ITEM L ON L.DB_UID = D.DB_UID AND L.LEND_ITM_CD = D.LEND_ITM_CD"
                + " WHERE D.DB_UID = ? AND D.RETRV_NO = ? ORDER BY D.SEQ", dbUid, retrvNo);
    }

    /** Payment lines of one deposit slip with their account names. */
    static JSONArray slipRows(String dbUid, String slipNo) {
        return Db.query("SELECT D.CRDT_FG, D.ACCT_FG, COALESCE(A.ACCT_NM, '') AS ACCT_NM, D.AMT"
                + " FROM SLIP_DTL D LEFT JOIN SLIP_ACCOUNT A ON A.DB_UID = D.DB_UID AND A.ACCT_FG = D.ACCT_FG"
                + " WHERE D.DB_UID = ? AND D.SLIP_NO = ? ORDER BY D.SEQ", dbUid, slipNo);
    }

    static long sum(JSONArray rows, String key) {
        long s = 0;
        for (int i = 0; i < rows.length(); i++) s += rows.optJSONObject(i).optLong(key);
        return s;
    }

    /** {goods (A), containers (B)} balance of the customer at the start of dt (yyyyMMdd). */
    static long[] balanceBefore(String dbUid, String custCd, String dt) {
        return balanceBefore(dbUid, custCd, dt, "", "", "");
    }

    /**
     * balanceBefore plus the customer's sales (getju aside), retrievals and deposit slips of dt numbered
     * below salNo, retrvNo and slipNo ("~" = all of the day).
     */
    static long[] balanceBefore(String dbUid, String custCd, String dt, String salNo, String retrvNo, String slipNo) {
        JSONObject b = Db.first("SELECT BASE_DT, A_BAL, B_BAL FROM CUST_BAL_BASE WHERE DB_UID = ? AND CUST_CD = ?", dbUid, custCd);
        if (b == null) return new long[]{0, 0};
        String base = b.optString("BASE_DT");
        JSONObject s = Db.first("SELECT COALESCE(SUM(D.SUPP_AMT + D.VAT_AMT), 0) AS A, COALESCE(SUM(D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT), 0) AS B"
                + " FROM SALE_MST M JOIN SALE_DTL D ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO"
                + " WHERE M.DB_UID = ? AND M.CUST_CD = ? AND M.SAL_DT >= ?"
                + " AND (M.SAL_DT < ? OR M.SAL_DT = ? AND M.SAL_TYP <> '11' AND M.SAL_NO < ?)", dbUid, custCd, base, dt, dt, salNo);
        JSONObject r = Db.first("SELECT COALESCE(SUM(D.TOT_AMT), 0) AS B FROM RETRV_MST M JOIN RETRV_DTL D"
                + " ON D.DB_UID = M.DB_UID AND D.RETRV_NO = M.RETRV_NO"
                + " WHERE M.DB_UID = ? AND M.CUST_CD = ? AND M.RETRV_DT >= ?"
                + " AND (M.RETRV_DT < ? OR M.RETRV_DT = ? AND M.RETRV_NO < ?)", dbUid, custCd, base, dt, dt, retrvNo);
        JSONObject p = Db.first("SELECT COALESCE(SUM(CASE WHEN D.CRDT_FG = 'A' THEN D.AMT ELSE 0 END), 0) AS A,"
                + " COALESCE(SUM(CASE WHEN D.CRDT_FG = 'A' THEN 0 ELSE D.AMT END), 0) AS B"
                + " FROM SLIP_MST M JOIN SLIP_DTL D ON D.DB_UID = M.DB_UID AND D.SLIP_NO = M.SLIP_NO"
                + " WHERE M.DB_UID = ? AND M.CUST_CD = ? AND M.SLIP_DT >= ?"
                + " AND (M.SLIP_DT < ? OR M.SLIP_DT = ? AND M.SLIP_NO < ?)", dbUid, custCd, base, dt, dt, slipNo);
        long a = b.optLong("A_BAL") + s.optLong("A") - p.optLong("A");
        long c = b.optLong("B_BAL") + s.optLong("B") - r.optLong("B") - p.optLong("B");
        return new long[]{a, c};
    }

    // ------------------------------------------------------------------ da251t0r01_s01

    /**
     * Invoice of one customer's day: SAL_NO/SAL_DT, RETRV_NO/RETRV_DT, SLIP_NO/SLIP_DT (each may be ""),
     * CUST_CD, SAL_CHRG_CD. [0] sale lines, [1] retrieval lines, [2] payment lines (+ the retrieval's deposit
     * refund as a B line), [3] header (customer,
     * totals of the sections, balances before the day), [4] rental row.
     */
    static JSONObject[] invoice(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        String custCd = req.h("CUST_CD");
        JSONArray sale = req.h("SAL_NO").isEmpty() ? new JSONArray() : saleRows(db, req.h("SAL_NO"));
        JSONArray retrv = req.h("RETRV_NO").isEmpty() ? new JSONArray() : retrvRows(db, req.h("RETRV_NO"));
        JSONArray slip = req.h("SLIP_NO").isEmpty() ? new JSONArray() : slipRows(db, req.h("SLIP_NO"));
        // the retrieval is refunded as a container-deposit payment (CRDT_FG B); the device nets it against RETRV_AMT
        long retrvTot = sum(retrv, "TOT_AMT");
        if (retrvTot != 0) {
            JSONObject acct = Db.first("SELECT CRDT_FG, ACCT_FG, ACCT_NM FROM SLIP_ACCOUNT WHERE DB_UID = ? AND CRDT_FG = 'B' ORDER BY SORT_NO", db);
            if (acct != null) slip.put(acct.put("AMT", retrvTot));
        }

        String dt = !req.h("SAL_DT").isEmpty() ? req.h("SAL_DT") : !req.h("RETRV_DT").isEmpty() ? req.h("RETRV_DT") : req.h("SLIP_DT");
        JSONArray header = new JSONArray();
        JSONObject c = Db.first("SELECT C.CUST_CD, C.CUST_NM, C.BIZR_REG_NO, C.REPR_NM, C.TEL_NO, C.ADDR, C.CUST_DESCR,"
                + " C.SALE_DESCR, C.REPR_MOBLPHON_NO, C.BIZ_ITM, C.FEE_CRDT_REFLCT_YN, C.SAL_CHRG_CD"
                + " FROM CUSTOMER C WHERE C.DB_UID = ? AND C.CUST_CD = ?", db, custCd);
        if (c != null) {
            String salChrgCd = req.h("SAL_CHRG_CD").isEmpty() ? c.optString("SAL_CHRG_CD") : req.h("SAL_CHRG_CD");
            JSONObject rep = Db.first("SELECT SAL_CHRG_NM FROM SAL_CHRG WHERE DB_UID = ? AND SAL_CHRG_CD = ?", db, salChrgCd);
            JSONObject typ = req.h("SAL_NO").isEmpty() ? null
                    : Db.first("SELECT SAL_TYP FROM SALE_MST WHERE DB_UID = ? AND SAL_NO = ?", db, req.h("SAL_NO"));
            long[] pre = typ != null && "11".equals(typ.optString("SAL_TYP")) ? balanceBefore(db, custCd, dt)
                    : balanceBeforeRow(db, custCd, dt, req.h("SAL_NO"), req.h("RETRV_NO"), req.h("SLIP_NO"));
            long supp = sum(sale, "SUPP_AMT"), vat = sum(sale, "VAT_AMT"), grnt = sum(sale, "GRNT_AMT");
            long retrvAmt = sum(retrv, "TOT_AMT");
            long tot = supp + vat + grnt - retrvAmt;
            long slipA = 0;
            for (int i = 0; i < slip.length(); i++) {
                if ("A".equals(slip.getJSONObject(i).optString("CRDT_FG"))) slipA += slip.getJSONObject(i).optLong("AMT");
            }
            JSONObject h = new JSONObject(c.toString());
            h.put("DT", dt).put("SAL_CHRG_CD", salChrgCd).put("SAL_CHRG_NM", rep == null ? "" : rep.optString("SAL_CHRG_NM"))
                    .put("SAL_TYP", typ == null ? "" : typ.optString("SAL_TYP"))
                    .put("SMS_TRNSM_YN", "Y").put("SMS_TEL_NO", c.optString("REPR_MOBLPHON_NO"))
                    .put("PRE_BAL", pre[0] + pre[1]).put("A_PRE_BAL", pre[0]).put("B_PRE_BAL", pre[1])
                    .put("SUM_AMT", supp + vat).put("SUPP_AMT", supp).put("VAT_AMT", vat).put("GRNT_AMT", grnt)
                    .put("RETRV_AMT", retrvAmt).put("TOT_AMT", tot).put("CRD_AMT", tot - slipA)
                    .put("JENMISU", pre[0] + pre[1]).put("LEND_AMT1", 0).put("LEND_AMT2", 0).put("OVERDUE_AMT", 0);
            header.put(h);
        }
        JSONArray rental = new JSONArray().put(new JSONObject().put("RENTAL_YN", "N").put("RENTAL_OVERDUE_AMT", 0));
        return new JSONObject[]{Erp.ok(sale), Erp.ok(retrv), Erp.ok(slip), Erp.ok(header), Erp.ok(rental)};
    }

    // ------------------------------------------------------------------ da251t0r01_u01

    /** One print run of the invoice (SAL_NO, SAL_DT, CUST_CD) by gv_userId. */
    static JSONObject[] printLog(Erp.Req req) {
        Db.update("INSERT INTO PRINT_LOG (LOG_ID, DB_UID, SAL_DT, SAL_NO, CUST_CD, USER_ID, PRINTED_AT)"
                        + " VALUES (NEXT VALUE FOR PRINT_LOG_SEQ, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                req.h("gv_dbUid"), req.h("SAL_DT"), req.h("SAL_NO"), req.h("CUST_CD"), req.h("gv_userId"));
        return new JSONObject[]{Erp.ok(new JSONArray())};
    }

    // ------------------------------------------------------------------ da251t0i01_s01

    /**
     * The day's transactions (DT) of the reps SAL_CHRG_CD (one code, codes joined by "','", or "" = every rep
     * of gv_userId), ORDER "0" by customer code, "1" by name: rows per customer, the n-th holding its n-th sale,
     * retrieval and deposit slip of the day, and one row per getju sale (SAL_TYP 11).
     */
    static JSONObject[] dayList(Erp.Req req) throws Exception {
        String db = req.h("gv_dbUid");
        String dt = req.h("DT");
        List<String> reps = req.list("SAL_CHRG_CD");
        if (reps.isEmpty()) {
            JSONArray r = Db.query("SELECT SAL_CHRG_CD FROM USER_SAL_CHRG WHERE USER_ID = ? ORDER BY SORT_NO", req.h("gv_userId"));
            for (int i = 0; i < r.length(); i++) reps.add(r.getJSONObject(i).optString("SAL_CHRG_CD"));
        }
        Map<String, List<JSONObject>> byCust = new LinkedHashMap<>();
        List<JSONObject> gj = new ArrayList<>();

        JSONArray sales = Db.query("SELECT SAL_NO, SAL_TYP, CUST_CD, SAL_CHRG_CD, DLIVY_STAT FROM SALE_MST"
                + " WHERE DB_UID = ? AND SAL_DT = ? ORDER BY SAL_NO", db, dt);
        for (int i = 0; i < sales.length(); i++) {
            JSONObject s = sales.getJSONObject(i);
            if (!reps.contains(s.optString("SAL_CHRG_CD"))) continue;
            if ("11".equals(s.optString("SAL_TYP"))) {
                JSONObject row = row(db, dt, s.optString("CUST_CD"), s.optString("SAL_CHRG_CD"));
                row.put("SAL_NO", s.optString("SAL_NO")).put("SAL_TYP", "11")
                        .put("DLIVY_STAT", "2".equals(s.optString("DLIVY_STAT")) ? "2" : "1");
                JSONObject ord = Db.first("SELECT ORD_DT, ORD_NO FROM SALE_DTL WHERE DB_UID = ? AND SAL_NO = ? ORDER BY SEQ",
                        db, s.optString("SAL_NO"));
                if (ord != null) row.put("ORD_DT", ord.optString("ORD_DT")).put("ORD_NO", ord.optString("ORD_NO"));
                gj.add(row);
                continue;
            }
            cust(byCust, db, dt, s, "SAL_NO").put("SAL_NO", s.optString("SAL_NO")).put("SAL_TYP", s.optString("SAL_TYP"));
        }
        JSONArray retrvs = Db.query("SELECT RETRV_NO, CUST_CD, SAL_CHRG_CD FROM RETRV_MST WHERE DB_UID = ? AND RETRV_DT = ? ORDER BY RETRV_NO", db, dt);
        for (int i = 0; i < retrvs.length(); i++) {
            JSONObject s = retrvs.getJSONObject(i);
            if (!reps.contains(s.optString("SAL_CHRG_CD"))) continue;
            cust(byCust, db, dt, s, "RETRV_NO").put("RETRV_NO", s.optString("RETRV_NO"));
        }
        JSONArray slips = Db.query("SELECT SLIP_NO, CUST_CD, SAL_CHRG_CD FROM SLIP_MST WHERE DB_UID = ? AND SLIP_DT = ? ORDER BY SLIP_NO", db, dt);
        for (int i = 0; i < slips.length(); i++) {
            JSONObject s = slips.getJSONObject(i);
            if (!reps.contains(s.optString("SAL_CHRG_CD"))) continue;
            boolean card = Db.first("SELECT SEQ FROM SLIP_DTL WHERE DB_UID = ? AND SLIP_NO = ? AND ACCT_FG = '12'",
                    db, s.optString("SLIP_NO")) != null;
            cust(byCust, db, dt, s, "SLIP_NO").put("SLIP_NO", s.optString("SLIP_NO")).put("CARD_SLIP_OX", card ? "O" : "X");
        }
        List<JSONObject> all = new ArrayList<>();
        for (List<JSONObject> rows : byCust.values()) all.addAll(rows);
        all.addAll(gj);
        for (JSONObject row : all) {
            boolean printed = Db.first("SELECT LOG_ID FROM PRINT_LOG WHERE DB_UID = ? AND CUST_CD = ? AND SAL_NO = ?"
                    + " AND (SAL_NO <> '' OR SAL_DT IN ('', ?))", db, row.optString("CUST_CD"), row.optString("SAL_NO"), dt) != null;
            row.put("DEAL_DTL_PRNT_YN", printed ? "Y" : "N");
        }
        final String key = "1".equals(req.h("ORDER")) ? "CUST_NM" : "CUST_CD";
        all.sort((a, b) -> a.optString(key).compareTo(b.optString(key)));
        JSONArray out = new JSONArray();
        for (JSONObject row : all) out.put(row);
        return new JSONObject[]{Erp.ok(out)};
    }

    /** The customer's first row whose slot (SAL_NO, RETRV_NO or SLIP_NO) is free, a further row when none is. */
    private static JSONObject cust(Map<String, List<JSONObject>> byCust, String db, String dt, JSONObject s, String slot) throws Exception {
        List<JSONObject> rows = byCust.computeIfAbsent(s.optString("CUST_CD"), k -> new ArrayList<>());
        for (JSONObject row : rows) {
            if (row.optString(slot).isEmpty()) return row;
        }
        JSONObject row = row(db, dt, s.optString("CUST_CD"), s.optString("SAL_CHRG_CD"));
        rows.add(row);
        return row;
    }

    /**
     * Balance before the day's list row that holds salNo / retrvNo / slipNo ("" = none): the n-th row holds the
     * customer's n-th sale (getju aside), retrieval and slip of dt, so the rows before it hold the first n of each.
     */
    static long[] balanceBeforeRow(String db, String custCd, String dt, String salNo, String retrvNo, String slipNo) {
        String[] given = {salNo, retrvNo, slipNo};
        String[] sql = {"SELECT SAL_NO AS NO FROM SALE_MST WHERE DB_UID = ? AND CUST_CD = ? AND SAL_DT = ? AND SAL_TYP <> '11'",
                "SELECT RETRV_NO AS NO FROM RETRV_MST WHERE DB_UID = ? AND CUST_CD = ? AND RETRV_DT = ?",
                "SELECT SLIP_NO AS NO FROM SLIP_MST WHERE DB_UID = ? AND CUST_CD = ? AND SLIP_DT = ?"};
        List<List<String>> nos = new ArrayList<>();
        int row = 0;
        for (int i = 0; i < 3; i++) {
            List<String> list = new ArrayList<>();
            JSONArray r = Db.query(sql[i] + " ORDER BY NO", db, custCd, dt);
            for (int j = 0; j < r.length(); j++) list.add(r.optJSONObject(j).optString("NO"));
            nos.add(list);
            row = Math.max(row, list.indexOf(given[i]));
        }
        String[] below = new String[3];     // the row's n-th number of each kind, "~" (after all) when there is none
        for (int i = 0; i < 3; i++) below[i] = row < nos.get(i).size() ? nos.get(i).get(row) : "~";
        return balanceBefore(db, custCd, dt, below[0], below[1], below[2]);
    }

    /** An empty list row (Entity_SearchMaster) for the customer and rep. */
    private static JSONObject row(String db, String dt, String custCd, String salChrgCd) throws Exception {
        JSONObject c = Db.first("SELECT CUST_NM FROM CUSTOMER WHERE DB_UID = ? AND CUST_CD = ?", db, custCd);
        JSONObject r = Db.first("SELECT SAL_CHRG_NM FROM SAL_CHRG WHERE DB_UID = ? AND SAL_CHRG_CD = ?", db, salChrgCd);
        return new JSONObject().put("DT", dt).put("CUST_CD", custCd).put("CUST_NM", c == null ? "" : c.optString("CUST_NM"))
                .put("SAL_CHRG_CD", salChrgCd).put("SAL_CHRG_NM", r == null ? "" : r.optString("SAL_CHRG_NM"))
                .put("SAL_NO", "").put("RETRV_NO", "").put("SLIP_NO", "").put("SAL_TYP", "").put("DLIVY_STAT", "")
                .put("ORD_DT", "").put("ORD_NO", "").put("IS_CLOSED", "N").put("IS_PDA_CLOSED", "N")
                .put("CARD_SLIP_OX", "X").put("TAG_OX", "X").put("RETURN_TAG_OX", "X");
    }

    // ------------------------------------------------------------------ da251t0e02_s01 / updGjDeli

    /** The sale DT/NO of CUST_CD: [0] master (0 rows when not found), [1] its lines with order and delivery state. */
    static JSONObject[] gjSale(Erp.Req req) {
        String db = req.h("gv_dbUid");
        JSONArray master = Db.query("SELECT M.SAL_DT, M.SAL_NO, M.SAL_TYP,"
                + " CASE WHEN M.SAL_TYP = '11' THEN '겟주' ELSE '매출' END AS SAL_TYP_NM, M.CUST_CD, C.CUST_NM,"
                + " M.SAL_CHRG_CD, COALESCE(R.SAL_CHRG_NM, '') AS SAL_CHRG_NM, M.CAR_CD, COALESCE(W1.WH_NM, '') AS CAR_NM,"
                + " M.WH_CD, COALESCE(W2.WH_NM, '') AS WH_NM, C.BIZR_REG_NO, C.REPR_NM, C.TEL_NO, C.ADDR, C.CUST_DESCR, C.SALE_DESCR"
                + " FROM SALE_MST M LEFT JOIN CUSTOMER C ON C.DB_UID = M.DB_UID AND C.CUST_CD = M.CUST_CD"
                + " LEFT JOIN SAL_CHRG R ON R.DB_UID = M.DB_UID AND R.SAL_CHRG_CD = M.SAL_CHRG_CD"
                + " LEFT JOIN CAR_WH W1 ON W1.DB_UID = M.DB_UID AND W1.WH_CD = M.CAR_CD"
                + " LEFT JOIN WH W2 ON W2.DB_UID = M.DB_UID AND W2.WH_CD = M.WH_CD"
                + " WHERE M.DB_UID = ? AND M.SAL_DT = ? AND M.SAL_NO = ? AND (? = '' OR M.CUST_CD = ?)",
                db, req.h("DT"), req.h("NO"), req.h("CUST_CD"), req.h("CUST_CD"));
        JSONArray lines = master.length() == 0 ? new JSONArray() : saleRows(db, req.h("NO"));
        return new JSONObject[]{Erp.ok(master), Erp.ok(lines)};
    }

    /** Marks the getju order line ORD_DT/ORD_NO/ITM_CD of CUST_CD delivered; the sale once all its lines are. */
    static JSONObject[] gjDelivered(Erp.Req req) {
        String db = req.h("gv_dbUid");
        synchronized (Db.class) {
            JSONArray lines = Db.query("SELECT D.SAL_NO FROM SALE_DTL D JOIN SALE_MST M ON M.DB_UID = D.DB_UID AND M.SAL_NO = D.SAL_NO"
                    + " WHERE D.DB_UID = ? AND M.CUST_CD = ? AND D.ORD_DT = ? AND D.ORD_NO = ? AND D.ITM_CD = ?",
                    db, req.h("CUST_CD"), req.h("ORD_DT"), req.h("ORD_NO"), req.h("ITM_CD"));
            if (lines.length() == 0) {
                return new JSONObject[]{Erp.err("해당 주문 상품이 없습니다. (" + req.h("ORD_NO") + "/" + req.h("ITM_CD") + ")")};
            }
            Db.update("MERGE INTO GJ_DELI (DB_UID, CUST_CD, ORD_DT, ORD_NO, ITM_CD, USER_ID, DELI_AT)"
                            + " KEY (DB_UID, CUST_CD, ORD_DT, ORD_NO, ITM_CD) VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                    db, req.h("CUST_CD"), req.h("ORD_DT"), req.h("ORD_NO"), req.h("ITM_CD"), req.h("gv_userId"));
            for (int i = 0; i < lines.length(); i++) {
                String salNo = lines.optJSONObject(i).optString("SAL_NO");
                JSONObject open = Db.first("SELECT D.SEQ FROM SALE_DTL D LEFT JOIN GJ_DELI G ON G.DB_UID = D.DB_UID AND G.CUST_CD = ?"
                        + " AND G.ORD_DT = D.ORD_DT AND G.ORD_NO = D.ORD_NO AND G.ITM_CD = D.ITM_CD"
                        + " WHERE D.DB_UID = ? AND D.SAL_NO = ? AND D.ORD_NO <> '' AND G.ITM_CD IS NULL", req.h("CUST_CD"), db, salNo);
                if (open == null) Db.update("UPDATE SALE_MST SET DLIVY_STAT = '2' WHERE DB_UID = ? AND SAL_NO = ?", db, salNo);
            }
        }
        return new JSONObject[]{Erp.ok(new JSONArray())};
    }
}
