/*
 * Treats a null list the same as one with no elements.
 */
package com.lorrora.android.toolkit.util;

import java.util.List;

/**
 * Description: List 辅助类
 */
public class ListUtils {

    public static boolean isEmpty(List list) {
        return null == list || list.isEmpty();
    }
}
