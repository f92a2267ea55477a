/*
 * Password step of registration. It takes userName from the launching intent and asks for the
 * password twice. It forwards userName and the trimmed password to RegisterThridActivity only when
 * the first entry is non-blank and both entries match. The two watchers set one flag per field,
 * and chcekRegisterBtn changes only the next button's background, not whether it can be clicked.
 */
package com.cyreto.studentupzm.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

public class RegisterSecActivity extends BaseActivity implements View.OnClickListener {

	private EditText etPassword;
	private EditText etSamePassword;

	private TextView nextBtn;
	private LinearLayout nav_left;

	private String userName;

	private boolean isSelectOne;
	private boolean isSelectTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_thrid);

		// Taken from the launching intent's "userName" extra and passed on unchanged; it is null
		// if the extra is absent.
		userName = getIntent().getStringExtra("userName");

		initializeView();
		initializeData();
	}

	@Override
	protected void initializeView() {

		etPassword = ViewHolder.init(activity, R.id.etPassword);
		etSamePassword = ViewHolder.init(activity, R.id.etSamePassword);

		nextBtn = ViewHolder.init(activity, R.id.regist_nextbtn);
		nextBtn.setOnClickListener(this);

		nav_left = ViewHolder.init(activity, R.id.nav_left);
		nav_left.setOnClickListener(this);

		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!StringUtil.isBlank(etPassword.getText().toString().trim())) {
					isSelectOne = true;
				} else {
					isSelectOne = false;
				}
				chcekRegisterBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		etSamePassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!StringUtil.isBlank(etSamePassword.getText().toString().trim())) {
					isSelectTwo = true;
				} else {
					isSelectTwo = false;
				}
				chcekRegisterBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Shows the active look only when both fields have non-blank trimmed text; whether they match
	 * is checked on click, not here.
	 */
	private void chcekRegisterBtn() {

		if (isSelectOne && isSelectTwo) {
			nextBtn.setBackgroundResource(R.drawable.button_reg);
		} else {
			nextBtn.setBackgroundResource(R.drawable.button_invalid);
		}

	}

	@Override
	protected void initializeData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			finish();
			break;
		case R.id.tvClause:
			gotoActivity(ClauseActivity.class);
			break;
		case R.id.regist_nextbtn:
			// Only the first field is checked for blank; a blank second field fails the match
			// check instead.
			String password = etPassword.getText().toString().trim();

			if (StringUtil.isBlank(password)) {
				dataManager.showToast("密码不能为空");
			} else if (!etPassword.getText().toString().trim()
					.equals(etSamePassword.getText().toString().trim())) {
				dataManager.showToast("两次输入密码不一致，请重新输入");
				// Clearing both fields fires their watchers, which turns the next button back to
				// its invalid look.
				etPassword.setText("");
				etSamePassword.setText("");
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("userName", userName);
				bundle.putString("password", password);
				gotoActivity(RegisterThridActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
