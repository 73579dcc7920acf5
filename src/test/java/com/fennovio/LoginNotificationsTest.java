package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennovio.activity.GoodsDetailActivity;
import com.fennovio.activity.LoginActivity;
import com.fennovio.activity.MainActivity;
import com.fennovio.activity.R;
import com.fennovio.activity.UserDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginNotificationsTest extends AppTest {

	private LoginActivity logIn(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void logInStoresTheUserAndOpensMain() throws Exception {
		LoginActivity login = logIn("zhangsan", "123456");
		waitFor(() -> login.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, prefs().getInt("uid", -1));
		assertEquals("10001", prefs().getString("qq", ""));
		assertEquals("北京大学", prefs().getString("scholl", ""));
		assertEquals(2, prefs().getInt("AUTHORITY", -1));
	}

	@Test
	public void logInRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		logIn("zhangsan", "");
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		logIn("zhangsan", "654321");
		waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(prefs().contains("uid"));
	}

	private ListView notifications(MainActivity main) throws Exception {
		ListView list = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void notificationsOpenTheirGoodsOrUserAndAreMarkedRead() throws Exception {
		logIn(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = notifications(main);
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(0);
		Intent report = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("自行车", report.getStringExtra("title"));
		assertEquals(120f, report.getFloatExtra("price", 0), 0);
		shadowOf(list).performItemClick(1);
		Intent notice = shadowOf(main).getNextStartedActivity();
		assertEquals(UserDetailActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals("lisi", notice.getStringExtra("username"));
		waitFor(() -> !get("notice_getNotificationList?userid=1").contains("\"unread\":false"));
	}

	@Test
	public void deletingTheLastNotificationShowsNoResult() throws Exception {
		logIn(1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = notifications(main);
		waitFor(() -> list.getChildCount() > 0);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		for (int left = 1; left >= 0; left--) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			popup.getContentView().findViewById(R.id.delete).performClick();
			final int count = left;
			waitFor(() -> list.getCount() == count);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.noresult).getVisibility());
		assertTrue(get("notice_getNotificationList?userid=1").contains("\"report\":[]"));
	}
}
