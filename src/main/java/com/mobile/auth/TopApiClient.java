/*
 * Calls a remote REST router over HTTPS with signed, form-encoded POST bodies. Each public method
 * builds the common parameters, adds its own payload, assembles a secret from substrings of the
 * four KeyMaterial parts, and signs the sorted parameters with HMAC-MD5. The signature is added as
 * an uppercase hex "sign" parameter before postRequest sends the map. postRequest returns the
 * whole response body with its lines joined, or null when connecting, writing or reading throws.
 */
package com.mobile.auth;

import com.mobile.auth.gatewayauth.KeyMaterial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 开放平台Api 请求工具
 */
public class TopApiClient {

    public static boolean enabled = true;

    /**
     * 获取SDK配置
     */
    public static String getSdkConfig(String terminalInfo) throws IOException {
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.logDebug("getSDKConfig:" + terminalInfo);
        }
        Map<String, String> paramsMap = buildCommonParams("alibaba.aliqin.psc.query.config");
        paramsMap.put("terminal_info", terminalInfo);
        // The secret is the whole first part, the second from index 2, the first 11 characters of
        // the third and the fourth from index 3; a part shorter than those bounds makes substring
        // throw.
        String secret = KeyMaterial.getFirstPart()+KeyMaterial.getSecondPart().substring(2)+KeyMaterial.getThirdPart().substring(0,11)+KeyMaterial.getFourthPart().substring(3);
        // The sign is computed before "sign" is put into the map, so the signature never covers
        // itself.
        String sign = signParams(paramsMap, secret, "hmac");
        paramsMap.put("sign", sign);
        return postRequest(new java.net.URL("https://eco.taobao.com/router/rest"), paramsMap);
    }

    /**
     * 构建通用参数
     *
     * @param method API方法名称
     */
    private static Map<String, String> buildCommonParams(String method) throws IOException {
        // HashMap order is arbitrary; signParams sorts the keys itself, and the form body does not
        // depend on order.
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", method);
        map.put("app_key", "YOUR_APP_KEY");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted in the device's default time zone, since no zone is set on the
        // SimpleDateFormat.
        map.put("timestamp", sdf.format(new Date()));
        map.put("format", "json");
        map.put("v", "2.0");
        map.put("sign_method", "hmac");
        return map;
    }

    /**
     * 拼接参数并签名
     */
    private static String signParams(Map<String, String> params, String appSecret, String signMethod) throws IOException {
        // keys are signed in sorted order
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorted keys give a fixed concatenation, e.g. {v:"2.0", format:"json"} becomes
        // "formatjsonv2.0" before hashing.
        Arrays.sort(keys);
        StringBuilder query = new StringBuilder();
        // In md5 mode the secret is wrapped around the string at both ends; in hmac mode it is
        // only the MAC key.
        if ("md5".equals(signMethod)) {
            query.append(appSecret);
        }
        for (String key : keys) {
            String value = params.get(key);
            // Null, empty or whitespace-only keys and values are skipped, the same filter
            // buildQueryString applies, so the signed and the sent parameters match.
            if (hasNonWhitespace(key) && hasNonWhitespace(value)) {
                query.append(key).append(value);
            }
        }
        byte[] bytes;
        if ("hmac".equals(signMethod)) {
            bytes = hmacMd5(query.toString(), appSecret);
        } else {
            query.append(appSecret);
            bytes = md5OfUtf8(query.toString());
        }
        return toHexString(bytes);
    }

    /**
     * Returns true once any non-whitespace character is found: null, "" and "  " give false, " a"
     * gives true.
     */
    private static boolean hasNonWhitespace(String value) {
        int length;
        if ((value == null) || ((length = value.length()) == 0)) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            if (!Character.isWhitespace(c)) {
                return true;
            }
        }
        return false;
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sign = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns the signed byte into 0..255, so byte -1 gives "ff" and then "FF"; a
            // single digit such as "a" for 10 is padded to "0A".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sign.append("0");
            }
            sign.append(hex.toUpperCase());
        }
        return sign.toString();
    }

    private static byte[] hmacMd5(String string, String appSecret) throws IOException {
        try {
            // Both the key and the message are taken as UTF-8 bytes.
            SecretKey secretKey = new SecretKeySpec(appSecret.getBytes("utf-8"), "HmacMD5");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            return mac.doFinal(string.getBytes("utf-8"));
        } catch (GeneralSecurityException e) {
            // Checked crypto exceptions are wrapped so callers handle only IOException.
            throw new IOException(e.toString());
        }
    }

    private static byte[] md5(byte[] bytes) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return digest.digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IOException(e.toString());
        }
    }

    private static byte[] md5OfUtf8(String string) throws IOException {
        byte[] bytes = string.getBytes("utf-8");
        return md5(bytes);
    }

    /**
     * 接口请求方法
     *
     * @param url       api请求地址
     * @param textParam 请求参数
     */
    private static String postRequest(java.net.URL url, Map<String, String> textParam) throws IOException {

        String postEntity = buildQueryString(textParam, "utf-8");
        // An empty body is sent when buildQueryString returns null for an empty map.
        byte[] requestBytes = new byte[0];

        if (postEntity != null) {
            requestBytes = postEntity.getBytes("utf-8");
        }
        HttpsURLConnection conn = null;
        OutputStream out = null;
        String rsp = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
        } catch (NoSuchAlgorithmException e) {
            LogUtils2.logDebug(ExceptionUtils.describe(e));
        }
        try {
            // Null key and trust managers make the context use the platform's default ones.
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            LogUtils2.logDebug(ExceptionUtils.describe(e));
        }
        SSLSocketFactory socketFactory = sslContext.getSocketFactory();
        try {
            conn = (HttpsURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setSSLSocketFactory(socketFactory);
            // Connect and read each time out after 3000 ms.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestProperty("Host", url.getHost());
            conn.setRequestProperty("Accept", "text/xml,text/javascript");
            conn.setRequestProperty("User-Agent", "top-sdk-java");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");

            conn.connect();

            out = conn.getOutputStream();
            // The body is written after connect; getInputStream then completes the request and
            // waits for the response.
            out.write(requestBytes);
            inputStream = conn.getInputStream();
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            reader = new BufferedReader(inputStreamReader);
            StringBuffer strBuf = new StringBuffer();
            String line = null;
            // readLine drops line terminators, so a multi-line response comes back joined without
            // newlines.
            while ((line = reader.readLine()) != null) {
                strBuf.append(line);
            }
            rsp = new String(strBuf);
        } catch (Exception e) {
            LogUtils2.logDebug(ExceptionUtils.describe(e));
        } finally {
            // The streams and connection are closed in the finally block; an IOException from a
            // close propagates to the caller.
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            if (reader != null) {
                reader.close();
            }
            if (out != null) {
                out.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.logDebug("callHttpsApi:" + rsp);
        }
        return rsp;
    }

    /**
     * Returns null for a null or empty map; names are appended as they are and values are
     * URL-encoded in the given charset, so "a b" becomes "a+b".
     */
    private static String buildQueryString(Map<String, String> params, String charset) throws IOException {
        if ((params == null) || (params.isEmpty())) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean hasParam = false;
        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String value = entry.getValue();
            if ((hasNonWhitespace(name)) && (hasNonWhitespace(value))) {
                if (hasParam) {
                    query.append("&");
                } else {
                    hasParam = true;
                }
                query.append(name).append("=").append(URLEncoder.encode(value, charset));
            }
        }
        return query.toString();
    }


    /**
     * 查询厂商信息:AK/AS
     */
    public static String queryVendorList(String terminalInfo) throws IOException {
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.logDebug("getVordenList:" + terminalInfo);
        }
        Map<String, String> paramsMap = buildCommonParams("alibaba.aliqin.pns.vendor.query");
        paramsMap.put("terminal_info", terminalInfo);
        // Same secret assembly and signing as getSdkConfig, with a different method name in the
        // common parameters.
        String secret = KeyMaterial.getFirstPart()+KeyMaterial.getSecondPart().substring(2)+KeyMaterial.getThirdPart().substring(0,11)+KeyMaterial.getFourthPart().substring(3);
        String sign = signParams(paramsMap, secret, "hmac");
        paramsMap.put("sign", sign);
        return postRequest(new java.net.URL("https://eco.taobao.com/router/rest"), paramsMap);
    }

    /**
     * 上传用户的相关信息
     */
    public static String uploadUserTrackInfo(String uploadInfo) throws IOException {
        if (LogUtils2.isDebugEnabled()) {
            LogUtils2.logDebug("uploadUserTrackInfo:" + uploadInfo);
        }
        Map<String, String> paramsMap = buildCommonParams("alibaba.aliqin.pns.info.upload");
        // The payload and the fixed customer_id are both in the map before signing, so both are
        // covered by the sign.
        paramsMap.put("upload_info", uploadInfo);
        paramsMap.put("customer_id", "YOUR_CUSTOMER_ID");
        String secret = KeyMaterial.getFirstPart()+KeyMaterial.getSecondPart().substring(2)+KeyMaterial.getThirdPart().substring(0,11)+KeyMaterial.getFourthPart().substring(3);
        String sign = signParams(paramsMap, secret, "hmac");
        paramsMap.put("sign", sign);
        return postRequest(new java.net.URL("https://eco.taobao.com/router/rest"), paramsMap);
    }


}
