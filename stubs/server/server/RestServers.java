// Stand-in for the REST servers the app reaches besides the ERP transactions: the auth token API,
// the file store (OCI drive), the notification message API, the SO (getju order) API, the ERP's
// invoice image upload, the card gateway pages BonaCreditNet posts to, and the PG REST API at
// MainActivity.BASE_URL_PG. Everything they receive is kept in the rest_* tables (seed.sql,
// "-- area: rest"); answers are computed from those rows.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RestServers {

    static final String JSON = "application/json; charset=UTF-8";
    static final int MID_PAGE_SIZE = 2;

    public static void register() {
        ReplacementServer.route("/api/token", h(RestServers::auth));              // BASE_URL_AUTH + "token"
        ReplacementServer.route("/api/messages", h(RestServers::messages));       // message API
        ReplacementServer.route("/api/orders", h(RestServers::orders));           // SO API
        ReplacementServer.route("/cloud/drive/", h(RestServers::drive));          // file store
        ReplacementServer.route("/upload/invoice", h(RestServers::invoiceImage)); // dionysos_baseUrl + "upload/invoice"
        ReplacementServer.route("/Credit", h(RestServers::cardGateway));          // Ixtetec_PG_Url + Ixtetec_PG_*Page
        ReplacementServer.route("/v1/", h(RestServers::pgRest));                  // BASE_URL_PG + "v1/..."
    }

    interface Handler { void handle(HttpExchange ex) throws Exception; }

    static HttpHandler h(Handler x) {
        return ex -> {
            try {
                x.handle(ex);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    // ------------------------------------------------------------------ auth

    /** POST token, body {"clientId","clientSecret"} → {"payload":{"token","tokenType","clientId"}}. */
    static void auth(HttpExchange ex) throws Exception {
        if (!"POST".equals(ex.getRequestMethod())) {
            json(ex, 405, err("method not allowed"));
            return;
        }
        JSONObject b = jsonBody(ex);
        String clientId = b.optString("clientId", "");
        String secret = b.optString("clientSecret", "");
        JSONArray c = Db.query("SELECT CLIENT_ID FROM REST_CLIENT WHERE CLIENT_ID = ? AND CLIENT_SECRET = ?", clientId, secret);
        if (c.length() == 0) {
            json(ex, 401, err("invalid client credentials"));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        Db.update("INSERT INTO REST_TOKEN (TOKEN, CLIENT_ID, ISSUED_AT) VALUES (?, ?, CURRENT_TIMESTAMP)", token, clientId);
        JSONObject p = new JSONObject().put("token", token).put("tokenType", "Bearer").put("clientId", clientId);
        json(ex, 200, new JSONObject().put("payload", p));
    }

    /** Client id of the token in the Authorization header ("Bearer " optional), or null. */
    static String tokenClient(HttpExchange ex) throws Exception {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a == null) return null;
        a = a.trim();
        if (a.regionMatches(true, 0, "Bearer ", 0, 7)) a = a.substring(7).trim();
        if (a.isEmpty()) return null;
        JSONArray r = Db.query("SELECT CLIENT_ID FROM REST_TOKEN WHERE TOKEN = ?", a);
        return r.length() == 0 ? null : r.getJSONObject(0).optString("CLIENT_ID");
    }

    // ------------------------------------------------------------------ message API

    /**
     * POST messages (Authorization, X-Client-Id, body Entity_InfoKakao {sender, phoneNumber, type,
     * delimiter, message, links[{id,url,subUrl}]}) → 200 {"payload":{"messageId","status":"SENT"}};
     * the link must name a stored file (…?id=<file id>). GET messages[?phoneNumber=] lists them.
     */
    static void messages(HttpExchange ex) throws Exception {
        String m = ex.getRequestMethod();
        if ("GET".equals(m)) {
            String phone = query(ex).get("phoneNumber");
            JSONArray rows = phone == null
                    ? Db.query("SELECT * FROM REST_MESSAGE ORDER BY MSG_ID")
                    : Db.query("SELECT * FROM REST_MESSAGE WHERE PHONE_NUMBER = ? ORDER BY MSG_ID", phone);
            JSONArray out = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i);
                out.put(new JSONObject()
                        .put("messageId", r.opt("MSG_ID")).put("sentAt", String.valueOf(r.opt("CREATED_AT")))
                        .put("sender", r.optString("SENDER")).put("phoneNumber", r.optString("PHONE_NUMBER"))
                        .put("type", r.optString("MSG_TYPE")).put("delimiter", r.optString("DELIMITER"))
                        .put("message", r.optString("MESSAGE")).put("links", new JSONArray(r.optString("LINKS", "[]")))
                        .put("fileId", r.optString("FILE_ID")).put("clientId", r.optString("CLIENT_ID")));
            }
            json(ex, 200, new JSONObject().put("payload", out));
            return;
        }
        if (!"POST".equals(m)) {
            json(ex, 405, err("method not allowed"));
            return;
        }
        String client = tokenClient(ex);
        if (client == null) {
            json(ex, 401, err("invalid token"));
            return;
        }
        String headerClient = ex.getRequestHeaders().getFirst("X-Client-Id");
        if (!client.equals(headerClient)) {
            json(ex, 403, err("client id does not match the token"));
            return;
        }
        JSONObject b = jsonBody(ex);
        String phone = b.optString("phoneNumber", "");
        if (!phone.matches("\\d{10,11}")) {
            json(ex, 400, err("invalid phoneNumber: " + phone));
            return;
        }
        if (b.optString("message", "").isEmpty() || b.optString("sender", "").isEmpty()) {
            json(ex, 400, err("sender and message are required"));
            return;
        }
        JSONArray links = b.optJSONArray("links");
        if (links == null || links.length() == 0) {
            json(ex, 400, err("links are required"));
            return;
        }
        String fileId = "";
        for (int i = 0; i < links.length(); i++) {
            String url = links.getJSONObject(i).optString("url", "");
            int p = url.lastIndexOf("id=");
            String id = p < 0 ? "" : url.substring(p + 3);
            if (id.isEmpty() || Db.query("SELECT FILE_ID FROM REST_FILE WHERE FILE_ID = ?", id).length() == 0) {
                json(ex, 400, err("link does not name a stored file: " + url));
                return;
            }
            fileId = id;
        }
        long id = nextVal("REST_MSG_SEQ");
        Db.update("INSERT INTO REST_MESSAGE (MSG_ID, SENDER, PHONE_NUMBER, MSG_TYPE, DELIMITER, MESSAGE, LINKS, FILE_ID, CLIENT_ID, CREATED_AT)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                id, b.optString("sender"), phone, b.optString("type"), b.optString("delimiter"),
                b.optString("message"), links.toString(), fileId, client);
        json(ex, 200, new JSONObject().put("payload", new JSONObject().put("messageId", id).put("status", "SENT")));
    }

    // ------------------------------------------------------------------ SO API

    /**
     * GET orders/{ordDate}/{ordNo}/items/{itmCd}/order-no (custCode as ?custCode= or X-Cust-Code) → {"payload":{"order-no"}} or
     * {"errors":[{"message"}]}; PATCH orders/status {custCode, ordDate, ordNo[, status]} →
     * {"payload":{...,"status"}} or {"message"}; GET orders[?custCode=&ordDate=] lists orders with
     * their status history.
     */
    static void orders(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();     // segments decoded one by one (a date may hold "/")
        String m = ex.getRequestMethod();
        String rest = path.substring("/api/orders".length());
        if ("GET".equals(m) && rest.endsWith("/order-no")) {
            String[] s = rest.split("/");   // "", ordDate, ordNo, "items", itmCd, "order-no"
            if (tokenClient(ex) == null) {
                json(ex, 401, errors("invalid token"));
                return;
            }
            if (s.length != 6 || !"items".equals(s[3])) {
                json(ex, 404, errors("unknown resource"));
                return;
            }
            String custCode = query(ex).getOrDefault("custCode", header(ex, "X-Cust-Code"));
            JSONArray r = Db.query("SELECT GJ_ORDER_NO, ORD_STAT FROM REST_SO_ORDER WHERE CUST_CODE = ? AND ORD_DATE = ? AND ORD_NO = ? AND ITM_CD = ?",
                    custCode, digits(decode(s[1])), decode(s[2]), decode(s[4]));
            if (r.length() == 0) {
                json(ex, 404, errors("주문 정보를 찾을 수 없습니다. (" + decode(s[2]) + "/" + decode(s[4]) + ")"));
                return;
            }
            JSONObject o = r.getJSONObject(0);
            json(ex, 200, new JSONObject().put("payload",
                    new JSONObject().put("order-no", o.optString("GJ_ORDER_NO")).put("status", o.optString("ORD_STAT"))));
            return;
        }
        if ("PATCH".equals(m) && rest.equals("/status")) {
            String client = tokenClient(ex);
            if (client == null) {
                json(ex, 401, err("invalid token"));
                return;
            }
            JSONObject b = jsonBody(ex);
            String custCode = b.optString("custCode", "");
            String ordDate = digits(b.optString("ordDate", ""));
            String ordNo = b.optString("ordNo", "");
            String status = b.optString("status", "DELIVERED");
            int n = Db.update("UPDATE REST_SO_ORDER SET ORD_STAT = ?, STAT_AT = CURRENT_TIMESTAMP WHERE CUST_CODE = ? AND ORD_DATE = ? AND ORD_NO = ?",
                    status, custCode, ordDate, ordNo);
            if (n == 0) {
                json(ex, 404, err("주문 정보를 찾을 수 없습니다. (" + ordNo + ")"));
                return;
            }
            Db.update("INSERT INTO REST_SO_STAT_HIST (HIST_ID, CUST_CODE, ORD_DATE, ORD_NO, STATUS, CLIENT_ID, CREATED_AT)"
                    + " VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", nextVal("REST_SO_SEQ"), custCode, ordDate, ordNo, status, client);
            json(ex, 200, new JSONObject().put("payload", new JSONObject().put("custCode", custCode)
                    .put("ordDate", ordDate).put("ordNo", ordNo).put("status", status).put("lines", n)));
            return;
        }
        if ("GET".equals(m) && (rest.isEmpty() || rest.equals("/"))) {
            Map<String, String> q = query(ex);
            JSONArray rows = Db.query("SELECT CUST_CODE, ORD_DATE, ORD_NO, ITM_CD, GJ_ORDER_NO, ORD_STAT FROM REST_SO_ORDER"
                            + " WHERE (? = '' OR CUST_CODE = ?) AND (? = '' OR ORD_DATE = ?) ORDER BY ORD_DATE, ORD_NO, ITM_CD",
                    q.getOrDefault("custCode", ""), q.getOrDefault("custCode", ""),
                    digits(q.getOrDefault("ordDate", "")), digits(q.getOrDefault("ordDate", "")));
            JSONArray hist = Db.query("SELECT CUST_CODE, ORD_DATE, ORD_NO, STATUS, CLIENT_ID, CREATED_AT FROM REST_SO_STAT_HIST ORDER BY HIST_ID");
            json(ex, 200, new JSONObject().put("payload", new JSONObject().put("orders", rows).put("history", hist)));
            return;
        }
        json(ex, 404, errors("unknown resource " + m + " " + path));
    }

    // ------------------------------------------------------------------ file store

    /**
     * POST cloud/drive/upload (Authorization, X-File-Type, X-App-Id, X-User-Id, multipart part
     * "file") → {"payload":[{"id","name","size"}]}; GET cloud/drive/download?id= → the bytes;
     * GET cloud/drive/files lists what is stored.
     */
    static void drive(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String m = ex.getRequestMethod();
        if ("POST".equals(m) && path.equals("/cloud/drive/upload")) {
            String client = tokenClient(ex);
            if (client == null) {
                json(ex, 401, err("invalid token"));
                return;
            }
            Part f = multipart(ex).get("file");
            if (f == null || f.data.length == 0) {
                json(ex, 400, err("part 'file' is required"));
                return;
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            Db.update("INSERT INTO REST_FILE (FILE_ID, FILE_NAME, CONTENT_TYPE, FILE_TYPE, APP_ID, USER_ID, CLIENT_ID, FILE_SIZE, DATA_B64, CREATED_AT)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                    id, f.fileName, f.contentType, header(ex, "X-File-Type"), header(ex, "X-App-Id"), header(ex, "X-User-Id"),
                    client, f.data.length, Base64.getEncoder().encodeToString(f.data));
            JSONObject p = new JSONObject().put("id", id).put("name", f.fileName).put("size", f.data.length);
            json(ex, 200, new JSONObject().put("payload", new JSONArray().put(p)));
            return;
        }
        if ("GET".equals(m) && path.startsWith("/cloud/drive/download")) {
            String id = query(ex).getOrDefault("id", "");
            JSONArray r = Db.query("SELECT FILE_NAME, DATA_B64 FROM REST_FILE WHERE FILE_ID = ?", id);
            if (r.length() == 0) {
                json(ex, 404, err("no file " + id));
                return;
            }
            JSONObject o = r.getJSONObject(0);
            ReplacementServer.reply(ex, 200, mediaType(o.optString("FILE_NAME")), Base64.getDecoder().decode(o.optString("DATA_B64")));
            return;
        }
        if ("GET".equals(m) && path.equals("/cloud/drive/files")) {
            json(ex, 200, new JSONObject().put("payload", Db.query(
                    "SELECT FILE_ID, FILE_NAME, FILE_TYPE, APP_ID, USER_ID, CLIENT_ID, FILE_SIZE, CREATED_AT FROM REST_FILE ORDER BY CREATED_AT")));
            return;
        }
        json(ex, 404, err("unknown resource " + m + " " + path));
    }

    // ------------------------------------------------------------------ ERP invoice images

    /**
     * POST upload/invoice, multipart part "file" named "<A>_<B>.png" (optional text part "userId")
     * → stored as "<A>/<B>.png", {"result":"OK","path":"upload/invoice/<A>/<B>.png"};
     * GET upload/invoice/<A>/<B>.png → the bytes; GET upload/invoice lists the stored images.
     */
    static void invoiceImage(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String m = ex.getRequestMethod();
        String rest = path.substring("/upload/invoice".length());
        if ("POST".equals(m) && (rest.isEmpty() || rest.equals("/"))) {
            Map<String, Part> parts = multipart(ex);
            Part f = parts.get("file");
            if (f == null || f.data.length == 0 || f.fileName.indexOf('_') < 0) {
                json(ex, 400, new JSONObject().put("result", "FAIL").put("message", "part 'file' named <dir>_<name> is required"));
                return;
            }
            String stored = f.fileName.replaceFirst("_", "/");
            Part user = parts.get("userId");
            Db.update("DELETE FROM REST_INVOICE_IMAGE WHERE IMG_PATH = ?", stored);
            Db.update("INSERT INTO REST_INVOICE_IMAGE (IMG_PATH, FILE_NAME, FILE_SIZE, UPLOADER, DATA_B64, CREATED_AT)"
                            + " VALUES (?, ?, ?, ?, ?, CURRENT_TIMESTAMP)",
                    stored, f.fileName, f.data.length, user == null ? ex.getRemoteAddress().toString() : new String(user.data, StandardCharsets.UTF_8),
                    Base64.getEncoder().encodeToString(f.data));
            json(ex, 200, new JSONObject().put("result", "OK").put("path", "upload/invoice/" + stored).put("size", f.data.length));
            return;
        }
        if ("GET".equals(m) && rest.length() > 1) {
            JSONArray r = Db.query("SELECT FILE_NAME, DATA_B64 FROM REST_INVOICE_IMAGE WHERE IMG_PATH = ?", rest.substring(1));
            if (r.length() == 0) {
                ReplacementServer.reply(ex, 404, "text/plain; charset=UTF-8", "no image " + rest.substring(1));
                return;
            }
            JSONObject o = r.getJSONObject(0);
            ReplacementServer.reply(ex, 200, mediaType(o.optString("FILE_NAME")), Base64.getDecoder().decode(o.optString("DATA_B64")));
            return;
        }
        if ("GET".equals(m)) {
            json(ex, 200, new JSONObject().put("images",
                    Db.query("SELECT IMG_PATH, FILE_NAME, FILE_SIZE, UPLOADER, CREATED_AT FROM REST_INVOICE_IMAGE ORDER BY CREATED_AT")));
            return;
        }
        json(ex, 405, err("method not allowed"));
    }

    // ------------------------------------------------------------------ card gateway (BonaCreditNet)

    /**
     * Form posts (UTF-8) to <Ixtetec_PG_Url><page>: CreditCert (bizNo, serialNo) → v_* merchant
     * fields, v_rescd "000"; CreditPay (the Entity_CreditPay fields + PK) → res_cd "0000", tno,
     * app_no, app_time, card_cd, card_name, noinf, quota; CreditCancel (TNO, MERCHANT_NO, TERM_ID,
     * REQ_TX "mod", MOD_TYPE "STSC") → res_cd "0000" and the cancelled approval.
     */
    static void cardGateway(HttpExchange ex) throws Exception {
        String page = ex.getRequestURI().getPath().substring(1);
        Map<String, String> f = ReplacementServer.form(ReplacementServer.body(ex));
        if (page.equals("CreditCert")) {
            json(ex, 200, pgCert(f.getOrDefault("bizNo", ""), f.getOrDefault("serialNo", "")));
        } else if (page.equals("CreditPay")) {
            json(ex, 200, pgPay(f));
        } else if (page.equals("CreditCancel")) {
            json(ex, 200, pgCancel(f));
        } else {
            json(ex, 404, new JSONObject().put("res_cd", "9404").put("res_msg", "unknown page " + page));
        }
    }

    static JSONObject pgCert(String bizNo, String serialNo) throws Exception {
        JSONArray r = Db.query("SELECT * FROM REST_PG_TERMINAL WHERE BIZ_NO = ? AND TERM_SN = ?", bizNo.trim(), serialNo.trim());
        if (r.length() == 0) {
            return new JSONObject().put("v_rescd", "101").put("v_resmsg", "등록되지 않은 단말기입니다. (" + bizNo + "/" + serialNo + ")");
        }
        JSONObject t = r.getJSONObject(0);
        Db.update("UPDATE REST_PG_TERMINAL SET CERT_CNT = CERT_CNT + 1, CERT_AT = CURRENT_TIMESTAMP WHERE BIZ_NO = ? AND TERM_SN = ?",
                bizNo.trim(), serialNo.trim());
        return new JSONObject().put("v_rescd", "000").put("v_resmsg", "정상처리")
                .put("v_mxbizno", t.optString("BIZ_NO")).put("v_termsn", t.optString("TERM_SN"))
                .put("v_mxname", t.optString("MX_NM")).put("v_mxboss", t.optString("MX_BOSS"))
                .put("v_mxaddr", t.optString("MX_ADDR")).put("v_mxpostno", t.optString("MX_POSTNO"))
                .put("v_mxtelno", t.optString("MX_TELNO")).put("v_merchantno", t.optString("MERCHANT_NO"))
                .put("v_terminalid", t.optString("TERMINAL_ID")).put("v_secukey", t.optString("SECUKEY"));
    }

    static JSONObject pgPay(Map<String, String> f) throws Exception {
        if (!"pay".equals(f.get("REQ_TX"))) return resErr("8100", "요청구분 오류 (" + f.get("REQ_TX") + ")");
        JSONArray t = Db.query("SELECT SECUKEY FROM REST_PG_TERMINAL WHERE MERCHANT_NO = ? AND TERMINAL_ID = ?",
                f.getOrDefault("MERCHANT_NO", ""), f.getOrDefault("TERM_ID", ""));
        if (t.length() == 0) return resErr("8101", "등록되지 않은 가맹점/단말기입니다.");
        if (!t.getJSONObject(0).optString("SECUKEY").equals(f.getOrDefault("PK", ""))) return resErr("8102", "단말기 인증키가 일치하지 않습니다.");
        Object a = approve("IXPG", f.get("MERCHANT_NO"), f.get("TERM_ID"), f.get("CARD_NO"), f.get("EXPIRY_YY"), f.get("EXPIRY_MM"),
                f.getOrDefault("QUOTA", "00"), num(f.get("SUPP_AMT")), num(f.get("VAT_AMT")), num(f.get("TOT_AMT")), "");
        if (a instanceof String[]) return resErr(((String[]) a)[0], ((String[]) a)[1]);
        JSONObject r = (JSONObject) a;
        return new JSONObject().put("res_cd", "0000").put("res_msg", "정상승인").put("tno", r.optString("TNO"))
                .put("card_cd", r.optString("CARD_CD")).put("card_name", r.optString("CARD_NAME"))
                .put("app_time", r.optString("APP_TIME")).put("app_no", r.optString("APP_NO"))
                .put("noinf", r.optString("NOINF")).put("quota", r.optString("QUOTA")).put("amount", r.optLong("TOT_AMT"));
    }

    static JSONObject pgCancel(Map<String, String> f) throws Exception {
        if (!"mod".equals(f.get("REQ_TX")) || !"STSC".equals(f.get("MOD_TYPE"))) {
            return resErr("8200", "요청구분 오류 (" + f.get("REQ_TX") + "/" + f.get("MOD_TYPE") + ")");
        }
        Object c = cancel(f.getOrDefault("TNO", ""), f.getOrDefault("MERCHANT_NO", ""));
        if (c instanceof String[]) return resErr(((String[]) c)[0], ((String[]) c)[1]);
        JSONObject r = (JSONObject) c;
        return new JSONObject().put("res_cd", "0000").put("res_msg", "정상취소").put("tno", r.optString("TNO"))
                .put("card_cd", r.optString("CARD_CD")).put("card_name", r.optString("CARD_NAME"))
                .put("app_time", r.optString("CANCEL_TIME")).put("app_no", r.optString("APP_NO"))
                .put("noinf", r.optString("NOINF")).put("quota", r.optString("QUOTA")).put("amount", r.optLong("TOT_AMT"));
    }

    static JSONObject resErr(String code, String msg) throws JSONException {
        return new JSONObject().put("res_cd", code).put("res_msg", msg).put("tno", "").put("app_time", "").put("app_no", "")
                .put("card_cd", "").put("card_name", "").put("noinf", "").put("quota", "");
    }

    // ------------------------------------------------------------------ PG REST (BASE_URL_PG)

    /**
     * POST v1/mid {bizNo, password, page} → {dresult_code "EC0000", dresult_msg, total_page_count,
     * biz_key, list[{mid, mid_name, addr, tel_no, rep_name, rep_tel, api_key}]};
     * POST v1/pay {mid, api_key, card_no, expiry_yy, expiry_mm, quota_months, supp_amt, vat_amt,
     * amount, cust_nm} → {dresult_code, dresult_msg, data{approvDt, approvTm, approvAmt, approvNo,
     * tid, custNm, issueCode, issueName, purchaseCode, purchaseName, noint, quotaMonths, cardNo}};
     * POST v1/cancel {mid, api_key, tid} → the same data plus cancelDt, cancelTm, cancelTid, cancelAmt.
     */
    static void pgRest(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) {
            json(ex, 405, dres("EC9405", "method not allowed"));
            return;
        }
        JSONObject b = jsonBody(ex);
        if (path.equals("/v1/mid")) {
            json(ex, 200, pgMid(b));
        } else if (path.equals("/v1/pay") || path.equals("/v1/cancel")) {
            JSONArray mid = Db.query("SELECT MID, MID_NAME FROM REST_PG_MID WHERE MID = ? AND API_KEY = ?",
                    b.optString("mid", ""), b.optString("api_key", ""));
            if (mid.length() == 0) {
                json(ex, 200, dres("EC2001", "MID 또는 API KEY가 올바르지 않습니다."));
                return;
            }
            Object a = path.equals("/v1/pay")
                    ? approve("PGREST", b.optString("mid"), b.optString("mid"), b.optString("card_no"), b.optString("expiry_yy"),
                              b.optString("expiry_mm"), b.optString("quota_months", "00"), b.optLong("supp_amt", 0),
                              b.optLong("vat_amt", 0), b.optLong("amount", 0), b.optString("cust_nm", ""))
                    : cancel(b.optString("tid", ""), b.optString("mid", ""));
            if (a instanceof String[]) {
                json(ex, 200, dres("EC" + ((String[]) a)[0], ((String[]) a)[1]));
                return;
            }
            JSONObject r = (JSONObject) a;
            JSONObject d = new JSONObject()
                    .put("approvDt", r.optString("APP_TIME").substring(0, 8)).put("approvTm", r.optString("APP_TIME").substring(8, 14))
                    .put("approvAmt", String.valueOf(r.optLong("TOT_AMT"))).put("approvNo", r.optString("APP_NO"))
                    .put("tid", r.optString("TNO")).put("custNm", r.optString("CUST_NM"))
                    .put("issueCode", r.optString("CARD_CD")).put("issueName", r.optString("CARD_NAME"))
                    .put("purchaseCode", r.optString("CARD_CD")).put("purchaseName", r.optString("CARD_NAME"))
                    .put("noint", r.optString("NOINF")).put("quotaMonths", r.optString("QUOTA")).put("cardNo", r.optString("CARD_NO"));
            if (path.equals("/v1/cancel")) {
                d.put("cancelDt", r.optString("CANCEL_TIME").substring(0, 8)).put("cancelTm", r.optString("CANCEL_TIME").substring(8, 14))
                        .put("cancelTid", r.optString("CANCEL_TNO")).put("cancelAmt", r.optLong("TOT_AMT"));
            }
            json(ex, 200, dres("EC0000", path.equals("/v1/pay") ? "정상승인" : "정상취소").put("data", d));
        } else {
            json(ex, 404, dres("EC9404", "unknown resource " + path));
        }
    }

    static JSONObject pgMid(JSONObject b) throws Exception {
        String bizNo = b.optString("bizNo", "").replace("-", "").trim();
        JSONArray acc = Db.query("SELECT PASSWORD, BIZ_KEY FROM REST_PG_ACCOUNT WHERE BIZ_NO = ?", bizNo);
        // the app reads total_page_count before it looks at the result code, so errors carry it too
        if (acc.length() == 0) return dres("EC1001", "등록되지 않은 사업자번호입니다.").put("total_page_count", "0");
        if (!acc.getJSONObject(0).optString("PASSWORD").equals(b.optString("password", ""))) {
            return dres("EC1002", "비밀번호가 일치하지 않습니다.").put("total_page_count", "0");
        }
        int page = Math.max(1, (int) num(b.optString("page", "1")));
        JSONArray all = Db.query("SELECT * FROM REST_PG_MID WHERE BIZ_NO = ? ORDER BY MID", bizNo);
        int pages = Math.max(1, (all.length() + MID_PAGE_SIZE - 1) / MID_PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * MID_PAGE_SIZE; i < Math.min(all.length(), page * MID_PAGE_SIZE); i++) {
            JSONObject r = all.getJSONObject(i);
            list.put(new JSONObject().put("mid", r.optString("MID")).put("mid_name", r.optString("MID_NAME"))
                    .put("addr", r.optString("ADDR")).put("tel_no", r.optString("TEL_NO"))
                    .put("rep_name", seedEncrypt(r.optString("REP_NAME"), bizNo)).put("rep_tel", r.optString("REP_TEL"))
                    .put("api_key", r.optString("API_KEY")));
        }
        return dres("EC0000", "정상").put("total_page_count", String.valueOf(pages)).put("page", String.valueOf(page))
                .put("biz_key", acc.getJSONObject(0).optString("BIZ_KEY")).put("list", list);
    }

    static JSONObject dres(String code, String msg) throws JSONException {
        return new JSONObject().put("dresult_code", code).put("dresult_msg", msg);
    }

    // ------------------------------------------------------------------ approvals (both gateways)

    /** Checks the card and stores an approval; returns the stored row or {code, message}. */
    static Object approve(String gateway, String merchantNo, String termId, String cardNo, String yy, String mm, String quota,
                          long supp, long vat, long tot, String custNm) throws Exception {
        String card = cardNo == null ? "" : cardNo.replaceAll("[\\s-]", "");
        if (!card.matches("\\d{13,19}")) return new String[]{"8103", "카드번호 오류"};
        int y = (int) num(yy), mo = (int) num(mm);
        if (mo < 1 || mo > 12) return new String[]{"8104", "유효기간 오류"};
        LocalDate exp = LocalDate.of(2000 + (y % 100), mo, 1).plusMonths(1);
        if (!exp.isAfter(LocalDate.now())) return new String[]{"8104", "유효기간이 지난 카드입니다."};
        if (tot <= 0) return new String[]{"8105", "결제금액 오류"};
        JSONArray bin = Db.query("SELECT CARD_CD, CARD_NAME FROM REST_PG_CARD_BIN WHERE ? LIKE PREFIX || '%' ORDER BY LENGTH(PREFIX) DESC", card);
        if (bin.length() == 0) return new String[]{"8106", "취급하지 않는 카드입니다."};
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        long seq = nextVal("REST_PG_SEQ");
        String tno = now.substring(0, 8) + String.format("%06d", seq % 1000000);
        String appNo = String.format("%08d", (seq * 7919L + 30000000L) % 100000000L);
        String masked = card.substring(0, 6) + "*".repeat(card.length() - 10) + card.substring(card.length() - 4);
        String q = (quota == null || quota.isEmpty()) ? "00" : quota;
        String noinf = num(q) >= 2 && num(q) <= 3 ? "Y" : "N";
        Db.update("INSERT INTO REST_PG_APPROVAL (TNO, GATEWAY, MERCHANT_NO, TERM_ID, CARD_NO, CARD_CD, CARD_NAME, QUOTA, NOINF,"
                        + " SUPP_AMT, VAT_AMT, TOT_AMT, CUST_NM, APP_NO, APP_TIME, STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'APPROVED')",
                tno, gateway, merchantNo, termId, masked, bin.getJSONObject(0).optString("CARD_CD"), bin.getJSONObject(0).optString("CARD_NAME"),
                q, noinf, supp, vat, tot, custNm, appNo, now);
        return Db.query("SELECT * FROM REST_PG_APPROVAL WHERE TNO = ?", tno).getJSONObject(0);
    }

    /** Cancels a stored approval of that merchant; returns the updated row or {code, message}. */
    static Object cancel(String tno, String merchantNo) throws Exception {
        JSONArray r = Db.query("SELECT STATUS FROM REST_PG_APPROVAL WHERE TNO = ? AND MERCHANT_NO = ?", tno, merchantNo);
        if (r.length() == 0) return new String[]{"8201", "원거래가 존재하지 않습니다. (" + tno + ")"};
        if ("CANCELED".equals(r.getJSONObject(0).optString("STATUS"))) return new String[]{"8202", "이미 취소된 거래입니다."};
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        String cancelTno = now.substring(0, 8) + String.format("%06d", nextVal("REST_PG_SEQ") % 1000000);
        Db.update("UPDATE REST_PG_APPROVAL SET STATUS = 'CANCELED', CANCEL_TIME = ?, CANCEL_TNO = ? WHERE TNO = ?", now, cancelTno, tno);
        return Db.query("SELECT * FROM REST_PG_APPROVAL WHERE TNO = ?", tno).getJSONObject(0);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * rep_name as the app's BonaCreditUtil.seedDecrypt reads it: SEED-128/ECB/PKCS#7, key = the
     * business number right-padded with '0' to 16 bytes, cipher text as upper-case hex.
     */
    static String seedEncrypt(String plain, String bizNo) throws Exception {
        StringBuilder k = new StringBuilder(bizNo.trim());
        while (k.length() < 16) k.append('0');
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SEEDEngine());
        c.init(true, new KeyParameter(k.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[c.getOutputSize(in.length)];
        int n = c.processBytes(in, 0, in.length, out, 0);
        n += c.doFinal(out, n);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < n; i++) hex.append(String.format("%02X", out[i] & 255));
        return hex.toString();
    }

    static long nextVal(String seq) throws Exception {
        return Db.query("SELECT NEXT VALUE FOR " + seq + " AS N").getJSONObject(0).getLong("N");
    }

    static long num(String s) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    static String mediaType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        return "application/octet-stream";
    }

    static JSONObject err(String msg) throws JSONException {
        return new JSONObject().put("message", msg);
    }

    static JSONObject errors(String msg) throws JSONException {
        return new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("message", msg)));
    }

    static JSONObject jsonBody(HttpExchange ex) throws IOException, JSONException {
        String s = ReplacementServer.body(ex).trim();
        return s.isEmpty() ? new JSONObject() : new JSONObject(s);
    }

    static void json(HttpExchange ex, int code, JSONObject o) throws IOException {
        ReplacementServer.reply(ex, code, JSON, o.toString());
    }

    static Map<String, String> query(HttpExchange ex) {
        return ReplacementServer.form(ex.getRequestURI().getRawQuery());
    }

    static class Part {
        String fileName = "";
        String contentType = "";
        byte[] data = new byte[0];
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, Part> multipart(HttpExchange ex) throws IOException {
        Map<String, Part> parts = new LinkedHashMap<>();
        String ct = header(ex, "Content-Type");
        int bi = ct.indexOf("boundary=");
        byte[] body = ReplacementServer.bytes(ex);
        if (bi < 0) return parts;
        String boundary = ct.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delim, 0); i >= 0; i = indexOf(body, delim, i + delim.length)) marks.add(i);
        for (int k = 0; k + 1 < marks.size(); k++) {
            int start = marks.get(k) + delim.length + 2;                 // skip CRLF after the boundary
            int end = marks.get(k + 1) - 2;                              // CRLF before the next boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) continue;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            String name = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    String fn = attr(line, "filename");
                    p.fileName = fn == null ? "" : fn;
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            o.write(body, headEnd + 4, Math.max(0, end - headEnd - 4));
            p.data = o.toByteArray();
            if (name != null) parts.put(name, p);
        }
        return parts;
    }

    static String attr(String line, String key) {
        for (String s : line.split(";")) {
            String t = s.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
