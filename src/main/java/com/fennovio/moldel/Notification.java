package com.fennovio.moldel;

/**
 * 消息：type 0 通知, 1 举报；jsonInfo 为消息内容的 JSON 串
 */
public class Notification {
	private int nid;
	private int type;
	private String jsonInfo;
	private boolean unread;// true 时显示已阅读的图标

	public int getNid() {
		return nid;
	}

	public int getType() {
		return type;
	}

	public String getJsonInfo() {
		return jsonInfo;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}
}
