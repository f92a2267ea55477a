/*
 * Exercises the school map, the school and kindergarten pages, the school district maps and the
 * photo album. Map tests pick filters with choose() and then tap markers by calling the map's own
 * marker listener with markers read from its overlays. Some pages get comments written straight to
 * the server first so their asynchronous loads have a known text to wait for. The detail page, its
 * collection count and its links are checked both on the first page and on a page opened again
 * later.
 */
package com.cyreto.studentupzm.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.common.ImageShowActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.community.SearchActivity;
import com.cyreto.studentupzm.activity.home.community.SearchCommunityActivity;
import com.cyreto.studentupzm.activity.home.school.CommunityListActivity;
import com.cyreto.studentupzm.activity.home.school.PrimarySchoolDetaiActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolAreaActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolCommentActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolDetailActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolMapActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolTipsActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolWebActivity;
import com.cyreto.studentupzm.activity.home.school.SearchSchoolAreaActivity;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.views.cover.CoverCommunityOldView;
import com.cyreto.studentupzm.views.cover.CoverSchoolOldView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The school map, the school pages, the district maps and the album, run as a user runs them. */
public class SchoolsTest extends HomeScreens {

	/** Picks area, school type and nature in the map screen's chooser (rows as the screen shows them). */
	private static void choose(Activity screen, int area, int type, int nature) {
		// The chooser's three lists must be picked in this order; each pick fills or narrows the
		// next list.
		click(screen, R.id.llChooseOne);
		clickItem(screen, R.id.lvLeftChoose, area);
		clickItem(screen, R.id.lvRightChoose, type);
		clickItem(screen, R.id.lvThreeChoose, nature);
	}

	@Test
	public void schoolMapShowsTheChosenSchoolsAndOpensThem() {
		logInNewUser();
		// Map mode: 秦淮区 / 小学 / 公办 leaves 力学小学 alone, as a marker and in the chooser.
		SchoolMapActivity mapMode = open(SchoolMapActivity.class, "type", "1");
		// Indexes 0, 0, 0 select 秦淮区, 小学 and 公办 in the chooser's lists.
		choose(mapMode, 0, 0, 0);
		BaiduMap map = map(mapMode);
		waitFor(() -> markers(map).size() == 1 && rows(mapMode, R.id.lvSchoolChooser) == 1);
		assertEquals(Arrays.asList("力学小学"), rowTexts(mapMode, R.id.lvSchoolChooser));
		// The first tap shows that school alone with its district and its two communities; the next one opens it.
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(0));
		waitFor(() -> map.getOverlays().size() == 4);
		// The marker is read again after the redraw, so the tap below goes to the new marker.
		Marker school = markers(map).get(0);
		map.getOnMarkerClickListener().onMarkerClick(school);
		Intent detail = waitForStarted(mapMode);
		assertEquals(SchoolDetailActivity.class.getName(), startedScreen(detail));
		// The detail page receives the id of the school the marker stands for.
		assertEquals("4", detail.getStringExtra("schoolId"));

