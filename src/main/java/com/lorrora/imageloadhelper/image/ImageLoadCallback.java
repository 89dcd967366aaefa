/*
 * Adds nothing to Callback; ImageParam holds one and ImageLoadHelper passes it only to ImageView
 * loads.
 */
package com.lorrora.imageloadhelper.image;

import com.lorrora.imageloadhelper.helper.Callback;

public interface ImageLoadCallback extends Callback {
}
