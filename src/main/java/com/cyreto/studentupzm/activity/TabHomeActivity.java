/*
 * Hosts the four post-login tab screens in a TabHost and drives it from a radio group rather than
 * from the host's own tab widgets. onCreate registers each class in TABS as a tab whose content is
 * an Intent. It then attaches the listener to the parent group of the first button and checks that
 * button. The index of a button in BUTTONS is the index of its tab, so the two arrays must keep
 * the same length and order. The screen registers itself with CommonApplication so that
 * clearActivity can finish it too.
 */
package com.cyreto.studentupzm.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.cyreto.studentupzm.CommonApplication;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.event.ActivityListActivity;
import com.cyreto.studentupzm.activity.home.HomeActivity;
import com.cyreto.studentupzm.activity.mine.MineActivity;
import com.cyreto.studentupzm.activity.post.CircleParentActivity;

/**
 * The main screen after login and registration: a tab bar (rbOne..rbFour) over the four tab screens.
 */
public class TabHomeActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {

	/** The tab screens, in the order of rbOne..rbFour. */
	private static final Class<?>[] TABS = {HomeActivity.class, CircleParentActivity.class,
			ActivityListActivity.class, MineActivity.class};
	/**
	 * Resource ids of the radio buttons, where position i selects TABS[i]; rbThree, for example,
	 * is index 2 and shows ActivityListActivity.
	 */
	private static final int[] BUTTONS = {R.id.rbOne, R.id.rbTwo, R.id.rbThree, R.id.rbFour};

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab);
		((CommonApplication) getApplication()).addActivity(this);
		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			// Each tab runs its screen as an embedded activity started from the Intent, tagged
			// "tab0" through "tab3".
			tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator("tab" + i)
					.setContent(new Intent(this, TABS[i])));
		}
		// The listener goes on the button's parent, so rbOne must be a direct child of the
		// RadioGroup or the cast throws.
		RadioButton first = (RadioButton) findViewById(BUTTONS[0]);
		((RadioGroup) first.getParent()).setOnCheckedChangeListener(this);
		first.setChecked(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((CommonApplication) getApplication()).removeActivity(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A linear search maps the checked id to its tab index; an id not in BUTTONS, such as -1
		// when the group is cleared, leaves the current tab as it is.
		for (int i = 0; i < BUTTONS.length; i++) {
			if (BUTTONS[i] == checkedId) {
				tabHost.setCurrentTab(i);
			}
		}
	}
}
