package com.fennovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fennovio.utils.PreferenceUtils;
import com.fennovio.utils.ToastUtil;
import com.fennovio.view.MyProgressDialog;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：成功后保存用户信息并回到主界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText username, password;
	private MyProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		findViewById(R.id.login).setOnClickListener(this);
		dialog = new MyProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		String name = username.getText().toString().trim();
		String pwd = password.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(this, "用户名和密码不能为空！");
			return;
		}
		dialog.show();
		AjaxParams params = new AjaxParams();
		params.put("user_username", name);
		params.put("user_password", pwd);
		FinalHttp fh = new FinalHttp();
		fh.post(getString(R.string.hostAddress) + "user_login", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				try {
					JSONObject user = new JSONObject(t);
					PreferenceUtils.setPrefInt(LoginActivity.this, "uid", user.getInt("uid"));
					PreferenceUtils.setPrefString(LoginActivity.this, "qq", user.getString("qq"));
					PreferenceUtils.setPrefString(LoginActivity.this, "tel", user.getString("tel"));
					PreferenceUtils.setPrefString(LoginActivity.this, "scholl", user.getString("school"));
					PreferenceUtils.setPrefInt(LoginActivity.this, "AUTHORITY", user.getInt("authority"));
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} catch (JSONException e) {
					ToastUtil.showToast(LoginActivity.this, "用户名或密码错误！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				ToastUtil.showToast(LoginActivity.this, "网络请求失败，请检查你的网络！");
			}
		});
	}
}
