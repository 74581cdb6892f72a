/*
 * URL-decoder for the payment server's reply values. It never throws for a badly encoded value and
 * returns it unchanged instead.
 */
package com.zalmevik.hiphone.payment.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 解码: the payment server URL-encodes (UTF-8) the values of its replies.
 */
public final class DecodeUtil {

    /** The URL-decoded text; text that isn't well encoded comes back as it is. */
    public static String decode(String value) {
        try {
            // Decodes "+" to a space and %XX escapes as UTF-8; for example, "a%2Bb+c" becomes "a+b
            // c".
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A broken escape such as "%zz" raises IllegalArgumentException, so the whole value is
            // kept as it came.
            return value;
        }
    }
}
