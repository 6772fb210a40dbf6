package com.raltebex.nmc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs to the server. The same request code serves the blocking handleJsonPOSTRequest and
 * the background thread of AsyncRequest.
 */
public class HttpClient {

    /**
     * Status line and body of one answered request.
     */
    static class Response {
        final int code;
        final String message;
        final String body;

        Response(int code, String message, String body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }

        boolean isSuccessful() {
            return code >= 200 && code < 300;
        }

        String statusText() {
            return code + " " + (message == null ? "" : message);
        }
    }

    /**
     * Posts params form-encoded to url and returns the response body as it came (the server's
     * replies are encrypted; the caller decrypts them). Blocking, so never call it on the UI
     * thread; the callers run it from Filter.performFiltering.
     *
     * @param url     full address
     * @param params  form fields; the values must already be URL-encoded, they are sent unchanged
     * @param headers extra request headers, or null for none
     * @param timeOut connect and read timeout in milliseconds, or null for
     *                AppConstant.connectionDataTimeOut
     * @throws IOException when the server cannot be reached or answers with a non-2xx status
     */
    public static String handleJsonPOSTRequest(String url, HashMap<String, String> params,
                                               HashMap<String, String> headers, Integer timeOut) throws IOException {
        int timeOutMillis = timeOut == null ? AppConstant.connectionDataTimeOut : timeOut;
        Response response = execute("POST", url, params, headers, timeOutMillis);
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.statusText() + " from " + url);
        }
        return response.body;
    }

    /**
     * Sends one request and reads the whole answer. For POST the fields go in the body as
     * application/x-www-form-urlencoded; for any other method they are appended to the query
     * string. Field names are URL-encoded here, values are not (the callers have encoded them
     * already, and encoding them twice would change the ciphertext the server receives). The body
     * of a non-2xx answer is read from the error stream.
     */
    static Response execute(String method, String url, Map<String, String> params,
                            Map<String, String> headers, int timeOutMillis) throws IOException {
        String form = buildForm(params);
        boolean post = "POST".equalsIgnoreCase(method);
        String target = url;
        if (!post && form.length() > 0) {
            target = url + (url.contains("?") ? "&" : "?") + form;
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(post ? "POST" : method.toUpperCase());
            connection.setConnectTimeout(timeOutMillis);
            connection.setReadTimeout(timeOutMillis);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                byte[] body = form.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String responseBody = readAll(in);
            LogManager.printLog("HttpClient", method + " " + url + " -> " + code);
            return new Response(code, connection.getResponseMessage(), responseBody);
        } finally {
            connection.disconnect();
        }
    }

    private static String buildForm(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> field : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "UTF-8"));
                form.append('=');
                if (field.getValue() != null) {
                    form.append(field.getValue());
                }
            }
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
