/*
 * A list row with no bound data; its only behavior is the action text, which opens a fixed deep
 * link through UrlJumpSchemer on click.
 */
package comq.quxiaoyuan.xysh.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import comq.quxiaoyuan.xysh.R;
import comq.quxiaoyuan.xysh.utils.UrlJumpSchemer;

public class MainEmptyHolder extends RecyclerView.ViewHolder implements ICell {

    private TextView actionTxt;
    private Context context;


    public MainEmptyHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        actionTxt = (TextView) itemView.findViewById(R.id.action);
        // The listener is wired once here, so the link stays the same across every reuse of the
        // holder.
        actionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlJumpSchemer.dispatchJumpUrl(context, "alipays://platformapi/startapp?appId=20000067&so=YES&canDestroy=No&url=http%3A%2F%2Fwww.campus-portal.example%2Fp%2Fq%2Fcampusjob%2Findex.html%23%2F");
            }
        });
    }

    /**
     * Nothing is bound, so data and position are ignored and the row looks the same at any
     * position.
     */
    @Override
    public void setData(Object data, int position) {

    }
}
