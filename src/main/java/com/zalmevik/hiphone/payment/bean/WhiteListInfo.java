/*
 * White-list reply bean holding a result code, a total count and a raw item list.
 */
package com.zalmevik.hiphone.payment.bean;

import java.util.ArrayList;
import java.util.List;

public class WhiteListInfo extends PaymentBaseInfo {

	private String resultCode;

	private int totalCount;

	private List items;

	public WhiteListInfo() {
		super();
		// Starts with an empty list, so getItems returns null only after setItems is given null.
		items = new ArrayList<>();
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final List getItems() {
		return items;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
