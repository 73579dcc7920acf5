/*
 * Turns a list of PublishedItem entries into swipeable rows, each row being a SlideView that wraps
 * the inflated listview_item layout. getView builds or recycles a row and caches its child views
 * in a ViewHolder stored as the row's tag. It then stores the row on the item's slideView field,
 * closes it, and fills it from the item's Goods. Taps on the row's complete and delete views go to
 * the PubListener with the row position, so the caller acts on its own list by index.
 */
package com.fennovio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovio.activity.R;
import com.fennovio.moldel.Goods;
import com.fennovio.moldel.PublishedItem;
import com.fennovio.utils.UtilTools;
import com.fennovio.view.SlideView;

import java.util.List;

public class GoodsPublishedAdapter extends BaseAdapter{

	private List<PublishedItem> list;
	private Activity activity;
	private PubListener pubListener;
	private SlideView.OnSlideListener onSlideListener;
	/**
	 * Filled from the hostAddress string resource when the adapter is constructed.
	 */
	private String baseUrl = "";

	public GoodsPublishedAdapter(List<PublishedItem> list,Activity activity,SlideView.OnSlideListener onSlideListener,PubListener pubListener) {
		this.list = list;
		this.activity = activity;
		this.onSlideListener = onSlideListener;
		this.pubListener  = pubListener;
		baseUrl = activity.getString(R.string.hostAddress);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the PublishedItem wrapper, not its Goods.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views can be cast to SlideView because getView only ever returns SlideView
		// rows.
		SlideView slideview  = (SlideView) convertView;
		
		ViewHolder viewholder = null;
		
		if(slideview == null){
			// The content layout is inflated without a parent and placed inside a new SlideView,
			// so the lookups below search the wrapped content through the SlideView.
			View view = LayoutInflater.from(activity).inflate(R.layout.listview_item, null);
			viewholder = new ViewHolder();
			slideview = new SlideView(activity);
			slideview.setContentView(view);
			viewholder.goods_type =   (ImageView) slideview.findViewById(R.id.goods_type);
			viewholder.img_one =   (ImageView) slideview.findViewById(R.id.goodsimage_one);
			viewholder.img_two =   (ImageView) slideview.findViewById(R.id.goodsimage_two);
			viewholder.img_three =   (ImageView) slideview.findViewById(R.id.goodsimage_three);
			viewholder.time =   (TextView) slideview.findViewById(R.id.goods_time);
			viewholder.title=   (TextView) slideview.findViewById(R.id.goods_title);
			viewholder.price=   (TextView) slideview.findViewById(R.id.goods_price);
			viewholder.detail=   (TextView) slideview.findViewById(R.id.goods_detail);
			viewholder.complete=   (TextView) slideview.findViewById(R.id.complete);
			viewholder.delete=   (TextView) slideview.findViewById(R.id.delete);
			viewholder.goods_state =   (ImageView) slideview.findViewById(R.id.goods_state);
			slideview.setTag(viewholder);
		}else{
			// A recycled row already carries its holder as a tag, which saves the findViewById
			// calls.
			viewholder =(ViewHolder) slideview.getTag();
		}
		
		Goods goods = list.get(position).getGoods();
		// The item keeps a reference to the row that currently shows it.
		list.get(position).slideView = slideview;
		
		list.get(position).slideView.setOnSlideListener(onSlideListener);
		// A recycled row may have been left slid open while it showed another item, so it is
		// closed before rebinding.
		list.get(position).slideView.shrink();
		// A getState value of true selects the purchase icon and title prefix; false selects the
		// sale icon and prefix.
		if(goods.getState()){
			viewholder.goods_type.setImageResource(R.drawable.purchase);
			viewholder.title.setText("【求购】"+goods.getGoods_name());
		
		}else{
			viewholder.goods_type.setImageResource(R.drawable.onsale);
			viewholder.title.setText("【出售】"+goods.getGoods_name());
		}
		if(goods.isIssale()){
			viewholder.goods_state.setVisibility(View.VISIBLE);
		}else{
			// GONE hides the badge and also frees its space in the layout.
			viewholder.goods_state.setVisibility(View.GONE);
		}
		// Both the goods date and the current date are read with the "yyyy-MM-dd HH:mm:ss"
		// pattern.
		String time = UtilTools.dateDiff(goods.getDate(),UtilTools.getDate(),"yyyy-MM-dd HH:mm:ss");
		viewholder.time.setText(time);
		viewholder.detail.setText(goods.getDetail());
		viewholder.price.setText("￥"+goods.getPrice());

		// New listeners are set on every bind, so a recycled row reports its current position and
		// not the one it showed earlier.
		viewholder.complete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pubListener.onComplete(position);
			}
		});
		
		viewholder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pubListener.onDelete(position);
			}
		});
		return slideview;
	}
	
	/**
	 * Puts the launcher icon into the image and removes the view from the layout.
	 */
	void hideImgview(ImageView img){
		img.setImageResource(R.drawable.ic_launcher);
		img.setVisibility(View.GONE);
	}
	
	public class ViewHolder{
		private ImageView goods_type;
		private ImageView goods_state;
		private TextView time;
		private TextView title;
		private TextView price;
		private ImageView img_one;
		private ImageView img_two;
		private ImageView img_three;
		private TextView detail;
		private TextView complete;
		private TextView delete;
	}
	
	/**
	 * Both callbacks receive the adapter position of the tapped row.
	 */
	public interface PubListener{
		public void onComplete(int position); 
		public void onDelete(int position);
	}
}
