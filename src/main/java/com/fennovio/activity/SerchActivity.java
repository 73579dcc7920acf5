package com.fennovio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovio.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索学校，选中的学校保存为 scholl
 */
public class SerchActivity extends Activity implements TextWatcher,
		AdapterView.OnItemClickListener {
	private String[] schools;
	private List<String> result = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serch);
		schools = getResources().getStringArray(R.array.schools);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, result);
		ListView listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		((EditText) findViewById(R.id.search)).addTextChangedListener(this);
		search("");
	}

	private void search(String key) {
		result.clear();
		for (String school : schools) {
			if (school.contains(key)) {
				result.add(school);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
		search(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PreferenceUtils.setPrefString(this, "scholl", result.get(position));
		finish();
	}
}
