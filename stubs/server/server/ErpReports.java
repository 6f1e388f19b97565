// Stand-in for the ERP back end, area "reports": the report queries of the sales summary (da251t0i11_s01),
// sales by item (da251t0i12_s01), receivables (da251t0i13_s01), daily report (dailyreport_s01) and the item
// lookup (da121t0i02_s01), computed from the stored sales, retrievals, deposit slips, opening balances and items.
// Data: stubs/server/seed.sql, section "-- area: reports" (customers: "-- area: customers").
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ErpReports {

    public static void register() {
        Erp.register("da251t0i11_s01", ErpReports::salesSummary);
        Erp.register("da251t0i12_s01", ErpReports::salesByItem);
        Erp.register("da251t0i13_s01", ErpReports::receivables);
        Erp.register("dailyreport_s01", ErpReports::dailyReport);
        Erp.register("da121t0i02_s01", ErpReports::itemLookup);
    }

    /** One customer's movements in a period. */
    static class Fig {
        long supp, vat, grnt, retrv, slip, slipA, cash, card, account, cardCnt, item;
        int salCount;

        long sum(boolean withGrnt) { return supp + vat + (withGrnt ? grnt : 0); }
        long tot(boolean withGrnt) { return sum(withGrnt) - retrv; }
    }

    /** " AND col IN (?, ...)" for the reps of the request (one code or codes joined by "','"); none = all. */
    static String reps(Erp.Req req, String col, List<Object> params) {
        List<String> reps = req.list("SAL_CHRG_CD");
        if (reps.isEmpty()) return "";
        StringBuilder sb = new StringBuilder(" AND ").append(col).append(" IN (");
        for (int i = 0; i < reps.size(); i++) {
            sb.append(i == 0 ? "?" : ", ?");
            params.add(reps.get(i));
        }
        return sb.append(")").toString();
    }

    /** " AND col = ?" when the request names a branch. */
    static String node(Erp.Req req, String col, List<Object> params) {
        if (req.h("NODE_CODE").isEmpty()) return "";
        params.add(req.h("NODE_CODE"));
        return " AND " + col + " = ?";
    }

    static long n(JSONObject row, String key) {
        return row.optLong(key, 0);
    }

    /**
     * Movements per customer between sdt and edt (inclusive) of the reps of the request (the rep on the slip),
     * or of every rep when byRep is false. gjYn "1" leaves smart-order sales (SAL_TYP 11) out, "2" counts only them.
     */
    static Map<String, Fig> figures(Erp.Req req, String sdt, String edt, boolean byRep, String gjYn) {
        String db = req.h("gv_dbUid");
        Map<String, Fig> out = new LinkedHashMap<>();

        List<Object> p = new ArrayList<>();
        p.add(db);
        p.add(sdt);
        p.add(edt);
        String sql = "SELECT M.CUST_CD, COUNT(DISTINCT M.SAL_NO) CNT, SUM(D.SUPP_AMT) SUPP, SUM(D.VAT_AMT) VAT,"
                + " SUM(D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) GRNT,"
                + " SUM(CASE WHEN COALESCE(I.DRK_KND_NM, '') = '' THEN D.SUPP_AMT + D.VAT_AMT ELSE 0 END) ITEM"
                + " FROM SALE_MST M JOIN SALE_DTL D ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO"
                + " LEFT JOIN ITEM I ON I.DB_UID = D.DB_UID AND I.ITM_CD = D.ITM_CD"
                + " WHERE M.DB_UID = ? AND M.SAL_DT BETWEEN ? AND ?"
                + (byRep ? reps(req, "M.SAL_CHRG_CD", p) : "")
                + ("1".equals(gjYn) ? " AND M.SAL_TYP <> '11'" : "2".equals(gjYn) ? " AND M.SAL_TYP = '11'" : "")
                + " GROUP BY M.CUST_CD";
        JSONArray rows = Db.query(sql, p.toArray());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            Fig f = out.computeIfAbsent(r.optString("CUST_CD"), k -> new Fig());
            f.salCount = (int) n(r, "CNT");
            f.supp = n(r, "SUPP");
            f.vat = n(r, "VAT");
            f.grnt = n(r, "GRNT");
            f.item = n(r, "ITEM");
        }

        p = new ArrayList<>();
        p.add(db);
        p.add(sdt);
        p.add(edt);
        sql = "SELECT M.CUST_CD, SUM(D.TOT_AMT) RETRV FROM RETRV_MST M JOIN RETRV_DTL D"
                + " ON D.DB_UID = M.DB_UID AND D.RETRV_NO = M.RETRV_NO WHERE M.DB_UID = ? AND M.RETRV_DT BETWEEN ? AND ?"
                + (byRep ? reps(req, "M.SAL_CHRG_CD", p) : "") + " GROUP BY M.CUST_CD";
        rows = Db.query(sql, p.toArray());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            out.computeIfAbsent(r.optString("CUST_CD"), k -> new Fig()).retrv = n(r, "RETRV");
        }

        p = new ArrayList<>();
        p.add(db);
        p.add(sdt);
        p.add(edt);
        sql = "SELECT M.CUST_CD, SUM(D.AMT) SLIP, SUM(CASE WHEN D.CRDT_FG = 'A' THEN D.AMT ELSE 0 END) SLIP_A,"
                + " SUM(CASE WHEN D.ACCT_FG IN ('10', '15') THEN D.AMT ELSE 0 END) CASH,"
                + " SUM(CASE WHEN D.ACCT_FG IN ('11', '12') THEN D.AMT ELSE 0 END) CARD,"
                + " SUM(CASE WHEN D.ACCT_FG = '13' THEN D.AMT ELSE 0 END) ACCOUNT,"
                + " SUM(CASE WHEN D.ACCT_FG IN ('11', '12') THEN 1 ELSE 0 END) CARD_CNT"
                + " FROM SLIP_MST M JOIN SLIP_DTL D ON D.DB_UID = M.DB_UID AND D.SLIP_NO = M.SLIP_NO"
                + " WHERE M.DB_UID = ? AND M.SLIP_DT BETWEEN ? AND ?"
                + (byRep ? reps(req, "M.SAL_CHRG_CD", p) : "") + " GROUP BY M.CUST_CD";
        rows = Db.query(sql, p.toArray());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.optJSONObject(i);
            Fig f = out.computeIfAbsent(r.optString("CUST_CD"), k -> new Fig());
            f.slip = n(r, "SLIP");
            f.slipA = n(r, "SLIP_A");
            f.cash = n(r, "CASH");
            f.card = n(r, "CARD");
            f.account = n(r, "ACCOUNT");
            f.cardCnt = n(r, "CARD_CNT");
        }
        return out;
    }

    /**
     * The tenant's customers (of the branch) with their receivable balance at the end of day dt: A = goods
     * (opening A + sales without deposits - payments), B = containers (opening B + deposits on sales -
     * retrievals - deposit payments). Keys CUST_CD, CUST_NM, SAL_CHRG_CD, CUST_STAT, A_BAL, B_BAL, SOLD.
     */
    static JSONArray balances(Erp.Req req, String dt, String extraWhere, List<Object> extraParams) {
        List<Object> p = new ArrayList<>();
        for (int i = 0; i < 6; i++) p.add(dt);
        p.add(req.h("gv_dbUid"));
        String sql = "SELECT C.CUST_CD, C.CUST_NM, C.SAL_CHRG_CD, C.CUST_STAT,"
                + " COALESCE(B.A_BAL, 0)"
                + " + COALESCE((SELECT SUM(D.SUPP_AMT + D.VAT_AMT) FROM SALE_MST M JOIN SALE_DTL D"
                + "   ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD"
                + "   AND M.SAL_DT >= COALESCE(B.BASE_DT, '') AND M.SAL_DT <= ?), 0)"
                + " - COALESCE((SELECT SUM(D.AMT) FROM SLIP_MST M JOIN SLIP_DTL D"
                + "   ON D.DB_UID = M.DB_UID AND D.SLIP_NO = M.SLIP_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD"
                + "   AND D.CRDT_FG = 'A' AND M.SLIP_DT >= COALESCE(B.BASE_DT, '') AND M.SLIP_DT <= ?), 0) A_BAL,"
                + " COALESCE(B.B_BAL, 0)"
                + " + COALESCE((SELECT SUM(D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) FROM SALE_MST M JOIN SALE_DTL D"
                + "   ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD"
                + "   AND M.SAL_DT >= COALESCE(B.BASE_DT, '') AND M.SAL_DT <= ?), 0)"
                + " - COALESCE((SELECT SUM(D.TOT_AMT) FROM RETRV_MST M JOIN RETRV_DTL D"
                + "   ON D.DB_UID = M.DB_UID AND D.RETRV_NO = M.RETRV_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD"
                + "   AND M.RETRV_DT >= COALESCE(B.BASE_DT, '') AND M.RETRV_DT <= ?), 0)"
                + " - COALESCE((SELECT SUM(D.AMT) FROM SLIP_MST M JOIN SLIP_DTL D"
                + "   ON D.DB_UID = M.DB_UID AND D.SLIP_NO = M.SLIP_NO WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD"
                + "   AND D.CRDT_FG <> 'A' AND M.SLIP_DT >= COALESCE(B.BASE_DT, '') AND M.SLIP_DT <= ?), 0) B_BAL,"
                + " CASE WHEN EXISTS (SELECT 1 FROM SALE_MST M WHERE M.DB_UID = C.DB_UID AND M.CUST_CD = C.CUST_CD"
                + "   AND M.SAL_DT <= ?) THEN 'Y' ELSE 'N' END SOLD"
                + " FROM CUSTOMER C LEFT JOIN CUST_BAL_BASE B ON B.DB_UID = C.DB_UID AND B.CUST_CD = C.CUST_CD"
                + " WHERE C.DB_UID = ?" + node(req, "C.NODE_CODE", p) + extraWhere;
        p.addAll(extraParams);
        return Db.query(sql + " ORDER BY C.CUST_CD", p.toArray());
    }

    /** Rows sorted by ORDER ("1" = by key nmKey, else by cdKey). */
    static JSONArray sorted(List<JSONObject> rows, String order, String cdKey, String nmKey) {
        String key = "1".equals(order) ? nmKey : cdKey;
        rows.sort(Comparator.comparing((JSONObject r) -> r.optString(key)).thenComparing(r -> r.optString(cdKey)));
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) out.put(r);
        return out;
    }

    /**
     * 매출집계: one row per customer with a sale, retrieval or deposit of the reps between SDT and EDT.
     * FG "2"/"3" count sales without the deposits; FG "1" adds the balance at EDT (BAL_AMT).
     */
    static JSONObject[] salesSummary(Erp.Req req) throws Exception {
        String fg = req.h("FG");
        boolean withGrnt = !"2".equals(fg) && !"3".equals(fg);
        Map<String, Fig> figs = figures(req, req.h("SDT"), req.h("EDT"), true, req.h("GJ_YN"));
        JSONArray bal = balances(req, req.h("EDT"), "", new ArrayList<>());
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < bal.length(); i++) {
            JSONObject c = bal.getJSONObject(i);
            Fig f = figs.get(c.optString("CUST_CD"));
            if (f == null) continue;
            JSONObject r = new JSONObject();
            r.put("CUST_CD", c.optString("CUST_CD"));
            r.put("CUST_NM", c.optString("CUST_NM"));
            r.put("SUM_AMT", f.sum(withGrnt));
            r.put("GRNT_AMT", f.grnt);
            r.put("RETRV_AMT", f.retrv);
            r.put("TOT_AMT", f.tot(withGrnt));
            r.put("CASH_AMT", f.cash);
            r.put("CARD_AMT", f.card);
            r.put("ETC_AMT", f.slip - f.cash - f.card);
            r.put("SLIP_AMT", f.slip);
            r.put("CRD_AMT", f.tot(withGrnt) - f.slip);
            r.put("BAL_AMT", n(c, "A_BAL") + n(c, "B_BAL"));
            rows.add(r);
        }
        return new JSONObject[]{Erp.ok(sorted(rows, req.h("ORDER"), "CUST_CD", "CUST_NM"))};
    }

    /**
     * 품목별 집계: sale lines of the reps between SDT and EDT per item; GUBUN "1" keeps returns (negative
     * lines) as their own rows, "2" nets them. TOT_AMT = supply + VAT + box and bottle deposits.
     */
    static JSONObject[] salesByItem(Erp.Req req) throws Exception {
        boolean split = !"2".equals(req.h("GUBUN"));
        String rtn = "CASE WHEN D.BOX_QTY < 0 OR D.BOTL_QTY < 0 OR D.SUPP_AMT < 0 THEN 1 ELSE 0 END";
        List<Object> p = new ArrayList<>();
        p.add(req.h("gv_dbUid"));
        p.add(req.h("SDT"));
        p.add(req.h("EDT"));
        String sql = "SELECT D.ITM_CD, COALESCE(I.ITM_NM, D.ITM_CD) ITM_NM, COALESCE(I.STND, '') STND,"
                + " COALESCE(I.UZ_FG_NM, '') UZ_FG_NM, " + (split ? rtn : "0") + " RTN,"
                + " SUM(D.BOX_QTY) BOX_QTY, SUM(D.BOTL_QTY) BOTL_QTY, SUM(D.SUPP_AMT) SUPP_AMT, SUM(D.VAT_AMT) VAT_AMT,"
                + " SUM(D.BOX_GRNT_AMT) BOX_GRNT_AMT, SUM(D.BOTL_GRNT_AMT) BOTL_GRNT_AMT,"
                + " SUM(D.SUPP_AMT + D.VAT_AMT + D.BOX_GRNT_AMT + D.BOTL_GRNT_AMT) TOT_AMT"
                + " FROM SALE_MST M JOIN SALE_DTL D ON D.DB_UID = M.DB_UID AND D.SAL_NO = M.SAL_NO"
                + " LEFT JOIN ITEM I ON I.DB_UID = D.DB_UID AND I.ITM_CD = D.ITM_CD"
                + " WHERE M.DB_UID = ? AND M.SAL_DT BETWEEN ? AND ?" + reps(req, "M.SAL_CHRG_CD", p)
                + " GROUP BY D.ITM_CD, I.ITM_NM, I.STND, I.UZ_FG_NM" + (split ? ", " + rtn : "");
        JSONArray all = Db.query(sql, p.toArray());
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (n(r, "RTN") == 1) r.put("ITM_NM", r.optString("ITM_NM") + "(반품)");
            r.remove("RTN");
            rows.add(r);
        }
        return new JSONObject[]{Erp.ok(sorted(rows, req.h("ORDER"), "ITM_CD", "ITM_NM"))};
    }

    /**
     * 채권현황: customers of the reps (the customer's rep) with their balance at the end of DT, split A/B,
     * and the day's 전미수입금 (JENMISU, deposits beyond the day's sales) and 금일외상 (CREDIT_AMT).
     * FG "0" customers with sales up to DT, "1" all, "2" normal customers, "3" customers with a movement on DT.
     * V_A290 "1" shows negative balances as 0.
     */
    static JSONObject[] receivables(Erp.Req req) throws Exception {
        String dt = req.h("DT");
        String fg = req.h("FG");
        List<Object> extra = new ArrayList<>();
        String where = reps(req, "C.SAL_CHRG_CD", extra) + ("2".equals(fg) ? " AND C.CUST_STAT = '1'" : "");
        JSONArray bal = balances(req, dt, where, extra);
        Map<String, Fig> day = figures(req, dt, dt, false, "0");
        boolean clamp = "1".equals(req.h("V_A290"));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < bal.length(); i++) {
            JSONObject c = bal.getJSONObject(i);
            Fig f = day.get(c.optString("CUST_CD"));
            if ("0".equals(fg) && !"Y".equals(c.optString("SOLD"))) continue;
            if ("3".equals(fg) && f == null) continue;
            if (f == null) f = new Fig();
            long a = n(c, "A_BAL"), b = n(c, "B_BAL");
            long diff = f.tot(true) - f.slip;
            JSONObject r = new JSONObject();
            r.put("CUST_CD", c.optString("CUST_CD"));
            r.put("CUST_NM", c.optString("CUST_NM"));
            r.put("BAL_AMT", clamp ? Math.max(a + b, 0) : a + b);
            r.put("A_PRE_BAL", clamp ? Math.max(a, 0) : a);
            r.put("B_PRE_BAL", clamp ? Math.max(b, 0) : b);
            r.put("JENMISU", Math.max(-diff, 0));
            r.put("CREDIT_AMT", Math.max(diff, 0));
            rows.add(r);
        }
        return new JSONObject[]{Erp.ok(sorted(rows, req.h("ORDER"), "CUST_CD", "CUST_NM"))};
    }

    /**
     * 종합일보: totals of the reps' sales, retrievals and deposits between SDT and EDT (one row, zeros when
     * nothing moved). 전미수입금/금일외상 add each customer's deposits beyond, or sales above, the other.
     */
    static JSONObject[] dailyReport(Erp.Req req) throws Exception {
        Map<String, Fig> figs = figures(req, req.h("SDT"), req.h("EDT"), true, "0");
        Fig t = new Fig();
        long preSlip = 0, crdt = 0;
        for (Fig f : figs.values()) {
            t.salCount += f.salCount;
            t.supp += f.supp;
            t.vat += f.vat;
            t.grnt += f.grnt;
            t.item += f.item;
            t.retrv += f.retrv;
            t.slip += f.slip;
            t.cash += f.cash;
            t.card += f.card;
            t.account += f.account;
            t.cardCnt += f.cardCnt;
            long diff = f.tot(true) - f.slip;
            if (diff > 0) crdt += diff;
            else preSlip -= diff;
        }
        JSONObject r = new JSONObject();
        r.put("SAL_COUNT", t.salCount);
        r.put("SUPP_AMT", t.supp);
        r.put("VAT_AMT", t.vat);
        r.put("ITEM_AMT", t.item);
        r.put("GRNT_AMT", t.grnt);
        r.put("SUM_AMT", t.sum(true));
        r.put("RETRV_AMT", t.retrv);
        r.put("TOT_AMT", t.tot(true));
        r.put("CASH_AMT", t.cash);
        r.put("CARD_AMT", t.card);
        r.put("ACCOUNT_AMT", t.account);
        r.put("ETC_AMT", t.slip - t.cash - t.card - t.account);
        r.put("SLIP_AMT", t.slip);
        r.put("PRE_SLIP_AMT", preSlip);
        r.put("CRDT_AMT", crdt);
        r.put("SLIP_CARD_CNT", t.cardCnt);
        // card deposits of the slips (bank device and credit card)
        r.put("SLIP_CARD_AMT", t.card);
        return new JSONObject[]{Erp.ok(new JSONArray().put(r))};
    }

    /**
     * 품목 조회: items whose code starts with ITM_CD or whose barcode is ITM_CD, and whose name (or, with
     * USE_ABB "1", short name) contains ITM_NM; 50 rows from PAGE * 50, by code. Last purchase and sale dates
     * from the stored lines.
     */
    static JSONObject[] itemLookup(Erp.Req req) throws Exception {
        List<Object> p = new ArrayList<>();
        p.add(req.h("gv_dbUid"));
        StringBuilder sql = new StringBuilder("SELECT I.ITM_CD, I.ITM_NM, I.UZ_FG_NM, I.CUST_NM, I.STND, I.OBTIN_QTY,"
                + " I.SAL_CLSS_TYP_NM, I.ITM_CLSS_TYP_NM, I.DRK_KND_NM, I.D_UTPRI, I.D_VAT, I.D_UTPRI + I.D_VAT D_TOTAL,"
                + " I.U_UTPRI, I.U_VAT, I.U_UTPRI + I.U_VAT U_TOTAL, I.H_UTPRI, I.H_VAT, I.H_UTPRI + I.H_VAT H_TOTAL,"
                + " COALESCE((SELECT MAX(P.PRCH_DT) FROM PRCH_DTL P WHERE P.DB_UID = I.DB_UID AND P.ITM_CD = I.ITM_CD), '')"
                + " LAST_PRCH_DT,"
                + " COALESCE((SELECT MAX(M.SAL_DT) FROM SALE_MST M JOIN SALE_DTL D ON D.DB_UID = M.DB_UID"
                + " AND D.SAL_NO = M.SAL_NO WHERE D.DB_UID = I.DB_UID AND D.ITM_CD = I.ITM_CD), '') LAST_SAL_DT,"
                + " I.STOCK_BOTL_QTY FROM ITEM I WHERE I.DB_UID = ?");
        String cd = req.h("ITM_CD").trim().toUpperCase();
        if (!cd.isEmpty()) {
            sql.append(" AND (UPPER(I.ITM_CD) LIKE ? OR I.BAR_CD = ?)");
            p.add(cd + "%");
            p.add(cd);
        }
        String nm = req.h("ITM_NM").trim().toUpperCase();
        if (!nm.isEmpty()) {
            if ("1".equals(req.h("USE_ABB"))) {
                sql.append(" AND (UPPER(I.ITM_NM) LIKE ? OR UPPER(I.ITM_ABB_NM) LIKE ?)");
                p.add("%" + nm + "%");
            } else {
                sql.append(" AND UPPER(I.ITM_NM) LIKE ?");
            }
            p.add("%" + nm + "%");
        }
        int page = req.h("PAGE").isEmpty() ? 0 : Integer.parseInt(req.h("PAGE"));
        sql.append(" ORDER BY I.ITM_CD LIMIT 50 OFFSET ?");
        p.add(page * 50);
        return new JSONObject[]{Erp.ok(Db.query(sql.toString(), p.toArray()))};
    }
}
