/*
 * Colors the status bar and, in dark mode, also switches its icons and text to a dark tint. On API
 * 21 and up the color goes straight to the window; on API 19 and 20 the bar is made translucent
 * and a SystemBarTintManager draws the color behind it; below 19 nothing changes. Dark icons are
 * set through MIUI's window extra flag, else Meizu's hidden layout flag, both reached by
 * reflection, else on API 23+ through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The two Tint methods differ
 * only in taking a color value or a color resource id.
 */
package com.pridatra.npc.monyethem.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jyx.uitl.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * color is an ARGB value. When darkModel is false only the color is set and the icon tint is
     * left unchanged; when true, the color is set first and the icons are darkened afterwards.
     */
    public static void setStatusBarTint(Activity activity, boolean darkModel, int color) {
        if (!darkModel) {//正常模式
            setStatusBarColor(activity, color);
        } else {//亮色模式
            setStatusBarColor(activity, color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // MIUI is checked before Flyme, and the stock API 23 path runs only when neither
                // matches, so a MIUI device takes the reflection route even on API 23+.
                if (OSUtil.isMiui()) {
                    setMiuiStatusBarDarkMode(activity, darkModel);

                } else if (OSUtil.isFlyme()) {
                    setMeizuStatusBarDarkIcon(activity, darkModel);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // setSystemUiVisibility below replaces the whole visibility flag set with
                    // LIGHT_STATUS_BAR alone, so layout flags set earlier, such as those from
                    // setTranslucentStatus, are dropped.
                    Window window = activity.getWindow();
                    //添加Flag把状态栏设为可绘制模式
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //清除透明状态栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //设置状态栏字体为深色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * Same steps as setStatusBarTint, except that color is a color resource id.
     */
    public static void setStatusBarTintResource(Activity activity, boolean darkModel, int color) {
        if (!darkModel) {//正常模式
            setStatusBarColorResource(activity, color);
        } else {//亮色模式
            setStatusBarColorResource(activity, color);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (OSUtil.isMiui()) {
                    setMiuiStatusBarDarkMode(activity, darkModel);

                } else if (OSUtil.isFlyme()) {
                    setMeizuStatusBarDarkIcon(activity, darkModel);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Window window = activity.getWindow();
                    //添加Flag把状态栏设为可绘制模式
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    //清除透明状态栏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //设置状态栏字体为深色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            //透明状态栏
            setTranslucentStatus(activity);
            //状态栏
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            //开启状态栏的控制
            tintManager.setStatusBarTintEnabled(true);
            //设置状态栏颜色
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * 设置状态栏颜色，通过资源id
     */
    public static void setStatusBarColorResource(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            // The resource id is resolved to an ARGB value here, while the API 19–20 branch hands
            // the id itself to the tint manager.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            //透明状态栏
            setTranslucentStatus(activity);
            //状态栏
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            //开启状态栏的控制
            tintManager.setStatusBarTintEnabled(true);
            //设置状态栏颜色
            tintManager.setStatusBarTintResource(colorId);
        }
    }

    /**
     * 设置Window为透明状态栏
     */
    @TargetApi(value = 19)
    public static void setTranslucentStatus(Activity activity) {
        // On API 21 and up the bar is made transparent and content is laid out behind it instead
        // of using the translucent flag; setStatusBarColor calls this only on API 19–20, so this
        // branch runs only for direct callers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = activity.getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置为全屏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            Window window = activity.getWindow();
            //设置Flag为透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 已知系统类型时，设置状态栏黑色字体图标。
     *
     * @return 是否设置成功
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Reads the dark-mode bit from MiuiWindowManager$LayoutParams and applies it with
        // Window.setExtraFlags(value, mask): passing the bit as both sets it, and passing 0 with
        // the bit as mask clears it. Any reflection failure, as on a system without these members,
        // returns false before the API 23 step runs; a null window also returns false.
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
            } catch (Exception e) {
                return false;
            }

            // Errors from this second step are swallowed, so true is returned once the MIUI flag
            // was applied.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Android 6.0可以直接改
                    if (darkmode) {
                        // LAYOUT_FULLSCREEN is added with the light flag so content stays laid out
                        // behind the bar; the false case clears every visibility flag by passing
                        // 0.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//状态栏透明且黑色字体
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
            }

            return true;
        }
        return false;
    }

    /**
     * 改变魅族的状态栏字体为黑色
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        // Flips Meizu's dark-icon bit inside the hidden meizuFlags field of the window's
        // LayoutParams, with both fields reached by reflection and their access forced. Returns
        // true only when every step succeeds; any exception, as on a system without these fields,
        // leaves false.
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Only that bit changes and the other Meizu flags are kept: e.g. value 0b0101
                    // with bit 0b0010 becomes 0b0111 when dark and stays 0b0101 when not.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // setAttributes is what makes the window apply the changed LayoutParams.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
