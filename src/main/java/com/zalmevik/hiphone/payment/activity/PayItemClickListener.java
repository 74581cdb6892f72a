/*
 * Item-click listener for the pay list. It turns the tapped row into payType. For WeChat without
 * its app, it opens the download dialog instead of paying; otherwise it shows the loading dialog
 * and starts the upload step (202).
 */
package com.zalmevik.hiphone.payment.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择支付方式: uploads the trade info for the chosen platformId, or offers to download WeChat
 * where it isn't installed.
 */
final class PayItemClickListener implements AdapterView.OnItemClickListener {

    private final PayActivity activity;

    PayItemClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // payList holds platformIds as strings, and the row position indexes it directly; for
        // example, "2" parses to payType 2.
        activity.payType = Integer.parseInt((String) activity.payList.get(position));
        // WeChat (2) needs the com.tencent.mm app; without it, the app name and package are stored
        // for the download dialog and no trade info is uploaded.
        if (activity.payType == 2 && !PayActivity.isAppInstalled("com.tencent.mm")) {
            activity.downloadAppName = "微信";
            activity.downloadPackageName = "com.tencent.mm";
            PayActivity.showDownloadDialog(activity);
            return;
        }
        // The loading dialog stays up until a later step dismisses it, for example message 3 on
        // failure.
        activity.loadingDialog.show();
        activity.handler.sendEmptyMessage(202);
    }
}
