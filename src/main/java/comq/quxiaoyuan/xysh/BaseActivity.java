/*
 * Base Activity for MVP screens: subclasses supply a layout id and a presenter, and onCreate
 * builds the screen in a fixed order before handing the Intent to the presenter. It also reports
 * resume and pause to Umeng analytics and owns a lazily built progress dialog that is dismissed on
 * destroy. Retry and error states go to an optional NetworkTipView, and resource configuration is
 * pinned to defaults.
 */
package comq.quxiaoyuan.xysh;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.lorrora.android.toolkit.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

public abstract class BaseActivity<T extends BaseMvpPresenter> extends Activity implements NetworkTipView.ClickTry {
	public abstract int getContentViewId();

	protected abstract T createPresenter();

	public void onComplete() {
	}

	/**
	 * May stay null; each use below checks it first.
	 */
	@Nullable
	public NetworkTipView networkTipView;
	public T presenter;

	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ButterKnife.bind below, which looks up views in it.
		setContentView(getContentViewId());
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// After a successful enable, onAppStart is posted again on a Handler created inside the
		// callback, which needs a Looper on that thread.
		mPushAgent.enable(new IUmengCallback() {
			@Override
			public void onSuccess() {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						mPushAgent.onAppStart();
					}
				});
			}

			@Override
			public void onFailure(String error, String info) {

			}
		});
		ButterKnife.bind(this);
		// The presenter is created after binding, and initView runs before onInitLogic, so the
		// presenter's first call sees wired views. A null presenter just skips that call.
		presenter = createPresenter();

		initView();

		if (presenter != null) {
			presenter.onInitLogic(getIntent());

		}
	}

	protected void initView() {
		if (networkTipView != null) {
			networkTipView.setClickTry(this);
		}
	}

	@Override
	public void onClickTry() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		//umeng分析
		MobclickAgent.onResume(this);       //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		//umeng分析
		MobclickAgent.onPause(this);
	}


	public void onCreateCustomToolBar(Toolbar toolbar) {
		toolbar.setContentInsetsRelative(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The home/up item closes the screen and reports the item as handled.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * The dialog is built once, and canDialogBeCanceled is read only at creation, so its value at
	 * the first showProgress sticks.
	 */
	private void initDialog() {
		if (mDialog == null) {
			mDialog = CustomProgressDialog.createDialog(this);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setCancelable(canDialogBeCanceled());
		}
	}

	protected boolean canDialogBeCanceled() {
		return true;
	}

	public void showProgress() {
		if (!isFinishing()) {
			// Failures while showing are swallowed, and nothing is shown once the activity is
			// finishing.
			try {

				initDialog();
				DialogUtils.showDialog(this, mDialog);

			} catch (Exception e) {
			}
		}
	}

	public void dismissProgress() {

		DialogUtils.dismissDialog(this, mDialog);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();

	}

	public void showError() {
		if (networkTipView != null) {
			networkTipView.showError();
		}
	}

	public void hideNetworkTipView() {
		if (networkTipView != null) {
			networkTipView.hide();
		}
	}

	@SuppressWarnings("unused")
	public void showLoading(boolean needLoading) {
		if (networkTipView != null) {
			if (needLoading) {
				networkTipView.showLoading();
			} else {
				hideNetworkTipView();
			}
		}
	}

	//设置字体不随系统设置改变
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// setToDefaults sets fontScale to 1 and every other field to its default, and this runs
		// again on each call.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
