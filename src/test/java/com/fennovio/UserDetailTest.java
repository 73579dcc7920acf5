/*
 * Opens another user's detail screen as logged-in user 1 and checks the header (avatar, name, sex
 * icon) and the three ViewPager pages of that user's goods, services and contact. The second test
 * stops the server before opening, so the first page shows its network-error view, then restarts
 * it and taps the error to reload.
 */
package com.fennovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovio.activity.R;
import com.fennovio.activity.UserDetailActivity;
import com.fennovio.adapter.FragmentAdapter;

import campus.CampusServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserDetailTest extends AppTest {

	private static UserDetailActivity open() {
		logIn(1);
		return Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("username", "lisi")).setup().get();
	}

	private static View page(UserDetailActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.myviewpager);
		return ((FragmentAdapter) pager.getAdapter()).getItem(position).getView();
	}

	@Test
	public void showsTheUserTheirGoodsServicesAndContact() throws Exception {
		UserDetailActivity activity = open();
		ImageView avatar = (ImageView) activity.findViewById(R.id.userImg);
		waitFor(() -> avatar.getDrawable() != null);
		// The avatar counts as loaded once its drawable no longer comes from the launcher icon
		// resource.
		assertNotEquals(R.drawable.ic_launcher, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals("lisi", text(activity.getWindow().getDecorView(), R.id.username));
		assertEquals(R.drawable.sex_girl, shadowOf(((ImageView) activity.findViewById(R.id.userSex)).getDrawable()).getCreatedFromResId());
		ListView goods = (ListView) page(activity, 0).findViewById(R.id.listview);
		assertEquals("U盘", text(goods.getAdapter().getView(0, null, goods), R.id.goods_title));
		ListView services = (ListView) page(activity, 1).findViewById(R.id.listview);
		// The server splits the user's goods by isgoods into tradeList and saleList, which fill
		// these two pages.
		assertEquals("毕业照拍摄", text(services.getAdapter().getView(0, null, services), R.id.goods_title));
		((ViewPager) activity.findViewById(R.id.myviewpager)).setCurrentItem(2);
		// The number shows only because the server fills qq when that user's authority is 2;
		// otherwise it sends an empty string.
		assertEquals("QQ：10002", text(page(activity, 2), R.id.qq));
		assertEquals(activity.getResources().getColor(R.color.white), ((TextView) activity.findViewById(R.id.userinfo)).getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.green), ((TextView) activity.findViewById(R.id.goods)).getCurrentTextColor());
	}

	@Test
	public void aFailureShowsNetworkErrorWhoseTapAsksAgain() throws Exception {
		CampusServer.stop();
		UserDetailActivity activity = open();
		waitFor(() -> ((ViewPager) activity.findViewById(R.id.myviewpager)).getAdapter() != null);
		View error = page(activity, 0).findViewById(R.id.network_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		// start() reads seed.json again and, since stop() set the server to null, creates a new
		// one, so the retried request after the tap succeeds.
		CampusServer.start();
		error.performClick();
		waitFor(() -> page(activity, 0).findViewById(R.id.listview).getVisibility() == View.VISIBLE);
	}
}
