/*
 * Mirrors Picasso's NetworkPolicy. toPicasso maps by constant name, so the names must match
 * Picasso's exactly.
 */
package com.lorrora.imageloadhelper.helper;

/** 磁盘(http)缓存策略 */
public enum NetworkPolicy {
    /** 不从磁盘缓存读取 */
    NO_CACHE,
    /** 不写入磁盘缓存 */
    NO_STORE;

    com.squareup.picasso.NetworkPolicy toPicasso() {
        return com.squareup.picasso.NetworkPolicy.valueOf(name());
    }
}
