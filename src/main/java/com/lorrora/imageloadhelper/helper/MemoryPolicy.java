/*
 * Mirrors Picasso's MemoryPolicy. toPicasso maps by constant name, so the names must match
 * Picasso's exactly.
 */
package com.lorrora.imageloadhelper.helper;

/** 内存缓存策略 */
public enum MemoryPolicy {
    /** 不从内存缓存读取 */
    NO_CACHE,
    /** 不写入内存缓存 */
    NO_STORE;

    com.squareup.picasso.MemoryPolicy toPicasso() {
        return com.squareup.picasso.MemoryPolicy.valueOf(name());
    }
}
