/*
 * Null-or-empty check for strings; whitespace counts as content.
 */
package com.zalmevik.hiphone.payment.util;

/**
 * 字符串检查.
 */
public final class StringChecker {

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
