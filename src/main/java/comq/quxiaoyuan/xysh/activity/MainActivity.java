/*
 * Main screen that loads the user and then the user's message list into a RecyclerView with a
 * header. initView reads the stored auth code and calls getUserInfo. On success, that call keeps
 * the user and its Alipay user id and then calls getMessageList, which fills the header banners
 * and the message items. Pull-to-refresh and the tip view's retry both rerun getUserInfo, so each
 * reload follows the same user-then-messages chain. mainBean stays null until the first list
 * succeeds. While it is null, errors replace the list with the error tip; after that, errors only
 * toast or log and the old content stays. The screen also checks for an update, sends one maidian
 * request after the first successful user load, and passes a "url" extra to UrlJumpSchemer.
 */
package comq.quxiaoyuan.xysh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrora.android.toolkit.network.NetworkCallback;
import com.lorrora.android.toolkit.util.ToastUtils;

import comq.quxiaoyuan.xysh.BaseActivity;
import comq.quxiaoyuan.xysh.BaseMvpPresenter;
import comq.quxiaoyuan.xysh.NetworkTipView;
import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.SwipeRefreshHelper;
import comq.quxiaoyuan.xysh.dialog.AlertDialog;
import comq.quxiaoyuan.xysh.entity.CheckUpdateEntity;
import comq.quxiaoyuan.xysh.entity.MainBean;
import comq.quxiaoyuan.xysh.entity.UserEntity;
import comq.quxiaoyuan.xysh.network.ApiServiceControl;
import comq.quxiaoyuan.xysh.network.LaiFenQiApiService;
import comq.quxiaoyuan.xysh.recycler.BaseRecyclerViewAdapter;
import comq.quxiaoyuan.xysh.recycler.MainEmptyHolder;
import comq.quxiaoyuan.xysh.recycler.MainHeaderHolder;
import comq.quxiaoyuan.xysh.recycler.MainHolder;
import comq.quxiaoyuan.xysh.utils.Spf;
import comq.quxiaoyuan.xysh.utils.UrlJumpSchemer;
import comq.quxiaoyuan.xysh.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainActivity extends BaseActivity {
    private MainAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read from Spf in initView and sent with appId on every getUserInfo request. It stays null if
     * reading Spf throws.
     */
    private String authCode;
    /**
     * Last successful message response. Null means nothing has been shown yet, and the error paths
     * depend on that.
     */
    private MainBean mainBean;
    private String appId = "YOUR_APP_ID";
    private ImageView logoutImage;
    public UserEntity userEntity;
    private SwipeRefreshHelper swipeRefreshHelper;
    private String alipayUserId;
    /**
     * Assigned when the adapter creates its header. Until then it is null and getMessageList skips
     * the banner update.
     */
    private MainHeaderHolder mainHeaderHolder;
    /**
     * Makes maidian run at most once per activity instance; maidian clears it itself.
     */
    private boolean isFirst = true;

    /**
     * 展示
     *
     * @param context
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, MainActivity.class);
        // Only a non-null uri becomes the intent data. dealIntent reads the "url" extra instead,
        // so this data is not dispatched by this class.
        if (uri != null) {
            intent.setData(uri);
        }
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        try {
            authCode = Spf.getString(MainActivity.this, UserUtil.AUTH_CODE, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs the jump dispatch for the launching intent. Later intents arrive through
        // onNewIntent.
        dealIntent(getIntent());
        networkTipView = (NetworkTipView) findViewById(R.id.view_net_tip);
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        logoutImage = (ImageView) findViewById(R.id.logout);
        swipeRefreshHelper = (SwipeRefreshHelper) findViewById(R.id.swipeRefreshLayout);
        adapter = new MainAdapter();
        recyclerView.setLayoutManager(getLayoutManager());
        // The list starts empty, so only the header shows until data arrives.
        List<MainBean.DatasBean.MsgBean> msg = new ArrayList<>();
        adapter.setItems(msg);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast holds because getLayoutManager always returns a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                View firstView = recyclerView.getChildAt(firstVisibleItem);//取第一个可见的view
                //如果view为空 或者top为0，则代表RecyclerView回到了top
                if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
                    // Refresh is enabled only at the very top of the list, so a downward drag
                    // elsewhere scrolls the list instead of starting a refresh.
                    swipeRefreshHelper.setEnabled(true);
                } else {
                    swipeRefreshHelper.setEnabled(false);
                }
            }
        });

        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the user first, and the message list follows from
                // getUserInfo's success path. Either call's onComplete stops the spinner.
                getUserInfo();
            }
        });

        super.initView();
        checkUpdate();
        getUserInfo();
        String pkgName = getApplicationContext().getPackageName();
        Log.e("nidaye", "<<<<<<" + pkgName);
    }

    @Override
    public void onClickTry() {
        super.onClickTry();
        // Retry after an error restarts the same user-then-messages chain.
        getUserInfo();
    }

    /**
     * 获取消息列表
     */
    private void getMessageList(String alipayUserId) {
        // The loading state appears only before the first successful load; a refresh keeps the
        // current list on screen.
        if (mainBean == null)
            networkTipView.showLoading();
        LaiFenQiApiService laiFenQiApiService = ApiServiceControl.getInstance().getApiService();
        Call<MainBean> call = laiFenQiApiService.getMessageList(alipayUserId);
        call.enqueue(new NetworkCallback<MainBean>() {
            @Override
            public void onResponseSuccessful(String s, MainBean mainBean) {

                // A response counts as failed if the body is null, datas is null, or code is
                // anything other than "0".
                if (mainBean == null || mainBean.getDatas() == null || !TextUtils.equals("0", mainBean.getCode())) {
                    if (MainActivity.this.mainBean == null) {
                        networkTipView.showError();
                        recyclerView.setVisibility(View.GONE);
                    }
                    // A body with a bad code still carries a message, which is shown. A null body
                    // gives no toast.
                    if (mainBean != null)
                        ToastUtils.showToast(MainActivity.this, mainBean.getMessage());
                } else {

                    // Storing the response here makes later failures keep the current list instead
                    // of showing the error tip.
                    MainActivity.this.mainBean = mainBean;
                    hideNetworkTipView();
                    recyclerView.setVisibility(View.VISIBLE);
                    if (mainHeaderHolder != null)
                        mainHeaderHolder.notifyData(mainBean.getDatas().getBanner(), userEntity);

                    if (mainBean.getDatas().getMsg() != null && mainBean.getDatas().getMsg().size() > 0) {
                        adapter.setItems(mainBean.getDatas().getMsg());
                    } else {
                        List<MainBean.DatasBean.MsgBean> msg = new ArrayList<>();
                        // With no messages, one placeholder item with type "123" is added. Any
                        // non-empty type maps to EMPTY_TYPE in MainAdapter, so this item renders
                        // as the empty view.
                        MainBean.DatasBean.MsgBean empty = new MainBean.DatasBean.MsgBean();
                        empty.setType("123");
                        msg.add(empty);
                        adapter.setItems(msg);
                    }
                    adapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onResponseFailure(String s, Throwable throwable) {

                if (MainActivity.this.mainBean == null) {
                    networkTipView.showError();
                    recyclerView.setVisibility(View.GONE);
                }
                // String.valueOf turns a null throwable message into the text "null".
                Log.e("devlog", String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onComplete(String s) {
                swipeRefreshHelper.setRefreshing(false);
            }
        });

        // The listener is attached on every message request, and each new one replaces the
        // previous one.
        logoutImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing Spf removes the stored auth code and login flag before the login screen
                // opens.
                Spf.clear(MainActivity.this);
                LoginActivity.start(MainActivity.this);
                finish();
            }
        });
    }

    private void getUserInfo() {
        LaiFenQiApiService laiFenQiApiService = ApiServiceControl.getInstance().getApiService();
        Call<UserEntity> call = laiFenQiApiService.getUserInfo(appId, authCode);
        call.enqueue(new NetworkCallback<UserEntity>() {
            @Override
            public void onResponseSuccessful(String s, UserEntity userEntity) {

                // Uses the same failure rule as the message list, and the error tip again appears
                // only if no list has loaded yet.
                if (userEntity == null || userEntity.getDatas() == null || !TextUtils.equals("0", userEntity.getCode())) {
                    if (MainActivity.this.mainBean == null) {
                        networkTipView.showError();
                        recyclerView.setVisibility(View.GONE);
                    }
                    if (userEntity != null)
                        ToastUtils.showToast(MainActivity.this, userEntity.getMessage());
                } else {
                    MainActivity.this.userEntity = userEntity;
                    // The Alipay user id from this response keys both the message request and
                    // maidian.
                    alipayUserId = userEntity.getDatas().getAlipayUserId();
                    getMessageList(alipayUserId);
                    // Only the first successful user load triggers maidian; later refreshes skip
                    // it.
                    if (isFirst) {
                        maidian();
                    }

                }
            }

            @Override
            public void onResponseFailure(String s, Throwable throwable) {
                if (MainActivity.this.mainBean == null) {
                    networkTipView.showError();
                    recyclerView.setVisibility(View.GONE);
                }
                Log.e("devlog", String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onComplete(String s) {
                swipeRefreshHelper.setRefreshing(false);
            }
        });
    }

    private void maidian() {
        // The flag is cleared before the request is sent, so a failed request is not repeated on
        // the next refresh.
        isFirst = false;
        String appName = "campusLife";
        String userId = alipayUserId;
        String campusCode = "0";
        String seedId = "qdfpandroid_app";
        // Unlike the other calls, this request goes through getAliApiService, with fixed appName,
        // campusCode and seedId. Only success is logged.
        LaiFenQiApiService aliApiService = ApiServiceControl.getInstance().getAliApiService();
        Call<String> call = aliApiService.maidian(appName, userId, campusCode, seedId);
        call.enqueue(new NetworkCallback<String>() {
            @Override
            public void onResponseSuccessful(String s, String s2) {
                Log.e("11", "11");
            }

            @Override
            public void onResponseFailure(String s, Throwable throwable) {

            }

            @Override
            public void onComplete(String s) {

            }
        });
    }

    /**
     * Adapter with one header, backed by MsgBean items, that has two item layouts: normal messages
     * and the empty placeholder.
     */
    public class MainAdapter extends BaseRecyclerViewAdapter<MainBean.DatasBean.MsgBean> {

        public int EMPTY_TYPE = 10;

        public MainAdapter() {
            // Passing a non-null header object tells the base adapter to include a header row,
            // which onCreateHeaderViewHolder builds.
            setHeader(new Object());
        }

        @Override
        public int getCustomerItemViewType(int position) {
            // TextUtils.isEmpty treats both null and "" as empty. Such items keep the base view
            // type, and any other type string selects EMPTY_TYPE.
            if (TextUtils.isEmpty(getItem(position).getType())) {
                return super.getCustomerItemViewType(position);
            }
            return EMPTY_TYPE;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater(parent).inflate(R.layout.view_main_header, parent, false);
            // The holder is kept so that getMessageList can push banners and the user into it when
            // a response arrives.
            mainHeaderHolder = new MainHeaderHolder(MainActivity.this, view);
            return mainHeaderHolder;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == EMPTY_TYPE) {
                View view = getLayoutInflater(parent).inflate(R.layout.view_main_empty, parent, false);
                holder = new MainEmptyHolder(MainActivity.this, view);
            } else {
                View view = getLayoutInflater(parent).inflate(R.layout.view_main_item, parent, false);
                holder = new MainHolder(MainActivity.this, view);
            }
            return holder;
        }
    }

    private void checkUpdate() {
        LaiFenQiApiService laiFenQiApiService = ApiServiceControl.getInstance().getApiService();
        // The version "1.0" and platform "android" are fixed arguments.
        Call<CheckUpdateEntity> call = laiFenQiApiService.checkUpdate("1.0", "android");
        call.enqueue(new NetworkCallback<CheckUpdateEntity>() {
            @Override
            public void onResponseSuccessful(String s, CheckUpdateEntity checkUpdateEntity) {
                // The dialog appears only when the response says isUp.
                if (checkUpdateEntity != null && checkUpdateEntity.getDatas() != null && checkUpdateEntity.getDatas().isUp()) {
                    AlertDialog alertDialog = new AlertDialog(MainActivity.this, checkUpdateEntity);
                    // Non-cancelable, with the first back press swallowed by keylistener, so the
                    // user cannot dismiss the update dialog with back.
                    alertDialog.dialog.setOnKeyListener(keylistener);
                    alertDialog.dialog.setCancelable(false);
                    alertDialog.show();
                }
            }

            @Override
            public void onResponseFailure(String s, Throwable throwable) {
            }

            @Override
            public void onComplete(String s) {

            }
        });
    }


    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // The initial back event, with repeat count 0, is consumed. Repeats from a
                    // held key return false and go to the dialog's own back handling, which
                    // setCancelable(false) also stops.
                    if (event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                default:
                    return false;
            }
        }
    };

    /**
     * 处理uri
     */
    private void dealIntent(Intent intent) {
        try {
            // Reads the "url" extra, not the intent data. Any exception from reading or
            // dispatching is printed and otherwise ignored.
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url))
                UrlJumpSchemer.dispatchJumpUrl(this, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When a running instance receives a new intent, it dispatches that intent's url too.
        super.onNewIntent(intent);
        dealIntent(intent);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }
}
