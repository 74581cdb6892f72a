package com.zalmevik.hitv.hicloud.factory;

import com.zalmevik.hitv.hicloud.bean.global.HiSDKInfo;
import com.zalmevik.hitv.hicloud.service.HiCloudAccountService;

/**
 * Stand-in for the account SDK's service factory.
 */
public class HiCloudServiceFactory {

	public static HiCloudAccountService getHiCloudAccountService(HiSDKInfo info) {
		return new HiCloudAccountService();
	}
}
