/*
 * Lays out an optional header, the item list and an optional footer as one adapter range, and
 * routes each position to the header, footer or item create and bind hooks. Header and footer use
 * reserved view types at the minimum int values, which are checked before the subclass's item
 * type. The setters only store values and never notify observers, so callers must call a notify
 * method after changing them.
 */
package comq.quxiaoyuan.xysh.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional header and footer around the items. Positions are adapter positions:
 * with a header it is position 0, and the first item is position 1.
 */
public abstract class HeaderRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    /**
     * Subclass item view types must avoid these two values, or onCreateViewHolder would send those
     * items to the header or footer hooks.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private Object header;
    private Object footer;
    /**
     * setItems(null) is allowed, and getItemCount then treats the list as empty.
     */
    private List<T> items = new ArrayList<>();

    public void setHeader(Object header) {
        this.header = header;
    }

    public Object getHeader() {
        return header;
    }

    public void setFooter(Object footer) {
        this.footer = footer;
    }

    public Object getFooter() {
        return footer;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * @param position adapter position of an item row
     */
    public T getItem(int position) {
        // Example: with a header, position 1 maps to items index 0; without one, position 1 is
        // index 1.
        return items.get(position - getHeaderCount());
    }

    private int getHeaderCount() {
        return header == null ? 0 : 1;
    }

    private boolean isHeader(int position) {
        return header != null && position == 0;
    }

    private boolean isFooter(int position) {
        // Example: a header, three items and a footer give a count of 5, with the footer at
        // position 4.
        return footer != null && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + (items == null ? 0 : items.size()) + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The header is checked first, so with a header and a footer but no items, position 0 is
        // the header and position 1 the footer.
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        // Receives the adapter position, not the item index, so use getItem to reach the item.
        return getCustomerItemViewType(position);
    }

    /**
     * View type of the item row at this adapter position.
     */
    public int getCustomerItemViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (isHeader(position)) {
            onBindHeaderViewHolder(holder, position);
        } else if (isFooter(position)) {
            onBindFooterViewHolder(holder, position);
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    protected abstract VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Needed only by adapters that set a footer.
     */
    protected VH onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Throws rather than returning null, so setting a footer requires overriding this method.
        throw new UnsupportedOperationException("no footer view holder");
    }

    protected void onBindHeaderViewHolder(VH holder, int position) {
    }

    protected void onBindFooterViewHolder(VH holder, int position) {
    }

    protected abstract void onBindItemViewHolder(VH holder, int position);
}
