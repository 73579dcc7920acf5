/*
 * Drives the published-goods screen under Robolectric: each test logs in as user 1, opens the list
 * with an action extra of sale or buy, waits for laid-out rows, then acts on them by clicks,
 * synthesized touch gestures or the update dialog. Changes are checked by asking
 * goods_getSaledGoods for user 1's goods and searching its JSON.
 */
package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.fennovio.activity.GoodsDetailActivity;
import com.fennovio.activity.PublishedGoodsActivity;
import com.fennovio.activity.R;
import com.fennovio.utils.UtilTools;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PublishedGoodsTest extends AppTest {

	/**
	 * Waits on the child count, not getCount, because callers touch and click getChildAt(0) at
	 * once, which needs rows laid out, not just adapter data.
	 */
	private static ListView published(String action) throws Exception {
		logIn(1);
		Intent intent = new Intent().putExtra("action", action);
		PublishedGoodsActivity activity = Robolectric.buildActivity(PublishedGoodsActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.goodsListView);
		waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	@Test
	public void listsTheUsersGoodsForSaleOrWanted() throws Exception {
		ListView sale = published("sale");
		assertEquals("我出售的", text(sale.getRootView(), R.id.title));
		assertEquals(2, sale.getCount());
		assertEquals("【出售】自行车", text(sale.getChildAt(0), R.id.goods_title));
		assertEquals(R.drawable.onsale, icon(sale.getChildAt(0)));
		assertEquals(View.VISIBLE, sale.getChildAt(1).findViewById(R.id.goods_state).getVisibility());
		// Two x values give a DOWN and an UP at one point with no MOVE, which the list takes as a
		// tap, so the detail screen starts.
		touch(sale, sale.getChildAt(0), 100, 100);
		assertEquals(GoodsDetailActivity.class.getName(),
				shadowOf((Activity) sale.getContext()).getNextStartedActivity().getComponent().getClassName());
		ListView buy = published("buy");
		assertEquals("我求购的", text(buy.getRootView(), R.id.title));
		assertEquals("【求购】台灯", text(buy.getChildAt(0), R.id.goods_title));
		assertEquals(R.drawable.purchase, icon(buy.getChildAt(0)));
		assertTrue(text(buy.getChildAt(0), R.id.goods_time).endsWith("天前"));
	}

	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.goods_type)).getDrawable()).getCreatedFromResId();
	}

	/** Touches the row at each x in turn: down, moves, up. */
	private static void touch(ListView list, View row, float... xs) {
		// All events share one down time and are 20 ms apart, so the list sees one gesture; y is
		// the row's vertical centre in list coordinates, as getTop is relative to the list.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		for (int i = 0; i < xs.length; i++) {
			// For 300, 250, 150, 50 this gives DOWN at 300, MOVE at 250 and 150, UP at 50; a
			// single x gives only a DOWN, with no UP after it.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0));
		}
	}

	@Test
	public void aSwipedRowIsMarkedTraded() throws Exception {
		ListView list = published("sale");
		View row = list.getChildAt(0);
		touch(list, row, 300, 250, 150, 50);
		assertTrue(((ViewGroup) row).getChildAt(0).getScrollX() > 0);
		touch(list, row, 100, 100);
		assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
		row.findViewById(R.id.complete).performClick();
		waitFor(() -> "交易成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.goods_state).getVisibility());
		// The server's goods_goodsTag only sets issale, while the sale listing filters on state,
		// so the traded goods is still listed.
		assertTrue(get("goods_getSaledGoods?goods_uid=1").contains("\"gid\":1,\"uid\":1,\"goods_name\":\"自行车\""));
	}

	@Test
	public void theUpdateDialogRefusesAnEmptyFieldAndUpdates() throws Exception {
		ListView list = published("sale");
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText title = (EditText) dialog.findViewById(R.id.update_title);
		assertEquals("自行车", title.getText().toString());
		title.setText("");
		// With the title emptied, publishing stops at a toast, and the same dialog is used for the
		// retry below.
		dialog.findViewById(R.id.update_publish).performClick();
		assertEquals("有地方还空着呢！", ShadowToast.getTextOfLatestToast());
		title.setText("山地车");
		((EditText) dialog.findViewById(R.id.update_price)).setText("99");
		dialog.findViewById(R.id.update_publish).performClick();
		waitFor(() -> "更新成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Advancing the main looper two seconds lets a dismiss posted after the success toast run
		// before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(dialog.isShowing());
		// The server parses goods_price as a float, so the typed 99 comes back as 99.0.
		assertTrue(get("goods_getSaledGoods?goods_uid=1").contains("\"goods_name\":\"山地车\",\"price\":99.0"));
	}

	@Test
	public void dateDiffSaysMinutesHoursOrDays() {
		String format = "yyyy-MM-dd HH:mm:ss";
		// One second short of an hour gives 59 minutes and one second short of a day gives 23
		// hours, so each unit is truncated, not rounded; exactly 48 hours gives 2 days.
		assertEquals("59分钟前", UtilTools.dateDiff("2026-12-15 10:00:00", "2026-12-15 10:59:59", format));
		assertEquals("23小时前", UtilTools.dateDiff("2026-12-14 10:00:01", "2026-12-15 10:00:00", format));
		assertEquals("2天前", UtilTools.dateDiff("2026-12-13 10:00:00", "2026-12-15 10:00:00", format));
	}
}
