package com.fennovio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.fennovio.activity.R;
import com.fennovio.adapter.GoodsListAdapter;
import com.fennovio.moldel.Goods;
import com.fennovio.utils.JsonUtil;

import java.util.List;

/**
 * 用户详情中的商品或服务列表；data 为 "network_error" 时显示加载失败，点击由 activity 的 requestAgain 重新加载
 */
public class PersonalInfoFragment extends Fragment {
	private String data;

	public PersonalInfoFragment(String data) {
		this.data = data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		if ("network_error".equals(data)) {
			listview.setVisibility(View.GONE);
			view.findViewById(R.id.network_error).setVisibility(View.VISIBLE);
		} else {
			List<Goods> list = JsonUtil.json2List(data, new TypeToken<List<Goods>>() {
			}.getType());
			if (list.isEmpty()) {
				listview.setVisibility(View.GONE);
				view.findViewById(R.id.noresult).setVisibility(View.VISIBLE);
			}
			listview.setAdapter(new GoodsListAdapter(list, getActivity()));
		}
		return view;
	}
}
