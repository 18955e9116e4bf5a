/*
 * Switches the status bar between dark and light text by setting or clearing one system UI
 * visibility flag on the activity's decor view.
 */
package com.bralerix.phonering.util;

import android.app.Activity;
import android.view.View;

public class StatusBarCompat {

    /**
     * 状态栏文字颜色：dark 为 true 时深色文字，否则浅色文字。
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Starting from the current flags keeps any other system UI flags that are already set.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
