package com.fennovio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import campus.CampusServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against the server's stand-in, its data put back to the seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		CampusServer.start();
	}

	protected static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Stores what LoginActivity stores for the seed's user zhangsan (uid 1) or lisi (uid 2). */
	protected static void logIn(int uid) {
		prefs().edit().putInt("uid", uid).putString("qq", "1000" + uid).putString("tel", "1380000000" + uid)
				.putString("scholl", "北京大学").putInt("AUTHORITY", 2).commit();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** What the server's stand-in answers now to a GET of the path. */
	protected static String get(String path) {
		try (Scanner answer = new Scanner(new URL("http://campus.example/" + path).openStream(), "UTF-8")) {
			return answer.useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Lets the requests run and the main looper take their answers until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
