/*
 * Shows the signed-in user's booked goods. On creation the activity wires its views, then fetches
 * a list for the stored uid and fills a ListView through GoodsListAdapter. Each request switches
 * between three states: the list, a no-result panel and a network-error panel. Tapping the error
 * panel repeats the same request. The parsed list field is shared between the response callback
 * and the item-click handler, which copies one Goods into extras for GoodsDetailActivity.
 */
package com.fennovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fennovio.adapter.GoodsListAdapter;
import com.fennovio.moldel.Goods;
import com.fennovio.utils.JsonUtil;
import com.fennovio.utils.PreferenceUtils;
import com.fennovio.utils.ToastUtil;
import com.fennovio.view.MyProgressDialog;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BookedActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView mylist;
	/**
	 * Set only by a successful non-empty response; onItemClick indexes into it, and positions
	 * match because the adapter is built from this same list.
	 */
	private List<Goods> list;
	private Type type;
	private GoodsListAdapter adapter;
	private LinearLayout network_error;
	private LinearLayout noresult;
	private MyProgressDialog dialog;
	private TextView title;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booked);
		initView();
		requestData();
	}

	private void initView() {
		mylist = (ListView) findViewById(R.id.mylist);
		network_error = (LinearLayout) findViewById(R.id.network_error);
		noresult = (LinearLayout) findViewById(R.id.noresult);
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.my_booked);
		back = (LinearLayout) findViewById(R.id.back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		// Captures the generic List<Goods> type for the Gson-based JsonUtil; an anonymous
		// TypeToken subclass is needed because generic arguments are erased at runtime.
		type = new TypeToken<List<Goods>>() {}.getType();
		network_error.setOnClickListener(this);
		back.setOnClickListener(this);
		dialog = new MyProgressDialog(this);
		mylist.setOnItemClickListener(this);
	}

	private void requestData() {
		// Resets to the loading state before every request, so a retry from the error panel starts
		// with only the list visible and the progress dialog showing.
		mylist.setVisibility(View.VISIBLE);
		dialog.show();
		network_error.setVisibility(View.GONE);
		noresult.setVisibility(View.GONE);
		String url = "http://campus.example/collection_getCollectionList";
		// Falls back to -1 when no uid is stored, and the request is still sent with that value as
		// co_uid.
		int uid = PreferenceUtils.getPrefInt(BookedActivity.this, "uid", -1);
		AjaxParams params = new AjaxParams();
		params.put("co_uid", String.valueOf(uid));
		FinalHttp fb = new FinalHttp();
		fb.get(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				Log.i("tx", t);
				// The literal fail, an empty JSON array and an empty body all mean no bookings,
				// and each shows the no-result panel instead of parsing.
				if (t.equals("fail") || t.equals("[]")||TextUtils.isEmpty(t)) {
					Log.i("tx", "111");
					mylist.setVisibility(View.GONE);
					noresult.setVisibility(View.VISIBLE);
					dialog.dismiss();
				} else {
					// A new adapter is created on every successful load rather than updating an
					// existing one.
					list = JsonUtil.json2List(t, type);
					adapter = new GoodsListAdapter(list, BookedActivity.this);
					mylist.setAdapter(adapter);
					dialog.dismiss();
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Any transport failure replaces the list with the network-error panel, whose
				// click listener reruns requestData.
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(BookedActivity.this, "网络请求失败，请检查你的网络！");
				mylist.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.network_error:
			requestData();
			break;
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as an index into list; no header views are added to this
		// ListView, so row positions line up with list indices.
		Goods good = list.get(position);
		Intent intent = new Intent(BookedActivity.this,
				GoodsDetailActivity.class);
		intent.putExtra("price", good.getPrice());
		intent.putExtra("title", good.getGoods_name());
		intent.putExtra("place", good.getRequirements());
		intent.putExtra("detail", good.getDetail());
		intent.putExtra("uid", good.getUid());
		intent.putExtra("gid", good.getGid());
		intent.putExtra("isgoods", good.getIsgoods());
		intent.putExtra("publish_time", good.getDate());
		intent.putExtra("pathList", good.getGoods_imagepath());
		intent.putExtra("bookNumber", good.getBookingnumber());
		startActivity(intent);
		// The slide animation is set right after startActivity so it applies to this transition.
		this.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

}
