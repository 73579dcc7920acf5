/*
 * Checks the settings screen under Robolectric: the contact switches and what they send to the
 * server, picking a school through the search screen, and logging out. The screens keep authority,
 * school and user id in the preferences read by prefs(), so the tests assert on those.
 */
package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovio.activity.LoginActivity;
import com.fennovio.activity.MainActivity;
import com.fennovio.activity.R;
import com.fennovio.activity.SerchActivity;
import com.fennovio.activity.SetActivity;
import com.fennovio.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	@Test
	public void qqOnIsSentAndBothOnIsRefused() throws Exception {
		logIn(1);
		// Authority 0 means neither contact is shown; the server's user_getUserInfo shows QQ for 2
		// and phone for 1, so turning QQ on must end at 2.
		prefs().edit().putInt("AUTHORITY", 0).commit();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		SwitchButton qq = (SwitchButton) set.findViewById(R.id.qq_switch);
		SwitchButton tel = (SwitchButton) set.findViewById(R.id.tel_switch);
		qq.performClick();
		waitFor(() -> prefs().getInt("AUTHORITY", 0) == 2);
		assertTrue(get("user_getUserInfo?user_username=zhangsan").contains("\"qq\":\"10001\""));
		tel.performClick();
		assertEquals("请至少开启一项", ShadowToast.getTextOfLatestToast());
		assertTrue(qq.isChecked());
		assertFalse(tel.isChecked());
	}

	@Test
	public void aSearchedSchoolIsStored() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.changeSchool).performClick();
		// The search screen is built from the intent the settings screen started, so it gets
		// whatever extras SetActivity put there.
		SerchActivity search = Robolectric.buildActivity(SerchActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.search)).setText("北京");
		ListView list = (ListView) search.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		shadowOf(list).performItemClick(1);
		assertEquals("北京理工大学", prefs().getString("scholl", ""));
		assertTrue(search.isFinishing());
	}

	@Test
	public void logOutClearsTheUserAndClosesMain() {
		logIn(1);
		// MainActivity is started first so the test can see that logging out from settings
		// finishes it too, not only the settings screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		set.findViewById(R.id.loginout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs().contains("uid"));
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
