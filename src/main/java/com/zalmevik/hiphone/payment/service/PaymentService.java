/*
 * Holds the server domain, token and language of the latest sign-on, and sends GET requests that
 * carry them. One shared instance exists. Every getInstance call overwrites the three fields, so
 * later requests from any thread use the newest sign-on.
 */
package com.zalmevik.hiphone.payment.service;

import com.zalmevik.hiphone.paysdk.HiPayInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付业务服务类: asks the payment server over HTTP, each request carrying the token and language
 * of the latest sign-on.
 */
public final class PaymentService {

    private static PaymentService instance;

    /**
     * The three fields are volatile because updatePayInfo writes them on one thread while request
     * reads them on worker threads.
     */
    private volatile String domainName;

    private volatile String token;

    private volatile String languageId;

    private PaymentService(HiPayInfo payInfo) {
        updatePayInfo(payInfo);
    }

    public static synchronized PaymentService getInstance(HiPayInfo payInfo) {
        if (instance == null) {
            instance = new PaymentService(payInfo);
        } else {
            // An existing instance is refreshed rather than replaced, so holders of the old
            // reference also see the new token.
            instance.updatePayInfo(payInfo);
        }
        return instance;
    }

    public void updatePayInfo(HiPayInfo payInfo) {
        domainName = payInfo.getDomainName();
        token = payInfo.getToken();
        languageId = payInfo.getLanguageId();
    }

    /**
     * GET http://domain/action with the params, token and languageId as query.
     * @return the reply's body
     */
    public String request(String action, Map<String, String> params) throws IOException {
        // The caller's map is copied so it is not changed; token and languageId overwrite any
        // param of the same name.
        Map<String, String> query = new HashMap<String, String>(params);
        query.put("token", token);
        query.put("languageId", languageId);
        StringBuilder url = new StringBuilder("http://").append(domainName).append('/').append(action).append('?');
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // Null values are skipped, including a null token or languageId, so those keys are
            // simply absent.
            if (entry.getValue() != null) {
                url.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Connecting and reading each fail with an IOException after 15 s.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        // getInputStream throws an IOException for an error status or an unreachable host, which
        // reaches the caller.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1; with a non-empty buffer, read never returns 0.
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // try-with-resources closes the stream before this finally block, so the connection is
            // released only after reading ends.
            conn.disconnect();
        }
    }
}
