package com.zalmevik.hiphone.payment.token;

/**
 * 支付流程中用到的限定值.
 * @ClassName: PayCodes
 */
public final class PayCodes {
    /**
     * 支付方式.
     * */
    public static final String[] types = {
        "1", "2", "4"};
    /**
     * 商品ID.
     * */
    public static final String[] productIds = {
        "100026", "100027", "100028", "100030"};
}
