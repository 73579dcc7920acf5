package com.fennovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 商品或服务的详情，内容来自启动它的 Intent
 */
public class GoodsDetailActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		Intent intent = getIntent();
		setText(R.id.title, intent.getBooleanExtra("isgoods", true) ? "商品详情" : "服务详情");
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		setText(R.id.goods_title, intent.getStringExtra("title"));
		setText(R.id.goods_price, "￥" + intent.getFloatExtra("price", 0));
		setText(R.id.goods_place, "交易地点：" + intent.getStringExtra("place"));
		setText(R.id.goods_detail, intent.getStringExtra("detail"));
		setText(R.id.publish_time, "发布时间：" + intent.getStringExtra("publish_time"));
		setText(R.id.book_number, intent.getIntExtra("bookNumber", 0) + "人预订");
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
