package com.zalmevik.hitv.hicloud.bean.global;

/**
 * Stand-in for the account SDK's BaseInfo: the status and error every reply bean carries.
 */
public class BaseInfo {

	private String status;

	private ErrorInfo errorInfo;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ErrorInfo getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(ErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
