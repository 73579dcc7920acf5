package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennovio.activity.BookedActivity;
import com.fennovio.activity.GoodsDetailActivity;
import com.fennovio.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BookedTest extends AppTest {

	@Test
	public void bookedGoodsOpenInTheDetail() throws Exception {
		logIn(1);
		BookedActivity booked = Robolectric.buildActivity(BookedActivity.class).setup().get();
		ListView list = (ListView) booked.findViewById(R.id.mylist);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(booked).getNextStartedActivity();
		View detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get().getWindow().getDecorView();
		assertEquals("服务详情", text(detail, R.id.title));
		assertEquals("毕业照拍摄", text(detail, R.id.goods_title));
		assertEquals("￥50.0", text(detail, R.id.goods_price));
		assertEquals("交易地点：校园内", text(detail, R.id.goods_place));
		assertEquals("单反拍摄", text(detail, R.id.goods_detail));
		assertEquals("发布时间：2026-12-05 14:00:00", text(detail, R.id.publish_time));
		assertEquals("1人预订", text(detail, R.id.book_number));
	}

	@Test
	public void noBookingsShowsNoResult() throws Exception {
		logIn(3);
		BookedActivity booked = Robolectric.buildActivity(BookedActivity.class).setup().get();
		waitFor(() -> booked.findViewById(R.id.noresult).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, booked.findViewById(R.id.mylist).getVisibility());
	}
}
