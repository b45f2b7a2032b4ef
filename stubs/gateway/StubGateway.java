// Stand-in for the payment gateway server that ApiRequestTask talks to: a plain HTTP/JSON
// server on 127.0.0.1 that keeps one merchant's pay types as data, creates and keeps
// transactions (unpaid until markPaid) and serves the pay types' icon files.
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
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
    private static final String[] UNPAID = {"2000", "交易未支付"};
    private static final String[] PAID = {"0000", "交易成功"};
    /** name, paytype, payinfo (%1$s the trxid, %2$s the gateway's address) */
    private static final String[][] PAY_TYPES = {
            {"支付宝", "alipay", "app_id=2021000100000051&method=alipay.trade.app.pay&out_trade_no=%s"},
            {"云闪付", "unionpay", "%s"},
            {"农业银行", "0103", "%2$spay/%1$s"},
            {"建设银行", "0105", "%2$spay/%1$s"},
            {"工商银行", "0102", "<html><body><form action=\"%2$spay/%1$s\"></form></body></html>"},
            {"微信支付", "wechat", "weixin://wap/pay?prepayid=%s"},
    };

    private final HttpServer server;
    private final Map<String, String[]> transactions = new ConcurrentHashMap<>();

    /** Starts the gateway and points the SDK's evvinia.gateway setting at it. */
    public StubGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
        transactions.replace(trxid, PAID);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        Path icon = Paths.get("stubs/gateway", path);
        if (path.startsWith("icons/") && Files.isRegularFile(icon)) {
            body = Files.readAllBytes(icon);
        } else {
            String answer;
            try {
                answer = handle(path, new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next())).toString();
            } catch (JSONException | RuntimeException e) {
                answer = "{\"retcode\":\"FAIL\",\"retmsg\":\"请求无效\"}";
            }
            if (answer.contains("retmsg")) {
                status = 400;
            }
            body = answer.getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public synchronized JSONObject handle(String path, JSONObject request) throws JSONException {
        if (!CUSID.equals(request.optString("cusid")) || !APPID.equals(request.optString("appid"))) {
            return refuse("商户不存在");
        }
        JSONObject answer = new JSONObject().put("retcode", "SUCCESS");
        if ("paytypes".equals(path)) {
            JSONArray items = new JSONArray();
            for (String[] type : PAY_TYPES) {
                items.put(new JSONObject().put("name", type[0]).put("value", type[1]).put("icon", url() + "icons/" + type[1] + ".png"));
            }
            return answer.put("items", items);
        }
        if ("create".equals(path)) {
            for (String field : new String[]{"trxamt", "reqsn", "paytype"}) {
                if (request.optString(field).isEmpty()) {
                    return refuse("缺少参数 " + field);
                }
            }
            for (String[] type : PAY_TYPES) {
                if (type[1].equals(request.getString("paytype"))) {
                    String trxid = String.valueOf(100000 + transactions.size());
                    transactions.put(trxid, UNPAID);
                    return answer.put("trxid", trxid).put("payinfo", String.format(type[2], trxid, url()));
                }
            }
            return refuse("不支持的支付方式");
        }
        String[] transaction = "query".equals(path) ? transactions.get(request.optString("trxid")) : null;
        if (transaction == null) {
            return refuse("交易不存在");
        }
        return answer.put("trxstatus", transaction[0]).put("errmsg", transaction[1]);
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("retcode", "FAIL").put("retmsg", message);
    }
}
