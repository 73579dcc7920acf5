/*
 * Lets the user pick a category from a fixed list and sends the choice back to the calling
 * activity. onCreate builds Category rows from two pairs of parallel name and description arrays,
 * goods first and services second. It then adds a catch-all row with an empty description and
 * binds everything through CategoryAdapter. Tapping a row returns its large-class name in the
 * category extra with result code CATEGORY_RETURN. The back button finishes without setting a
 * result.
 */
package com.fennovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovio.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener  {

	private List<Category> data;
	private ListView list;
	private LinearLayout back;
	private TextView title;
	private CategoryAdapter adapter;
	private Category category;
    /**
     * Passed to setResult instead of RESULT_OK, so a caller has to compare the result code against
     * this value.
     */
    public static final int CATEGORY_RETURN = 1009;
	/**
	 * Each name array is paired by index with its desc array; the loops run over the name array's
	 * length, so a shorter desc array throws and a longer one has its extra entries ignored.
	 */
	String[] goodsCategoryname = { "交通工具", "手机电脑", "电子数码", "图书文具", "运动用品", "衣饰鞋帽" };
	String[] goodsCategorydesc = { "自行车/电动车", "苹果/三星/联想", "U盘/相机/电脑椅",
			"书籍/考研资料", "球/健身器材", "首饰/衣服/箱包" };
	String[] serviceCategoryname = { "学习类", "生活类" };
	String[] serviceCategorydesc = { "代写/海报设计/ppt/制作", "摄影/驴友/约饭/约电影" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catagory_list);
		list = (ListView) findViewById(R.id.listview);
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText(R.string.select_category);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		data = new ArrayList<Category>();
		for (int i = 0; i < goodsCategoryname.length; i++) {
			category = new Category();
			category.setLargeClass(goodsCategoryname[i]);
			category.setSmallClass(goodsCategorydesc[i]);
			data.add(category);
		}
		for (int i = 0; i < serviceCategoryname.length; i++) {
			category = new Category();
			category.setLargeClass(serviceCategoryname[i]);
			category.setSmallClass(serviceCategorydesc[i]);
			data.add(category);
		}
		// Added last, so with six goods rows and two service rows it sits at position 8.
		category = new Category();
		category.setLargeClass("其他物品");
		category.setSmallClass("");
		data.add(category);
		adapter = new CategoryAdapter(data, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// Only the back view registers this listener, so any click here finishes without a result.
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the large-class name is sent back; the small-class text is not returned.
		String category = data.get(position).getLargeClass();
		Intent intent=new Intent();
		intent.putExtra("category", category);
		setResult(CATEGORY_RETURN, intent);
		finish();
	}

	/**
	 * Non-static inner class, so each instance keeps a reference to the enclosing activity; it
	 * just holds a heading and a sub-description.
	 */
	public class Category {
		private String LargeClass;
		private String SmallClass;

		public String getLargeClass() {
			return LargeClass;
		}

		public void setLargeClass(String largeClass) {
			LargeClass = largeClass;
		}

		public String getSmallClass() {
			return SmallClass;
		}

		public void setSmallClass(String smallClass) {
			SmallClass = smallClass;
		}

	}

}
