/*
 * Shows a full-screen confirmation dialog naming an app. Confirming fires an ACTION_VIEW intent
 * for a himarket details URI built from the given id and then closes; cancelling only closes. The
 * constructor just stores the values, onCreate binds the views and registers this dialog as the
 * click listener for both buttons, and onClick tells the buttons apart by identity.
 */
package com.zalmevik.hiphone.payment.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevik.hiphone.payment.R;

public final class DownloadDialog extends Dialog implements View.OnClickListener{

	
    /**
     * Kept because it is used in onClick, after the constructor, to start the store activity and
     * show the toast.
     */
    private Context context;
	private String appName;
	private String appId;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * @param context 上下文
	 * @param appName 应用名称
	 * @param appId 应用包名
	 */
	public DownloadDialog(Context context, String appName, String appId) {
		super(context, R.style.mydialog);
		this.context= context; 
		this.appName = appName;
		this.appId = appId;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_view);
		//设置提示窗口大小
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView message = findViewById(R.id.message);
		confirmButton = findViewById(R.id.button_sure);
		cancelButton = findViewById(R.id.button_cancel);
		// app_no is used as a format string, with the app name as its only argument.
		message.setText(context.getString(R.string.app_no, appName));
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	@Override
	public final void onClick(View v) {
		if (v.equals(cancelButton)){
			this.dismiss();
		}else if (v.equals(confirmButton)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("himarket://details"+"?id="+appId+"&isAutoDownload="+"1"));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 应用商店打不开下载链接
				Toast.makeText(context, "请下载支付钱包", Toast.LENGTH_SHORT).show();
			}
			// Runs both after a started activity and after the toast, so the dialog closes either
			// way.
			this.dismiss();
						
		}
		
	}

}
