/*
 * Small view helpers: clamp a ratio to a whole percentage, format a millisecond duration as
 * minutes:seconds, and set system-bar visibility flags by API level.
 */
package app.util;

import android.os.Build;
import android.view.View;

public class UiUtils {

    /**
     * Read once at class load; setFullscreen compares it against the version codes.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * 计算百分比
     */
    public static int percent(long value, long max) {
        // Stays 0 when max is 0 or negative. Otherwise value 30 of max 200 gives 0.15 × 100 = 15,
        // and 250 of 200 is clamped to 100.
        int percent = 0;
        if (max > 0) {
            // 注意，数据丢失，所以需要转为float或double
            percent = (int) (1.0 * value / max * 100);
        }
        // 考虑进度超过100%或者小于0
        return Math.min(Math.max(0, percent), 100);
    }

    /**
     * 将播放时间转为00:00的格式
     */
    public static String formatTime(long duration) {
        StringBuilder time = new StringBuilder();

        // Minutes are not wrapped at 60. For example, 700000 ms gives "11:40", 125000 ms gives
        // "02:05", and 5400000 ms gives "90:00".
        long minute = duration / 60000;
        long seconds = duration % 3600000 % 60000 / 1000;

        // Pads to two digits; a zero falls to the last branch and becomes "00".
        if (minute >= 10) {
            time.append(minute);
        } else if (minute > 0) {
            time.append(0).append(minute);
        } else {
            time.append(0).append(0);
        }

        time.append(":");

        if (seconds >= 10) {
            time.append(seconds);
        } else if (seconds > 0) {
            time.append(0).append(seconds);
        } else {
            time.append(0).append(0);
        }

        return time.toString();


    }

    /**
     * 为true时显示系统栏，否则按系统版本尽量隐藏系统栏
     */
    public static void setFullscreen(View rootView, boolean showSystemBars) {
        if (rootView == null)
            return;

        // Passing true resets the flags to visible, undoing any of the hiding combinations below.
        // SYSTEM_UI_FLAG_IMMERSIVE keeps the bars hidden while the user interacts with the view,
        // showing them only on an edge swipe.
        if (showSystemBars) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            // API 19及以上：沉浸式隐藏状态栏和导航栏
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
        // API 16至18：隐藏状态栏并淡化导航栏
        else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            // Below API 16 only the low-profile flag is set, which dims the bars rather than
            // hiding them.
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

}
