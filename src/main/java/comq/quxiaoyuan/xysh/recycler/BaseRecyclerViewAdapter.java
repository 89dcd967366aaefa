/*
 * Binds item, header and footer rows by handing their data to the ViewHolder through
 * ICell.setData, so subclasses only create holders that implement ICell. A holder that does not
 * implement it makes binding throw a NullPointerException with a message. Header and footer
 * binding run the parent's logic first.
 */
package comq.quxiaoyuan.xysh.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseRecyclerViewAdapter<T> extends HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, T> {

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ICell) {
            ICell iCell = (ICell) holder;
            // The position is passed on unchanged, so a holder sees the same value this method
            // received.
            iCell.setData(getItem(position), position);
        } else {
            throw new NullPointerException("此ViewHolder未实现ICell接口");
        }
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);
        if (holder instanceof ICell) {
            ICell iCell = (ICell) holder;
            iCell.setData(getFooter(), position);
        } else {
            throw new NullPointerException("此ViewHolder未实现ICell接口");
        }
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        if (holder instanceof ICell) {
            ICell iCell = (ICell) holder;
            iCell.setData(getHeader(), position);
        } else {
            throw new NullPointerException("此ViewHolder未实现ICell接口");
        }
    }

    protected LayoutInflater getLayoutInflater(ViewGroup parent) {
        // Inflating from the parent's context gives new rows the parent's theme.
        return LayoutInflater.from(parent.getContext());
    }
}
