/*
 * Lets an adapter push row data and its position into a ViewHolder.
 */
package comq.quxiaoyuan.xysh.recycler;

public interface ICell {
    void setData(Object data, int position);
}
