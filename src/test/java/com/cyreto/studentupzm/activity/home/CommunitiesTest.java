/*
 * Drives the community list, community pages, comment writing, search and the compare list through
 * real screens. Each test logs in a fresh user, opens a screen through HomeScreens.open, then uses
 * next() to open whatever screen that one starts, so every step reads the screen the previous tap
 * produced. Some data is written straight to the server with call() before a page opens, so the
 * page's asynchronous loads have a known result to wait for. Because each load arrives on its own,
 * the tests wait with waitFor() on the values they need instead of asserting at once.
 */
package com.cyreto.studentupzm.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.home.community.CommunityActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityCommentActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.community.SearchActivity;
import com.cyreto.studentupzm.activity.home.community.SearchCommunityActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolDetailActivity;
import com.cyreto.studentupzm.activity.home.school.SearchSchoolActivity;
import com.cyreto.studentupzm.common.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Communities, comments, search and compare, run as a user runs them. */
public class CommunitiesTest extends HomeScreens {

	@Test
	public void communitiesAreListedByAreaAndSchoolAndShowTheirPages() {
		// The access token from the login reply is kept because the test writes a comment straight
		// to the server below.
		String token = logInNewUser().getString("accessToken");
		// Opens on 秦淮区's housing near primary schools.
		CommunityActivity list = open(CommunityActivity.class);
		// The list and the tab state load separately, so both are awaited before the first row is
		// read.
		waitFor(() -> rows(list, R.id.data_listview) == 1 && list.findViewById(R.id.tvTabOne).isEnabled());
		// rowTexts gathers every text in each row, so only its first entry, the community's name,
		// is compared.
		assertEquals(Arrays.asList("龙蟠里小区"), rowTexts(list, R.id.data_listview).subList(0, 1));
		// 鼓楼区 / 琅琊路小学, cheapest first.
		click(list, R.id.llChooseOne);
		// The left list holds the districts; its index 2 is 鼓楼区, and picking it fills the right
		// list with that district's schools.
		clickItem(list, R.id.lvLeftChoose, 2);
		assertEquals(Arrays.asList("琅琊路小学"), rowTexts(list, R.id.lvRightChoose));
		clickItem(list, R.id.lvRightChoose, 0);
		// Picking the school reloads the list with that school's housing, three rows.
		waitFor(() -> rows(list, R.id.data_listview) == 3);
		assertEquals("琅琊路小学", text(list, R.id.tvAllSchoolArea));
		click(list, R.id.llChooseThree);
		clickItem(list, R.id.lvSingle, 0);
		// indexOf on all row texts is 0 only when this community's name is the very first text, so
		// it is the first row once sorted.
		waitFor(() -> rowTexts(list, R.id.data_listview).indexOf("虎踞北路小区") == 0);
		// clickItem positions count the list's headers, so position 3 is not index 3 of rows().
		clickItem(list, R.id.data_listview, 3);
		Intent opened = waitForStarted(list);
		assertEquals(CommunityDetailActivity.class.getName(), startedScreen(opened));

		// A community page: impressions, photos, its schools, comments and recommendations.
		String said = "颐和路小区安静" + newPhone();
		// The comment is sent straight to the server so the page has this exact text to show; the
		// newPhone() suffix ties the text to this run, and the waits below match it exactly.
		call("/s/commentAll", "accessToken", token, "communityId", "1", "content", said, "communityScore", "4",
				"managementScore", "4", "peripheralScore", "4", "cTrafficScore", "4");
		CommunityDetailActivity page = open(CommunityDetailActivity.class, "id", "1", "name", "颐和路小区");
		// The comment, the grid of schools, the photos and the impressions each load on their own,
		// so the wait holds until all four have arrived.
		waitFor(() -> said.equals(text(page, R.id.tvCommentData1)) && rows(page, R.id.gv_community) == 4
				&& rows(page, R.id.gvPhoto) == 1 && !text(page, R.id.community_detail_impressing1).isEmpty());
		assertEquals("颐和路小区", text(page, R.id.community_detail_name));
		assertEquals("学区房", text(page, R.id.community_detail_impressing1));
		// containsAll is used because rowTexts also holds the other texts drawn in each row.
		assertTrue(rowTexts(page, R.id.lvBelongToSchool).containsAll(Arrays.asList("鼓楼幼儿园", "琅琊路小学", "南京市第二十九中学")));
		click(page, R.id.llCollection);
		waitForToast("收藏成功");
		click(page, R.id.llMoreRecommandCommunity);
		RecommandCommunityListActivity recommended = next(page, RecommandCommunityListActivity.class);
		waitFor(() -> rows(recommended, R.id.data_listview) == 4);
		assertTrue(rowTexts(recommended, R.id.data_listview).contains("宁海路小区"));
		// The page is clicked again after the recommendation screen opened, so next() reads the
		// comment list it starts now.
		click(page, R.id.llMoreComment);
		CommunityCommentActivity comments = next(page, CommunityCommentActivity.class);
		waitFor(() -> rowTexts(comments, R.id.data_listview).contains(said));
	}

