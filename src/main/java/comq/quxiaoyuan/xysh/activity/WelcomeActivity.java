/*
 * Splash screen that waits 800 ms after creation, then opens MainActivity or LoginActivity
 * depending on UserUtil.isLogin, and finishes itself.
 */
package comq.quxiaoyuan.xysh.activity;

import android.os.Bundle;
import android.widget.ImageView;

import comq.quxiaoyuan.xysh.BaseActivity;
import comq.quxiaoyuan.xysh.BaseMvpPresenter;
import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.utils.UserUtil;

public class WelcomeActivity extends BaseActivity {
    private ImageView imageView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = (ImageView) findViewById(R.id.image);
        // Posting on the image view schedules the check on the main thread 800 ms later.
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing opens once the user has left this screen.
                if (isFinishing()) {
                    return;
                }
                if (UserUtil.isLogin(WelcomeActivity.this)) {
                    MainActivity.start(WelcomeActivity.this,null);

                } else {
                    LoginActivity.start(WelcomeActivity.this);
                }
                // Finishing keeps the splash screen out of the back stack for whichever screen was
                // opened.
                finish();
            }
        }, 800);
    }

    @Override
    protected void initView() {

    }


    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }
}
