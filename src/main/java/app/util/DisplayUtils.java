/*
 * Converts lengths between dp and pixels from the display metrics, optionally shrunk by the shared
 * dpScale factor or scaled by horizontal dpi over 160, and reads screen and status bar sizes.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

/**
 * Display Utilities
 */
public class DisplayUtils {

    /**
     * Shared by every method ending in Scaled; changing it changes their results for all callers.
     */
    public static float dpScale = 0.95f;

    /**
     * 屏幕水平 dpi 与 160 的比值
     */
    public static float getXdpiScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For xdpi 320 this gives 2.0, so scaleByXdpi turns 10 into 20 and scaleByInverseXdpi
        // turns 20 back into 10.
        return dm.xdpi / 160.0f;
    }


    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 按照屏幕水平 dpi 的比例修改长度值
     */
    public static int scaleByXdpi(Context context, int px) {
        float rate = getXdpiScale(context);
        return Math.round(px * rate);
    }

    /**
     * 按照屏幕水平 dpi 的比例还原长度值
     */
    public static int scaleByInverseXdpi(Context context, int px) {
        float rate = getXdpiScale(context);
        return Math.round(px / rate);
    }

    /**
     * dp转px(考虑手机屏幕密度)
     */
    public static int dpToPx(Context context, float dp) {
        float density = getDensity(context);
        // Adding 0.5 before the int cast rounds to nearest for positive input, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * px 转为 dp(考虑手机屏幕密度)
     */
    public static int pxToDp(Context context, float px) {
        float density = getDensity(context);
        return (int) (px / density + 0.5f);
    }

    /**
     * dp转px(考虑手机屏幕密度)并按照一定的比例缩放
     */
    public static int dpToPxScaled(Context context, float dp) {
        float density = getDensity(context);
        // Density is multiplied by dpScale first, e.g. 100 dp at density 2.0 gives 100 × 1.9 + 0.5
        // = 190.5, cast to 190.
        return (int) (dp * (density * dpScale) + 0.5f);
    }

    /**
     * px 转为 dp(考虑手机屏幕密度)并按照一定的比例还原
     */
    public static int pxToDpScaled(Context context, float px) {
        float density = getDensity(context);
        return (int) (px / (density * dpScale) + 0.5f);
    }

    /**
     * 获得屏幕高度
     *
     * @param context 上下文
     * @return 高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获得屏幕宽度
     *
     * @param context 上下文
     * @return 宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightDp(Context context) {
        float density = getDensity(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // No rounding here: 1920 px at density 2.75 is 698.18, cast to 698.
        return (int) (dm.heightPixels / density);
    }

    public static int getScreenWidthDp(Context context) {
        float density = getDensity(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / density);//dm.widthPixels 屏幕真实的宽度(px)   density屏幕密度
    }

    public static int getStatusBarHeight(Context context) {
        try {
            // The status bar dimension id is read by reflection from the platform's internal
            // R$dimen class; any failure along the way returns -1, which callers must treat as
            // unknown.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            return context.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
