/*
 * Presenter contract: BaseActivity calls onInitLogic once from onCreate with the activity's
 * Intent.
 */
package comq.quxiaoyuan.xysh;

import android.content.Intent;

public interface BaseMvpPresenter {
	void onInitLogic(Intent intent);
}
