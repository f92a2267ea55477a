/*
 * Drives the circle screens under Robolectric. Each test logs in fresh users and seeds posts,
 * replies, sign-ins, rewards or exchanges with call(...). It then builds the screens and checks
 * what their lists and labels show. Further API calls check what the server stored. Screens are
 * opened from the intent that a tap started, so each step also checks which screen the tap leads
 * to. Titles carry tag() digits, so a test can find its own posts among those of other tests.
 */
package com.cyreto.studentupzm.activity.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.mine.MineMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The circles tab: modules, their post lists, sending posts, a post's page, search and the wallet. */
public class CirclesTest extends AppTest {

	/**
	 * The intent must name this screen before the screen is built, so a tap that starts another
	 * screen fails here and not in a later lookup. setup() takes the activity through create,
	 * start and resume before the caller gets it.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Extras come as key/value String pairs: ("postId", "7") puts postId=7. An odd count throws
	 * ArrayIndexOutOfBoundsException at the last key. The intent is explicit, so the check in open
	 * always holds for it.
	 */
	private static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(screen, intent);
	}

	/**
	 * A view that is not a TextView throws ClassCastException, and a missing id throws
	 * NullPointerException, so a wrong id fails the test at once.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The search starts at the decor view, so it covers every view in the window, not only the
	 * content layout.
	 */
	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * performClick calls the view's click listener directly, without touch events. A missing id
	 * gives NullPointerException.
	 */
	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The text of the view with this id in each row of the list's own adapter (no headers, no footer). */
	private static List<String> cells(AdapterView<?> list, int id) {
		// A ListView with header or footer views reports a HeaderViewListAdapter whose count and
		// positions include them. Unwrapping it keeps only the data rows, so index 0 is the first
		// post.
		android.widget.Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> cells = new ArrayList<>();
		// A list with no adapter yet gives an empty list instead of failing, so callers can poll
		// sizes before the data arrives. Each getView call with a null convertView builds a fresh
		// row from the adapter's data.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Title markers are images drawn in the text's leading spaces.
			cells.add(text(adapter.getView(i, null, (ViewGroup) list), id).trim());
		}
		return cells;
	}

	/** Taps the row at position (headers counted) as the user does. */
	private static void tapRow(AdapterView<?> list, int position) {
		// Unlike cells, this uses the list's own adapter, which may be wrapped, so headers take
		// the first positions. The position is also passed as the row id. performItemClick calls
		// the item click listener with the newly built row view.
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
	}

	/** Taps "加载更多" under the list and lets the delayed request go. */
	private static void loadMore(ListView list) {
		// The wrapped adapter's last position is the footer row, so getView on it builds the
		// "加载更多" view that is clicked here.
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
		// idleFor moves the main looper's clock ahead by one second and runs whatever was posted
		// up to then. A request posted with a longer delay would not run here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Picks a picture from the album through the screen's action sheet, as the user does. */
	private static void pickPicture(Activity activity) throws Exception {
		// The sheet must already be showing: each caller taps the add button just before, and this
		// takes the latest dialog Robolectric recorded.
		Dialog sheet = ShadowDialog.getLatestDialog();
		// If no entry has this text, nothing is started and the next line gets null and throws.
		clickText(sheet.getWindow().getDecorView(), "从相册选择");
		// Taking the next started-for-result intent removes it from the queue. Its request code is
		// reused below when the result is delivered.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The nanoTime suffix gives each pick its own file, even when one test picks twice.
		File file = new File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
		// A 40 by 30 all-red ARGB bitmap saved as PNG gives a small valid image. The quality of
		// 100 is ignored for PNG, which is lossless.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/**
	 * Searches depth-first over the children in order. A match counts only when performClick
	 * returns true, that is when a click listener ran. A label with the same text but no listener
	 * is passed over and the search goes on. Buttons and other TextView subclasses match too.
	 */
	private static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The file the stand-in server keeps at the address the app built for an uploaded picture. */
	private static int fetch(String imageUrl) throws Exception {
		String key = imageUrl.substring(imageUrl.indexOf('/', "http://".length()) + 1);
		HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/" + key).openConnection();
		// A missing key makes getInputStream throw (FileNotFoundException for a 404), so the test
		// fails with that exception rather than a 0. The value returned is the byte count of the
		// answer.
		try (InputStream in = connection.getInputStream()) {
			return in.readAllBytes().length;
		}
	}

	/**
	 * Publishes directly through the API as the token's user, with no pictures. The text also goes
	 * in wrapped as the HTML content. Returns the new post's id from "postsId".
	 */
	private static String publish(String token, String moduleId, String area, String title, String text) {
		return call("/s/publishPosts", "accessToken", token, "moduleId", moduleId, "bbsName", area, "name", title,
				"content", "<p class=\"content\">" + text + "</p>", "txtContent", text, "postsImages", "")
				.getString("postsId");
	}

	private static String tag() {
		// Returns the last five decimal digits of nanoTime: 81234567890 gives "67890".
		return "" + System.nanoTime() % 100000;
	}

	@Test
	public void modulesOpenTheirPinnedPostsPostsAndStarsPageByPage() {
		String token = logInNewUser().getString("accessToken");
		String tag = "幼升小经验" + tag() + "-";
		// Eleven posts in module 3 fill a first page of ten, tag + 11 down to tag + 2, and leave
		// tag + 1 for the second page.
		for (int i = 1; i <= 11; i++) {
			publish(token, "3", "鼓楼圈", tag + i, "第" + i + "条");
		}
		// A post in module 5 lets the test check that the other module's screen lists its own
		// posts.
		publish(token, "5", "其他", tag + "其他", "随便聊聊");

		// The tab is built directly. Waiting for the third module's name shows that the module
		// rows have been filled.
		CircleParentActivity tab = Robolectric.buildActivity(CircleParentActivity.class).setup().get();
		waitFor(() -> "初中圈".equals(text(tab, R.id.tvName3)));
		// The module's row shows its newest post's title, here the last of the eleven.
		assertEquals(tag + 11, text(tab, R.id.tvTitle3));
		tap(tab, R.id.llItem3);
		// open also asserts that tapping the third module's row started CircleDetailActivity.
		CircleDetailActivity circle = open(CircleDetailActivity.class, waitForStarted(tab));
		assertEquals("初中圈", text(circle, R.id.nav_title));
		ListView posts = (ListView) circle.findViewById(R.id.data_listview);
		ListView pinned = (ListView) circle.findViewById(R.id.lvPostList);
		AdapterView<?> stars = (AdapterView<?>) circle.findViewById(R.id.vp_school_detai_gv);
		// The wait covers three separate loads: ten post rows, the pinned list becoming visible,
		// and at least one entry in the stars grid.
		waitFor(() -> cells(posts, R.id.tvPostTitle).size() == 10 && pinned.getVisibility() == View.VISIBLE
				&& stars.getAdapter().getCount() > 0);
		// Posts are listed newest first, so tag + 11 heads page one.
		assertEquals(tag + 11, cells(posts, R.id.tvPostTitle).get(0));
		// The pinned list holds exactly one row, the module's notice; the test posts are not in
		// it.
		assertEquals("[初中圈发帖须知]", cells(pinned, R.id.tvPostTitle).toString());
		assertTrue(cells(stars, R.id.tvUserName).contains("萌宝妈"));

		// The second page is appended to the first, so index 10 becomes its first row, the oldest
		// test post.
		loadMore(posts);
		waitFor(() -> cells(posts, R.id.tvPostTitle).size() > 10);
		assertEquals(tag + 1, cells(posts, R.id.tvPostTitle).get(10));
		// Row positions count the list's own header and the pinned posts' header.
		tapRow(posts, 2);
		assertEquals(CirclePostDetailActivity.class.getName(), waitForStarted(circle).getComponent().getClassName());

		// The tab activity is still alive after CircleDetailActivity was opened, so it can also
		// start the fifth module's screen.
		tap(tab, R.id.llItem5);
		PeopleNewListActivity others = open(PeopleNewListActivity.class, waitForStarted(tab));
		ListView otherPosts = (ListView) others.findViewById(R.id.data_listview);
		waitFor(() -> !cells(otherPosts, R.id.tvPostTitle).isEmpty());
		assertEquals(tag + "其他", cells(otherPosts, R.id.tvPostTitle).get(0));
		// This screen has its own pinned list, holding the notice of its module.
		assertEquals("[其他发帖须知]", cells((ListView) others.findViewById(R.id.lvPostList), R.id.tvPostTitle).toString());
	}

	@Test
	public void aSentPostShowsFirstInItsCircleAndAnEmptyOneIsRefused() throws Exception {
		// The token is needed only for the direct /s/posts check further down.
		String token = logInNewUser().getString("accessToken");
		String title = "周末去哪玩" + tag();
		CircleDetailActivity circle = open(CircleDetailActivity.class, "id", "1", "name", "幼儿园圈");
		ListView posts = (ListView) circle.findViewById(R.id.data_listview);
		// Waiting until the loading view is hidden lets the first load finish before the send
		// screen is opened.
		waitFor(() -> circle.findViewById(R.id.llLoading).getVisibility() == View.GONE);
		tap(circle, R.id.llSendPost);
		ShadowActivity.IntentForResult forResult = shadowOf(circle).getNextStartedActivityForResult();
		// A negative request code makes startActivityForResult act as startActivity, so the circle
		// would never get the result that is fed back below.
		assertTrue("a negative request code gets no result", forResult.requestCode >= 0);
		Intent sent = forResult.intent;
		CirclePostSendActivity send = open(CirclePostSendActivity.class, sent);

		// The three taps on send check the refusals in order: first with no title, then with no
		// content, and then, with both filled, the area popup opens.
		tap(send, R.id.nav_right);
		waitForToast("请输入标题");
		((EditText) send.findViewById(R.id.etTittle)).setText(title);
		tap(send, R.id.nav_right);
		waitForToast("请输入内容");
		((EditText) send.findViewById(R.id.etContent)).setText("推荐玄武湖<亲子>游");
		// The popup showing before the tap is recorded, so the popup this tap opens can be found
		// as the next one.
		View before = latestPopup();
		tap(send, R.id.nav_right);
		// Choosing the first area sends the post. The toast names one coin for this fresh user's
		// first post.
		nextPopup(before).findViewById(R.id.llArea1).performClick();
		waitForToast("发帖成功赠送1个花币");
		// A successful send finishes the screen with RESULT_OK.
		assertTrue(send.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// Robolectric does not pass a finished activity's result to another activity built
		// separately, so it is handed to the circle screen here. The same intent is passed so the
		// request code matches.
		shadowOf(circle).receiveResult(sent, Activity.RESULT_OK, null);
		// The reloaded list must show the new title first. The emptiness check keeps get(0) from
		// throwing while the list is empty.
		waitFor(() -> !cells(posts, R.id.tvPostTitle).isEmpty() && title.equals(cells(posts, R.id.tvPostTitle).get(0)));

		// Once more with a picture: it is uploaded and goes with the post.
		tap(circle, R.id.llSendPost);
		Intent sentAgain = shadowOf(circle).getNextStartedActivityForResult().intent;
		send = open(CirclePostSendActivity.class, sentAgain);
		((EditText) send.findViewById(R.id.etTittle)).setText(title + "有图");
		((EditText) send.findViewById(R.id.etContent)).setText("照片在这里");
		tap(send, R.id.ivAdd);
		pickPicture(send);
		// This copy stays effectively final because send was reassigned, and lambdas can capture
		// only effectively final locals.
		CirclePostSendActivity sending = send;
		// The send tap comes only after the picked picture's slot hides its loading view and the
		// frame holds two children.
		View slot = ((ViewGroup) send.findViewById(R.id.frame_add_top_image_view)).getChildAt(0);
		waitFor(() -> ((ViewGroup) sending.findViewById(R.id.frame_add_top_image_view)).getChildCount() == 2
				&& slot.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		before = latestPopup();
		tap(send, R.id.nav_right);
		nextPopup(before).findViewById(R.id.llArea2).performClick();
		// The toast is plain "发帖成功", with no coin, because this is the same user's second post.
		waitForToast("发帖成功");
		// Reads module 1's newest non-pinned post directly from the server, one row per page, to
		// check what was stored rather than what the list shows.
		JSONObject post = call("/s/posts", "accessToken", token, "moduleId", "1", "page", "1", "rows", "1", "top", "false")
				.getJSONObject("posts").getJSONArray("objects").getJSONObject(0);
		assertEquals(title + "有图", post.getString("title"));
		// The stored area is the one behind llArea2, 秦淮圈, not the first choice.
		assertEquals("秦淮圈", post.getString("bbsName"));
		// The images field holds the uploaded picture's address, and fetch shows the server holds
		// bytes under that key.
		assertTrue(fetch(post.getString("images")) > 0);
		shadowOf(circle).receiveResult(sentAgain, Activity.RESULT_OK, null);
		// The list already has rows here, so get(0) can be polled without a size check.
		waitFor(() -> (title + "有图").equals(cells(posts, R.id.tvPostTitle).get(0)));
	}

	@Test
	public void aPostShowsItsRepliesAndTakesRepliesPraiseCollectingAndRewards() throws Exception {
		JSONObject author = logInNewUser();
		String authorToken = author.getString("accessToken");
		String title = "求推荐鼓楼区幼儿园" + tag();
		// The author posts and replies to his own post through the API, so the page starts with
		// one reply.
		String postId = publish(authorToken, "1", "鼓楼圈", title, "孩子明年上幼儿园");
		call("/s/commentAll", "accessToken", authorToken, "postId", postId, "content", "自己顶一下", "images", "");
		// The reader logs in last. The wallet checks at the end show that the page's praise,
		// collecting and reward act as the reader.
		String readerToken = logInNewUser().getString("accessToken");

		CirclePostDetailActivity page = open(CirclePostDetailActivity.class, "postId", postId);
		ListView replies = (ListView) page.findViewById(R.id.lvPost);
		// One reply row means both the post and its replies have loaded.
		waitFor(() -> cells(replies, R.id.reply_data).size() == 1);
		assertEquals(title, text(page, R.id.tv_post_title));
		assertEquals("孩子明年上幼儿园", text(page, R.id.tvContent).trim());
		assertEquals("全部回帖", text(page, R.id.tvAllComment));
		assertEquals("[自己顶一下]", cells(replies, R.id.reply_data).toString());

		// Tapping the reply field opens the input whose etContent takes the reply text.
		tap(page, R.id.et_post_reply);
		((EditText) page.findViewById(R.id.etContent)).setText("鼓楼幼儿园不错");
		tap(page, R.id.tv_submit);
		waitForToast("评论成功");
		waitFor(() -> cells(replies, R.id.reply_data).size() == 2);
		// The count label follows the number of replies, now two.
		assertEquals("2", text(page, R.id.tvCommentSize));

		// A reply with a picture: it is uploaded first and goes with the reply.
		tap(page, R.id.et_post_reply);
		tap(page, R.id.ivAdd);
		pickPicture(page);
		// The badge must show "1" for the one attached picture. Its visibility is checked too,
		// since a hidden badge could still hold the text.
		waitFor(() -> "1".equals(text(page, R.id.ivRemind)) && page.findViewById(R.id.ivRemind).getVisibility() == View.VISIBLE);
		((EditText) page.findViewById(R.id.etContent)).setText("附上照片");
		tap(page, R.id.tv_submit);
		waitFor(() -> cells(replies, R.id.reply_data).size() == 3);
		// Reads the stored replies directly from the server, up to 1000 on one page. Index 2 is
		// taken as the picture reply, so replies are expected oldest first.
		JSONObject reply = call("/s/commentList", "accessToken", readerToken, "commentType", "3", "postId", postId,
				"page", "1", "rows", "1000").getJSONObject("commentList").getJSONArray("commentList").getJSONObject(2);
		assertEquals("附上照片", reply.getString("content"));
		// The reply's images field must point to bytes the server holds.
		assertTrue(fetch(reply.getString("images")) > 0);

		tap(page, R.id.llPostParise);
		waitForToast("点赞成功");
		assertEquals("1", text(page, R.id.tv_post_praise));
		tap(page, R.id.llPostCollection);
		waitForToast("收藏成功");
		assertEquals("1", text(page, R.id.tv_post_collection));
		// A second tap on collecting removes the collection, bringing the count back to 0.
		tap(page, R.id.llPostCollection);
		waitForToast("已取消收藏");
		assertEquals("0", text(page, R.id.tv_post_collection));

		// Rewarding 3 coins moves them from the reader's wallet to the author's.
		View before = latestPopup();
		tap(page, R.id.llPostReward);
		View money = nextPopup(before);
		// Two taps on the plus give the 3 coins asserted below, so the picker starts at 1.
		money.findViewById(R.id.llAddIcon).performClick();
		money.findViewById(R.id.llAddIcon).performClick();
		money.findViewById(R.id.tvSure).performClick();
		waitForToast("打赏成功");
		// tvMoneyCount shows the coins rewarded to the post so far.
		assertEquals("3", text(page, R.id.tvMoneyCount));
		// The reader started with 10 coins and gave 3, which leaves 7.
		assertEquals("7", call("/s/userWalletDetail.json", "accessToken", readerToken).getString("coinAvailableCount"));
		// The author's 14 is 11 plus the 3 received: the 10 that the reader also started with,
		// plus the one coin for his first post.
		assertEquals("14", call("/s/userWalletDetail.json", "accessToken", authorToken).getString("coinAvailableCount"));
	}

	@Test
	public void rewardingOnesOwnPostOrMoreThanTheWalletHoldsIsRefused() {
		JSONObject author = logInNewUser();
		String postId = publish(author.getString("accessToken"), "2", "玄武圈", "我的帖子" + tag(), "内容");
		// The author is the last user logged in, so this page shows his own post.
		CirclePostDetailActivity own = open(CirclePostDetailActivity.class, "postId", postId);
		waitFor(() -> text(own, R.id.tv_post_title).startsWith("我的帖子"));
		View before = latestPopup();
		tap(own, R.id.llPostReward);
		// The refusal comes as a popup, before any coin picker is shown.
		assertEquals("不能打赏自己的帖子", text(nextPopup(before), R.id.tvContent));

		// A reader who spent 8 of his 10 coins on an event cannot reward 3.
		String readerToken = logInNewUser().getString("accessToken");
		// statusCode 0 means the exchange went through, leaving the reader 2 of his 10 coins.
		assertEquals(0, call("/s/exchangeActivity.do", "accessToken", readerToken, "activityId", "7").getIntValue("statusCode"));
		// The same post is now opened with the reader logged in.
		CirclePostDetailActivity page = open(CirclePostDetailActivity.class, "postId", postId);
		waitFor(() -> text(page, R.id.tv_post_title).startsWith("我的帖子"));
		before = latestPopup();
		tap(page, R.id.llPostReward);
		View money = nextPopup(before);
		money.findViewById(R.id.llAddIcon).performClick();
		money.findViewById(R.id.llAddIcon).performClick();
		money.findViewById(R.id.tvSure).performClick();
		// The refusal popup opens on top of the coin picker, so it is found as the popup after it.
		assertEquals("余额不足", text(nextPopup(money), R.id.tvContent));
		// Nothing was given: the post's reward stays 0 and the reader still holds 2 coins.
		assertEquals("0", text(page, R.id.tvMoneyCount));
		assertEquals("2", call("/s/userWalletDetail.json", "accessToken", readerToken).getString("coinAvailableCount"));
	}

	@Test
	public void searchFindsPostsByTheirWordsAndKeepsAHistoryThatCanBeCleared() {
		String token = logInNewUser().getString("accessToken");
		// The tag() digits make the word unique, so exactly one post title holds it.
		String word = "学区房" + tag();
		String postId = publish(token, "2", "建邺圈", "买" + word + "要注意什么", "求教");
		// The controller is kept so the screen can be paused and resumed later.
		org.robolectric.android.controller.ActivityController<PostSearchActivity> controller =
				Robolectric.buildActivity(PostSearchActivity.class).setup();
		PostSearchActivity search = controller.get();
		EditText box = (EditText) search.findViewById(R.id.et_bbs_search);
		ListView results = (ListView) search.findViewById(R.id.lvSearch);
		// With nothing searched yet, the history tip is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.llHistoryTip).getVisibility());

		// Setting the text starts the search without any button tap. The wait ends when the result
		// block is shown.
		box.setText(word);
		waitFor(() -> search.findViewById(R.id.llResult).getVisibility() == View.VISIBLE);
		assertEquals("[买" + word + "要注意什么]", cells(results, R.id.tvPostTitle).toString());
		// Position 0 must be the single result, so the search list has no header rows before it.
		tapRow(results, 0);
		// The started intent carries the found post's id.
		assertEquals(postId, waitForStarted(search).getStringExtra("postId"));
		// Pausing and resuming stands for leaving for the post's page and coming back.
		controller.pause().resume();

		// No title holds this text, so the no-result view appears.
		box.setText("没有这样的帖子" + word);
		waitFor(() -> search.findViewById(R.id.llNoSearch).getVisibility() == View.VISIBLE);
		// Emptying the box brings back the history and its tip.
		box.setText("");
		assertEquals(View.VISIBLE, search.findViewById(R.id.llHistory).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.llHistoryTip).getVisibility());
		ListView history = (ListView) search.findViewById(R.id.lvHistory);
		// Only the first word is in the history, not the query that found nothing.
		assertEquals("[" + word + "]", cells(history, R.id.tv_word).toString());
		// Tapping a history row puts its word back into the box.
		tapRow(history, 0);
		assertEquals(word, box.getText().toString());
		// The box is emptied first so the history shows again when it is cleared.
		box.setText("");
		tap(search, R.id.llClear);
		// After clearing, the history list is empty and its tip hidden.
		assertEquals("[]", cells(history, R.id.tv_word).toString());
		assertEquals(View.GONE, search.findViewById(R.id.llHistoryTip).getVisibility());
	}

	@Test
	public void theWalletShowsTheBalanceAndTheSignInRewardAndExchangeDealings() {
		// One user posts so that the second user has someone else's post to reward.
		String postId = publish(logInNewUser().getString("accessToken"), "4", "江宁圈", "民办学校学费" + tag(), "多少钱");
		// The second user logs in last, so the wallet screen shows this user's balance and
		// dealings.
		String token = logInNewUser().getString("accessToken");
		// Three dealings follow the first-login reward: a sign-in of 1 coin, a reward of 2 and the
		// exchange of activity 12, which the list shows cost 1.
		call("/s/userSign.do", "accessToken", token, "coin", "1");
		call("/s/reward", "accessToken", token, "postsId", postId, "fCoin", "2");
		call("/s/exchangeActivity.do", "accessToken", token, "activityId", "12");

		CircleParentActivity tab = Robolectric.buildActivity(CircleParentActivity.class).setup().get();
		tap(tab, R.id.llMoney);
		MineMoney wallet = open(MineMoney.class, waitForStarted(tab));
		ListView deals = (ListView) wallet.findViewById(R.id.data_listview);
		// The balance and the dealings come in two answers, in either order.
		waitFor(() -> cells(deals, R.id.tvWalletTitle).size() == 4 && "8".equals(text(wallet, R.id.tvTotalCount)));
		// Dealings are listed newest first, so the first-login reward comes last. The balance of 8
		// is 10 + 1 − 2 − 1.
		assertEquals("[兑换活动, 打赏他人, 每日签到, 首次登录]", cells(deals, R.id.tvWalletTitle).toString());
		// "-" marks coins going out and "+" coins coming in.
		assertEquals("[-, -, +, +]", cells(deals, R.id.tvMoneyCut).toString());
		assertEquals("[1, 2, 1, 10]", cells(deals, R.id.tvMoneyChange).toString());
	}
}
