package com.fennovio.moldel;

/**
 * 商品或服务
 */
public class Goods {
	private int gid;
	private int uid;
	private String goods_name;
	private float price;
	private String requirements;// 交易地点
	private String detail;
	private boolean isgoods;// true 商品, false 服务
	private String date;
	private String goods_imagepath;
	private int bookingnumber;
	private boolean issale;// 已成交
	private boolean state;// true 求购, false 出售

	public int getGid() {
		return gid;
	}

	public int getUid() {
		return uid;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public float getPrice() {
		return price;
	}

	public String getRequirements() {
		return requirements;
	}

	public String getDetail() {
		return detail;
	}

	public boolean getIsgoods() {
		return isgoods;
	}

	public String getDate() {
		return date;
	}

	public String getGoods_imagepath() {
		return goods_imagepath;
	}

	public int getBookingnumber() {
		return bookingnumber;
	}

	public boolean isIssale() {
		return issale;
	}

	public void setIssale(boolean issale) {
		this.issale = issale;
	}

	public boolean getState() {
		return state;
	}
}
