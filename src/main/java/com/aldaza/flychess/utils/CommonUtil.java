/*
 * Static helpers for pixel sizes, copying an asset to a file, readable byte sizes and the
 * clipboard. dp2px and copy2clipboard get resources and services from FlyApp's shared instance
 * rather than from a passed Context.
 */
package com.aldaza.flychess.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;

import com.aldaza.flychess.FlyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CommonUtil {
    private static DisplayMetrics sDisplayMetrics;

    /**
     * 获取状态栏的高度，取不到时返回 -1
     *
     * @param activity activity
     * @return int
     */
    public static int getStatusBarHeight(Context activity) {
        int result = -1;
        int resourceId = activity.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, which leaves the result at -1.
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * dp互转
     * 密度
     * @param dp 输入
     * @return int
     */
    public static int dp2px(float dp) {
        float scale = FlyApp.Companion.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void copyFilesFromAssets(Context context, String fileFullName) {
        // The source is always the asset data.zip; fileFullName is only the destination path, and
        // an existing file there is overwritten. Errors are printed and swallowed, so callers get
        // no signal of failure.
        try (InputStream inputStream = context.getAssets().open("data.zip");
             FileOutputStream outputStream = new FileOutputStream(new File(fileFullName))) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String byteToMB(String value) {
        try {
            long val = Long.parseLong(value);
            // The int product 1024*1024*1024 fits in int. For example, 157286400 bytes is 150 MB,
            // and since 150 > 100 it prints as "150 MB". 1536 gives "1.5 KB", and exactly 1024 is
            // not above 1024 so it prints "1024 B". Unparseable text goes to the fallback.
            if (val >= 1024 * 1024 * 1024) {
                float f = (float) val / (1024 * 1024 * 1024);
                return String.format("%.1f GB", f);
            } else if (val >= 1024 * 1024) {
                float f = (float) val / (1024 * 1024);
                return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
            } else if (val > 1024) {
                float f = (float) val / 1024;
                return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
            } else {
                return String.format("%d B", val);
            }
        } catch (Throwable e) {
            return "未知";
        }
    }

    public static void copy2clipboard(String text) {
        try {
            // Any failure, including a null clipboard service, is caught and dropped without
            // notice.
            ClipboardManager clipboard = (ClipboardManager) FlyApp.Companion.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建文本类型ClipData对象
            ClipData clipData = ClipData.newPlainText("Label",text);
            //添加ClipData对象到剪切板中
            clipboard.setPrimaryClip(clipData);
        } catch (Exception e) {
        }
    }
}
