/*
 * Shows rows of instalment bill details (date, amount and fee) in a fixed-size, centred dialog
 * whose confirm button closes it. Callers push rows through changeListData, which refills the one
 * list shared with StageInfoAdapter and then notifies the adapter. The adapter reuses row views
 * through ViewHolder. The title and confirm views are exposed so callers can change their text or
 * behaviour.
 */
package com.lorrora.android.uitoolkit.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrora.android.uitoolkit.R;

import java.util.ArrayList;
import java.util.List;

public class StageDetailInfoDialog extends Dialog {

    /**
     * Created once in the constructor and never replaced, because the adapter keeps this same
     * instance.
     */
    private List<IDetailInfo> stageList;//分期账单list
    private TextView btnConfirm;// 点击按钮
    private TextView tvTitle;
    private ListView lvStageDetail;
    private BaseAdapter adapter;

    public StageDetailInfoDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_stage_detail);
        // The window size is set after the content view. initViews has to run before the adapter
        // is attached, because it looks up lvStageDetail.
        createDialog(context);
        initViews();
        stageList = new ArrayList<>();
        adapter = new StageInfoAdapter(context,stageList);
        lvStageDetail.setAdapter(adapter);
    }

    private void initViews() {
        lvStageDetail = (ListView) findViewById(R.id.lv_stage_info);
        // Rows are separated by an opaque light-grey divider 2 px high.
        lvStageDetail.setDivider(new ColorDrawable(0xFFEEEEEE));
        lvStageDetail.setDividerHeight(2);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StageDetailInfoDialog.this.dismiss();
            }
        });
    }

    /**
     * 创建dialog
     */
    private void createDialog(Context context) {
        CustomDialogParams.Builder builder = new CustomDialogParams.Builder();
        // The 310 by 280 dp size is converted to pixels with the screen density, and the cast
        // truncates. Example: at density 2.0 this gives 620 by 560 px.
        builder.width(((int) ((310 * context.getResources().getDisplayMetrics().density))));
        builder.gravity(Gravity.CENTER);
        builder.height(((int) ((280 * context.getResources().getDisplayMetrics().density))));
        builder.windowAnimationsStyle(R.style.popup_anim_style);
        CustomDialogParams customDialogParams = builder.build();
        customDialogParams.apply(this);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getBtnConfirm() {
        return btnConfirm;
    }

    /**
     * Replaces the contents in place rather than swapping lists, so the adapter, which holds
     * stageList, sees the new rows after the notify call.
     */
    public void changeListData(List<IDetailInfo> data) {
        stageList.clear();
        stageList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public class StageInfoAdapter extends BaseAdapter{
        private Context mContext;
        private List<IDetailInfo> mList;

        public StageInfoAdapter(Context context,List<IDetailInfo> list){
            mContext = context;
            mList = list;
        }
        @Override
        public int getCount() {
            // A null list counts as empty.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public IDetailInfo getItem(int position) {
            // Unlike getCount, this method and getView pass position straight to get, so an
            // out-of-range index goes to the list unchecked.
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is passed in. The holder is stored
            // as the view's tag so a recycled view finds its holder again.
            if(convertView == null){
                convertView = View.inflate(mContext,R.layout.item_stage_detail,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.bindData(mList.get(position));
            return convertView;
        }
    }

    public class ViewHolder {
        private TextView date;
        private TextView amount;
        private TextView taxes;

        public ViewHolder(View view) {
            date = (TextView) view.findViewById(R.id.stage_info_date);
            amount = (TextView) view.findViewById(R.id.stage_info_amount);
            taxes = (TextView) view.findViewById(R.id.stage_info_taxes);
        }

        /**
         * The amount and fee are prefixed with a yuan sign and shown exactly as returned, with no
         * number formatting.
         */
        public void bindData(IDetailInfo data) {
            date.setText(data.getDate());
            amount.setText("¥" + data.getAmount());
            taxes.setText("¥" + data.getTaxes());
        }
    }

    /**
     * 分期账单信息
     */
    public interface IDetailInfo {
        //账单日期
        String getDate();
        //分期金额
        String getAmount();
        //费用（费率）
        String getTaxes();
    }
}
