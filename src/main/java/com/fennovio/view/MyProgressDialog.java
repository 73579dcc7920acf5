package com.fennovio.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求网络时显示的等待框
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setMessage("加载中…");
		setCancelable(false);
	}
}
