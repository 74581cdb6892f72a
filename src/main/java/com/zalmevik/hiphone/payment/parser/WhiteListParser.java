/*
 * Parses an XML whitelist reply into a WhiteListInfo. It holds the result code and total count
 * read inside response, a list of CredentialInfo entries, and any error fields. State carries
 * across pull events. credentialInfo gathers packageName and md5Key until the whiteInfo end tag
 * appends it to listCred. The whiteList end tag hands the list to the result, and the response end
 * tag attaches the ErrorInfo and stops the loop. The WhiteListInfo is created only when a field
 * needs it, so a reply with nothing usable leaves result null. As with the other parsers, content
 * must be set before parse, and getResult is read afterwards.
 */
package com.zalmevik.hiphone.payment.parser;

import android.text.TextUtils;
import android.util.Xml;

import com.zalmevik.hiphone.payment.bean.CredentialInfo;
import com.zalmevik.hiphone.payment.bean.WhiteListInfo;
import com.zalmevik.hiphone.payment.util.DecodeUtil;
import com.zalmevik.hitv.hicloud.bean.global.ErrorInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取白名单信息的解析器. 使用PULL的方式.
 * 
 * 响应的内容如下: <br>
 * 
 * 
 * <pre>
 * &lt;response&gt;
 * &lt;resultCode&gt;...&lt;/resultCode&gt;
 * &lt;totalNum&gt;...&lt;/totalNum&gt;
 * &lt;whiteList&gt;
 * &lt;whiteInfo&gt;
 * &lt;packageName&gt;...&lt;/packageName&gt;
 * &lt;md5Key&gt;...&lt;/md5Key&gt;
 * &lt;/whiteInfo&gt;
 * &lt;/whiteList&gt;
 * &lt;errorCode&gt;...&lt;/errorCode&gt;&lt;errordesc&gt;...&lt;/errordesc&gt;
 * &lt;/response&gt;
 * </pre>
 * 
 * 
 * @ClassName: WhiteListParser
 */
public final class WhiteListParser extends ResponseParser {

    /**
     * 解析响应的结果, 并且把结果的对象放入。
     * 
     * @see ResponseParser#result
     */
    @Override
    public final void parse() {
        // Empty content returns before result is assigned, so an earlier result on a reused parser
        // stays in place.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // totalNum goes to totalCount. Each whiteInfo becomes one CredentialInfo.
        WhiteListInfo whiteListInfo = null;
        
        InputStream ins = null;
        try {
            // UTF-8 here matches the encoding passed to setInput, so names in the list decode the
            // same way they were encoded.
            ins = new ByteArrayInputStream(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        XmlPullParser parser = null;
        boolean done = false;
        // Gates resultCode, totalNum, packageName and md5Key. The error tags are accepted even
        // before a response start tag.
        boolean isParsingResponse = false;
        ErrorInfo errorInfo = null;
        // Holds the entry being built. It is reset to null after it is appended, so each whiteInfo
        // starts fresh. Fields seen after the last whiteInfo closes are never added.
        CredentialInfo credentialInfo = null;
        // Created on the first completed entry and never cleared, so it stays null when no
        // whiteInfo had a non-empty field.
        List<CredentialInfo> listCred = null;
        try {
            parser = Xml.newPullParser();
            parser.setInput(ins, "UTF-8");
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT && !done) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String nodeName = parser.getName();
                        if (nodeName.equalsIgnoreCase("response")) {
                            isParsingResponse = true;
                        } else if (nodeName.equalsIgnoreCase("errorCode")) {
                            String value = parser.nextText();
                            value = value == null ? "" : value.trim();
                            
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
                        } else if (isParsingResponse && nodeName.equalsIgnoreCase("resultCode")) {
                            String value = parser.nextText().trim();
                            if (value != null && !value.equals("")) {
                                if (whiteListInfo == null) {
                                    whiteListInfo = new WhiteListInfo();
                                }
                                // The result code is kept as text, not as a number.
                                whiteListInfo.setResultCode(value); // 结果码
                            }
                        } else if (isParsingResponse && nodeName.equalsIgnoreCase("totalNum")) {
                            String value = parser.nextText().trim();
                            if (value != null && !value.equals("")) {
                                if (whiteListInfo == null) {
                                    whiteListInfo = new WhiteListInfo();
                                }
                                // The count is stored as sent. It is not checked against the
                                // number of entries actually parsed, and text that is not a number
                                // becomes -1.
                                whiteListInfo.setTotalCount(parseIntOrDefault(value));
                            }
                        } else if (isParsingResponse && nodeName.equalsIgnoreCase("packageName")) {
                            String value = parser.nextText().trim();
                            if (value != null && !value.equals("")) {
                                if (credentialInfo == null) {
                                    credentialInfo = new CredentialInfo();
                                }
                                // packageName is stored decoded as the app id, and md5Key is
                                // stored decoded as the app secret.
                                credentialInfo.setAppId(DecodeUtil.decode(value));
                            }
                        } else if (isParsingResponse && nodeName.equalsIgnoreCase("md5Key")) {
                            String value = parser.nextText().trim();
                            if (value != null && !value.equals("")) {
                                if (credentialInfo == null) {
                                    credentialInfo = new CredentialInfo();
                                }
                                credentialInfo.setAppSecret(DecodeUtil.decode(value));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String nodeNameEnd = parser.getName();
                        if (nodeNameEnd.equalsIgnoreCase("whiteInfo")) {
                            // A whiteInfo whose fields were both empty adds nothing. For example,
                            // three whiteInfo elements with one empty give a list of two while
                            // totalNum may still say 3.
                            if (credentialInfo != null) {
                                if (listCred == null) {
                                    listCred = new ArrayList<CredentialInfo>();
                                }
                                listCred.add(credentialInfo);
                                credentialInfo = null;
                            }
                        } else if (nodeNameEnd.equalsIgnoreCase("whiteList")) {
                            if (listCred != null) {
                                if (whiteListInfo == null) {
                                    whiteListInfo = new WhiteListInfo();
                                }
                                // Passes the same list object each time. A second whiteList
                                // element would add to it, so lists of 2 and 1 entries would give
                                // 3 items in the result.
                                whiteListInfo.setItems(listCred);
                            }
                        } else if (parser.getName().equalsIgnoreCase("response")) {
                            if (errorInfo != null) {
                                if (whiteListInfo == null) {
                                    whiteListInfo = new WhiteListInfo();
                                }
                                whiteListInfo.setErrorInfo(errorInfo);
                            }
                            // Stops at the closing response tag even if the document continues.
                            done = true;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Errors are only printed, and the objects built so far still reach result below.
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
        // Null when no field was collected.
        result = whiteListInfo;
    }
}
