/*
 * Static helpers that open an email composer or the phone dialer from the activity
 * XSActivityManager reports as current. autoContact picks one by checking whether the text is an
 * email address or an 11-character phone number. Both launchers do nothing when there is no
 * current activity.
 */
package com.galnerex.my.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Patterns;

import com.ixnevel.corelib.utils.XSActivityManager;

public class ContactUtils {


    /**
     * Private so the class is used only through its static methods.
     */
    private ContactUtils() {
    }

    /**
     * 打开邮件类应用向指定邮箱发送反馈
     *
     * @param email
     */
    public static void contactEmail(@NonNull String email) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle mail, with the subject and
        // body filled in beforehand.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + email));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "反馈主题");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "反馈内容");
        Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null) {
            activity.startActivity(Intent.createChooser(emailIntent, "请选择邮件类应用"));
        }
    }

    /**
     * 打开拨号界面拨打指定电话号码
     * @param phone
     */
    public static void contactPhone(@NonNull String phone) {
        // ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = XSActivityManager.singleInstance().currentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 自动判断是邮箱或者电话号码
     *
     * @param info
     */
    public static void autoContact(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        // The email test runs first; "12345678901" fails it, has length 11 and matches PHONE, so
        // it opens the dialer, while "1234567" is ignored without any feedback.
        if (Patterns.EMAIL_ADDRESS.matcher(info).matches()) {
            contactEmail(info);
        } else {
            //目前只支持11位手机号码
            if (info.length() == 11) {
                if (Patterns.PHONE.matcher(info).matches()) {
                    contactPhone(info);
                }
            }
        }
    }
}
