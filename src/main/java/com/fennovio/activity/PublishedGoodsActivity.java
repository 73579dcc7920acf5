/*
 * Lists goods the user has published, either for sale or as wanted depending on the action extra,
 * and lets the user edit an item or mark it sold. onCreate builds the URL in initData. requestData
 * then loads the array with Volley and wraps each Goods in a PublishedItem for
 * GoodsPublishedAdapter, which reports slides, completions and deletes back through
 * SlideView.OnSlideListener and PubListener. goodsList is the shared state: list taps, adapter
 * callbacks and the edit dialog all index into it. The delete callback opens an edit dialog whose
 * fields updateGoods posts with FinalHttp. Marking sold calls goods_goodsTag and then flags the
 * Goods locally.
 */
package com.fennovio.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.fennovio.adapter.GoodsPublishedAdapter;
import com.fennovio.moldel.Goods;
import com.fennovio.moldel.PublishedItem;
import com.fennovio.utils.JsonArrayRequests;
import com.fennovio.utils.JsonUtil;
import com.fennovio.utils.PreferenceUtils;
import com.fennovio.utils.ToastUtil;
import com.fennovio.utils.VolleyUtil;
import com.fennovio.view.MyProgressDialog;
import com.fennovio.view.SlideView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;

public class PublishedGoodsActivity extends Activity implements
		View.OnClickListener, SlideView.OnSlideListener, GoodsPublishedAdapter.PubListener {
	private ListView goodsListView;

	private LinearLayout back;
	private int uid;
	private MyProgressDialog progressDialog;
	private String url;
	private List<Goods> goodsList = null;
	private Type type = new TypeToken<List<Goods>>() {
	}.getType();
	/**
	 * Reset to 1 at the start of each load and incremented once after a non-empty result.
	 */
	private int currentpage = 1;
	private int pagesize = 10;
	private GoodsPublishedAdapter adapter;
	/**
	 * The row currently slid open, kept so that opening another row, or pressing delete, shrinks
	 * it first.
	 */
	private SlideView mLastSlideViewWithStatusOn = null;
	private LinearLayout network_error;
	private LinearLayout noresult;
	private TextView activity_title;
	private Goods good;
	/**
	 * Edit-form fields, rebound each time onCreateDialog inflates a new form; updateGoods and
	 * checkIsempty read them, so they are only meaningful once a dialog has been opened.
	 */
	private EditText title;
	private EditText price;
	private EditText detail;
	private EditText place;
	private PopupWindow popupWindow;
	private Dialog customDialog;
	/**
	 * gid of the goods loaded into the latest edit dialog, sent as goods_gid by updateGoods.
	 */
	private int gid;
	private PublishedItem item;
	/**
	 * Last status reported by onSlide; item taps open the detail screen only while it is 0.
	 */
	private int SlideViewStatus = 0;
	private List<PublishedItem> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_goods);
		progressDialog = new MyProgressDialog(this);
		goodsList = new ArrayList<Goods>();
		goodsListView = (ListView) findViewById(R.id.goodsListView);
		network_error = (LinearLayout) findViewById(R.id.network_error);
		noresult = (LinearLayout) findViewById(R.id.noresult);
		activity_title = (TextView) findViewById(R.id.title);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		initData();
		network_error.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestData();
			}
		});
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				Goods good = goodsList.get(position);
				// Items already marked sold ignore taps, and so does any tap made while the last
				// reported slide status is not 0.
				if (!good.isIssale()) {
					if (SlideViewStatus == 0) {
						Intent intent = new Intent(PublishedGoodsActivity.this,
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
						PublishedGoodsActivity.this.overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			}
		});
		requestData();
	}

	private void initData() {
		// The caller must supply the action extra; any value other than sale selects the
		// wanted-goods list.
		String action = getIntent().getStringExtra("action");
		uid = PreferenceUtils.getPrefInt(this, "uid", -1);
		if (action.equals("sale")) {
			activity_title.setText("我出售的");
			// uid goes into the query string directly and is -1 when none is stored.
			url = getString(R.string.hostAddress)
					+ "goods_getSaledGoods?goods_uid=" + uid;
		} else {
			activity_title.setText("我求购的");
			url = getString(R.string.hostAddress)
					+ "goods_getWantBuy?goods_uid=" + uid;
		}
		findViewById(R.id.btn_right).setVisibility(View.GONE);
	}

	private void requestData() {
		goodsListView.setVisibility(View.VISIBLE);
		progressDialog.show();
		network_error.setVisibility(View.GONE);
		noresult.setVisibility(View.GONE);
		currentpage = 1;
		JsonArrayRequests request = new JsonArrayRequests(url,
				new Response.Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						// An empty array shows the no-result panel and leaves the previous
						// goodsList and adapter in place.
						if (response.toString().equals("fail")
								|| response.toString().equals("[]")) {
							goodsListView.setVisibility(View.GONE);
							noresult.setVisibility(View.VISIBLE);
						} else {
							// goodsList is replaced by the freshly parsed list, and the
							// PublishedItem wrappers are built from it in the same order, so
							// adapter positions and goodsList indices agree.
							goodsList.clear();
							goodsList = JsonUtil.json2List(
									response.toString(), type);
							list = new ArrayList<PublishedItem>();
							for (Goods goods : goodsList) {
								item = new PublishedItem();
								item.setGoods(goods);
								list.add(item);
							}
							adapter = new GoodsPublishedAdapter(list,
									PublishedGoodsActivity.this,
									PublishedGoodsActivity.this,
									PublishedGoodsActivity.this);
							goodsListView.setAdapter(adapter);
							currentpage += 1;
						}
						progressDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showToast(PublishedGoodsActivity.this,
								PublishedGoodsActivity.this.getResources()
										.getString(R.string.failedconnection));
						goodsListView.setVisibility(View.GONE);
						network_error.setVisibility(View.VISIBLE);
						progressDialog.dismiss();
					}
				});
		// Tagging with the activity lets this screen's requests be cancelled by tag from the
		// shared Volley queue.
		request.setTag(this);
		VolleyUtil.getQueue(PublishedGoodsActivity.this).add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// update_publish lives in the dialog layout; onCreateDialog registers this activity on
		// that button, so this shared handler serves it as well as back.
		case R.id.update_publish:
			updateGoods();
			break;
		case R.id.back:
			this.finish();
			break;
		default:
			break;
		}

	}

	private void updateGoods() {
		progressDialog.show();
		// Validation runs after the progress dialog is shown, so the dialog is dismissed again on
		// the early return.
		if (!checkIsempty()) {
			progressDialog.dismiss();
			return;
		}
		final String url = getString(R.string.hostAddress)
				+ "goods_updateGoods";
		AjaxParams params = new AjaxParams();
		// gid comes from the most recently opened dialog, and price is sent as the raw text the
		// user typed.
		params.put("goods_gid", gid + "");
		params.put("name", title.getText().toString());
		params.put("goods_detail", detail.getText().toString());
		params.put("goods_requirment", place.getText().toString());
		params.put("goods_price", price.getText().toString());
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String state) {
				// The server replies with a boolean as text; parseBoolean treats anything other
				// than true, ignoring case, as false, so any other body counts as a failed update.
				if (Boolean.parseBoolean(state)) {
					PublishedGoodsActivity.this.progressDialog
							.dismiss();
					ToastUtil.showToast(PublishedGoodsActivity.this, "更新成功！");
					Handler handler = new Handler();
					// After a successful update the edit dialog stays open for two seconds and is
					// then dismissed; the list is not reloaded, so rows keep their old values
					// until the next requestData.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							customDialog.dismiss();
						}
					}, 2000);
				} else {
					PublishedGoodsActivity.this.progressDialog
							.dismiss();
					ToastUtil.showToast(PublishedGoodsActivity.this, "更新失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				PublishedGoodsActivity.this.progressDialog
						.dismiss();
				ToastUtil.showToast(PublishedGoodsActivity.this, "网络连接失败！");
			}
		});
	}

	// Returns false and warns the user when a field of the update form is empty
	private boolean checkIsempty() {
		// trim makes whitespace-only input count as empty, so a price field holding only spaces is
		// rejected.
		if (TextUtils.isEmpty(title.getText().toString().trim())
				|| TextUtils.isEmpty(price.getText().toString().trim())
				|| TextUtils.isEmpty(detail.getText().toString().trim())
				|| TextUtils.isEmpty(place.getText().toString().trim())) {
			ToastUtil.showToast(this, "有地方还空着呢！");
			return false;
		}
		return true;
	}

	@Override
	public void onSlide(View view, int status) {
		// Stored first so onItemClick sees the latest state; any other open row is shrunk, and
		// with status 1 this view becomes the tracked open row, so at most one row stays open
		// through this path.
		SlideViewStatus = status;
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == 1) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public void onComplete(final int position) {
		// Sends the row's gid to goods_goodsTag; only a reply of true flags the local Goods as
		// sold, and any other reply or a failure just shows a toast.
		good = goodsList.get(position);
		progressDialog.show();
		String url = getString(R.string.hostAddress) + "goods_goodsTag"
				+ "?goods_gid=" + good.getGid();
		FinalHttp fh = new FinalHttp();
		fh.get(url, null, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				if (Boolean.parseBoolean(result)) {
					goodsList.get(position).setIssale(true);
					// Redraws the rows so the sold state is shown; taps on this row are ignored
					// from now on because isIssale is true.
					adapter.notifyDataSetChanged();
					ToastUtil.showToast(PublishedGoodsActivity.this, "交易成功！");
				} else {
					ToastUtil.showToast(PublishedGoodsActivity.this, "标记失败！");
				}
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ToastUtil.showToast(PublishedGoodsActivity.this, "标记失败！");
				progressDialog.dismiss();
			}

		});
	}

	@Override
	public void onDelete(int position) {
		// Closes the open row before the dialog appears over it.
		if (mLastSlideViewWithStatusOn != null) {
			mLastSlideViewWithStatusOn.shrink();
		}
		// The delete action opens the edit dialog for that row, filled from goodsList.
		this.onCreateDialog(position);
	}

	@Override
	protected Dialog onCreateDialog(int position) {
		customDialog = new Dialog(PublishedGoodsActivity.this);
		View mView = getLayoutInflater().inflate(
				R.layout.activity_pubulished_update_popmenu, null);
		title = (EditText) mView.findViewById(R.id.update_title);
		price = (EditText) mView.findViewById(R.id.update_price);
		detail = (EditText) mView.findViewById(R.id.update_detail);
		place = (EditText) mView.findViewById(R.id.update_place);
		title.setText(goodsList.get(position).getGoods_name());
		price.setText(goodsList.get(position).getPrice() + "");
		detail.setText(goodsList.get(position).getDetail());
		place.setText(goodsList.get(position).getRequirements());
		gid = goodsList.get(position).getGid();
		Button pb = (Button) mView.findViewById(R.id.update_publish);
		pb.setOnClickListener(PublishedGoodsActivity.this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		customDialog.setContentView(mView); // 自定义布局应该在这里添加，要在dialog.show()的前面
		customDialog.show();
		return customDialog;
	}
}
