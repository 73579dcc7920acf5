package com.fennovio.moldel;

import com.fennovio.view.SlideView;

/**
 * 我发布的列表项：商品和它所在的可滑动行
 */
public class PublishedItem {
	private Goods goods;
	public SlideView slideView;

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}
}