		// List mode: 玄武区 / 幼儿园 / 民办 lists 南京市实验幼儿园; its row opens the kindergarten page.
		SchoolMapActivity listMode = open(SchoolMapActivity.class, "type", "2");
		// The list mode shows six schools before any filter is chosen.
		waitFor(() -> rows(listMode, R.id.data_listview) == 6);
		choose(listMode, 7, 2, 1);
		waitFor(() -> rows(listMode, R.id.data_listview) == 1);
		assertTrue(rowTexts(listMode, R.id.data_listview).contains("南京市实验幼儿园"));
		// Position 1 counts the list's header, so it is the one school left.
		clickItem(listMode, R.id.data_listview, 1);
		Intent kindergarten = waitForStarted(listMode);
		// A kindergarten opens in its own page type rather than SchoolDetailActivity.
		assertEquals(PrimarySchoolDetaiActivity.class.getName(), startedScreen(kindergarten));
		assertEquals("2", kindergarten.getStringExtra("schoolId"));
	}

	@Test
	public void schoolPagesShowTheSchoolKeepTheCollectionAndOpenTheirPages() {
		String token = logInNewUser().getString("accessToken");
		String said = "琅琊路小学的老师很负责" + newPhone();
		// A comment is written straight to the server so the page has a known first comment.
		call("/s/commentAll", "accessToken", token, "schoolId", "3", "content", said, "teachingScore", "5",
				"teacherScore", "4", "facilityScore", "4", "studentPlaceScore", "4");
		SchoolDetailActivity page = open(SchoolDetailActivity.class, "schoolId", "3", "schoolName", "琅琊路小学", "type", "2");
		// The grid of nearby schools exists only once loaded, so the null check keeps rows() from
		// failing on a missing view.
		waitFor(() -> said.equals(text(page, R.id.tvCommentData1)) && page.findViewById(R.id.vp_school_detai_gv) != null
				&& rows(page, R.id.vp_school_detai_gv) == 1);
		assertEquals("琅琊路小学", text(page, R.id.school_detail_name));
		assertEquals(Arrays.asList("师资雄厚", "校风严谨", "活动丰富", "离家近"), Arrays.asList(text(page, R.id.school_impressing_1),
				text(page, R.id.school_impressing_2), text(page, R.id.school_impressing_3), text(page, R.id.school_impressing_4)));
		assertEquals(Arrays.asList("力学小学"), rowTexts(page, R.id.vp_school_detai_gv));

		// Collecting counts one more; a page opened later still knows, and its tap un-collects.
		int collected = Integer.parseInt(text(page, R.id.school_detail_collection));
		click(page, R.id.llCollection);
		waitForToast("收藏成功");
		assertEquals(collected + 1, Integer.parseInt(text(page, R.id.school_detail_collection)));
		SchoolDetailActivity again = open(SchoolDetailActivity.class, "schoolId", "3", "schoolName", "琅琊路小学", "type", "2");
		// A page opened later gets the count from the server, so it must show the raised value.
		waitFor(() -> String.valueOf(collected + 1).equals(text(again, R.id.school_detail_collection)));
		click(again, R.id.llCollection);
		waitForToast("已取消收藏");
		// Tapping collect on a collected school takes it back out and lowers the count again.
		assertEquals(String.valueOf(collected), text(again, R.id.school_detail_collection));

		// The comment list shows the school's comments.
		click(page, R.id.llMoreComment);
		SchoolCommentActivity comments = next(page, SchoolCommentActivity.class);
		waitFor(() -> rowTexts(comments, R.id.data_listview).contains(said));

		// The guide and the web site open in their pages.
		click(page, R.id.ivWaysToHighSchool);
		SchoolTipsActivity tips = next(page, SchoolTipsActivity.class);
		assertEquals("升学攻略", text(tips, R.id.nav_title));
		assertTrue(shadowOf((WebView) tips.findViewById(R.id.wvTips)).getLastLoadedUrl().endsWith("/api/html/blackboard?blackboardId=2"));
		// Row 2 of the telephone list asks for confirmation; btn_pos accepts, and the school's web
		// page opens.
		clickItem(page, R.id.lvTelephone, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		SchoolWebActivity web = next(page, SchoolWebActivity.class);
		assertEquals("琅琊路小学", text(web, R.id.nav_title));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.wvHtml)).getLastLoadedUrl().contains("www.llxx.example"));

		// The kindergarten page shows its own school, photos, impressions and recommendation.
		PrimarySchoolDetaiActivity kindergarten = open(PrimarySchoolDetaiActivity.class, "schoolId", "1", "schoolName", "鼓楼幼儿园", "type", "1");
		// Photos, the nearby grid and the impressions load separately, so all are awaited.
		waitFor(() -> rows(kindergarten, R.id.gvPhoto) == 2 && kindergarten.findViewById(R.id.vp_school_detai_gv) != null
				&& rows(kindergarten, R.id.vp_school_detai_gv) == 1 && !text(kindergarten, R.id.primary_school_impressing_1).isEmpty());
		assertEquals("鼓楼幼儿园", text(kindergarten, R.id.primary_school_name));
		assertEquals("师资雄厚", text(kindergarten, R.id.primary_school_impressing_1));
		assertEquals(Arrays.asList("南京市实验幼儿园"), rowTexts(kindergarten, R.id.vp_school_detai_gv));
		click(kindergarten, R.id.llCollection);
		waitForToast("收藏成功");
	}

	@Test
	public void aSecondSearchOnTheMapOpensTheSchoolOfItsMarker() {
		logInNewUser();
		SchoolMapActivity screen = open(SchoolMapActivity.class, "type", "1");
		BaiduMap map = map(screen);
		// Indexes 2, 0, 0 give 琅琊路小学 as the only school, so the second pick below changes the
		// district alone.
		choose(screen, 2, 0, 0);
		waitFor(() -> rowTexts(screen, R.id.lvSchoolChooser).equals(Arrays.asList("琅琊路小学")) && markers(map).size() == 1);
		// Only the district changes: 秦淮区 / 小学 / 公办 is 力学小学; its marker shows the school, the next tap opens it.
		click(screen, R.id.llChooseOne);
		// Only the left list is picked again; the type and nature chosen before are kept.
		clickItem(screen, R.id.lvLeftChoose, 0);
		waitFor(() -> rowTexts(screen, R.id.lvSchoolChooser).equals(Arrays.asList("力学小学")) && markers(map).size() == 1);
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(0));
		waitFor(() -> map.getOverlays().size() == 4);
		// The marker list is read again after the redraw to four overlays before the tap that
		// opens the school.
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(0));
		assertEquals("4", waitForStarted(screen).getStringExtra("schoolId"));
	}

	@Test
	public void schoolPageWithTwoCommentsOffersTheCommentList() {
		String token = logInNewUser().getString("accessToken");
		// Two distinct comments are written so the page has enough to show its second slot and the
		// more button.
		String first = "第一条点评" + newPhone(), second = "第二条点评" + newPhone();
		for (String said : new String[]{first, second}) {
			call("/s/commentAll", "accessToken", token, "schoolId", "3", "content", said, "teachingScore", "5",
					"teacherScore", "4", "facilityScore", "4", "studentPlaceScore", "4");
		}
		SchoolDetailActivity page = open(SchoolDetailActivity.class, "schoolId", "3", "schoolName", "琅琊路小学", "type", "2");
		// The two slots may show the comments in either order, so the check uses containsAll.
		waitFor(() -> Arrays.asList(first, second).containsAll(Arrays.asList(text(page, R.id.tvCommentData1), text(page, R.id.tvCommentData2))));
		assertEquals(View.VISIBLE, page.findViewById(R.id.llMoreComment).getVisibility());
		click(page, R.id.llMoreComment);
		SchoolCommentActivity comments = next(page, SchoolCommentActivity.class);
		waitFor(() -> rowTexts(comments, R.id.data_listview).containsAll(Arrays.asList(first, second)));
	}

	@Test
	public void districtMapsDrawTheDistrictWithItsCommunities() {
		logInNewUser();
		// The district map takes its center from the latitude and longitude extras.
		SchoolAreaActivity area = open(SchoolAreaActivity.class, "id", "3", "name", "琅琊路小学", "type", "2",
				"latitude", "32.0625", "longitude", "118.768");
		BaiduMap map = map(area);
		// The school, its district and the three communities in it.
		waitFor(() -> markers(map).size() == 4);
		// The one overlay that is not a marker is the district itself.
		assertEquals(5, map.getOverlays().size());
		assertEquals("琅琊路小学学区图", text(area, R.id.nav_title));
		// Marker 3 belongs to a community; tapping it opens that community's page with id "5".
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(3));
		Intent community = waitForStarted(area);
		assertEquals(CommunityDetailActivity.class.getName(), startedScreen(community));
		assertEquals("5", community.getStringExtra("id"));
		// The school's marker still opens the school once the communities are drawn.
		map.getOnMarkerClickListener().onMarkerClick(markers(map).get(0));
		assertEquals(SchoolDetailActivity.class.getName(), startedScreen(waitForStarted(area)));

		// From the school map's search: a community's row opens the district of its school.
		SearchActivity search = open(SearchActivity.class, new Intent(area, SearchActivity.class).putExtra("from", Constants.SCHOOL));
		((android.widget.EditText) search.findViewById(R.id.et_bbs_search)).setText("虎踞");
		waitFor(() -> "1".equals(text(search, R.id.tvCommunityCount)));
		click(search, R.id.llCommunity);
		SearchCommunityActivity found = next(search, SearchCommunityActivity.class);
		waitFor(() -> rows(found, R.id.data_listview) == 1);
		// Position 2 counts the header rows of the result list.
		clickItem(found, R.id.data_listview, 2);
		SearchSchoolAreaActivity district = next(found, SearchSchoolAreaActivity.class);
		BaiduMap districtMap = map(district);
		waitFor(() -> markers(districtMap).size() == 4);
		districtMap.getOnMarkerClickListener().onMarkerClick(markers(districtMap).get(0));
		assertEquals(SchoolDetailActivity.class.getName(), startedScreen(waitForStarted(district)));
		assertTrue(text(district, R.id.nav_title).endsWith("学区图"));
		// The older marker views show an address beside the name.
		CoverSchoolOldView oldSchool = new CoverSchoolOldView(district);
		oldSchool.setSchoolAddress("北京西路");
		CoverCommunityOldView oldCommunity = new CoverCommunityOldView(district);
		oldCommunity.setCommunityAddress("宁海路");
		assertEquals("北京西路", ((TextView) oldSchool.findViewById(R.id.school_list_address)).getText().toString());
		assertEquals("宁海路", ((TextView) oldCommunity.findViewById(R.id.school_list_address)).getText().toString());

		// The district's housing.
		CommunityListActivity housing = open(CommunityListActivity.class, "schoolId", "3", "schoolName", "琅琊路小学");
		waitFor(() -> rows(housing, R.id.data_listview) == 3);
		// The title joins the school's name and 学区房 with a space.
		assertEquals("琅琊路小学 学区房", text(housing, R.id.nav_title));
		assertTrue(rowTexts(housing, R.id.data_listview).containsAll(Arrays.asList("颐和路小区", "宁海路小区", "虎踞北路小区")));
	}

	@Test
	public void albumOpensTheTappedPhoto() {
		logInNewUser();
		PhotoActivity album = open(PhotoActivity.class, "imageType", "1", "id", "1");
		waitFor(() -> rows(album, R.id.gvPhoto) == 2);
		// Tapping the second photo opens the viewer on it: page "2/2", item 1 of the pager.
		clickItem(album, R.id.gvPhoto, 1);
		ImageShowActivity shown = next(album, ImageShowActivity.class);
		assertEquals("2/2", text(shown, R.id.tv_page_number));
		assertEquals(1, ((android.support.v4.view.ViewPager) shown.findViewById(R.id.mViewPager)).getCurrentItem());
		assertTrue(shown.findViewById(R.id.mViewPager).getVisibility() == View.VISIBLE);
	}
}
