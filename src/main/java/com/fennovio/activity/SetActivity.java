/*
 * Shows the settings screen, where the user picks one of two contact modes with a pair of
 * switches, changes school or logs out. The switch positions come from the stored "AUTHORITY" int:
 * 0 means both are off, 1 means tel is on and any other value means qq is on. Turning a switch on
 * or off posts the matching code to the server, and the code is stored only when the server
 * answers true. If the request fails, the switches are redrawn from the stored value, so the
 * screen goes back to what the server last accepted.
 */
package com.fennovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovio.utils.PreferenceUtils;
import com.fennovio.utils.ToastUtil;
import com.fennovio.view.SwitchButton;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SetActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private TextView title, changeSchool, loginout;
	private LinearLayout back;
	private SwitchButton qqSwitch, telSwitch;
	private TextView qqvalue, telvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		changeSchool = (TextView) findViewById(R.id.changeSchool);
		loginout = (TextView) findViewById(R.id.loginout);
		back = (LinearLayout) findViewById(R.id.back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		qqSwitch = (SwitchButton) findViewById(R.id.qq_switch);
		telSwitch = (SwitchButton) findViewById(R.id.tel_switch);
		qqvalue = (TextView) findViewById(R.id.qq_value);
		telvalue = (TextView) findViewById(R.id.tel_value);
		qqSwitch.setOnCheckedChangeListener(this);
		telSwitch.setOnCheckedChangeListener(this);

		loginout.setOnClickListener(this);
		back.setOnClickListener(this);
		changeSchool.setOnClickListener(this);
	}

	private void initData() {
		title.setText("设置");
		// The qq and tel texts default to empty strings when nothing is stored; the switch
		// positions are not set here but come from AUTHORITY in notifySwitchButton.
		String qq = PreferenceUtils.getPrefString(this, "qq", "");
		String tel = PreferenceUtils.getPrefString(this, "tel", "");
		qqvalue.setText(qq);
		telvalue.setText(tel);
		notifySwitchButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeSchool:
			Intent intent2 = new Intent(this, SerchActivity.class);
			intent2.putExtra("status", "change_scholl");
			startActivity(intent2);
			break;

		case R.id.loginout:// 注销，退出应用清缓存。返回LoginActivity重新登录
			PreferenceUtils.clearPreference(SetActivity.this,
					PreferenceManager.getDefaultSharedPreferences(this));
			// The login flag is written after clearPreference, so it is kept whatever that clear
			// call removes.
			PreferenceUtils.setPrefBoolean(SetActivity.this, "isloginfirst",
					false);
			startActivity(new Intent(this, LoginActivity.class));
			// Sends a broadcast with action "com.ie.finish" to any receiver registered for it,
			// then closes this screen.
			Intent intent = new Intent("com.ie.finish");
			sendBroadcast(intent);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// At most one switch may be on, and each case checks the other switch's current state; for
		// example, turning qq on while tel is on shows a toast and flips qq back, turning qq on
		// while tel is off sends 2, and turning qq off while tel is off sends 0.
		switch (buttonView.getId()) {
		case R.id.qq_switch:
			boolean telstate = telSwitch.isChecked();
			if (isChecked && telstate) {
				ToastUtil.showToast(this, "请至少开启一项");
				// Flipping qq back calls this listener again with isChecked false while tel is
				// still on; that matches no branch, so no request is sent.
				qqSwitch.setChecked(false);
			} else if (isChecked && !telstate) {
				switchNetwork(2);
			} else if (!isChecked && !telstate) {
				switchNetwork(0);
			}
			break;
		case R.id.tel_switch:
			boolean qqstate = qqSwitch.isChecked();
			if (isChecked && qqstate) {
				ToastUtil.showToast(this, "请至少开启一项");
				telSwitch.setChecked(false);
			} else if (isChecked && !qqstate) {
				switchNetwork(1);
			} else if (!isChecked && !qqstate) {
				// Turning a switch off while the other one is on matches no branch, so nothing is
				// sent.
				switchNetwork(0);
			}
			break;
		default:
			break;
		}
	}

	public void switchNetwork(int value) {
		// When no uid is stored, -1 is sent as the userid.
		int id = PreferenceUtils.getPrefInt(this, "uid", -1);
		String url = "http://campus-api.example/user_changeUserAuthority";
		AjaxParams params = new AjaxParams();
		params.put("value", String.valueOf(value));
		params.put("userid", String.valueOf(id));
		FinalHttp fb = new FinalHttp();
		fb.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Boolean.parseBoolean is true only for the text "true" in any case, so an empty
				// body or any other body goes to the error branch.
				if (Boolean.parseBoolean(t)) {
					PreferenceUtils.setPrefInt(SetActivity.this, "AUTHORITY",
							value);
				} else {
					ToastUtil.showToast(SetActivity.this, "未知错误，请重试");
					// AUTHORITY was not updated, so this puts the switches back to their last
					// accepted positions.
					notifySwitchButton();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(SetActivity.this, "网络错误，请检查你的网络！");
				notifySwitchButton();
			}

		});
	}

	public void notifySwitchButton() {
		int authority = PreferenceUtils.getPrefInt(this, "AUTHORITY", 0);
		// The listeners are detached while setChecked runs so that redrawing the switches does not
		// re-enter onCheckedChanged and send new requests; they are attached again at the end.
		qqSwitch.setOnCheckedChangeListener(null);
		telSwitch.setOnCheckedChangeListener(null);
		if (authority == 0) {
			qqSwitch.setChecked(false);
			telSwitch.setChecked(false);
		} else if (authority == 1) {
			qqSwitch.setChecked(false);
			telSwitch.setChecked(true);
		} else {
			qqSwitch.setChecked(true);
			telSwitch.setChecked(false);
		}
		qqSwitch.setOnCheckedChangeListener(this);
		telSwitch.setOnCheckedChangeListener(this);
	}
}
