// Stand-in for the payment gateway that ApiRequestTask talks to: an HTTP/JSON server on
// 127.0.0.1 with one merchant's pay types as data, transactions that stay unpaid until
// markPaid, and the pay types' icon files.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class StubGateway {
    public static final String CUSID = "990581007426001";
    public static final String APPID = "00000051";
    /** name, paytype, payinfo (%1$s the trxid, %2$s the gateway's address) */
    private static final String[][] PAY_TYPES = {
            {"支付宝", "alipay", "app_id=2021000100000051&out_trade_no=%s"},
            {"云闪付", "unionpay", "%s"},
            {"农业银行", "0103", "%2$spay/%1$s"},
            {"建设银行", "0105", "%2$spay/%1$s"},
            {"工商银行", "0102", "<html><form action=\"%2$spay/%1$s\"></form></html>"},
            {"微信支付", "wechat", "weixin://wap/pay?prepayid=%s"},
    };

    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    private final Map<String, String> paid = new ConcurrentHashMap<>();

    public StubGateway() throws IOException {
        server.createContext("/", this::serve);
        server.start();
        System.setProperty("evvinia.gateway", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String trxid) {
        paid.replace(trxid, "0000");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Path icon = Paths.get("stubs/gateway", path);
        String answer = null;
        if (!path.startsWith("icons/") || !Files.isRegularFile(icon)) {
            try {
                answer = handle(path, new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next())).toString();
            } catch (JSONException | RuntimeException e) {
                answer = "{\"retmsg\":\"请求无效\"}";
            }
        }
        byte[] body = answer == null ? Files.readAllBytes(icon) : answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(answer != null && answer.contains("\"retmsg\"") ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public synchronized JSONObject handle(String path, JSONObject request) throws JSONException {
        if (!CUSID.equals(request.optString("cusid")) || !APPID.equals(request.optString("appid"))) {
            return refuse("商户不存在");
        }
        JSONObject answer = new JSONObject().put("retcode", "SUCCESS");
        if (path.equals("paytypes")) {
            JSONArray items = new JSONArray();
            for (String[] type : PAY_TYPES) {
                items.put(new JSONObject().put("name", type[0]).put("value", type[1]).put("icon", url() + "icons/" + type[1] + ".png"));
            }
            return answer.put("items", items);
        }
        if (path.equals("create")) {
            if (request.optString("trxamt").isEmpty() || request.optString("reqsn").isEmpty()) {
                return refuse("缺少参数");
            }
            for (String[] type : PAY_TYPES) {
                if (type[1].equals(request.optString("paytype"))) {
                    String trxid = String.valueOf(100000 + paid.size());
                    paid.put(trxid, "2000");
                    return answer.put("trxid", trxid).put("payinfo", String.format(type[2], trxid, url()));
                }
            }
            return refuse("不支持的支付方式");
        }
        String status = path.equals("query") ? paid.get(request.optString("trxid")) : null;
        if (status == null) {
            return refuse("交易不存在");
        }
        return answer.put("trxstatus", status).put("errmsg", status.equals("0000") ? "交易成功" : "交易未支付");
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("retmsg", message);
    }
}
