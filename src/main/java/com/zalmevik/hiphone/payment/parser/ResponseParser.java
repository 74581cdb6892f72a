package com.zalmevik.hiphone.payment.parser;

import com.zalmevik.hiphone.payment.bean.PaymentBaseInfo;

/**
 * 复杂响应结果的内容解析器.
 * 
 * 
 * @ClassName: ResponseParser
 */
public abstract class ResponseParser {
    /**
     * 签名验证不通过.
     */
    public static String SIGNATURE_VERIFY_FAIL = "SIGNATUREVERIFY_FAIL";

    /*
     * 响应的内容
     */
    protected String content = "";

    /*
     * 响应结果
     */
    protected PaymentBaseInfo result;

    /**
     * 设置响应的内容.
     * 
     * @param content
     *            响应的内容
     */
    public final void setContent(String content) {
        // Must be called before parse(). Both parsers return without touching result when this is
        // empty.
        this.content = content;
    }

    /**
     * 具体解析功能的实现.
     */
    public abstract void parse();

    /**
     * 获得结果.
     * 
     * @return result
     */
    public final PaymentBaseInfo getResult() {
        // Stays null until parse() builds something from the content.
        return result;
    }

    /**
     * 把字符串转成整数, 如果异常, 则返回一个默认值.
     * 
     * @param str
     *            要转换的字符串, 默认值是-1
     * @return 整数
     */
    public static int parseIntOrDefault(String str) {
        // Any non-numeric text, including null, yields -1. For example, "12a" gives -1.
        int ret = -1;
        try {
            ret = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // ignore
        }
        return ret;
    }
}
