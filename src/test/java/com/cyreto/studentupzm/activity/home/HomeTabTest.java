/*
 * Checks the home tab and the screens it leads to: the banner pager, the daily sign-in, the
 * blackboard list, the shortcut buttons and the school news. The static helpers read views in ways
 * HomeScreens does not: allText joins every text under a view, hidden ones included, and rowsText
 * and header go through the adapter with its header rows. Tests compare what the screens show with
 * values read straight from the server through call(), such as the coin count and a post's id.
 */
package com.cyreto.studentupzm.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.home.baby.BabyPlanActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityActivity;
import com.cyreto.studentupzm.activity.home.community.SearchActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolMapActivity;
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.version_one.CircleDetailActivity;
import com.cyreto.studentupzm.activity.version_one.CircleParentActivity;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.common.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab: banners, daily sign-in, the blackboard, the shortcuts and school news, against the stand-in server. */
public class HomeTabTest extends HomeScreens {

	/** Logs a new user in and opens the home tab's screen (Robolectric runs no TabActivity content). */
	private static HomeActivity homeTab() {
		// Each call logs in a new user, so sign-in and coins start from that user's own state.
		logInNewUser();
		return open(HomeActivity.class);
	}

	/** Every text under the view, shown or not. */
	static String allText(View view) {
		// Each TextView's text is followed by '|', so texts of neighbouring views stay apart in
		// the joined string.
		StringBuilder s = new StringBuilder();
		if (view instanceof TextView) {
			s.append(((TextView) view).getText()).append('|');
		}
		// The recursion skips no child, so GONE views are included, unlike rowTexts in
		// HomeScreens.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			s.append(allText(((ViewGroup) view).getChildAt(i)));
		}
		return s.toString();
	}

	/** The texts of the list's rows, as its adapter draws them. */
	static String rowsText(AdapterView<?> list) {
		// The adapter's own count is used, header rows included, unlike rows() which reads the
		// wrapped adapter.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(allText(list.getAdapter().getView(i, null, list)));
		}
		return s.toString();
	}

	/** Waits for the list to show a row with this text and returns its position. */
	static int rowOf(AdapterView<?> list, String text) {
		// A one-slot array holds the position, because the lambda cannot assign a local variable.
		int[] found = {-1};
		waitFor(() -> {
			// The adapter may not be set yet, so the loop only counts rows once it exists.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (allText(list.getAdapter().getView(i, null, list)).contains(text)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The list's header view at this position (0 is the list's own pull-to-refresh header). */
	static View header(AdapterView<?> list, int position) {
		// Asking the adapter for the view at this position gives the header built for that
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	static View header(android.app.Activity activity, int position) {
		return header((AdapterView<?>) activity.findViewById(R.id.data_listview), position);
	}

	private static String token() {
		// The token comes from what the login stored, so server calls act for the same user the
		// screens show.
		return DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
	}

	private static int coins() {
		return call("/s/userWalletDetail.json", "accessToken", token()).getIntValue("coinAvailableCount");
	}

	private static String loadedUrl(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	@Test
	public void bannersTurnAndOpenTheirPage() {
		HomeActivity home = homeTab();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		// The pager's adapter is set only after the banners load, hence the null check before
		// counting its five pages.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
		assertEquals(1, pager.getCurrentItem());
		// Idling the main looper five seconds lets the pager's timer turn once, from item 1 to
		// item 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(2, pager.getCurrentItem());

		// Tapping a banner starts a page whose "url" extra is the blackboard address, which the
		// detail screen then loads.
		pager.getChildAt(0).performClick();
		Intent page = waitForStarted(home);
		String url = server.url() + "/api/html/blackboard?blackboardId=4";
		assertEquals(url, page.getStringExtra("url"));
		BlackBoardDetailActivity detail = open(BlackBoardDetailActivity.class, page);
		assertEquals("好学升", text(detail, R.id.nav_title));
		assertEquals(url, loadedUrl((WebView) detail.findViewById(R.id.wvBlackboard)));
	}

	@Test
	public void signingInAddsTheDaysCoinOnce() {
		// Header 1 of the home list holds the sign-in button and the shortcut buttons.
		View home = header(homeTab(), 1);
		int before = coins();
		assertEquals("签到", ((TextView) home.findViewById(R.id.tvSign)).getText().toString());
		home.findViewById(R.id.llSign).performClick();
		waitFor(() -> "已签".equals(((TextView) home.findViewById(R.id.tvSign)).getText().toString()));
		// The wallet read straight from the server gains exactly one coin.
		assertEquals(before + 1, coins());

		// A fresh home screen must learn from the server that today's sign-in is done.
		View again = header(open(HomeActivity.class), 1);
		waitFor(() -> "已签".equals(((TextView) again.findViewById(R.id.tvSign)).getText().toString()));
		// The popup shown now is kept so nextPopup can tell the new one apart from it.
		View shown = latestPopup();
		again.findViewById(R.id.llSign).performClick();
		assertTrue(allText(nextPopup(shown)).contains("您今天已经签过了！"));
		// A second sign-in on the same day adds no coin.
		assertEquals(before + 1, coins());
	}

	@Test
	public void blackboardListsTheServersItemsAndOpensOne() {
		HomeActivity home = homeTab();
		AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.data_listview);
		// rows() leaves out the header rows, so five blackboard items are counted.
		waitFor(() -> rows(list) == 5);
		assertTrue(rowsText(list).contains("南京市2016年义务教育招生政策发布"));
		// The position counts the header rows, so this is not the third item.
		clickItem(list, 2);
		Intent page = waitForStarted(home);
		assertEquals("南外学子获全国英语竞赛一等奖", page.getStringExtra("title"));
		BlackboardWebActivity web = open(BlackboardWebActivity.class, page);
		assertEquals("南外学子获全国英语竞赛一等奖", text(web, R.id.nav_title));
		assertEquals(server.url() + "/api/html/blackboard?blackboardId=5", loadedUrl((WebView) web.findViewById(R.id.wvHtml)));
	}

	@Test
	public void shortcutsOpenTheirScreensAndTheForumDistricts() {
		HomeActivity home = homeTab();
		int[] buttons = {R.id.llSchoolSearch, R.id.llSchoolList, R.id.llCommunity, R.id.llBaby, R.id.llSchoolTrends, R.id.llSearch, R.id.bbs};
		List<Intent> opened = new ArrayList<>();
		for (int button : buttons) {
			// The header is built anew for each tap, and each started intent is stored in the
			// order of buttons.
			header(home, 1).findViewById(button).performClick();
			opened.add(waitForStarted(home));
		}
		assertEquals(SchoolMapActivity.class.getName(), startedScreen(opened.get(0)));
		assertEquals("1", opened.get(0).getStringExtra("type"));
		// The school search and the school list open with type "1" and "2".
		assertEquals("2", opened.get(1).getStringExtra("type"));
		assertEquals(CommunityActivity.class.getName(), startedScreen(opened.get(2)));
		assertEquals(BabyPlanActivity.class.getName(), startedScreen(opened.get(3)));
		assertEquals(SchoolTrendsListActivity.class.getName(), startedScreen(opened.get(4)));
		assertEquals(SearchActivity.class.getName(), startedScreen(opened.get(5)));
		assertEquals(Constants.HOME, opened.get(5).getIntExtra("from", 0));

		// A post is published in 鼓楼圈 first so that district's list has this exact title to find.
		JSONObject post = call("/s/publishPosts", "accessToken", token(), "name", "鼓楼哪所小学好", "txtContent", "求推荐", "bbsName", "鼓楼圈");
		CircleParentActivity circles = open(CircleParentActivity.class, opened.get(6));
		// llArea1 in the forum's header opens the 鼓楼圈 district.
		header(circles, 1).findViewById(R.id.llArea1).performClick();
		CircleDetailActivity district = next(circles, CircleDetailActivity.class);
		assertEquals("鼓楼圈", text(district, R.id.nav_title));
		AdapterView<?> list = (AdapterView<?>) district.findViewById(R.id.data_listview);
		clickItem(list, rowOf(list, "鼓楼哪所小学好"));
		Intent detail = waitForStarted(district);
		assertEquals(CirclePostDetailActivity.class.getName(), startedScreen(detail));
		// The post page opens with the id the server returned when the post was made.
		assertEquals(post.getString("postsId"), detail.getStringExtra("postId"));
	}

	@Test
	public void schoolNewsFiltersByTagAndSchoolAndTheBlackboardScreensShowTheirLists() {
		logInNewUser();
		SchoolTrendsListActivity news = open(SchoolTrendsListActivity.class);
		AdapterView<?> list = (AdapterView<?>) news.findViewById(R.id.data_listview);
		waitFor(() -> rows(list) == 3);
		// nav_right opens the tag filter; tag 1 leaves one piece of news.
		click(news, R.id.nav_right);
		clickItem(news, R.id.lvTagType, 1);
		waitFor(() -> rows(list) == 1);
		assertTrue(rowsText(list).contains("二十九中历年面试真题汇总"));
		((EditText) news.findViewById(R.id.etSearch)).setText("琅琊路");
		AdapterView<?> found = (AdapterView<?>) news.findViewById(R.id.lvSchoolTrends);
		waitFor(() -> found.getVisibility() == View.VISIBLE && rows(found) == 1);
		assertTrue(rowsText(found).contains("琅琊路小学2016年招生简章"));
		// The found list has no header row, so position 0 is its first item.
		clickItem(found, 0);
		assertEquals("琅琊路小学2016年招生简章", waitForStarted(news).getStringExtra("title"));

		BlackboardActivity board = open(BlackboardActivity.class);
		AdapterView<?> items = (AdapterView<?>) board.findViewById(R.id.data_listview);
		waitFor(() -> rows(items) == 3);
		click(board, R.id.tvPolicyNotice);
		waitFor(() -> rows(items) == 1 && rowsText(items).contains("南京市2016年义务教育招生政策发布"));
		// Here position 1 counts the header, giving the one policy item.
		clickItem(items, 1);
		assertEquals(BlackboardWebActivity.class.getName(), startedScreen(waitForStarted(board)));

		com.cyreto.studentupzm.activity.version_one.BlackboardActivity first = open(com.cyreto.studentupzm.activity.version_one.BlackboardActivity.class);
		AdapterView<?> firstItems = (AdapterView<?>) first.findViewById(R.id.data_listview);
		waitFor(() -> rows(firstItems) == 3);
		// The version_one board switches tabs through a view in its list's header rather than
		// through the screen.
		header(firstItems, 1).findViewById(R.id.tvNewsRead).performClick();
		waitFor(() -> rows(firstItems) == 1 && rowsText(firstItems).contains("南外学子获全国英语竞赛一等奖"));
	}
}
