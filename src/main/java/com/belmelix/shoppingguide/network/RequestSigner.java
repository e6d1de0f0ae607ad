/*
 * Callers put the encoded route under "r" and pass the map to sign, which returns a new sorted map
 * with timestamp, optional token and sign added; Retrofit sends that map as the query.
 */
package com.belmelix.shoppingguide.network;

import android.content.Context;
import android.util.Base64;

import com.belmelix.shoppingguide.util.common.UserLoginChecker;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The API's request protocol: the route travels Base64-encoded in the parameter "r", and every
 * request carries a timestamp, the user's token when logged in, and a signature "sign": the MD5
 * of the sorted "key=value" pairs joined by "&amp;", followed by the app's secret.
 */
public class RequestSigner {
    static final String APP_SECRET = "shopguide-app-secret";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String route) {
        // URL-safe alphabet without line breaks, with padding kept, so the value fits in a query
        // parameter.
        return Base64.encodeToString(route.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static Map<String, Object> sign(Map<String, Object> params, Context context) {
        // A TreeMap copy: keys iterate in sorted order, as signature needs, and the caller's map
        // is left untouched.
        Map<String, Object> signed = new TreeMap<>(params);
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String token = UserLoginChecker.getToken(context);
        // An empty token means logged out and adds no key; getToken must not return null.
        if (!token.isEmpty()) {
            signed.put("token", token);
        }
        // Computed before "sign" exists in the map, so the signature never covers itself.
        signed.put("sign", signature(signed));
        return signed;
    }

    static String signature(Map<String, Object> sortedParams) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : sortedParams.entrySet()) {
            // E.g. {r=abc, timestamp=100} gives "r=abc&timestamp=100" before the secret is
            // appended; a null value appears as "null".
            text.append(text.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(APP_SECRET);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(UTF8))) {
                // Negative bytes format as unsigned, so each byte gives exactly two hex digits, 32
                // in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
