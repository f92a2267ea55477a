package com.cyreto.studentupzm.activity.base;

import android.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class BaseFragment extends Fragment {
}
