package com.fennovio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fennovio.fragment.NotificationFragment;

/**
 * 启动界面：消息列表，以及我的预订、我出售的、我求购的和设置的入口；收到 com.ie.finish 广播时关闭
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, new NotificationFragment()).commit();
		}
		findViewById(R.id.my_booked).setOnClickListener(this);
		findViewById(R.id.my_sale).setOnClickListener(this);
		findViewById(R.id.my_buy).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		registerReceiver(finishReceiver, new IntentFilter("com.ie.finish"));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.my_booked:
			intent = new Intent(this, BookedActivity.class);
			break;
		case R.id.setting:
			intent = new Intent(this, SetActivity.class);
			break;
		default:
			intent = new Intent(this, PublishedGoodsActivity.class);
			intent.putExtra("action", v.getId() == R.id.my_sale ? "sale" : "buy");
			break;
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
