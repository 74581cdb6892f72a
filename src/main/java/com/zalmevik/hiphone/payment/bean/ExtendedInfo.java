package com.zalmevik.hiphone.payment.bean;

public class ExtendedInfo extends PaymentBaseInfo {
	/**
	 * Has a setter but no getter in this class. It defaults to 0.
	 */
	private int level;

	private String title;

	private String description;

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

}
