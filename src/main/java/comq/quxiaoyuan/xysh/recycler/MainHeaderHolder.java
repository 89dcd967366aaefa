/*
 * Header row of the main list: a grid of shortcut views, the user's avatar and nickname, and an
 * optional banner image. The constructor looks up every view once. It wires each shortcut and the
 * content text to a fixed link, and the banner image to the current banner's URL, all opened
 * through UrlJumpSchemer. Data does not arrive through setData's argument. Instead, notifyData
 * stores the banner and user, and the next setData call applies them to the views. A caller
 * changes the header by calling notifyData and then having the row rebound.
 */
package comq.quxiaoyuan.xysh.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.entity.MainBean;
import comq.quxiaoyuan.xysh.entity.UserEntity;
import comq.quxiaoyuan.xysh.image.ImageLoadHelper;
import comq.quxiaoyuan.xysh.utils.UrlJumpSchemer;

public class MainHeaderHolder extends RecyclerView.ViewHolder implements ICell {


    private View findStudyView;
    private View findParttimeJobView;
    private View findJobView;
    private View findSpeechView;
    private View findActivityView;
    private View findSchoolView;
    private View findCardView;
    private View findMoreView;
    private ImageView imageView;
    private TextView titleTxt;
    private TextView contentTxt;
    /**
     * Set only by notifyData and read on each bind.
     */
    private UserEntity userEntity;
    private Context context;
    private View bannerView;
    private ImageView bannerImage;
    private View ratioPercentFrameLayout_bottom;
    /**
     * Banner last passed to notifyData; it supplies both the image shown and the link opened on
     * click.
     */
    private MainBean.DatasBean.BannerBean bannerBean;

    public MainHeaderHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        findStudyView = itemView.findViewById(R.id.view_find_study);
        findParttimeJobView = itemView.findViewById(R.id.view_find_parttime_job);
        findJobView = itemView.findViewById(R.id.view_find_job);
        findSpeechView = itemView.findViewById(R.id.view_find_speech);
        findActivityView = itemView.findViewById(R.id.view_find_activity);
        findSchoolView = itemView.findViewById(R.id.view_find_school);
        findCardView = itemView.findViewById(R.id.view_find_card);
        findMoreView = itemView.findViewById(R.id.view_find_more);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        titleTxt = (TextView) itemView.findViewById(R.id.title);
        contentTxt = (TextView) itemView.findViewById(R.id.content);
        bannerView = itemView.findViewById(R.id.ratioPercentFrameLayout);
        ratioPercentFrameLayout_bottom = itemView.findViewById(R.id.ratioPercentFrameLayout_bottom);
        bannerImage = (ImageView) itemView.findViewById(R.id.bannser_imag);

        // Each target is a fixed percent-encoded string handed to UrlJumpSchemer as is. Changing a
        // destination means editing the literal and keeping its encoding.
        contentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2F");

            }
        });
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bannerBean is read at click time, not when the listener is set, so the latest
                // value from notifyData is used without rewiring.
                UrlJumpSchemer.dispatchJumpUrl(context, bannerBean.getUrl());
            }
        });

        findStudyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2FjobList");
            }
        });

        findParttimeJobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This link and the card link carry neither the so nor the canDestroy parameter
                // that the other shortcuts pass.
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2frender.alipay-eco.com%2fp%2fx%2faliapp-webonline%2findex.html%3fis_alert%3dtrue%26scene%3dXYSHJZ%26channel%3dalipay%26s%3dabs");
            }
        });

        findJobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2FschoolJobList");
            }
        });

        findSpeechView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2FmeetingList");

            }
        });

        findActivityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fhuodongjingxuan%2Findex0628.html");
            }
        });

        findSchoolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2FtalkList");
            }
        });

        findCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=2013062600000474&url=%2Fwww%2Findex.html%3Fscene%3DXYSHYKT%26channel%3Dalipay%26s%3Dabs");
            }
        });

        findMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2Fisvlist");
            }
        });
    }

    /**
     * Only stores references; nothing on screen changes until setData runs again. Either argument
     * may be null: a null user leaves the avatar and nickname as they were, and a null banner
     * hides the banner areas on the next bind.
     */
    public void notifyData(MainBean.DatasBean.BannerBean bannerBean, UserEntity userEntity) {
        this.bannerBean = bannerBean;
        this.userEntity = userEntity;
    }

    @Override
    public void setData(Object data, int position) {
        if (userEntity != null) {
            // Only the user itself is null-checked, so a non-null user must carry its datas
            // object.
            ImageLoadHelper.load(context, userEntity.getDatas().getAvatar(), imageView, R.mipmap.icon_user);
            titleTxt.setText(userEntity.getDatas().getNickName());
        }

        // A banner whose img is null or empty is treated like a null banner and hides both banner
        // areas; otherwise both become visible and the image loads.
        if (bannerBean != null && !TextUtils.isEmpty(bannerBean.getImg())) {
            bannerView.setVisibility(View.VISIBLE);
            ratioPercentFrameLayout_bottom.setVisibility(View.VISIBLE);
            ImageLoadHelper.load(context,bannerBean.getImg(),bannerImage);
        }else{
            // Visibility is set in both branches because a rebound row may still show the previous
            // banner state.
            bannerView.setVisibility(View.GONE);
            ratioPercentFrameLayout_bottom.setVisibility(View.GONE);
        }
    }
}
