/*
 * Success and failure hooks for an image load; the nested EmptyCallback ignores both, for when a
 * Callback is required but no reaction is wanted.
 */
package com.lorrora.imageloadhelper.helper;

public interface Callback {

    /**
     * 当图片加载成功的时候调用
     */
    void onSuccess();

    /**
     * 当图片加载失败的时候调用
     */
    void onError(Exception e);

    /**
     * Empty callback
     */
    class EmptyCallback implements Callback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Exception e) {
        }
    }
}
