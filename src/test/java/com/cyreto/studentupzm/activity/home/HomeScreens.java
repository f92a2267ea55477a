package com.cyreto.studentupzm.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.cyreto.studentupzm.AppTest;
import com.cyreto.studentupzm.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers the school and community tests share: opening screens and working their lists and map. */
public abstract class HomeScreens extends AppTest {

	/** Opens the screen with these string extras (key, value, ...), as another screen would. */
	protected static <T extends Activity> T open(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(screen, intent);
	}

	/** Opens the screen with the intent another screen started. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		if (intent.getComponent() != null && !intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + screen.getName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen the activity starts next. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		return open(screen, waitForStarted(from));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The score a ViewCommentStar shows. */
	protected static String score(View stars) {
		return ((TextView) stars.findViewById(R.id.tvScore)).getText().toString();
	}

	/** Taps the row of the list as the user does; position counts the list's headers. */
	protected static void clickItem(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	protected static void clickItem(Activity activity, int listId, int position) {
		clickItem((AdapterView<?>) activity.findViewById(listId), position);
	}

	/** The rows of the list's own adapter, without headers and footers. */
	protected static int rows(AdapterView<?> list) {
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	protected static int rows(Activity activity, int listId) {
		return rows((AdapterView<?>) activity.findViewById(listId));
	}

	/** The texts of the list's rows, as the adapter draws them. */
	private static List<String> rowTexts(AdapterView<?> list) {
		List<String> all = new ArrayList<>();
		Adapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			collectTexts(adapter.getView(i, null, list), all);
		}
		return all;
	}

	/** The texts of the view and the views in it that are not GONE, drawn or not. */
	private static void collectTexts(View view, List<String> into) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	protected static List<String> rowTexts(Activity activity, int listId) {
		return rowTexts((AdapterView<?>) activity.findViewById(listId));
	}

	protected static BaiduMap map(Activity activity) {
		return ((MapView) activity.findViewById(R.id.mapView)).getMap();
	}

	protected static List<Marker> markers(BaiduMap map) {
		List<Marker> markers = new ArrayList<>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	protected static String startedScreen(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