	/** Fills the comment screen: four stars, the first two tags and the text, then sends it. */
	private static void comment(CommentDetailActivity screen, String said) {
		// The tag grid loads asynchronously; at least two tags must exist before the taps below,
		// and the test waits for four.
		waitFor(() -> rows(screen, R.id.gvCommentTag) >= 4);
		// Each of the four star rows holds its own llStar4; tapping it in every row gives each
		// rating four stars, which score() later reads as "4.0".
		for (int star : new int[]{R.id.commentStar1, R.id.commentStar2, R.id.commentStar3, R.id.commentStar4}) {
			screen.findViewById(star).findViewById(R.id.llStar4).performClick();
		}
		clickItem(screen, R.id.gvCommentTag, 0);
		clickItem(screen, R.id.gvCommentTag, 1);
		((EditText) screen.findViewById(R.id.etCommentData)).setText(said);
		click(screen, R.id.tvCommentSubmit);
	}

	@Test
	public void commentsOnSchoolsAndCommunitiesAreStoredAndShown() {
		logInNewUser();
		// The same comment screen serves schools and communities; the titles checked below show
		// which one opened it.
		SchoolDetailActivity school = open(SchoolDetailActivity.class, "schoolId", "4", "schoolName", "力学小学", "type", "2");
		waitFor(() -> "力学小学".equals(text(school, R.id.school_detail_name)));
		click(school, R.id.llComment);
		CommentDetailActivity writing = next(school, CommentDetailActivity.class);
		assertEquals("家长印象", text(writing, R.id.tvCommentTitle));
		assertEquals("教学质量", text(writing, R.id.tvCommentStar1));
		// An empty comment is refused and the screen stays.
		waitFor(() -> rows(writing, R.id.gvCommentTag) >= 4);
		// Tags are loaded but no text is entered, so this submit must be refused.
		click(writing, R.id.tvCommentSubmit);
		waitForToast("评论内容不能为空");
		// A refused comment leaves the screen open for another try.
		assertFalse(writing.isFinishing());
		String said = "力学小学离家近" + newPhone();
		comment(writing, said);
		waitForToast("评论成功");
		// Only a successful submit finishes the screen.
		assertTrue(writing.isFinishing());
		assertEquals("4.0", score(writing.findViewById(R.id.commentStar1)));
		// The school page, still open, now shows the new comment as its first one.
		waitFor(() -> said.equals(text(school, R.id.tvCommentData1)));

		CommunityDetailActivity community = open(CommunityDetailActivity.class, "id", "3", "name", "北京东路小区");
		waitFor(() -> "北京东路小区".equals(text(community, R.id.community_detail_name)));
		click(community, R.id.llComment);
		CommentDetailActivity aboutCommunity = next(community, CommentDetailActivity.class);
		// Opened from a community, the same screen shows the community title instead of 家长印象.
		assertEquals("小区点评", text(aboutCommunity, R.id.tvCommentTitle));
		String saidToo = "北京东路小区绿化好" + newPhone();
		comment(aboutCommunity, saidToo);
		waitForToast("评论成功");
		waitFor(() -> saidToo.equals(text(community, R.id.tvCommentData1)));
	}

	@Test
	public void searchFindsSchoolsAndCommunitiesAndKeepsTheHistory() {
		logInNewUser();
		// The "from" extra tells the search screen where it was opened from; here it is the home
		// tab.
		SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("from", Constants.HOME));
		((EditText) search.findViewById(R.id.et_bbs_search)).setText("小学");
		// Typing starts the search; the two counts update when the results arrive, so both are
		// awaited.
		waitFor(() -> "2".equals(text(search, R.id.tvSchoolCount)) && "0".equals(text(search, R.id.tvCommunityCount)));
		click(search, R.id.llSchool);
		SearchSchoolActivity schools = next(search, SearchSchoolActivity.class);
		waitFor(() -> rows(schools, R.id.data_listview) == 2);
		assertTrue(rowTexts(schools, R.id.data_listview).containsAll(Arrays.asList("琅琊路小学", "力学小学")));
		// With one or more header rows counted, position 2 is a result row past the start of the
		// list.
		clickItem(schools, R.id.data_listview, 2);
		assertEquals(SchoolDetailActivity.class.getName(), startedScreen(waitForStarted(schools)));

