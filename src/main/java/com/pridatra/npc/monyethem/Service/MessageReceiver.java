/*
 * Receives Tencent XG push callbacks. Registration, unregistration and tag results are only
 * logged. Each pass-through message and each shown notification is written as a row to the
 * Messages table through the SqlHelper singleton, and sets toastnum_key to 1 in Sharedpreference.
 * A shown notification also sends updateListViewIntent so a listening screen can reload. A click
 * clears the app's notifications and logs the action type. Custom content is parsed as JSON only
 * so its "key" value can be logged.
 */
package com.pridatra.npc.monyethem.Service;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jyx.uitl.Sharedpreference;
import com.pridatra.npc.monyethem.db.SqlHelper;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {


    /**
     * Built once per receiver instance and reused for every shown notification; it carries only
     * the action string and no extras.
     */
    private Intent updateListViewIntent = new Intent(
            "com.qq.xgdemo.activity.UPDATE_LISTVIEW");

    /**
     *
     * 注册
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示注册成功，其它表示注册失败
     * @param registerMessage
     *            注册结果
     */

    @Override
    public void onRegisterResult(Context context, int errorCode,

                                 XGPushRegisterResult registerMessage) {

        // A null context or result ends the callback before anything is logged.
        if (context == null || registerMessage == null) {

            return;

        }

        String text = "";

        // errorCode 0 means success; any other value is appended to the logged failure text.
        if (errorCode == 0) {

            text = registerMessage + "注册成功";

            registerMessage.getToken();

        } else {

            text = registerMessage + "注册失败错误码：" + errorCode;

        }

        Log.i("aa", text);

    }

    /**
     *
     * 反注册
     *
     * @param context 上下文
     *
     * @param errorCode 错误码。0表示反注册成功，其它表示反注册失败
     *
     **/

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

        if (context == null) {

            return;

        }

        String text = "";

        if (errorCode == 0) {

            text = "反注册成功";

        } else {

            text = "反注册失败" + errorCode;

        }

        Log.i("aa", text);

    }

    /**
     * 收到透传消息的回调
     * @param context
     *            上下文
     * @param message
     *            消息对象
     */

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        // 获取自定义key-value

        String text = "收到消息:" + message.toString();

        // Custom content is optional; null or an empty string skips the JSON step.
        String customContent = message.getCustomContent();

        if (customContent != null && customContent.length() != 0) {

            try {

                // Malformed JSON raises JSONException, which is printed and swallowed, so the
                // message is still stored below.
                JSONObject obj = new JSONObject(customContent);

                // key为前台配置的key

                if (!obj.isNull("key")) {

                    // Reached only when "key" is present and not JSON null; its value is logged
                    // and not used further.
                    String value = obj.getString("key");

                    Log.d("aa", "get custom value:" + value);

                }

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }
        // Stored with type "text", the same as a shown notification, so rows from both paths share
        // one shape.
        SqlHelper sqlHelper = SqlHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("type", "text");
        cv.put("title", message.getTitle());
        cv.put("message", message.getContent());
        // Local time in the default time zone on a 24-hour clock; the fixed-width yyyy-MM-dd
        // HH:mm:ss form sorts chronologically as plain text.
        cv.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        sqlHelper.insert(cv, "Messages");
        Log.i("aa", "++++++++++++++++透传消息");
        Log.i("aa", text);
        // The key is set to 1, not incremented, so three messages in a row still leave 1.
        Sharedpreference.getinitstance(context).setint("toastnum_key",1);
    }

    /**
     *
     * 通知被展示
     *
     * @param context
     * @param message
     */

    @Override
    public void onNotificationShowedResult(Context context,

                                     XGPushShowedResult message) {

        if (context == null || message == null) {

            return;

        }

        SqlHelper sqlHelper = SqlHelper.getInstance(context);
        ContentValues cv = new ContentValues();
        cv.put("type", "text");
        cv.put("title", message.getTitle());
        cv.put("message", message.getContent());
        cv.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));

        // The row is inserted before the broadcast, so a receiver that reloads on it already finds
        // the new message.
        sqlHelper.insert(cv, "Messages");

        // APP主动刷新列表

        context.sendBroadcast(updateListViewIntent);
        Sharedpreference.getinitstance(context).setint("toastnum_key",1);
        Log.i("aa", "+++++++++++++++++++++++++++++展示通知的回调");
    }

    /**
     *
     * 通知被点击
     *
     * @param context
     *            上下文
     *
     * @param message
     *            消息对象
     *
     */

    @Override
    public void onNotificationClickedResult(Context context,

                                      XGPushClickedResult message) {

        // cancelAll removes every notification this app has posted, and it runs before the null
        // check on message.
        Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        if (message == null) {

            return;

        }

        String text = "";

        // Only action types 0 and 2 set a text; any other value leaves it empty, and an empty line
        // is logged at the end.
        if (message.getActionType() == 0L) {

            // 通知在通知栏被点击

            text = "通知被打开 :" + message;

        } else if (message.getActionType() == 2L) {

            // 通知被清除

            text = "通知被清除 :" + message;

        }

        // 获取自定义key-value

        String customContent = message.getCustomContent();

        // Same optional parsing as onTextMessage; the value is only logged.
        if (customContent != null && customContent.length() != 0) {

            try {

                JSONObject obj = new JSONObject(customContent);

                // key为前台配置的key

                if (!obj.isNull("key")) {

                    String value = obj.getString("key");

                    Log.d("aa", "get custom value:" + value);

                }

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

        Log.i("aa", text);

    }

    /**
     *
     * 设置标签回调
     *
     * @param context
     * @param errorCode
     * @param tagName
     */

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

        if (context == null) {

            return;

        }

        String text = "";

        // The tag name is wrapped in quotes in the log, and a nonzero errorCode is appended on
        // failure.
        if (errorCode == 0) {

            text = "\"" + tagName + "\"设置成功";

        } else {

            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;

        }

        Log.i("aa", text);

    }

    /**
     *
     * 删除标签回调
     *
     * @param context

     * @param errorCode

     * @param tagName

     */

    @Override
    public void onDeleteTagResult(Context context, int errorCode,

                                  String tagName) {

        if (context == null) {

            return;

        }

        String text = "";

        // Follows the same success and failure pattern as onSetTagResult, for a tag deletion.
        if (errorCode == 0) {

            text = "\"" + tagName + "\"删除成功";

        } else {

            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;

        }

        Log.i("aa", text);

    }

}
