/*
 * Drives the baby pages, the tag picker, the article pages and the forum screens against the test
 * server, logging a fresh user in on the phone and often preparing data by posting straight to the
 * server. The tests open a screen, wait for its answers, tap views or list rows, and then check
 * the screen started next, the texts shown, or the server's state read back with call. otherUser
 * and starredPost act as other users on the server only, which is how starred posts are made.
 * sendPostFrom covers the send screen and the page's reload once the send screen's result comes
 * back.
 */
package com.cyreto.studentupzm.activity.home;

import static com.cyreto.studentupzm.activity.home.HomeTabTest.header;
import static com.cyreto.studentupzm.activity.home.HomeTabTest.rowOf;
import static com.cyreto.studentupzm.activity.home.HomeTabTest.rowsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.bbs.CirclePostSendActivity;
import com.cyreto.studentupzm.activity.home.baby.ArticleActivity;
import com.cyreto.studentupzm.activity.home.baby.ArticleWebActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyBBSActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyEditActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyPlanActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyTagActivity;
import com.cyreto.studentupzm.activity.home.bbs.BBSHomeActivity;
import com.cyreto.studentupzm.activity.home.bbs.BBSSchoolActivity;
import com.cyreto.studentupzm.activity.home.bbs.BBSSearchActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostCommentActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostDetailActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostGoodListActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostSearchActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostSendActivity;
import com.cyreto.studentupzm.activity.post.CirclePostDetailActivity;
import com.cyreto.studentupzm.activity.version_one.CircleDetailActivity;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The baby page, baby tags, articles, and the forum's boards and posts, against the stand-in server. */
public class BabyForumTest extends HomeScreens {

	private static String token() {
		// Reads the token that logInNewUser saved, so server calls act as the user logged in on
		// the phone.
		return DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccessToken();
	}

