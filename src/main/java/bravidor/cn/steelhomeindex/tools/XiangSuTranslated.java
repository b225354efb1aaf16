/*
 * Converts density-independent sizes to pixels for views built in code.
 */
package bravidor.cn.steelhomeindex.tools;

import android.content.Context;

/**
 * 像素转换
 */
public class XiangSuTranslated {

    /**
     * dp to px, rounded: 12dp at density 3 gives 36px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5px, where a plain cast would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
