/*
 * Renders Notification entries with two row layouts, chosen by each entry's type. Type NOTICE (0)
 * gets the notice layout and any other value gets the report layout. getItemViewType and
 * getViewTypeCount make the ListView recycle a row only into a position of the same type, so a
 * cached ViewHolder always matches its layout. The bind methods read the row's text from each
 * entry's JSON string through getKey. Report rows also load a user image from the host address
 * plus a relative imgUrl.
 */
package com.fennovio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovio.activity.R;
import com.fennovio.moldel.Notification;
import com.fennovio.utils.VolleyUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息Adapter
 */
public class NotificationAdapter extends BaseAdapter {
	private Context context;
	private List<Notification> data;
	public static final int NOTICE = 0;// 通知
	public static final int REPORT = 1;// 举报
	
	public NotificationAdapter(List<Notification> data, Context context) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Needs a non-null list; there is no null guard here.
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
	public int getItemViewType(int position) {
		// Every type other than 0 maps to REPORT, so a type of 1 or of 5 both give 1. This keeps
		// the result inside the range 0..1 that getViewTypeCount allows.
		int type = data.get(position).getType();
		if (type == NOTICE)
			return NOTICE;
		else
			return REPORT;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return.
		return 2;
	}

	class ViewHolder {
		private TextView action;
		private TextView content;
		private ImageView userimg;
		private ImageView icon;
		private TextView username;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Only new rows are inflated. A recycled convertView already has the right layout because
		// the ListView reuses rows only within the same view type.
		if (view == null) {
			int type = getItemViewType(position);
			switch (type) {
			case NOTICE:// 获取通知的布局
				view = LayoutInflater.from(context).inflate(
						R.layout.notification_listviewitem_notice, parent,
						false);
				break;
			case REPORT:// 获取举报的布局
				view = LayoutInflater.from(context).inflate(
						R.layout.notification_listviewitem_report, parent,
						false);
				break;
			}
			holder = new ViewHolder();
			// The same ids are looked up for both layouts; bindNoticeView never uses userimg.
			holder.action = (TextView) view.findViewById(R.id.action);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.icon = (ImageView) view.findViewById(R.id.notification_icon);
			holder.userimg = (ImageView) view.findViewById(R.id.userimg);
			holder.username = (TextView) view.findViewById(R.id.username);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		Notification notification = data.get(position);
		// Uses the same type test as getItemViewType, so each bind method gets the holder of its
		// own layout.
		if (notification.getType() == NOTICE)// 通知
			bindNoticeView(holder, notification);
		else// 举报
			bindReportView(holder, notification);

		return view;
	}

	private void bindReportView(ViewHolder holder, Notification notification) {
		// An isUnread value of true selects the read-state icon, and false selects the unread
		// icon.
		if (notification.isUnread())// 已阅读的填充图标处理
			holder.icon.setImageResource(R.drawable.report_read);
		else
			holder.icon.setImageResource(R.drawable.report_unread);
		String content = getKey(notification.getJsonInfo(), "content");
		String username = getKey(notification.getJsonInfo(), "username");
		// imgUrl is appended to the hostAddress resource; when the key is missing getKey returns
		// "", and the request then goes to the bare host address.
		String url = getKey(notification.getJsonInfo(), "imgUrl");
		VolleyUtil.setUserImage(holder.userimg, context.getString(R.string.hostAddress)+url, context);
		holder.username.setText(username);
		holder.content.setText(content);
	}

	private void bindNoticeView(ViewHolder holder, Notification notification) {
		if (notification.isUnread())// 已阅读的填充图标处理
			holder.icon.setImageResource(R.drawable.notification_read);
		else
			holder.icon.setImageResource(R.drawable.notification_unread);
		String content = getKey(notification.getJsonInfo(), "content");
		String username = getKey(notification.getJsonInfo(), "username");
		holder.username.setText(username);
		holder.content.setText(content);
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
}
