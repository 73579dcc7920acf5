package com.fennovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovio.activity.CategoryActivity.Category;

import java.util.List;

/**
 * 分类列表：大类和它的小类
 */
public class CategoryAdapter extends BaseAdapter {
	private List<Category> data;
	private Context context;

	public CategoryAdapter(List<Category> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getLargeClass());
		((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getSmallClass());
		return view;
	}
}
