/*
 * At index mode - 1, THUMBNAIL_BAR gets 1 and SLIDE_BAR gets 2; every other mode stays 0, which
 * RenderListener's switch handles as its default.
 */
package com.bratevel.pdfreadlib.activity;

import com.bratevel.pdfreadlib.config.DisplayModes;

// 显示模式到 switch 分支序号的映射
final class DisplayModeSwitchMap {
    static final int[] modes = new int[DisplayModes.values().length];

    static {
        try {
            modes[DisplayModes.THUMBNAIL_BAR - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[DisplayModes.SLIDE_BAR - 1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
