// Stand-in for the RFID liquor-tag servers and the ERP's RFID services (gaps/08 §10-11):
// - ERP services rfidout_s01 / rfidreturn_s01: the RFID goods of a customer's day sale / return (or one slip);
// - the RFID server pages /OIS/IF_DW_001.jsp (terminal certification) and /OIS/IF_DW_002.jsp (goods master):
//   EUC-KR form posts reqComm=TI010{TI}ML..&reqSecu={wrapped key}&reqBody={SEED hex}, items CODE(2)+LEN(3)+VALUE;
// - the key server (raw TCP port 8000 at the fixed address, reached through SOCKS5): "ST|{key}|ED" in,
//   "ST|{RSA-wrapped key, hex}|ED" out; the pages unwrap reqSecu with the same in-process key pair.
// Body cipher: SEED-128/ECB/PKCS7, upper-case hex (bouncycastle, independent of the app's BonaCrypt).
// Data: stubs/server/seed.sql, section "-- area: rfid".
package server;

import com.sun.net.httpserver.HttpExchange;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.crypto.Cipher;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the ERP's RFID sale and return look-ups from stored sale lines, and plays the tag
 * server's certification and goods-master pages and its key server. Each page takes the terminal
 * id from reqComm, using the three digits after "TI" as its length. It unwraps reqSecu with the
 * private half of a key pair that is made lazily, held only in memory and shared with the key
 * server. It then decrypts and splits the body and answers by path; any failure gives a TC 999
 * reply. A key is usable only if it was wrapped by the same running process. Goods are served only
 * to a terminal that certification has already stored with the same WR.
 */
public class ErpRfid {

    static final Charset EUC_KR = Charset.forName("EUC-KR");
    static final SecureRandom RAND = new SecureRandom();
    private static KeyPair _keyPair;

    public static void register() {
        Erp.register("rfidout_s01", ErpRfid::rfidoutS01);
        Erp.register("rfidreturn_s01", ErpRfid::rfidreturnS01);
        ReplacementServer.route("/OIS/", ErpRfid::page);
        ReplacementServer.socket(8000, ErpRfid::keyServer);
    }

    // ---- ERP services ----

    /** [0] RFID goods sold to CUST_CD on DT (or on slip SAL_NO), one row per item, nothing read yet. */
    static JSONObject[] rfidoutS01(Erp.Req req) {
        return new JSONObject[]{Erp.ok(lines(req, 1, true))};
    }

    /** [0] RFID goods returned by CUST_CD on DT (or on slip SAL_NO), one row per item. */
    static JSONObject[] rfidreturnS01(Erp.Req req) {
        return new JSONObject[]{Erp.ok(lines(req, -1, false))};
    }

    /** The stored sale lines (sign 1: sold, -1: returned, as positive counts) of the goods that carry RFID codes. */
    static JSONArray lines(Erp.Req req, int sign, boolean amounts) {
        List<Object> params = new ArrayList<>();
        String box = "SUM(" + sign + " * D.BOX_QTY)", botl = "SUM(" + sign + " * D.BOTL_QTY)";
        StringBuilder sql = new StringBuilder("SELECT D.ITM_CD, MAX(I.ITM_NM) AS ITM_NM, MAX(I.STND) AS STND,"
                + " MAX(R.NTS_BOX_ITM_CD) AS NTS_BOX_ITM_CD, MAX(R.NTS_BOTL_ITM_CD) AS NTS_BOTL_ITM_CD,"
                + box + " AS BOX, " + botl + " AS BOTL, 0 AS BOX_READ, 0 AS BOTL_READ,"
                + box + " AS BOX_REMAIN, " + botl + " AS BOTL_REMAIN");
        if (amounts) sql.append(", SUM(D.SUPP_AMT + D.VAT_AMT) AS SUM_AMT, SUM(D.SUPP_AMT) AS SUPP_AMT, SUM(D.VAT_AMT) AS VAT_AMT");
        sql.append(" FROM SALE_DTL D JOIN SALE_MST M ON M.DB_UID = D.DB_UID AND M.SAL_NO = D.SAL_NO"
                + " JOIN RFID_ITEM R ON R.DB_UID = D.DB_UID AND R.ITM_CD = D.ITM_CD"
                + " LEFT JOIN ITEM I ON I.DB_UID = D.DB_UID AND I.ITM_CD = D.ITM_CD"
                + " WHERE D.DB_UID = ? AND " + sign + " * (D.BOX_QTY + D.BOTL_QTY) > 0");
        params.add(req.h("gv_dbUid"));
        if (!req.h("SAL_NO").isEmpty()) {
            sql.append(" AND D.SAL_NO = ?");
            params.add(req.h("SAL_NO"));
        } else {
            sql.append(" AND M.CUST_CD = ? AND M.SAL_DT = ?");
            params.add(req.h("CUST_CD"));
            params.add(req.h("DT"));
        }
        sql.append(" GROUP BY D.ITM_CD ORDER BY D.ITM_CD");
        return Db.query(sql.toString(), params.toArray());
    }