		((EditText) search.findViewById(R.id.et_bbs_search)).setText("路小区");
		waitFor(() -> "4".equals(text(search, R.id.tvCommunityCount)));
		click(search, R.id.llCommunity);
		SearchCommunityActivity communities = next(search, SearchCommunityActivity.class);
		waitFor(() -> rows(communities, R.id.data_listview) == 4);
		clickItem(communities, R.id.data_listview, 2);
		assertEquals(CommunityDetailActivity.class.getName(), startedScreen(waitForStarted(communities)));

		// Nothing found shows so.
		((EditText) search.findViewById(R.id.et_bbs_search)).setText("没有这所学校");
		// A word with no match shows the empty view rather than zero counts alone.
		waitFor(() -> search.findViewById(R.id.llNoSearch).getVisibility() == View.VISIBLE);

		// The words searched are kept, newest first, until cleared.
		SearchActivity later = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("from", Constants.HOME));
		// The history holds exactly the two earlier words, the later one first, so the third
		// search, which found nothing, is not among them.
		assertEquals(Arrays.asList("路小区", "小学"), rowTexts(later, R.id.lvHistory));
		assertEquals(View.VISIBLE, later.findViewById(R.id.llHistoryTip).getVisibility());
		// Clearing empties the list and hides its heading.
		click(later, R.id.llClear);
		assertEquals(0, rows(later, R.id.lvHistory));
		assertEquals(View.GONE, later.findViewById(R.id.llHistoryTip).getVisibility());
	}

	@Test
	public void schoolsAndCommunitiesAddedFromTheirPagesAreComparedSideBySide() {
		logInNewUser();
		// Each school is added from its own page; the button's text flips from 加入对比 to 已加入 as soon
		// as it is tapped.
		for (String[] school : new String[][]{{"3", "琅琊路小学"}, {"4", "力学小学"}}) {
			SchoolDetailActivity page = open(SchoolDetailActivity.class, "schoolId", school[0], "schoolName", school[1], "type", "2");
			waitFor(() -> school[1].equals(text(page, R.id.school_detail_name)));
			assertEquals("加入对比", text(page, R.id.tv_school_add));
			click(page, R.id.school_add_to_contrast);
			assertEquals("已加入", text(page, R.id.tv_school_add));
		}
		// Communities use their own button and show 已添加 rather than the schools' 已加入.
		for (String[] community : new String[][]{{"1", "颐和路小区"}, {"2", "宁海路小区"}}) {
			CommunityDetailActivity page = open(CommunityDetailActivity.class, "id", community[0], "name", community[1]);
			waitFor(() -> community[1].equals(text(page, R.id.community_detail_name)));
			click(page, R.id.add_to_community_contrast);
			assertEquals("已添加", text(page, R.id.tv_community_add));
		}

		// Index 1 opens the compare list on its school page.
		ContrastListActivity list = open(ContrastListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContrastListActivity.class)
				.putExtra("index", 1));
		// Newest first.
		assertEquals(Arrays.asList("力学小学", "琅琊路小学"), rowTexts(list, R.id.lvJuniorSchool));
		// Two rows must be ticked before the compare button opens the side-by-side screen.
		clickItem(list, R.id.lvJuniorSchool, 0);
		clickItem(list, R.id.lvJuniorSchool, 1);
		click(list, R.id.contrastBtn);
		ContrastDetialActivity schools = next(list, ContrastDetialActivity.class);
		// The row tapped first fills the first column: 力学小学, then 琅琊路小学.
		waitFor(() -> "力学小学".equals(text(schools, R.id.contrast_school_one)) && "琅琊路小学".equals(text(schools, R.id.contrast_school_two)));

		// tvListMode switches the compare list from schools to communities.
		click(list, R.id.tvListMode);
		assertEquals(View.VISIBLE, list.findViewById(R.id.contrast_community_ll).getVisibility());
		assertEquals(Arrays.asList("宁海路小区", "颐和路小区"), rowTexts(list, R.id.contrast_community_lv));
		clickItem(list, R.id.contrast_community_lv, 0);
		clickItem(list, R.id.contrast_community_lv, 1);
		click(list, R.id.contrastBtn);
		ContrastDetialActivity communities = next(list, ContrastDetialActivity.class);
		waitFor(() -> "宁海路小区".equals(text(communities, R.id.contrast_school_one)) && "颐和路小区".equals(text(communities, R.id.contrast_school_two)));
		// Only a community comparison shows the schools each community belongs to.
		assertEquals(View.VISIBLE, communities.findViewById(R.id.llBelongToSchool).getVisibility());
	}

	@Test
	public void aSchoolFoundForCompareIsAddedOnlyWhenConfirmed() {
		logInNewUser();
		// Opened from the compare list with a search word, tapping a result asks for confirmation
		// instead of opening the school.
		SearchSchoolActivity search = open(SearchSchoolActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchSchoolActivity.class)
				.putExtra("from", Constants.CONTRAST).putExtra("searchWord", "小学"));
		waitFor(() -> rows(search, R.id.data_listview) == 2);
		// A new compare list is built from this intent each time, so each count reads what is
		// stored at that moment.
		Intent compared = new Intent(RuntimeEnvironment.getApplication(), ContrastListActivity.class).putExtra("index", 1);
		clickItem(search, R.id.data_listview, 2);
		// btn_neg declines the dialog, so nothing is added.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		assertEquals(0, rows(open(ContrastListActivity.class, compared), R.id.lvJuniorSchool));
		clickItem(search, R.id.data_listview, 2);
		// btn_pos confirms, and the school appears in the compare list.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(1, rows(open(ContrastListActivity.class, compared), R.id.lvJuniorSchool));
	}

	@Test
	public void aMiddleSchoolAddedToCompareShowsItWhenOpenedAgain() {
		logInNewUser();
		// Type "3" opens a middle-school page; the add button is tapped without waiting for any
		// toast.
		SchoolDetailActivity page = open(SchoolDetailActivity.class, "schoolId", "5", "schoolName", "南京市第二十九中学", "type", "3");
		waitFor(() -> "南京市第二十九中学".equals(text(page, R.id.school_detail_name)));
		click(page, R.id.school_add_to_contrast);
		SchoolDetailActivity again = open(SchoolDetailActivity.class, "schoolId", "5", "schoolName", "南京市第二十九中学", "type", "3");
		waitFor(() -> "南京市第二十九中学".equals(text(again, R.id.school_detail_name)));
		assertEquals("已加入", text(again, R.id.tv_school_add));
		// A page opened again knows the school is added and no longer takes the tap.
		assertFalse(again.findViewById(R.id.school_add_to_contrast).isClickable());
	}

	/**
	 * Reads how many people chose the tag at this index, from the server's tag list for tag type
	 * "2", so counts can be compared before and after a comment.
	 */
	private static int tagCount(String token, int index) {
		return call("/s/searchTagList", "accessToken", token, "tagType", "2").getJSONArray("tagList").getJSONObject(index).getIntValue("peopleCount");
	}

	@Test
	public void aTagTappedAgainIsNotSentWithTheComment() {
		String token = logInNewUser().getString("accessToken");
		CommunityDetailActivity community = open(CommunityDetailActivity.class, "id", "4", "name", "龙蟠里小区");
		waitFor(() -> "龙蟠里小区".equals(text(community, R.id.community_detail_name)));
		click(community, R.id.llComment);
		CommentDetailActivity writing = next(community, CommentDetailActivity.class);
		waitFor(() -> rows(writing, R.id.gvCommentTag) >= 4);
		// The counts are read after the grid has loaded, before anything is sent, to give the base
		// values.
		int kept = tagCount(token, 0);
		int dropped = tagCount(token, 1);
		clickItem(writing, R.id.gvCommentTag, 0);
		clickItem(writing, R.id.gvCommentTag, 1);
		// The second tap on tag 1 unselects it, so only tag 0 goes with the comment.
		clickItem(writing, R.id.gvCommentTag, 1);
		((EditText) writing.findViewById(R.id.etCommentData)).setText("停车方便" + newPhone());
		click(writing, R.id.tvCommentSubmit);
		waitForToast("评论成功");
		// The kept tag counts one more person; the dropped tag is unchanged.
		assertEquals(kept + 1, tagCount(token, 0));
		assertEquals(dropped, tagCount(token, 1));
	}
}
