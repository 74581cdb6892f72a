/*
 * Feeds hand-written XML replies to the whitelist and pay-info parsers through one helper and
 * checks the beans they build, for success and error replies alike, including URL-decoded values,
 * trimmed error text, missing elements and empty input.
 */
package com.zalmevik.hiphone.payment.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalmevik.hiphone.payment.bean.CredentialInfo;
import com.zalmevik.hiphone.payment.bean.ExtendedInfo;
import com.zalmevik.hiphone.payment.bean.WhiteListInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void whiteListParserReadsItemsAndErrors() {
        WhiteListInfo list = (WhiteListInfo) parse(new WhiteListParser(), "<response><resultCode>0</resultCode>"
                + "<totalNum>2</totalNum><whiteList><whiteInfo><packageName>com.example.a</packageName>"
                + "<md5Key>key%2B1</md5Key></whiteInfo><whiteInfo><packageName>com.example.b</packageName>"
                + "</whiteInfo><whiteInfo></whiteInfo></whiteList></response>");
        // Three whiteInfo elements go in, the last with no children, yet only two items must come
        // out.
        List items = list.getItems();
        assertEquals(2, items.size());
        assertEquals("com.example.a", ((CredentialInfo) items.get(0)).getAppId());
        // md5Key is URL-decoded, so %2B becomes the plus sign.
        assertEquals("key+1", ((CredentialInfo) items.get(0)).getAppSecret());
        // An item without md5Key keeps a null secret rather than an empty one.
        assertNull(((CredentialInfo) items.get(1)).getAppSecret());
        assertNull(list.getErrorInfo());

        WhiteListInfo error = (WhiteListInfo) parse(new WhiteListParser(),
                "<response><errorCode>1000</errorCode><errordesc> 缺少参数 </errordesc></response>");
        assertEquals("1000", error.getErrorInfo().getErrorCode());
        // The spaces around the description are trimmed.
        assertEquals("缺少参数", error.getErrorInfo().getErrorName());
        // An error reply still gives an item list that is empty, not null.
        assertEquals(0, error.getItems().size());
    }

    @Test
    public void payInfoParserReadsPayParametersAndErrors() {
        ExtendedInfo info = (ExtendedInfo) parse(new PayInfoParser(), "<Response><resultCode>0</resultCode>"
                + "<payInfoId>P1</payInfoId><platFormAccessUrl>%7B%22appkey%22%3A%22k%20%E4%B8%80%22%7D"
                + "</platFormAccessUrl></Response><payInfoId>P2</payInfoId>");
        assertEquals("{\"appkey\":\"k 一\"}", info.getPlatformAccessUrl());
        // The payInfoId after the closing Response tag, P2, must not replace the one inside it.
        assertEquals("P1", info.getPayInfoId());
        assertNull(info.getErrorInfo());

        ExtendedInfo error = (ExtendedInfo) parse(new PayInfoParser(),
                "<Response><errorCode>1001</errorCode><errordesc>缺少参数outTradeNo</errordesc></Response>");
        assertEquals("缺少参数outTradeNo", error.getErrorInfo().getErrorName());
        assertNull(error.getPlatformAccessUrl());

        // Empty content yields no result object at all.
        assertNull(parse(new PayInfoParser(), ""));
    }

    /**
     * Returns Object, so each test casts the result to the bean its parser is expected to build.
     */
    private static Object parse(ResponseParser parser, String content) {
        parser.setContent(content);
        parser.parse();
        return parser.getResult();
    }
}
