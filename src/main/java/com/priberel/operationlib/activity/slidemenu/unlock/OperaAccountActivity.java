/*
 * Child-account management screen: a toolbar with a back button, a search field and a hosted
 * ChildAccountListFragment. The fragment pulls the query through getSearchText whenever it builds
 * a request. Pressing search, or emptying the field, sends message 1 to the handler. The handler
 * then hides the keyboard and calls the fragment's onRefresh. So a search always re-queries with
 * the current text, and clearing the field brings back the unfiltered list.
 */
package com.priberel.operationlib.activity.slidemenu.unlock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberel.operationlib.BaseActivity;
import com.priberel.operationlib.R;
import com.obsato.plug.utils.TpzAppUtils;
import com.obsato.plug.utils.TpzDateUtils;
import com.obsato.plug.utils.TpzUtils;

public class OperaAccountActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout llToolBarLeft;
	private ImageView ivToolBarLeft;
	private TextView tvToolBarCenter;

	private EditText etChild;
	private TextView tvSearch;
	private ImageView ivDel;
	/**
	 * Null until onPostCreate runs, which is why the handler checks it.
	 */
	private ChildAccountListFragment childAccountListFragment;
	/**
	 * 存储FragmenTransaction管理的Fragment Tag
	 */
	private String fragmentTag;
	/**
	 * Message 1 is the only case handled; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					toggleSoftInput();
					if (childAccountListFragment != null) {
						childAccountListFragment.onRefresh();
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opera_activity_operate_account);
		initView();
		initAction();
	}

	private void initAction() {
		etChild.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入框中是否有内容
				ivDel.setVisibility(TpzUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
				// Reaching empty, by typing or through ivDel, reloads the list with no filter.
				if (TpzUtils.isEmpty(s.toString())) {
					TpzAppUtils.sendMsg(handler, 1);
				}
			}
		});
	}

	private void initView() {
		// 输入框
		etChild = (EditText) findViewById(R.id.etChild);
		// 清空输入框按钮
		ivDel = (ImageView) findViewById(R.id.ivDel);
		ivDel.setOnClickListener(this);
		// 搜索按钮
		tvSearch = (TextView) findViewById(R.id.tvSearch);
		tvSearch.setOnClickListener(this);
		llToolBarLeft = (LinearLayout) findViewById(R.id.llToolBarLeft);
		llToolBarLeft.setOnClickListener(this);
		ivToolBarLeft = (ImageView) findViewById(R.id.ivToolBarLeft);
		tvToolBarCenter = (TextView) findViewById(R.id.tvToolBarCenter);
		// 显示返回键
		ivToolBarLeft.setImageResource(R.drawable.opera_ic_back_48dp);
		ivToolBarLeft.setVisibility(View.VISIBLE);
		// 显示标题
		tvToolBarCenter.setText(R.string.I18N_COMMON_CHILD_ACCOUNT_MANAGE);
		tvToolBarCenter.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The system time makes the tag unique each time the fragment is added.
		fragmentTag = ChildAccountListFragment.TAG + TpzDateUtils.getSysTimeInMillis();
		childAccountListFragment = new ChildAccountListFragment();
		fragmentTransaction.replace(R.id.llContent, childAccountListFragment, fragmentTag).commit();
	}

	/**
	 * 清空EditText
	 */
	private void clearEditText() {
		// Skips setText on an already empty field, which would otherwise fire afterTextChanged and
		// send a redundant refresh.
		if (TpzUtils.isNotEmpty(etChild.getText().toString())) {
			etChild.setText(null);
		}
	}

	private void searchChildAccount() {
		TpzAppUtils.sendMsg(handler, 1);
	}

	private void backAdvanced() {
		onBackPressed();
	}

	/**
	 * Returns "" when the field is empty, and this is passed on unchanged as the query.
	 */
	public String getSearchText() {
		return etChild.getText().toString();
	}

	/**
	 * 隐藏软键盘
	 */
	private void toggleSoftInput() {
		// Focuses the field first so that etChild's window token is used to hide the keyboard.
		etChild.requestFocus();
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(etChild.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivDel) {
			clearEditText();
		} else if (id == R.id.tvSearch) {
			searchChildAccount();
		} else if (id == R.id.llToolBarLeft) {
			backAdvanced();
		}
	}
}