    // ---- RFID server pages ----

    static void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = new LinkedHashMap<>();
        for (String p : new String(ReplacementServer.bytes(ex), EUC_KR).split("&")) {
            int e = p.indexOf('=');
            if (e > 0) form.put(p.substring(0, e), p.substring(e + 1).trim());
        }
        String comm = form.getOrDefault("reqComm", "");
        String ti = comm.startsWith("TI") && comm.length() >= 5 ? cut(comm, 5, num(comm.substring(2, 5))) : "";
        String out;
        try {
            String key = unwrapKey(form.getOrDefault("reqSecu", ""));
            Map<String, String> body = items(new String(seed(false, key.getBytes(StandardCharsets.US_ASCII),
                    hex(form.getOrDefault("reqBody", ""))), EUC_KR));
            if (path.endsWith("/IF_DW_001.jsp")) out = dw001(ti, body, key);
            else if (path.endsWith("/IF_DW_002.jsp")) out = dw002(ti, body, key);
            else {
                ReplacementServer.reply(ex, 404, "text/plain;charset=EUC-KR", "no page " + path);
                return;
            }
        } catch (Exception e) {
            out = item("TI", ti) + item("TC", "999") + item("TM", "요청 해석 실패") + "ML000";
        }
        ReplacementServer.reply(ex, 200, "text/plain;charset=EUC-KR", out.getBytes(EUC_KR));
    }

    /** Certification: a known business (WR) and a 10-char terminal id (TI) get a fresh TA. Reply form A. */
    static String dw001(String ti, Map<String, String> body, String key) throws Exception {
        String wr = body.getOrDefault("WR", "");
        JSONObject biz = Db.first("SELECT WR, WN, BN, TP FROM RFID_BIZ WHERE WR = ?", wr);
        if (ti.length() != 10) return item("TI", ti) + item("TC", "101") + item("TM", "단말기 SN 오류");
        if (biz == null) return item("TI", ti) + item("TC", "102") + item("TM", "등록되지 않은 사업자입니다");
        String ta = randomTa();
        synchronized (Db.class) {
            Db.update("DELETE FROM RFID_TERMINAL WHERE TI = ?", ti);
            Db.update("INSERT INTO RFID_TERMINAL (TI, WR, TA, TG, CERT_AT) VALUES (?, ?, ?, '0', CURRENT_TIMESTAMP)",
                    ti, wr, ta);
        }
        String plain = item("TA", ta) + item("TG", "0") + item("WN", biz.optString("WN"))
                + item("TP", biz.optString("TP")) + item("BN", biz.optString("BN"));
        String cipher = toHex(seed(true, key.getBytes(StandardCharsets.US_ASCII), plain.getBytes(EUC_KR)));
        return item("TI", ti) + "ML003" + pad(Integer.toString(cipher.length()), 3) + cipher;
    }

    /** Goods master for a certified terminal: every goods row, each record closed by UP. Reply form B. */
    static String dw002(String ti, Map<String, String> body, String key) throws Exception {
        String wr = body.getOrDefault("WR", "");
        if (Db.first("SELECT TI FROM RFID_TERMINAL WHERE TI = ? AND WR = ?", ti, wr) == null) {
            return item("TI", ti) + item("TC", "201") + item("TM", "인증되지 않은 단말기입니다") + "ML000";
        }
        StringBuilder list = new StringBuilder();
        JSONArray goods = Db.query("SELECT CC, PC, PT, GN, UC, UP FROM RFID_GOODS ORDER BY SORT_NO, PC");
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            list.append(item("CC", g.optString("CC"))).append(item("PC", g.optString("PC")))
                    .append(item("PT", g.optString("PT"))).append(item("GN", g.optString("GN")))
                    .append(item("UC", g.optString("UC"))).append(item("UP", g.optString("UP")));
        }
        String cipher = toHex(seed(true, key.getBytes(StandardCharsets.US_ASCII), list.toString().getBytes(EUC_KR)));
        String len = Integer.toString(cipher.length());
        return item("TI", ti) + item("TC", "000") + item("TM", "정상처리") + "ML" + pad(Integer.toString(len.length()), 3)
                + len + cipher;
    }

    // ---- key server ----

    /** Reads "ST|{key}|ED" (no line end) and answers "ST|{RSA(key) hex}|ED". */
    static void keyServer(Socket s, String host) throws Exception {
        InputStream in = s.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            buf.write(c);
            if (buf.toString(StandardCharsets.ISO_8859_1).endsWith("|ED")) break;
        }
        String text = buf.toString(StandardCharsets.ISO_8859_1);
        int st = text.indexOf("ST|"), ed = text.lastIndexOf("|ED");
        if (st < 0 || ed < st) return;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, keyPair().getPublic());
        String wrapped = toHex(rsa.doFinal(text.substring(st + 3, ed).getBytes(StandardCharsets.US_ASCII)));
        OutputStream out = s.getOutputStream();
        out.write(("ST|" + wrapped + "|ED").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    static String unwrapKey(String hexText) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair().getPrivate());
        return new String(rsa.doFinal(hex(hexText)), StandardCharsets.US_ASCII);
    }

    static synchronized KeyPair keyPair() throws Exception {
        if (_keyPair == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            _keyPair = g.generateKeyPair();
        }
        return _keyPair;
    }

    // ---- wire helpers ----

    /** CODE + 3-digit EUC-KR byte length + value. */
    static String item(String code, String value) {
        return code + pad(Integer.toString(value.getBytes(EUC_KR).length), 3) + value;
    }

    /** Items of a plain body, by code (EUC-KR byte lengths). */
    static Map<String, String> items(String plain) {
        Map<String, String> m = new LinkedHashMap<>();
        byte[] b = plain.getBytes(EUC_KR);
        int pos = 0;
        while (pos + 5 <= b.length) {
            String code = new String(b, pos, 2, EUC_KR);
            int len = num(new String(b, pos + 2, 3, EUC_KR));
            if (len < 0 || pos + 5 + len > b.length) break;
            m.put(code, new String(b, pos + 5, len, EUC_KR));
            pos += 5 + len;
        }
        return m;
    }

    static byte[] seed(boolean encrypt, byte[] key, byte[] data) throws Exception {
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SEEDEngine(), new PKCS7Padding());
        c.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[c.getOutputSize(data.length)];
        int n = c.processBytes(data, 0, data.length, out, 0);
        n += c.doFinal(out, n);
        byte[] r = new byte[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    static String randomTa() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) sb.append(chars.charAt(RAND.nextInt(chars.length())));
        return sb.toString();
    }

    static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 255));
        return sb.toString();
    }

    static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        return b;
    }

    static String pad(String s, int len) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < len) sb.insert(0, '0');
        return sb.toString();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String cut(String s, int start, int len) {
        if (len < 0 || start > s.length()) return "";
        return s.substring(start, Math.min(s.length(), start + len));
    }
}
