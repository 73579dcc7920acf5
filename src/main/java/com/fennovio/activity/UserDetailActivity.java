/*
 * Shows another user's profile, looked up by the "username" intent extra and the stored "scholl"
 * value, with three pages: goods, services and contact info. onCreate builds the views and starts
 * one POST request. When it succeeds, the reply's tradeList, saleList and user strings are stored
 * in fields, then used to build the pager's fragments and to fill the header with sex icon, avatar
 * and name. On failure the pager is still built with a marker string for the two list pages. The
 * three tab TextViews are restyled as pages change, and the last selected index is kept in
 * oldposition.
 */
package com.fennovio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovio.adapter.FragmentAdapter;
import com.fennovio.fragment.ContactFragment;
import com.fennovio.fragment.PersonalInfoFragment;
import com.fennovio.utils.PreferenceUtils;
import com.fennovio.utils.ToastUtil;
import com.fennovio.utils.VolleyUtil;
import com.fennovio.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewpager;
	private TextView goods, service, userinfo;
	private ArrayList<Fragment> list = null;
	private String goodsData, serviceData, userData;
	private String username;
	private TextView userName, title;
	private ImageView userImg, userSex;
	private LinearLayout back;
	private List<TextView> txList;
	private MyProgressDialog progressDialog;
	/**
	 * Index of the tab styled as selected; it starts at 0 because initViewPager opens page 0.
	 */
	private int oldposition = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_detail);
		initView();
		requestData();
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.myviewpager);
		goods = (TextView) findViewById(R.id.goods);
		service = (TextView) findViewById(R.id.service);
		userinfo = (TextView) findViewById(R.id.userinfo);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		userImg = (ImageView) findViewById(R.id.userImg);
		userSex = (ImageView) findViewById(R.id.userSex);
		userName = (TextView) findViewById(R.id.username);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.personal_info);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		// Tabs are added in the same order as the fragments in initViewPager, so a pager position
		// is also an index into this list.
		txList = new ArrayList<TextView>();
		progressDialog = new MyProgressDialog(this);
		txList.add(goods);
		txList.add(service);
		txList.add(userinfo);
	}

	private void initViewPager() {
		// Must run only after goodsData, serviceData and userData are set, because each fragment
		// is built with the string it gets at this point.
		PersonalInfoFragment goodFragment = new PersonalInfoFragment(goodsData);
		PersonalInfoFragment serviceFragment = new PersonalInfoFragment(
				serviceData);
		ContactFragment contactFragment = new ContactFragment(userData);
		list = new ArrayList<Fragment>();
		list.add(goodFragment);
		list.add(serviceFragment);
		list.add(contactFragment);

		viewpager
				.setAdapter(new FragmentAdapter(getSupportFragmentManager(),
						list));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(this);
	}

	private void initData() {
		// Skipped when userData is null or empty, which is the case after a first request that
		// failed, so the header then stays unfilled.
		if (!TextUtils.isEmpty(userData)) {
			JSONObject object;
			try {
				object = new JSONObject(userData);
				String sex = object.getString("sex");
				String imagePath = object.getString("user_imagepath");
				String name = object.getString("username");

				// Any sex value other than the literal 男 shows the sex_girl icon.
				if (sex.equals("男")) {
					userSex.setImageResource(R.drawable.sex_man);
				} else {
					userSex.setImageResource(R.drawable.sex_girl);
				}
				// The avatar URL is the hostAddress string resource followed by the relative
				// user_imagepath from the reply.
				VolleyUtil.setUserImage(this.userImg,
						getString(R.string.hostAddress) + imagePath, this);
				this.userName.setText(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Restyles the old tab as normal with green text and the new tab as clicked with white
		// text; for example, moving from page 0 to 2 resets goods and highlights userinfo.
		txList.get(oldposition).setBackgroundResource(
				R.drawable.userdetail_textview_drawble_normal);

		txList.get(oldposition).setTextColor(
				getResources().getColor(R.color.green));

		txList.get(position).setBackgroundResource(
				R.drawable.userdetail_textview_drawble_click);
		txList.get(position).setTextColor(
				getResources().getColor(R.color.white));
		oldposition = position;
	}

	private void requestData() {
		progressDialog.show();
		// The username is read again on every call, so requestAgain sends the same lookup.
		username = getIntent().getStringExtra("username");
		String url = getString(R.string.hostAddress) + "user_getUserInfo";
		AjaxParams params = new AjaxParams();
		String school = PreferenceUtils.getPrefString(this, "scholl", "");
		params.put("user_username", username);
		params.put("goods_school", school);
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String json) {
				Log.i("tx", json);
				if (!TextUtils.isEmpty(json) || Boolean.parseBoolean(json)) {
					try {
						JSONObject jsonobject = new JSONObject(json);
						// getString throws JSONException when a key is missing, so the pager and
						// header are built only if all three keys are present.
						goodsData = jsonobject.getString("tradeList");
						serviceData = jsonobject.getString("saleList");
						userData = jsonobject.getString("user");
						initViewPager();
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(UserDetailActivity.this, "数据获取失败！");
						e.printStackTrace();
					}
				}
				// The dialog is dismissed on every success path, including a parse error.
				progressDialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(UserDetailActivity.this, "网络不给力，请稍候再试！");
				// userData keeps its old value here, so the contact page and header use the data
				// from an earlier success, if there was one.
				goodsData = "network_error";
				serviceData = "network_error";
				initViewPager();
				initData();
				progressDialog.dismiss();
			}

		});
	}

	/**
	 * 加载失败,点击重新加载
	 * 
	 * @param v
	 */
	public void requestAgain(View v) {
		// The View parameter matches the signature Android uses for click handlers named in layout
		// XML; the call repeats the whole request, including showing the progress dialog.
		requestData();
	}
}
