/*
 * Exercises the personal tab and the screens it leads to under Robolectric. Each test logs in a
 * new user and seeds data through server calls before it opens an activity. Helpers open
 * activities, turn a started intent into its Class, and flatten a list row into the visible
 * non-empty texts of its view tree, so rows can be searched by text. Adapters fill asynchronously,
 * so the tests wait on list counts or row contents rather than assert right after opening. Values
 * kept in DataManager, such as head_img, the baby tags and sex, are written before the screen that
 * reads them opens and read back after edits.
 */
package com.cyreto.studentupzm.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.TabHomeActivity;
import com.cyreto.studentupzm.activity.base.DemoActivity;
import com.cyreto.studentupzm.activity.base.DemoListActivity;
import com.cyreto.studentupzm.activity.bbs.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.home.ContrastListActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyTagActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.school.PrimarySchoolDetaiActivity;
import com.cyreto.studentupzm.activity.login.LoginActivity;
import com.cyreto.studentupzm.activity.message.MessageActivity;
import com.cyreto.studentupzm.activity.message.MessageDetailActivity;
import com.cyreto.studentupzm.activity.setting.SettingActivity;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.views.xlistview.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MineTest extends AppTest {

	/**
	 * Fetched afresh on each call; every test reads and writes the same instance for the
	 * application.
	 */
	private static DataManager data() {
		return DataManager.getInstance(RuntimeEnvironment.getApplication());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * Clicks and returns the class of the screen started; a click that starts nothing fails inside
	 * the wait.
	 */
	private static Class<?> clickOpens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return classOf(waitForStarted(activity));
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// Tests compare Class objects, so the name is resolved here; a class that cannot be
			// found becomes an AssertionError, which fails the test without forcing callers to
			// catch a checked exception.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of list row position (header included), as the list's adapter builds it. */
	private static List<String> row(ListView list, int position) {
		// Positions count header rows, so with one header, position 1 is the first data row.
		List<String> texts = new ArrayList<>();
		// A null convertView makes the adapter build a fresh view from its current data, not reuse
		// the row on screen.
		collect(list.getAdapter().getView(position, null, list), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden labels
		// never appear in the result.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so an index into the result counts only texts that show
		// something.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Waits until the list shows at least one row of data. */
	private static void waitForRows(ListView list) {
		// The adapter's count includes headers and footers; with one of each, a count of 3 is the
		// first that means a data row has arrived.
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
	}

	private static void clickRow(ListView list, int position) {
		// No row view is passed; the position counts headers and the id is taken from the adapter.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	@Test
	public void personalTabShowsTheUserAndOpensItsScreens() {
		JSONObject user = logInNewUser();
		// The avatar URL and a first baby tag are stored before MineActivity opens, because the
		// tab reads them when it opens.
		data().saveTempData("head_img", user.getString("headImage"));
		data().saveTempData("baby_tag1", "爱画画");
		MineActivity mine = open(MineActivity.class);

		TextView remind = mine.findViewById(R.id.ivRemind);
		waitFor(() -> remind.getVisibility() == View.VISIBLE); // the welcome message is unread
		ImageView avatar = mine.findViewById(R.id.ivAver);
		waitFor(() -> avatar.getDrawable() != null);
		assertEquals("萌宝妈", ((TextView) mine.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals(R.drawable.icon_woman, shadowOf(mine.findViewById(R.id.ivSex).getBackground()).getCreatedFromResId());
		assertEquals("爱画画", ((TextView) mine.findViewById(R.id.bub1)).getText().toString());
		// With only one tag stored, the second bubble shows the prompt to add one.
		assertEquals("点击\n添加", ((TextView) mine.findViewById(R.id.bub2)).getText().toString());

		assertEquals(MessageActivity.class, clickOpens(mine, R.id.nav_right));
		// Opening the messages screen clears the unread marker.
		assertEquals(View.GONE, remind.getVisibility());
		assertEquals(MineEditActivity.class, clickOpens(mine, R.id.ivAver));
		assertEquals(BabyTagActivity.class, clickOpens(mine, R.id.bub2));
		assertEquals(MineCollection.class, clickOpens(mine, R.id.mine_collection));
		assertEquals(MinePostActivity.class, clickOpens(mine, R.id.llMinePost));
		assertEquals(MineEvent.class, clickOpens(mine, R.id.llMineActivity));
		assertEquals(MineMoney.class, clickOpens(mine, R.id.mine_money));
		assertEquals(SettingActivity.class, clickOpens(mine, R.id.mine_setting));
		mine.findViewById(R.id.mine_contrast).performClick();
		Intent contrast = waitForStarted(mine);
		assertEquals(ContrastListActivity.class, classOf(contrast));
		// The default of 0 means a missing extra fails this check as well as a wrong value.
		assertEquals(1, contrast.getIntExtra("index", 0));
	}

	@Test
	public void editedNicknameAndSexShowOnTheTabAndAfterANewLogin() {
		JSONObject user = logInNewUser();
		MineEditActivity edit = open(MineEditActivity.class);
		assertEquals("女", ((TextView) edit.findViewById(R.id.tvSex)).getText().toString());

		edit.findViewById(R.id.updata_password).performClick();
		Intent password = waitForStarted(edit);
		assertEquals(ForgetPasswordActivity.class, classOf(password));
		// Opened from the editor, the same reset screen gets "false", where the login screen sends
		// "true".
		assertEquals("false", password.getStringExtra("fromLogin"));

		((EditText) edit.findViewById(R.id.tvNickName)).setText(" 小明爸爸 ");
		// The nickname was typed with spaces around it; the tab must show it trimmed.
		edit.findViewById(R.id.llSex).performClick();
		// The sex picker is the latest dialog; the choice is found by its text anywhere in the
		// dialog's decor view.
		Dialog sheet = ShadowDialog.getLatestDialog();
		clickText(sheet.getWindow().getDecorView(), "男");
		assertEquals("男", ((TextView) edit.findViewById(R.id.tvSex)).getText().toString());
		edit.findViewById(R.id.tvSubmit).performClick();
		waitForToast("修改成功");
		assertTrue(edit.isFinishing());

		MineActivity mine = open(MineActivity.class);
		assertEquals("小明爸爸", ((TextView) mine.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals(R.drawable.icon_man, shadowOf(mine.findViewById(R.id.ivSex).getBackground()).getCreatedFromResId());

		// With the local data cleared, a fresh login must bring back the edited nickname and sex
		// "1" from the server.
		data().clearData();
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_username)).setText(user.getString("username"));
		((EditText) login.findViewById(R.id.login_password)).setText("secret1");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(TabHomeActivity.class, classOf(waitForStarted(login)));
		mine = open(MineActivity.class);
		assertEquals("小明爸爸", ((TextView) mine.findViewById(R.id.tvNickName)).getText().toString());
		assertEquals("1", data().readTempData("sex"));
	}

	@Test
	public void editingOnlyTheNicknameKeepsTheSex() {
		logInNewUser(); // a mother: sex "2"
		MineEditActivity edit = open(MineEditActivity.class);
		((EditText) edit.findViewById(R.id.tvNickName)).setText("新昵称");
		edit.findViewById(R.id.tvSubmit).performClick();
		waitForToast("修改成功");
		assertEquals("2", data().readTempData("sex"));
		// Reopening the editor shows the kept sex, read as the second visible text under llSex.
		assertEquals("女", texts(open(MineEditActivity.class).findViewById(R.id.llSex)).get(1));
	}

	@Test
	public void theEditorShowsTheUsersAvatar() {
		data().saveTempData("head_img", logInNewUser().getString("headImage"));
		ImageView avatar = open(MineEditActivity.class).findViewById(R.id.ivAver);
		waitFor(() -> avatar.getDrawable() != null);
	}

	@Test
	public void messagesShowCountsListAKindAndOpenTheirPost() {
		// The author publishes a post and a second user replies to it, so the author has one post
		// message next to the one system message.
		JSONObject author = logInNewUser();
		String postId = call("/s/publishPosts", "accessToken", author.getString("accessToken"), "moduleId", "1",
				"bbsName", "其他", "name", "周末去哪儿", "txtContent", "求推荐").getString("postsId");
		JSONObject reader = call("/register.json", "userName", newPhone(), "password", "secret1", "nickName", "路人甲",
				"userGender", "1").getJSONObject("item");
		call("/s/commentAll", "accessToken", reader.getString("accessToken"), "postId", postId, "content", "去玄武湖");

		MessageActivity messages = open(MessageActivity.class);
		TextView posts = messages.findViewById(R.id.tvPostNewsCount);
		waitFor(() -> posts.getVisibility() == View.VISIBLE);
		assertEquals("1", posts.getText().toString());
		assertEquals("1", ((TextView) messages.findViewById(R.id.tvSystemNewsCount)).getText().toString());
		// With no activity messages the count is hidden but keeps its space.
		assertEquals(View.INVISIBLE, messages.findViewById(R.id.tvActivityNewsCount).getVisibility());

		messages.findViewById(R.id.llPostNews).performClick();
		Intent intent = waitForStarted(messages);
		assertEquals(MessageDetailActivity.class, classOf(intent));
		MessageDetailActivity detail = open(MessageDetailActivity.class, intent);
		assertEquals("帖子消息", ((TextView) detail.findViewById(R.id.nav_title)).getText().toString());
		ListView list = detail.findViewById(R.id.data_listview);
		waitForRows(list);
		assertTrue(row(list, 1).get(0).contains("路人甲回复了你的帖子：去玄武湖"));
		// ivTip marks the message as unread until the post has been opened.
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ivTip).getVisibility());

		clickRow(list, 1);
		Intent post = waitForStarted(detail);
		assertEquals(CirclePostDetailActivity.class, classOf(post));
		assertEquals(postId, post.getStringExtra("postId"));
		CirclePostDetailActivity shown = open(CirclePostDetailActivity.class, post);
		TextView title = shown.findViewById(R.id.tv_post_title);
		waitFor(() -> "周末去哪儿".equals(title.getText().toString()));
		// A freshly built row shows the message as read once the post is opened, and the server's
		// unread post count is then polled until it reaches 0.
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.ivTip).getVisibility());
		String token = author.getString("accessToken");
		waitFor(() -> "0".equals(call("/s/unreadMessageCount.json", "accessToken", token).getString("postsCount")));
	}

	@Test
	public void followsOpenTheirPagesAndMyPostsShowInThreeTabs() {
		JSONObject me = logInNewUser();
		String token = me.getString("accessToken");
		// Follows one school (type 1) and one community (type 2), each with record id 1; the two
		// tabs below list them apart.
		call("/s/collection", "accessToken", token, "type", "1", "recordId", "1", "cancel", "false");
		call("/s/collection", "accessToken", token, "type", "2", "recordId", "1", "cancel", "false");

		MineCollection follows = open(MineCollection.class);
		ListView list = follows.findViewById(R.id.data_listview);
		waitForRows(list);
		assertTrue(row(list, 1).contains("鼓楼幼儿园"));
		clickRow(list, 1);
		Intent school = waitForStarted(follows);
		assertEquals(PrimarySchoolDetaiActivity.class, classOf(school));
		assertEquals("1", school.getStringExtra("schoolId"));
		// Switching tabs moves the indicator: only the chosen tab's marker is VISIBLE, the other
		// turns INVISIBLE.
		follows.findViewById(R.id.llChooseTwo).performClick();
		assertEquals(View.VISIBLE, follows.findViewById(R.id.llChooseTwo).findViewById(R.id.ivTwo).getVisibility());
		assertEquals(View.INVISIBLE, follows.findViewById(R.id.llChooseOne).findViewById(R.id.ivOne).getVisibility());
		// Rows from the previous tab can stay until the reload, so the wait needs both a data row
		// and the expected text.
		waitFor(() -> list.getAdapter().getCount() > 2 && row(list, 1).contains("颐和路小区"));
		clickRow(list, 1);
		Intent community = waitForStarted(follows);
		assertEquals(CommunityDetailActivity.class, classOf(community));
		assertEquals("1", community.getStringExtra("id"));
		follows.findViewById(R.id.llChooseOne).performClick();
		assertEquals(View.VISIBLE, follows.findViewById(R.id.llChooseOne).findViewById(R.id.ivOne).getVisibility());
		assertEquals(View.INVISIBLE, follows.findViewById(R.id.llChooseTwo).findViewById(R.id.ivTwo).getVisibility());

		String mineId = call("/s/publishPosts", "accessToken", token, "moduleId", "1", "bbsName", "其他",
				"name", "我的第一帖", "txtContent", "大家好").getString("postsId");
		JSONObject other = call("/register.json", "userName", newPhone(), "password", "secret1", "nickName", "邻居",
				"userGender", "1").getJSONObject("item");
		String replied = call("/s/publishPosts", "accessToken", other.getString("accessToken"), "moduleId", "2",
				"bbsName", "其他", "name", "小学择校", "txtContent", "求建议").getString("postsId");
		String kept = call("/s/publishPosts", "accessToken", other.getString("accessToken"), "moduleId", "2",
				"bbsName", "其他", "name", "学区房攻略", "txtContent", "收藏了").getString("postsId");
		call("/s/commentAll", "accessToken", token, "postId", replied, "content", "同问");
		// A third user's post is commented on and another is collected (type 3), so each of the
		// three tabs has its own first row.
		call("/s/collection", "accessToken", token, "type", "3", "recordId", kept, "cancel", "false");

		MinePostActivity posts = open(MinePostActivity.class);
		ListView postList = posts.findViewById(R.id.data_listview);
		waitFor(() -> postList.getAdapter().getCount() > 2 && row(postList, 1).contains("我的第一帖"));
		clickRow(postList, 1);
		assertEquals(mineId, waitForStarted(posts).getStringExtra("postId"));
		// tvReply lists posts the user commented on and tvPraise posts the user collected; the
		// indicator then sits on tvThree.
		posts.findViewById(R.id.tvReply).performClick();
		waitFor(() -> postList.getAdapter().getCount() > 2 && row(postList, 1).contains("小学择校"));
		posts.findViewById(R.id.tvPraise).performClick();
		waitFor(() -> postList.getAdapter().getCount() > 2 && row(postList, 1).contains("学区房攻略"));
		assertEquals(View.VISIBLE, posts.findViewById(R.id.tvThree).getVisibility());
		assertEquals(View.INVISIBLE, posts.findViewById(R.id.tvOne).getVisibility());
		clickRow(postList, 1);
		assertEquals(kept, waitForStarted(posts).getStringExtra("postId"));
	}

	@Test
	public void demoScreensShowTheirLayouts() {
		assertEquals("好学升", texts(open(DemoActivity.class).findViewById(R.id.nav_title)).get(0));
		DemoListActivity list = open(DemoListActivity.class);
		assertEquals("学区房", ((TextView) list.findViewById(R.id.nav_title)).getText().toString());
		assertTrue(list.findViewById(R.id.data_listview).isShown());
		// A pull ends when the server answers; offline it ends at once, and a load-more keeps its page.
		RefreshListView rows = list.findViewById(R.id.data_listview);
		// Idling the main looper for a second runs delayed work; the wait then holds until the
		// refresh ends on the server's answer.
		rows.startRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !ReflectionHelpers.<Boolean>getField(rows, "mPullRefreshing"));
		// With no active network the next refresh must end within the idle time, with no answer to
		// wait for.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		rows.startRefresh();
		list.onLoadMore();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ReflectionHelpers.<Boolean>getField(rows, "mPullRefreshing"));
		// The load-more made while offline leaves the page index at 1.
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(list, "currentPageIndex"));
	}

	private static void clickText(View root, String text) {
		// Matches the exact text whether visible or not, clicks it and goes on searching siblings,
		// so every matching view in the tree gets clicked.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
			return;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}
}
