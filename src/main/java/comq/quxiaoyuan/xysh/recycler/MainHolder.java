/*
 * Message row of the main list. It shows a time, the message text in either an image layout or a
 * text-only layout, and an action text that opens the message's URL. setData casts the row data to
 * a MsgBean and keeps it, so the click listener set once in the constructor targets whichever
 * message is bound. Every branch sets visibilities both ways because holders are reused.
 */
package comq.quxiaoyuan.xysh.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.entity.MainBean;
import comq.quxiaoyuan.xysh.image.ImageLoadHelper;
import comq.quxiaoyuan.xysh.utils.UrlJumpSchemer;

public class MainHolder extends RecyclerView.ViewHolder implements ICell {

    private TextView timeTxt;
    private TextView hasImageContentTxt;
    private TextView noImageContentTxt;
    private ImageView imageView;
    private TextView actionTxt;
    private View hasImageView;
    private View noImageView;
    private View tempView;
    private MainBean.DatasBean.MsgBean msgBean;
    private Context context;

    public MainHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        timeTxt = (TextView) itemView.findViewById(R.id.time);
        hasImageContentTxt = (TextView) itemView.findViewById(R.id.view_has_image_content);
        noImageContentTxt = (TextView) itemView.findViewById(R.id.view_no_image_content);
        imageView = (ImageView) itemView.findViewById(R.id.view_has_image_image);
        actionTxt = (TextView) itemView.findViewById(R.id.action);
        hasImageView = itemView.findViewById(R.id.view_has_image);
        noImageView = itemView.findViewById(R.id.view_no_image);
        tempView = itemView.findViewById(R.id.temp_view);
        actionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, msgBean.getUrl());
            }
        });
    }

    @Override
    public void setData(Object data, int position) {
        // Data must be a MsgBean: another type throws ClassCastException, and null fails on the
        // following getTime call.
        msgBean = (MainBean.DatasBean.MsgBean) data;

        timeTxt.setText(msgBean.getTime());

        // Only the row bound at position 1 shows tempView; every other position hides it, which
        // also resets a reused holder.
        if(position == 1){
            tempView.setVisibility(View.VISIBLE);
        }else{
            tempView.setVisibility(View.GONE);
        }

        // An image URL that is null or empty selects the text-only layout.
        if (TextUtils.isEmpty(msgBean.getImg())) {
            noImageView.setVisibility(View.VISIBLE);
            hasImageView.setVisibility(View.GONE);

            noImageContentTxt.setText(msgBean.getText());

            // addRule with BELOW overwrites any earlier BELOW anchor on the same params. Switching
            // layouts across rebinds therefore keeps the action text directly under whichever
            // block is visible.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionTxt.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.view_no_image);
            actionTxt.setLayoutParams(layoutParams);
        } else {
            noImageView.setVisibility(View.GONE);
            hasImageView.setVisibility(View.VISIBLE);

            hasImageContentTxt.setText(msgBean.getText());

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionTxt.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.view_has_image);
            actionTxt.setLayoutParams(layoutParams);

            // The image loads only in this branch; in the text-only branch imageView keeps its old
            // content but sits inside the hidden view.
            ImageLoadHelper.load(context, msgBean.getImg(), imageView);
        }
    }
}
