/*
 * Shows the logged-in user's notifications. onCreateView inflates the root view once and reuses
 * it. onActivityCreated finds the views, then either loads the list or asks the user to log in,
 * based on the stored uid. requestData merges the server's "report" and "warmMsg" arrays into the
 * notification list and binds a NotificationAdapter to it. A tap opens a user or goods detail
 * screen and marks the entry read; a long press opens a popup whose delete action removes the
 * entry on the server and in the list. All handlers index the shared notification list by ListView
 * position.
 */
package com.fennovio.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.fennovio.activity.GoodsDetailActivity;
import com.fennovio.activity.LoginActivity;
import com.fennovio.activity.R;
import com.fennovio.activity.UserDetailActivity;
import com.fennovio.adapter.NotificationAdapter;
import com.fennovio.moldel.Notification;
import com.fennovio.utils.JsonUtil;
import com.fennovio.utils.PreferenceUtils;
import com.fennovio.utils.ToastUtil;
import com.fennovio.view.MyProgressDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面
 */
public class NotificationFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {
	private View rootView;
	private ListView listview;
	private TextView title;// 标题
	private MyProgressDialog dialog;
	private LinearLayout noresult;
	private LinearLayout network_error;
	private BaseAdapter adapter;
	/**
	 * Gson type token for List<Notification>, used to parse both arrays.
	 */
	Type type = new TypeToken<List<Notification>>() {
	}.getType();
	private List<Notification> notification;
	private PopupWindow popupWindow;
	/**
	 * Stored under "uid"; -1 means no user is logged in.
	 */
	private int userid;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Starts with an empty list, so the list exists before the first response arrives.
		notification = new ArrayList<Notification>();
		listview = (ListView) rootView.findViewById(R.id.listview);
		title = (TextView) rootView.findViewById(R.id.title);
		dialog = new MyProgressDialog(getActivity());
		network_error = (LinearLayout) rootView.findViewById(R.id.network_error);
		noresult = (LinearLayout) rootView.findViewById(R.id.noresult);
		title.setText(R.string.notice);
		userid = PreferenceUtils.getPrefInt(getActivity(), "uid", -1);
		if(userid != -1){
			
			requestData();
		}else{
			
			ShowLoginDialog();
		}
		network_error.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The cached rootView is detached from its old parent first, because Android refuses to
		// add a view that already has a parent to a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_notification, null);
		return rootView;
	}

	/**
	 * 请求数据
	 */
	private void requestData() {
		// Resets the panels, so a retry from the error panel shows the list again.
		listview.setVisibility(View.VISIBLE);
		noresult.setVisibility(View.GONE);
		network_error.setVisibility(View.GONE);
		dialog.show();
		int userid = PreferenceUtils.getPrefInt(getActivity(), "uid", -1);
		String url = "http://campus.example/notice_getNotificationList?userid=" + userid;
		FinalHttp fb = new FinalHttp();
		fb.post(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// A body that is exactly "false" means there are no notifications.
				if (t.equals("false")) {
					listview.setVisibility(View.GONE);
					noresult.setVisibility(View.VISIBLE);
				} else {
					try {
						JSONObject json = new JSONObject(t);
						String reportJson = json.getString("report");
						String noticeJson = json.getString("warmMsg");
						// The emptiness test compares the raw text with "[]", so an empty array
						// written with spaces goes to the parsing branch.
						if (reportJson.equals("[]") && noticeJson.equals("[]")){

							listview.setVisibility(View.GONE);
							noresult.setVisibility(View.VISIBLE);
						} else {
							List<Notification> reportList = JsonUtil.json2List(reportJson, type);
							List<Notification> noticeList = JsonUtil.json2List(noticeJson, type);
							// Reports come first and notices after them, and ListView positions
							// follow this order.
							reportList.addAll(noticeList);
							notification = reportList;
							// The adapter is built on the same list object that the click and
							// delete handlers read, so positions agree.
							adapter = new NotificationAdapter(notification, getActivity());
							listview.setAdapter(adapter);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showToast(getActivity(), "页面出错了,刷新试试！");
						listview.setVisibility(View.GONE);
						network_error.setVisibility(View.VISIBLE);
					}
				}
				// The progress dialog is dismissed on every success path, including the empty case
				// and the error case.
				dialog.dismiss();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				ToastUtil.showToast(getActivity(), "网络加载失败，请检车你的网络！");
				listview.setVisibility(View.GONE);
				network_error.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
	}
	/**
	 * The positive button opens LoginActivity with a "fromMain" extra; nothing here reloads the
	 * list afterwards.
	 */
	public void ShowLoginDialog() {

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("亲，你还没登陆哦，登录后才能查看消息，现在登录？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("fromMain", "main");
						getActivity().startActivity(intent);
					}
				}).create();
		dialog.show();

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showPopupWindow(position);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is used directly as a list index, because the ListView has no header rows.
		Notification notice = notification.get(position);
		if (notice.getType() == NotificationAdapter.NOTICE) {
			Intent intent = new Intent(getActivity(), UserDetailActivity.class);
			String username = getKey(notice.getJsonInfo(), "username");
			intent.putExtra("username", username);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
			// If "price" is missing, getKey returns "", and Float.parseFloat throws
			// NumberFormatException on "".
			intent.putExtra("price", Float.parseFloat(getKey(notice.getJsonInfo(),
					"price")));
			intent.putExtra("title", getKey(notice.getJsonInfo(), "title"));
			intent.putExtra("place", getKey(notice.getJsonInfo(), "place"));
			intent.putExtra("detail", getKey(notice.getJsonInfo(), "detail"));
			intent.putExtra("uid", getIntKey(notice.getJsonInfo(), "uid"));
			intent.putExtra("gid", getIntKey(notice.getJsonInfo(), "gid"));
			intent.putExtra("isgoods",
					getBooleanKey(notice.getJsonInfo(), "isgoods"));
			intent.putExtra("publish_time",
					getKey(notice.getJsonInfo(), "publish_time"));
			intent.putExtra("pathList",
					getKey(notice.getJsonInfo(), "pathList"));
			// The JSON key is "booknumber" in lower case, while the extra is named "bookNumber".
			intent.putExtra("bookNumber",
					getIntKey(notice.getJsonInfo(), "booknumber"));
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		// Runs only when isUnread is false. It sends the status change, sets the flag locally and
		// redraws, without waiting for the server.
		if (!notice.isUnread()) {
			// Posted with a null callback, so the response and any failure are ignored.
			changeNoticeReadStatus(notice.getNid());
			notice.setUnread(true);
			notification.get(position).setUnread(true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_error:
			requestData();
			break;
		}
	}

	/**
	 * 从消息Json数据得key的value
	 */
	private String getKey(String jsoninfo, String key) {
		String result;
		try {
			JSONObject json = new JSONObject(jsoninfo);
			result = json.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * Returns 0 when the JSON is bad or the key is missing.
	 */
	private int getIntKey(String jsoninfo, String key) {
		int result;
		try {
			JSONObject json = new JSONObject(jsoninfo);
			result = json.getInt(key);
		} catch (JSONException e) {
			e.printStackTrace();
			result = 0;
		}
		return result;
	}

	/**
	 * Returns true when the JSON is bad or the key is missing.
	 */
	private boolean getBooleanKey(String jsoninfo, String key) {
		boolean result;
		try {
			JSONObject json = new JSONObject(jsoninfo);
			result = json.getBoolean(key);
		} catch (JSONException e) {
			e.printStackTrace();
			result = true;
		}
		return result;
	}

	public void changeNoticeReadStatus(int id) {
		FinalHttp fb = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", String.valueOf(id));
		fb.post("http://campus.example/notice_changeReadStatus", params,
				null);
	}

	/**
	 * The position comes from the long press. On success that index is removed from the list,
	 * which shifts every later entry up by one.
	 */
	public void deleteNotice(final int position) {
		dialog.show();
		FinalHttp fb = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("id", String.valueOf(notification.get(position).getNid()));
		fb.post("http://campus.example/notice_deleteNotification", params,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						// The server reply counts as success only when Boolean.parseBoolean reads
						// it as "true", ignoring case; any other text counts as failure.
						if (Boolean.parseBoolean(t)) {
							ToastUtil.showToast(getActivity(), "删除成功");
							notification.remove(position);
							adapter.notifyDataSetChanged();
							if (notification.size() == 0) {
								listview.setVisibility(View.GONE);
								noresult.setVisibility(View.VISIBLE);
							}
						} else {
							ToastUtil.showToast(getActivity(), "删除失败");
						}
						// The popup is closed on both success branches; on a network failure it
						// stays open.
						popupWindow.dismiss();
						dialog.dismiss();
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						ToastUtil.showToast(getActivity(), "删除失败");
					}
				});
	}

	/**
	 * A single PopupWindow is created once and reused. Its content view is replaced on each call,
	 * so the delete listener captures the newly pressed position.
	 */
	private void showPopupWindow(final int position) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.notification_popwindow_item, null);
		TextView delete = (TextView) view.findViewById(R.id.delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteNotice(position);
			}
		});

		if (popupWindow == null) {
			popupWindow = new PopupWindow(getActivity());
		}
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		Drawable dw = getResources().getDrawable(R.drawable.pub_edittext_background);
		popupWindow.setBackgroundDrawable(dw);
		// Centred over the hosting activity's content_layout view.
		popupWindow.showAtLocation((View) getActivity().findViewById(R.id.content_layout),
				Gravity.CENTER, 0, 0);
		popupWindow.update();
	}

}
