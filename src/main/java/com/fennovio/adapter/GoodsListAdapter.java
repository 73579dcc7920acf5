package com.fennovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovio.activity.R;
import com.fennovio.moldel.Goods;
import com.fennovio.utils.UtilTools;

import java.util.List;

/**
 * 商品列表：名称、价格、发布时间、详情和成交标记
 */
public class GoodsListAdapter extends BaseAdapter {
	private List<Goods> list;
	private Context context;

	public GoodsListAdapter(List<Goods> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
		}
		Goods goods = list.get(position);
		((TextView) view.findViewById(R.id.goods_title)).setText(goods.getGoods_name());
		((TextView) view.findViewById(R.id.goods_price)).setText("￥" + goods.getPrice());
		((TextView) view.findViewById(R.id.goods_detail)).setText(goods.getDetail());
		((TextView) view.findViewById(R.id.goods_time)).setText(UtilTools.dateDiff(
				goods.getDate(), UtilTools.getDate(), "yyyy-MM-dd HH:mm:ss"));
		view.findViewById(R.id.goods_state).setVisibility(goods.isIssale() ? View.VISIBLE : View.GONE);
		return view;
	}
}
