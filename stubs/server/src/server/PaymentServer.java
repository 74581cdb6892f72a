package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the payment server. GET /GetWhiteList answers the callers of whitelist.txt;
 * GET /UploadTradeInfo gives an order its payInfoId and the pay parameters of its payPlatform
 * from merchant.properties (1 Alipay order string, 2 WeChat PayReq JSON, 4 Upay settings JSON).
 * Values are URL-encoded as the app's parsers expect. A request without token or a needed param
 * is answered with errorCode and errordesc.
 *
 * Alone: java stubs/server/src/server/PaymentServer.java [port] [data folder]
 * (defaults 8080 and stubs/server); the app reaches it through http.proxyHost/http.proxyPort.
 */
public final class PaymentServer {

    private final HttpServer http;

    private final File dataDir;

    private final Properties merchant = new Properties();

    /** packageName/outTradeNo -> payInfoId */
    private final Map<String, String> payInfoIds = new HashMap<String, String>();

    private volatile String lastToken;

    public PaymentServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "merchant.properties").toPath())) {
            merchant.load(reader);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        PaymentServer server = new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("payment server on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The token of the latest request. */
    public String getLastToken() {
        return lastToken;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String action = exchange.getRequestURI().getPath();
        String body;
        if (isEmpty(query.get("token"))) {
            body = error("1000", "缺少参数token");
        } else {
            lastToken = query.get("token");
            body = "/GetWhiteList".equals(action) ? whiteList()
                    : "/UploadTradeInfo".equals(action) ? uploadTradeInfo(query)
                    : error("1004", "未知的请求");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String whiteList() throws IOException {
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (String line : Files.readAllLines(new File(dataDir, "whitelist.txt").toPath())) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !line.startsWith("#")) {
                items.append("<whiteInfo><packageName>").append(encode(fields[0])).append("</packageName><md5Key>")
                        .append(encode(fields[1])).append("</md5Key></whiteInfo>");
                count++;
            }
        }
        return "<response><resultCode>0</resultCode><totalNum>" + count + "</totalNum><whiteList>" + items
                + "</whiteList></response>";
    }

    private String uploadTradeInfo(Map<String, String> query) throws IOException {
        for (String name : new String[] {"payPlatform", "outTradeNo", "packageName", "totalFee"}) {
            if (isEmpty(query.get(name))) {
                return error("1001", "缺少参数" + name);
            }
        }
        String payInfoId;
        synchronized (payInfoIds) {
            String order = query.get("packageName") + "/" + query.get("outTradeNo");
            payInfoId = payInfoIds.get(order);
            if (payInfoId == null) {
                payInfoId = System.currentTimeMillis() + "" + payInfoIds.size();
                payInfoIds.put(order, payInfoId);
            }
        }
        String payParams;
        switch (query.get("payPlatform")) {
            case "1":
                payParams = "partner=\"" + merchant.getProperty("alipay.partner")
                        + "\"&seller_id=\"" + (isEmpty(query.get("sellerId")) ? merchant.getProperty("alipay.seller") : query.get("sellerId"))
                        + "\"&out_trade_no=\"" + query.get("outTradeNo")
                        + "\"&subject=\"" + query.get("productname")
                        + "\"&body=\"" + query.get("body")
                        + "\"&total_fee=\"" + query.get("totalFee")
                        + "\"&notify_url=\"" + query.get("thirdAppCallBack")
                        + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
                break;
            case "2":
                Map<String, String> req = new TreeMap<String, String>();
                req.put("appid", merchant.getProperty("wechat.appid"));
                req.put("partnerid", merchant.getProperty("wechat.partnerid"));
                req.put("prepayid", "wx" + payInfoId);
                req.put("package", "Sign=WXPay");
                req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, String> entry : req.entrySet()) {
                    signed.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
                req.put("sign", md5(signed + "key=" + merchant.getProperty("wechat.key")).toUpperCase());
                payParams = json(req);
                break;
            case "4":
                Map<String, String> upay = new TreeMap<String, String>();
                for (String key : new String[] {"appkey", "builddate", "channelkey", "goodsKey", "secret"}) {
                    upay.put(key, merchant.getProperty("upay." + key));
                }
                upay.put("extra", query.get("productname"));
                payParams = json(upay);
                break;
            default:
                return error("1002", "不支持的支付方式");
        }
        return "<Response><resultCode>0</resultCode><payInfoId>" + payInfoId + "</payInfoId><platFormAccessUrl>"
                + encode(payParams) + "</platFormAccessUrl></Response>";
    }

    private static String json(Map<String, String> values) {
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            json.append(json.length() == 0 ? "{" : ",").append('"').append(entry.getKey()).append("\":\"")
                    .append(String.valueOf(entry.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    private static String error(String code, String desc) {
        return "<Response><errorCode>" + code + "</errorCode><errordesc>" + desc + "</errordesc></Response>";
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
