package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.fennovio.activity.BookedActivity;
import com.fennovio.activity.LoginActivity;
import com.fennovio.activity.MainActivity;
import com.fennovio.activity.PublishedGoodsActivity;
import com.fennovio.activity.R;
import com.fennovio.activity.SetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	@Test
	public void startsOnTheNotificationsAndAsksWhetherToLogIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("消息", text(main.getWindow().getDecorView(), R.id.title));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("亲，你还没登陆哦，登录后才能查看消息，现在登录？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void entriesOpenBookingsPublishedGoodsAndSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] entries = { R.id.my_booked, R.id.my_sale, R.id.my_buy, R.id.setting };
		Class<?>[] opened = { BookedActivity.class, PublishedGoodsActivity.class, PublishedGoodsActivity.class, SetActivity.class };
		String[] actions = { null, "sale", "buy", null };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(opened[i].getName(), intent.getComponent().getClassName());
			assertEquals(actions[i], intent.getStringExtra("action"));
		}
	}
}
