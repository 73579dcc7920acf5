package com.fennovio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovio.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详情中的联系方式：QQ 和电话
 */
public class ContactFragment extends Fragment {
	private String userData;

	public ContactFragment(String userData) {
		this.userData = userData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, container, false);
		if (!TextUtils.isEmpty(userData)) {
			try {
				JSONObject user = new JSONObject(userData);
				((TextView) view.findViewById(R.id.qq)).setText("QQ：" + user.optString("qq"));
				((TextView) view.findViewById(R.id.tel)).setText("电话：" + user.optString("tel"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
