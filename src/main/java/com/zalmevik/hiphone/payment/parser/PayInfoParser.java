/*
 * Parses an XML payment reply, held as text in content, into a single ExtendedInfo that becomes
 * result. A pull parser walks the document one event at a time. Each recognised start tag reads
 * its own text with nextText, and the fields are stored as they arrive. errorCode and errordesc
 * are gathered into an ErrorInfo that is attached only when the closing response tag is seen,
 * which also stops the loop. The ExtendedInfo is created only when needed, so a reply with no
 * usable fields leaves result null. Callers set content with setContent, call parse, then read
 * getResult.
 */
package com.zalmevik.hiphone.payment.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hiphone.payment.bean.ExtendedInfo;
import com.zalmevik.hiphone.payment.util.DecodeUtil;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取支付信息的解析器. 使用PULL的方式.
 * 
 * 响应的内容如下: <br>
 * 
 * 
 * <pre>
 * &lt;Response&gt;
 * &lt;platFormAccessUrl&gt;...&lt;/platFormAccessUrl&gt;
 * &lt;payInfoId&gt;...&lt;/payInfoId&gt;
 * &lt;resultCode&gt;...&lt;/resultCode&gt;
 * &lt;errorCode&gt;...&lt;/errorCode&gt;&lt;errordesc&gt;...&lt;/errordesc&gt;
 * &lt;/Response&gt;
 * </pre>
 * 
 * 字段说明:
 * <ul>
 * <li>platFormAccessUrl 支付的URL地址</li>
 * <li>payInfoId 订单号</li>
 * <li>resultCode 数据处理结果代码</li>
 * <li>errorCode 错误码</li>
 * <li>errordesc 备注</li>
 * </ul>
 */
public final class PayInfoParser extends ResponseParser {

    /**
     * 解析响应的结果, 并且把结果的对象放入。
     * 
     * @see ResponseParser#result
     */
    @Override
    public final void parse() {
        // Returns before result is assigned, so a parser that is reused keeps the result of its
        // previous parse when the new content is empty.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ExtendedInfo extInfo = null;
        
        InputStream ins = null;
        try {
            // The bytes are encoded as UTF-8 to match the encoding given to setInput below, so
            // non-ASCII text survives the round trip.
            ins = new ByteArrayInputStream(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        XmlPullParser parser = null;
        // done ends the loop at the closing response tag, so anything after it is ignored.
        // isParsingResponse is checked only for resultCode. The error tags, the URL and payInfoId
        // are taken wherever they appear.
        boolean done = false;
        boolean isParsingResponse = false;
        // Kept apart from extInfo until the response closes. If the document ends or fails before
        // that tag, the error fields are never attached.
        ErrorInfo errorInfo = null;
        try {
            parser = Xml.newPullParser();
            parser.setInput(ins, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    // Tag names are compared ignoring case, so "Response" and "RESPONSE" both
                    // match.
                    if (nodeName.equalsIgnoreCase("response")) {
                        isParsingResponse = true;
                    } else if (nodeName.equalsIgnoreCase("errorCode")) {
                        // nextText leaves the parser on this element's end tag, and the next() at
                        // the bottom of the loop moves past it.
                        String value = parser.nextText();
                        value = value == null ? "" : value.trim();
                        
                        // errorCode and errordesc share one ErrorInfo, whichever comes first. A
                        // repeated tag overwrites the earlier value.
                        if (errorInfo == null) {
                            errorInfo = new ErrorInfo();
                        }
                        errorInfo.setErrorCode(value); // 错误代码
                    } else if (nodeName.equalsIgnoreCase("errordesc")) {
                        String value = parser.nextText();
                        value = value == null ? "" : value.trim();
                        
                        if (errorInfo == null) {
                            errorInfo = new ErrorInfo();
                        }

                        errorInfo.setErrorName(value); // 错误说明
                    } else if (nodeName.equalsIgnoreCase("platFormAccessUrl")) {
                        // The pay URL is stored decoded. Empty values are skipped.
                        String value = parser.nextText();
                        if (value != null && !value.equals("")) {
                            if (extInfo == null) {
                                extInfo = new ExtendedInfo();
                            }
                            // 支付URL地址
                            extInfo.setPlatformAccessUrl(DecodeUtil.decode(value));
                        }
                    } else if (nodeName.equalsIgnoreCase("payInfoId")) {
                        String value = parser.nextText();
                        if (value != null && !value.equals("")) {
                            if (extInfo == null) {
                                extInfo = new ExtendedInfo();
                            }
                            extInfo.setPayInfoId(value); // 支付ID
                        }
                    } else if (isParsingResponse && nodeName.equalsIgnoreCase("resultCode")) {
                        String value = parser.nextText().trim();
                        if (value != null && !value.equals("")) {
                            if (extInfo == null) {
                                extInfo = new ExtendedInfo();
                            }
                            // Text that is not a number gives -1 through parseIntOrDefault, for
                            // example "abc" becomes -1 while "0" becomes 0.
                            extInfo.setResultCode(parseIntOrDefault(value)); // 结果码
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equalsIgnoreCase("response")) {
                        if (errorInfo != null) {
                            if (extInfo == null) {
                                extInfo = new ExtendedInfo();
                            }
                            extInfo.setErrorInfo(errorInfo);
                        }
                        done = true;
                    }
                    break;
                default:
                    break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Any parse error only prints the stack trace. Control still reaches the assignment
            // below, so fields read before the error are kept.
            e.printStackTrace();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stores the object even when the loop stopped early, and stores null when nothing was
        // collected.
        result = extInfo;
    }
}
