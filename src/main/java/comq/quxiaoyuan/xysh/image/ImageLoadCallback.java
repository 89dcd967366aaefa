/*
 * Adds nothing to the library Callback; it types ImageParam's listener.
 */
package comq.quxiaoyuan.xysh.image;

import com.lorrora.imageloadhelper.helper.Callback;

public interface ImageLoadCallback extends Callback {
}