	private static AdapterView<?> list(Activity activity, int id) {
		return (AdapterView<?>) activity.findViewById(id);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String loadedUrl(Activity activity) {
		// The WebView shadow records the last URL given to loadUrl, so the article page's address
		// can be checked without any network.
		return shadowOf((WebView) activity.findViewById(R.id.wvHtml)).getLastLoadedUrl();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Another user, made on the server only. */
	private static String otherUser() {
		// Registers on the server only; the phone stays logged in as the test's own user.
		return call("/register.json", "userName", newPhone(), "password", "secret1", "nickName", "路人", "userGender", "1",
				"userType", "1", "deviceType", "1").getJSONObject("item").getString("accessToken");
	}

	/** Another user's post in the board, praised by five users so that it becomes a starred post. */
	private static String starredPost(String bbsId, String title) {
		// The new post's id comes from the submitPost answer's postsId.
		String id = call("/s/submitPost", "accessToken", otherUser(), "bbsId", bbsId, "name", title, "txtContent", "正文").getString("postsId");
		// Each praise comes from a fresh user, so the post collects five separate praises.
		for (int i = 0; i < 5; i++) {
			call("/s/postPraise", "accessToken", otherUser(), "postId", id);
		}
		return id;
	}

	@Test
	public void babyPageShowsTagsPostsAndArticlesEachOpeningItsPage() {
		logInNewUser();
		// The post is published on the server before the baby page opens, so it is already in the
		// page's first answer.
		String post = call("/s/publishPosts", "accessToken", token(), "name", "宝宝夜里总醒怎么办", "txtContent", "求经验",
				"bbsName", "育儿圈").getString("postsId");
		BabyPlanActivity baby = open(BabyPlanActivity.class);
		AdapterView<?> list = list(baby, R.id.data_listview);
		// rowOf gives the position of the row showing the title, and clicking it should start the
		// post's detail screen with the same postId.
		clickItem(list, rowOf(list, "宝宝夜里总醒怎么办"));
		Intent detail = waitForStarted(baby);
		assertEquals(CirclePostDetailActivity.class.getName(), startedScreen(detail));
		assertEquals(post, detail.getStringExtra("postId"));

		// Views in the list's header at position 1 act as buttons; the first tag bubble opens the
		// tag picker.
		header(list, 1).findViewById(R.id.bub1).performClick();
		assertEquals(BabyTagActivity.class.getName(), startedScreen(waitForStarted(baby)));

		// This header button switches the list to articles, whose row count becomes 4.
		header(list, 1).findViewById(R.id.tvChargePal).performClick();
		waitFor(() -> rows(list) == 4);
		clickItem(list, 2);
		ArticleWebActivity article = next(baby, ArticleWebActivity.class);
		assertEquals("南京小升初政策解读", text(article, R.id.nav_title));
		// The article page loads its HTML from the server's own address, so the URL is checked
		// against server.url().
		assertEquals(server.url() + "/api/html/article?articleId=4", loadedUrl(article));
	}

	@Test
	public void tagPicksFillTheSlotsInTurnAndTheBabyPageShowsThem() {
		JSONObject me = logInNewUser();
		BabyTagActivity tags = open(BabyTagActivity.class);
		AdapterView<?> grid = list(tags, R.id.gvTag);
		// Six tags are offered; the first five are picked in order below.
		waitFor(() -> rows(grid) == 6);
		String[] names = new String[5];
		for (int i = 0; i < 5; i++) {
			names[i] = ((TagBean) grid.getAdapter().getItem(i)).getTagName();
			clickItem(grid, i);
		}
		// The test expects four slots filled in turn, with the fifth pick going back to the first
		// slot: names[4] ends up in bub1 and names[1] in bub2.
		assertEquals(StringUtil.getTagFormat(names[4]), text(tags, R.id.bub1));
		assertEquals(StringUtil.getTagFormat(names[1]), text(tags, R.id.bub2));
		click(tags, R.id.nav_right);
		waitForToast("添加成功");
		// Saving finishes the picker after the success toast.
		assertTrue(tags.isFinishing());
		// The saved tags are read back from the login answer, which carries them as babyTag.
		String saved = call("/login.json", "userName", me.getString("username"), "password", "secret1")
				.getJSONObject("userLoginResponseItem").getString("babyTag");
		// The overwritten first pick is dropped; the four remaining picks are stored comma-joined
		// from slot 2 round to slot 1.
		assertEquals(names[1] + "," + names[2] + "," + names[3] + "," + names[4], saved);

		BabyPlanActivity baby = open(BabyPlanActivity.class);
		View top = header(list(baby, R.id.data_listview), 1);
		assertEquals(StringUtil.getTagFormat(names[4]), text(top, R.id.bub1));
		// The baby page's own bubbles show the same slot order as the picker.
		assertEquals(StringUtil.getTagFormat(names[3]), text(top, R.id.bub4));
	}

	@Test
	public void babyHubShowsTheBabyArticlesAndBoardsAndTheEditorSavesTheBaby() {
		logInNewUser();
		// The baby is set on the server first, so the hub gets it from its first answer.
		call("/s/babyEdit.do", "accessToken", token(), "babyNickName", "小米", "babyBirthday", "2014-05-01");
		DataManager data = DataManager.getInstance(RuntimeEnvironment.getApplication());
		BabyActivity hub = open(BabyActivity.class);
		// The hub stores the baby's name in temp data, and the wait also needs the three articles,
		// so both answers have arrived.
		waitFor(() -> "小米".equals(data.readTempData("baby_name")) && rows(list(hub, R.id.lvArtice)) == 3);
		// The tag labels arrive by a separate answer, hence a second wait.
		waitFor(() -> "孕期交流".equals(text(hub, R.id.tvTag1)));
		click(hub, R.id.llTag2);
		Intent board = waitForStarted(hub);
		assertEquals(BabyBBSActivity.class.getName(), startedScreen(board));
		// The second tag opens its board with the tag's name as the title extra.
		assertEquals("新生儿护理", board.getStringExtra("title"));

		click(hub, R.id.llMore);
		ArticleActivity articles = next(hub, ArticleActivity.class);
		waitFor(() -> rows(list(articles, R.id.data_listview)) == 3);
		clickItem(articles, R.id.data_listview, 1);
		// Item 1 of the article list is expected to open article 3's page.
		assertEquals(server.url() + "/api/html/article?articleId=3", loadedUrl(next(articles, ArticleWebActivity.class)));

		BabyEditActivity edit = open(BabyEditActivity.class);
		// The editor opens filled from the baby already saved.
		assertEquals("小米", text(edit, R.id.tvNickName));
		assertEquals("2014-05-01", text(edit, R.id.tvBirthday));
		type(edit, R.id.tvNickName, "小米粒");
		click(edit, R.id.tvSubmit);
		waitForToast("修改成功");
		// Saving changes both the server's record and the name kept on the phone.
		assertEquals("小米粒", call("/s/babyDetail.do", "accessToken", token()).getString("nickName"));
		assertEquals("小米粒", data.readTempData("baby_name"));
	}

	@Test
	public void forumListsBoardsRecentlyVisitedOnesStarredAndRecentPostsAndFindsBoards() {
		// The starred post is made before logging in, so the new user finds it already there.
		String starred = starredPost("1", "琅琊路小学怎么样");
		logInNewUser();
		BBSHomeActivity home = open(BBSHomeActivity.class);
		AdapterView<?> hot = list(home, R.id.lv_hot_recommand);
		waitFor(() -> rows(hot) == 2);
		// A user who has visited no board yet gets the recent section hidden.
		assertEquals(View.GONE, home.findViewById(R.id.llRecent).getVisibility());
		clickItem(hot, 0);
		BBSSchoolActivity board = next(home, BBSSchoolActivity.class);
		assertEquals("琅琊路小学吧", text(board, R.id.nav_title));
		// The board's header at position 1 holds the starred post slots.
		View top = header(board, 1);
		// Waits until the post shows in the board's list before checking the header slot.
		rowOf(list(board, R.id.data_listview), "琅琊路小学怎么样");
		waitFor(() -> "琅琊路小学怎么样".equals(text(top, R.id.tvPostTitle1)));
		top.findViewById(R.id.llCommentDetail1).performClick();
		assertEquals(starred, waitForStarted(board).getStringExtra("postId"));

		BBSHomeActivity again = open(BBSHomeActivity.class);
		// Reopening the forum home needs one row in the recently visited list and one in the hot
		// list.
		waitFor(() -> rows(list(again, R.id.lv_recent_seen)) == 1 && rows(list(again, R.id.lv_hot_recommand)) == 1);
		assertTrue(rowsText(list(again, R.id.lv_recent_seen)).contains("琅琊路小学吧"));

		click(again, R.id.nav_right);
		BBSSearchActivity search = next(again, BBSSearchActivity.class);
		// Typing the word in three steps sends each partial word to the search box in turn.
		for (String typed : new String[] {"二", "二十", "二十九"}) {
			type(search, R.id.et_bbs_search, typed);
		}
		waitFor(() -> rows(list(search, R.id.lvSearch)) == 1);
		clickItem(search, R.id.lvSearch, 0);
		assertEquals("二十九中吧", waitForStarted(search).getStringExtra("title"));
		// The history keeps the word searched for, not each letter typed on the way.
		assertEquals(Arrays.asList("二十九"), rowTexts(open(BBSSearchActivity.class), R.id.lvHistory));

		starredPost("4", "孕期补钙经验");
		// The baby board takes its id, type and title from the intent extras.
		BabyBBSActivity babyBoard = open(BabyBBSActivity.class, "bbsId", "4", "bbsType", "3", "title", "孕期交流");
		View babyTop = header(babyBoard, 1);
		assertEquals("孕期交流", text(babyTop, R.id.nav_title));
		rowOf(list(babyBoard, R.id.data_listview), "孕期补钙经验");
		waitFor(() -> "孕期补钙经验".equals(text(babyTop, R.id.tvPostTitle1)));
	}

	/** Sends a post from the page's 发帖 row; an empty title is refused first. */
	private static void sendPostFrom(Activity page, View sendRow, String title) {
		// The page's send row should start the generic post send screen, which is then opened with
		// that same intent.
		sendRow.performClick();
		Intent sendIntent = waitForStarted(page);
		assertEquals(CirclePostSendActivity.class.getName(), startedScreen(sendIntent));
		CirclePostSendActivity send = open(CirclePostSendActivity.class, sendIntent);
		// Submitting with no title is expected to show a toast and send nothing.
		click(send, R.id.nav_right);
		waitForToast("请输入标题");
		type(send, R.id.etTittle, title);
		type(send, R.id.etContent, "求经验");
		click(send, R.id.nav_right);
		waitForToast("发帖成功");
		// Hands the send screen's result code back to the page as if the send screen had closed,
		// so the page reacts by reloading its list.
		shadowOf(page).receiveResult(sendIntent, shadowOf(send).getResultCode(), null);
		// A full second of looper time lets delayed reload work run before the row is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		rowOf(list(page, R.id.data_listview), title);
	}

	@Test
	public void postsSentFromTheBabyPageAndADistrictCircleShowInTheirLists() {
		logInNewUser();
		BabyPlanActivity baby = open(BabyPlanActivity.class);
		sendPostFrom(baby, baby.findViewById(R.id.llTheseForums), "宝宝几点睡合适");
		// The district circle is picked by its name extra only.
		CircleDetailActivity district = open(CircleDetailActivity.class, "circleName", "鼓楼圈");
		sendPostFrom(district, district.findViewById(R.id.llSendPost), "鼓楼哪家早教好");
	}

	@Test
	public void postIsSentPraisedCollectedRepliedStarredAndFound() throws Exception {
		logInNewUser();
		BBSSchoolActivity board = open(BBSSchoolActivity.class, "bbsId", "2", "bbsType", "1", "title", "二十九中吧");
		AdapterView<?> posts = list(board, R.id.data_listview);
		click(board, R.id.send_post);
		Intent sendIntent = waitForStarted(board);
		PostSendActivity send = open(PostSendActivity.class, sendIntent);
		type(send, R.id.etTittle, "初一数学怎么补");
		type(send, R.id.etContent, "求推荐老师");
		click(send, R.id.nav_right);
		waitForToast("发帖成功");
		// The send screen reports RESULT_OK, and that result is passed back to the board so it
		// reloads.
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		shadowOf(board).receiveResult(sendIntent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		clickItem(posts, rowOf(posts, "初一数学怎么补"));
		PostDetailActivity detail = next(board, PostDetailActivity.class);
		View head = header(list(detail, R.id.lvPost), 0);
		waitFor(() -> "初一数学怎么补".equals(text(head, R.id.tv_post_title)));
		// Praise toggles: a first tap counts 1 with a success toast, a second tap cancels and
		// shows 0.
		head.findViewById(R.id.llPostParise).performClick();
		waitForToast("点赞成功");
		assertEquals("1", text(head, R.id.tv_post_praise));
		head.findViewById(R.id.llPostParise).performClick();
		waitForToast("已取消点赞");
		assertEquals("0", text(head, R.id.tv_post_praise));
		// Collecting raises the collection count to 1.
		head.findViewById(R.id.llPostCollection).performClick();
		waitForToast("收藏成功");
		assertEquals("1", text(head, R.id.tv_post_collection));

		click(detail, R.id.et_post_reply);
		PostCommentActivity reply = next(detail, PostCommentActivity.class);
		// A photo from the album goes with the reply.
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		// Calls the screen's own onActivityResult with the album result and the photo's Uri, as
		// the system would after a pick.
		ReflectionHelpers.callInstanceMethod(reply, "onActivityResult", ClassParameter.from(int.class, 3020),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(photo))));
		// The private imageList, read by reflection, holds the photo once the screen has taken it
		// in.
		waitFor(() -> ((List<?>) ReflectionHelpers.getField(reply, "imageList")).size() == 1);
		type(reply, R.id.etContent, "可以找二十九中的老师");
		click(reply, R.id.tv_submit);
		waitForToast("评论成功");
		JSONObject replies = call("/s/commentList", "accessToken", token(), "postId", detail.getIntent().getStringExtra("postId"));
		// The server's first comment has an images value starting with http, so the photo went to
		// the server with the reply.
		assertTrue(replies.getJSONObject("commentList").getJSONArray("commentList").getJSONObject(0).getString("images").startsWith("http"));
		// A detail screen opened afresh must list the reply among its rows.
		PostDetailActivity reopened = open(PostDetailActivity.class, "bbsId", "2", "postId", detail.getIntent().getStringExtra("postId"));
		waitFor(() -> rowsText(list(reopened, R.id.lvPost)).contains("可以找二十九中的老师"));

		String starred = starredPost("2", "二十九中开放日安排");
		header(board, 1).findViewById(R.id.tvMoreGoodPost).performClick();
		PostGoodListActivity good = next(board, PostGoodListActivity.class);
		rowOf(list(good, R.id.data_listview), "二十九中开放日安排");
		// The starred list holds the post praised five times but not the user's own post, which
		// ended with no praise.
		assertFalse(rowsText(list(good, R.id.data_listview)).contains("初一数学怎么补"));

		PostSearchActivity search = open(PostSearchActivity.class);
		// The typed word matches the starred post's title, so a search row leads to that post's
		// id.
		type(search, R.id.et_bbs_search, "开放日");
		clickItem(list(search, R.id.lvSearch), rowOf(list(search, R.id.lvSearch), "二十九中开放日安排"));
		assertEquals(starred, waitForStarted(search).getStringExtra("postId"));
	}
}
