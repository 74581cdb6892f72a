/*
 * Empty BaseInfo subclass that the payment beans extend.
 */
package com.zalmevik.hiphone.payment.bean;

import com.zalmevik.hitv.hicloud.bean.global.BaseInfo;

/**
 * 基础数据类
 */
public class PaymentBaseInfo extends BaseInfo {

	public PaymentBaseInfo() {
		super();
	}
}
