/*
 * Status panel that inflates view_net_tip into itself and switches between the emptyView part and
 * a progress view. For each state it fills the image, title, content and retry button. Each show
 * method sets the panel, emptyView and progress visibility itself, so the methods can follow one
 * another in any order. The retry button first switches to loading and then notifies the
 * registered ClickTry, which BaseActivity implements. The show methods read the default texts and
 * images at call time, so the setters affect the next call.
 */
package comq.quxiaoyuan.xysh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.util.DensityUtils;

public class NetworkTipView extends LinearLayout {
    private TextView contentTxt, retryTxt, titleTxt;
    private ImageView imageView;

    private String defaultErrorTitleContent = "发生错误";
    private String defaultSecondTitleContent = "我的天呐,到底发生了什么...";
    private String defaultEmptyTitleContent = "啊哦,当前页面没有任何内容~";

    private int defaultErrorImageId = R.mipmap.network_fault;
    private int defaultEmptyImageId = R.mipmap.icon_empty_default;

    private View progressBarView, emptyView;
    private ClickTry clickTry;

    public NetworkTipView(Context context) {
        super(context);
        init(context);
    }

    public NetworkTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout's children here, so this.findViewById and
        // view.findViewById find the same views.
        View view = LayoutInflater.from(context).inflate(R.layout.view_net_tip, this);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        titleTxt = (TextView) view.findViewById(R.id.title);
        contentTxt = (TextView) view.findViewById(R.id.content);
        retryTxt = (TextView) view.findViewById(R.id.view_retry);
        // The show methods use these views without null checks, so the layout must contain both
        // ids.
        progressBarView = findViewById(R.id.recycler_loading_image);
        emptyView = findViewById(R.id.recycler_empty);
        retryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a ClickTry, a click does nothing and the panel stays as it is.
                if (NetworkTipView.this.clickTry != null) {
                    showLoading();
                    NetworkTipView.this.clickTry.onClickTry();
                }
            }
        });
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
        contentTxt.setVisibility(View.GONE);
        retryTxt.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        titleTxt.setVisibility(VISIBLE);
        imageView.setImageResource(defaultEmptyImageId);
        titleTxt.setText(defaultEmptyTitleContent);
    }

    /**
     * The title is hidden here even though its text is reset. A non-null onclick replaces the
     * retry listener until showError reinstalls the ClickTry one. A null onclick or an empty
     * buttonTxt keeps the previous listener or label.
     */
    public void showEmpty(String content, String buttonTxt, OnClickListener onclick) {
        setVisibility(VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
        contentTxt.setVisibility(View.VISIBLE);
        contentTxt.setText(content);
        retryTxt.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(buttonTxt)) {
            retryTxt.setText(buttonTxt);
        }
        if (onclick != null) {
            retryTxt.setOnClickListener(onclick);
        }
        imageView.setVisibility(VISIBLE);
        titleTxt.setVisibility(GONE);
        imageView.setImageResource(defaultEmptyImageId);
        titleTxt.setText(defaultEmptyTitleContent);
    }

    /**
     * Like the variant above, but it shows the given title.
     */
    public void showEmpty(String title, String content, String buttonTxt, OnClickListener onclick) {
        setVisibility(VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
        contentTxt.setVisibility(View.VISIBLE);
        contentTxt.setText(content);
        retryTxt.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(buttonTxt)) {
            retryTxt.setText(buttonTxt);
        }
        if (onclick != null) {
            retryTxt.setOnClickListener(onclick);
        }
        imageView.setVisibility(VISIBLE);
        titleTxt.setVisibility(VISIBLE);
        imageView.setImageResource(defaultEmptyImageId);
        titleTxt.setText(title);
    }

    /**
     * Shows a title with no body text; the retry listener and label follow the same
     * keep-or-replace rule.
     */
    public void showEmptyWithTitle(String title, String buttonTxt, OnClickListener onclick) {
        setVisibility(VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
        contentTxt.setVisibility(View.GONE);
        retryTxt.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(buttonTxt)) {
            retryTxt.setText(buttonTxt);
        }
        if (onclick != null) {
            retryTxt.setOnClickListener(onclick);
        }
        imageView.setVisibility(VISIBLE);
        titleTxt.setVisibility(VISIBLE);
        imageView.setImageResource(defaultEmptyImageId);
        titleTxt.setText(title);
    }

    public void showError() {
        setVisibility(VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        progressBarView.setVisibility(View.GONE);
        contentTxt.setVisibility(View.VISIBLE);
        retryTxt.setVisibility(VISIBLE);
        // A fresh listener on each call undoes any onclick installed by a showEmpty variant.
        retryTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkTipView.this.clickTry != null) {
                    showLoading();
                    NetworkTipView.this.clickTry.onClickTry();
                }
            }
        });
        imageView.setVisibility(VISIBLE);
        titleTxt.setVisibility(VISIBLE);
        imageView.setImageResource(defaultErrorImageId);
        titleTxt.setText(defaultErrorTitleContent);
        contentTxt.setText(defaultSecondTitleContent);
    }

    /**
     * Only emptyView and the progress view change; the image and texts keep whatever an earlier
     * show call set.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps emptyView's space so the layout does not shift, and each view is changed
     * only if it needs to be.
     */
    public void showLoadingCheckVisibility() {
        setVisibility(VISIBLE);
        if (emptyView.getVisibility() == VISIBLE) {
            emptyView.setVisibility(View.INVISIBLE);
        }
        if (progressBarView.getVisibility() != VISIBLE)
            progressBarView.setVisibility(View.VISIBLE);
    }

    /**
     * Child visibility is left untouched; the next show call sets it again.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Without a listener, the retry button does nothing unless a showEmpty variant has installed
     * its own.
     */
    public void setClickTry(ClickTry clickTry) {
        this.clickTry = clickTry;
    }

    public void setMarginTop(int dp) {
        // The cast to RelativeLayout.LayoutParams requires emptyView's parent in view_net_tip to
        // be a RelativeLayout; the dp value is converted to pixels first.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), dp);
        emptyView.setLayoutParams(layoutParams);
    }


    public interface ClickTry {
        /**
         * 点击重试按钮，这个方法是由networks tip view触发的，具体逻辑外部控制
         */
        void onClickTry();
    }

    /**
     * These replace the defaults used by later showEmpty and showError calls; views already shown
     * keep their content.
     */
    public void setDefaultEmptyImageId(int defaultEmptyImageId) {
        this.defaultEmptyImageId = defaultEmptyImageId;
    }

    public void setDefaultErrorImageId(int defaultErrorImageId) {
        this.defaultErrorImageId = defaultErrorImageId;
    }

    public void setDefaultEmptyTitleContent(String defaultEmptyTitleContent) {
        this.defaultEmptyTitleContent = defaultEmptyTitleContent;
    }

    public void setDefaultErrorTitleContent(String defaultErrorTitleContent) {
        this.defaultErrorTitleContent = defaultErrorTitleContent;
    }

    public void setDefaultSecondTitleContent(String defaultSecondTitleContent) {
        this.defaultSecondTitleContent = defaultSecondTitleContent;
    }

}
