package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fennovio.activity.CategoryActivity;
import com.fennovio.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends AppTest {

	@Test
	public void aPickReturnsItsCategory() {
		CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		ListView list = (ListView) category.findViewById(R.id.listview);
		assertEquals(9, list.getCount());
		shadowOf(list).performItemClick(8);
		assertEquals(CategoryActivity.CATEGORY_RETURN, shadowOf(category).getResultCode());
		assertEquals("其他物品", shadowOf(category).getResultIntent().getStringExtra("category"));
		assertTrue(category.isFinishing());
	}
}
