/*
 * Covers the events tab against the test server: the paged event list with its countdown fields,
 * an event's page with its exchange through two popups, the refusals for a full event and for a
 * short wallet, and the my-events list. Helpers read rows from the list's data adapter only, but
 * tap rows through the full adapter so that header positions count. Each started screen is opened
 * only after checking that the intent names it. Coins and places are checked on the server with
 * call as well as on the screens.
 */
package com.cyreto.studentupzm.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.mine.MineEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The events tab: the event list with countdowns, an event's page and exchanging, my events. */
public class EventsTest extends AppTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Fails on an intent for another screen rather than building the wrong activity from it.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The rows the list's own adapter draws (no headers, no footer). */
	private static List<View> rows(ListView list) {
		// Once headers or a footer are added, the ListView hands out a HeaderViewListAdapter;
		// unwrapping it leaves just the data rows, so index 0 is the first event.
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<View> rows = new ArrayList<>();
		// Before the screen sets an adapter this gives an empty list, so waitFor keeps polling
		// instead of throwing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row from its current data each
			// call, so every call reflects the latest answer.
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static List<String> cells(ListView list, int id) {
		List<String> cells = new ArrayList<>();
		for (View row : rows(list)) {
			cells.add(text(row, id));
		}
		return cells;
	}

	/** Taps the row at position (the list's header counted) as the user does. */
	private static void tapRow(AdapterView<?> list, int position) {
		// Uses the full adapter, so the position counts header rows and is one more than the
		// matching index from rows() when one header precedes the data.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
	}

	private static ActivityDetailActivity openEvent(String activityId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class);
		ActivityDetailActivity page = open(ActivityDetailActivity.class, intent.putExtra("activityId", activityId));
		// The total count is empty until the event's answer arrives, so this waits for the page to
		// be filled.
		waitFor(() -> text(page, R.id.tvTotalCount).length() > 0);
		return page;
	}

	/** Taps "我要兑换" and confirms the price; returns the answer's popup. */
	private static View exchange(ActivityDetailActivity page) {
		// The popup shown before the tap is remembered so nextPopup can tell the confirm popup
		// from it; the answer popup is then the next one that differs from the confirm.
		View before = latestPopup();
		page.findViewById(R.id.tvAttend).performClick();
		View confirm = nextPopup(before);
		confirm.findViewById(R.id.tvSure).performClick();
		return nextPopup(confirm);
	}

	@Test
	public void theEventsTabListsTheEventsWithCountdownsPageByPage() {
		logInNewUser();
		ActivityListActivity tab = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
		assertEquals("精选活动", text(tab, R.id.nav_title));
		ListView list = (ListView) tab.findViewById(R.id.data_listview);
		// The first page holds ten events.
		waitFor(() -> rows(list).size() == 10);
		assertEquals("暑期安全知识课堂", cells(list, R.id.tvTitle).get(0));
		View first = rows(list).get(0);
		// Lets posted work on the main looper run before the row's countdown texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("距开始", text(first, R.id.tvStartOrEnd));
		// A day count above 300 places this event's start far ahead.
		assertTrue(Integer.parseInt(text(first, R.id.dayTx)) > 300);

		// The full adapter's last view lies past the data rows (the footer); clicking it and
		// letting a second pass asks for the next page, which brings the list to twelve rows.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> rows(list).size() == 12);
		assertEquals("[南外校园开放日, 周末亲子植物园探秘]", cells(list, R.id.tvTitle).subList(10, 12).toString());
		View full = rows(list).get(10);
		View going = rows(list).get(11);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已结束", text(full, R.id.tvStartOrEnd));
		assertEquals(View.VISIBLE, full.findViewById(R.id.ivNoSize).getVisibility());
		assertEquals("距结束", text(going, R.id.tvStartOrEnd));
		assertEquals("5", text(going, R.id.tvFicon));

		// Position 12 with the header counted lands on the event whose countdown reads "距结束".
		tapRow(list, 12);
		assertEquals("1", waitForStarted(tab).getStringExtra("activityId"));
		// The row's own detail button also starts the page, here for the first event.
		rows(list).get(0).findViewById(R.id.tvActivityDetail).performClick();
		assertEquals("12", waitForStarted(tab).getStringExtra("activityId"));
	}

	@Test
	public void exchangingTakesTheCoinsCountsThePlaceAndAddsTheEventToMyEvents() {
		// The token is kept to read the wallet straight from the server.
		String token = logInNewUser().getString("accessToken");
		ActivityDetailActivity page = openEvent("1");
		assertEquals("5", text(page, R.id.tvFicon));
		// Places left before exchanging, compared after the exchange.
		int left = Integer.parseInt(text(page, R.id.tvViariable));
		assertEquals("我要兑换", text(page, R.id.tvAttend));

		View done = exchange(page);
		assertEquals("报名成功", text(done, R.id.tvContent));
		assertEquals("已兑换", text(page, R.id.tvAttend));
		// After paying this event's price of 5, the server reports 5 coins still available.
		assertEquals("5", call("/s/userWalletDetail.json", "accessToken", token).getString("coinAvailableCount"));
		// A freshly opened page shows exactly one place fewer than before.
		assertEquals(left - 1, Integer.parseInt(text(openEvent("1"), R.id.tvViariable)));

		// Confirming the success popup starts the my-events screen.
		done.findViewById(R.id.tvSure).performClick();
		MineEvent mine = open(MineEvent.class, waitForStarted(page));
		assertEquals("我的活动", text(mine, R.id.nav_title));
		ListView list = (ListView) mine.findViewById(R.id.data_listview);
		waitFor(() -> rows(list).size() == 1);
		assertEquals("[周末亲子植物园探秘]", cells(list, R.id.tv_title).toString());
		// The exchange code shown in the row is eight characters long.
		assertEquals(8, text(rows(list).get(0), R.id.tv_exchangecode).length());
		// Position 1 is the first data row once the header is counted.
		tapRow(list, 1);
		assertEquals("1", waitForStarted(mine).getStringExtra("activityId"));
	}

	@Test
	public void aFullEventAndAWalletWithTooFewCoinsAreRefused() {
		String token = logInNewUser().getString("accessToken");
		// The page is opened while places remain, so it still offers the exchange button.
		ActivityDetailActivity full = openEvent("4");
		// The last places go to others while the page is open.
		JSONObject answer;
		// Fresh users registered on the server keep exchanging until the server stops answering
		// with status 0, which leaves the event full.
		do {
			String other = call("/register.json", "userName", newPhone(), "password", "secret1", "nickName", "小雨妈妈",
					"userGender", "2").getJSONObject("item").getString("accessToken");
			answer = call("/s/exchangeActivity.do", "accessToken", other, "activityId", "4");
		} while (answer.getIntValue("statusCode") == 0);
		assertEquals(70003, answer.getIntValue("statusCode"));
		// The page still shows its earlier data, yet the server's refusal reaches the user through
		// the answer popup.
		assertEquals("抱歉,该活动参加人数已达上限", text(exchange(full), R.id.tvContent));

		// Exchanging event 7 first spends enough coins that the wallet can no longer cover event
		// 2's price of 10.
		call("/s/exchangeActivity.do", "accessToken", token, "activityId", "7");
		ActivityDetailActivity dear = openEvent("2");
		assertEquals("10", text(dear, R.id.tvFicon));
		assertEquals("钱不够哎.......\n我还会再回来的！", text(exchange(dear), R.id.tvContent));
		// A refused exchange leaves the button unchanged, and the wallet keeps its 2 coins.
		assertEquals("我要兑换", text(dear, R.id.tvAttend));
		assertEquals("2", call("/s/userWalletDetail.json", "accessToken", token).getString("coinAvailableCount"));
	}
}
