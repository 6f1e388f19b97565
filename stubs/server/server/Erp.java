// Stand-in for the ERP back end's transport (the server side of BonaFspNet.transaction): POST to /Main on
// any host, form fields system/service/data; the reply is a JSON array of data sets
// {"header":{"ERR_CD":..,"ERR_MSG":..},"rows":[..]} (CONTRACT.md "ERP protocol").
package server;

import com.sun.net.httpserver.HttpExchange;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Erp {

    public interface ErpService { JSONObject[] handle(Erp.Req req) throws Exception; }

    public static class Req {
        public final String system;
        public final String service;
        public final JSONObject header;
        public final JSONArray rows;

        Req(String system, String service, JSONObject header, JSONArray rows) {
            this.system = system;
            this.service = service;
            this.header = header;
            this.rows = rows;
        }

        /** Header value as text, "" if absent. */
        public String h(String key) {
            Object v = header.opt(key);
            return v == null || v == JSONObject.NULL ? "" : v.toString();
        }

        /** A multi-code header (values joined by "','"), empty elements dropped. */
        public List<String> list(String key) {
            List<String> out = new ArrayList<>();
            for (String s : h(key).split("','")) {
                s = s.trim();
                if (!s.isEmpty()) out.add(s);
            }
            return out;
        }
    }

    private static final Map<String, ErpService> SERVICES = new ConcurrentHashMap<>();

    public static void register(String service, ErpService s) {
        SERVICES.put(service, s);
    }

    /** A part with ERR_CD 0000. */
    public static JSONObject ok(JSONArray rows) {
        return part("0000", "", rows);
    }

    /** A part with ERR_CD 9999, the message and no rows. */
    public static JSONObject err(String msg) {
        return part("9999", msg, new JSONArray());
    }

    /** A part with the given ERR_CD and ERR_MSG. */
    public static JSONObject part(String errCd, String errMsg, JSONArray rows) {
        try {
            JSONObject header = new JSONObject();
            header.put("ERR_CD", errCd);
            header.put("ERR_MSG", errMsg == null ? "" : errMsg);
            JSONObject p = new JSONObject();
            p.put("header", header);
            p.put("rows", rows == null ? new JSONArray() : rows);
            return p;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> f = ReplacementServer.form(ex.getRequestURI().getRawQuery());
        f.putAll(ReplacementServer.form(ReplacementServer.body(ex)));
        String service = f.getOrDefault("service", "");
        JSONObject[] parts;
        try {
            String data = f.getOrDefault("data", "");
            JSONObject doc = data.isEmpty() ? new JSONObject() : new JSONObject(data);
            JSONObject header = doc.optJSONObject("header");
            JSONArray rows = doc.optJSONArray("rows");
            Req req = new Req(f.getOrDefault("system", ""), service,
                    header == null ? new JSONObject() : header, rows == null ? new JSONArray() : rows);
            ErpService s = SERVICES.get(service);
            parts = s == null ? new JSONObject[]{err("unknown service: " + service)} : s.handle(req);
            if (parts == null) parts = new JSONObject[]{err(service + ": no reply")};
        } catch (Exception e) {
            System.out.println("ERP " + service + ": " + e);
            e.printStackTrace(System.out);
            parts = new JSONObject[]{err(service + ": " + e)};
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : parts) out.put(p);
        ReplacementServer.reply(ex, 200, "application/json; charset=UTF-8", out.toString());
    }
}
