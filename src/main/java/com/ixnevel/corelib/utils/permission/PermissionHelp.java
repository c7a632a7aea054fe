/*
 * Fluent helper for Android runtime permissions on an Activity or a support Fragment: call with,
 * then permissionCode and permissions, then request. request keeps the callback in a static map
 * keyed by the code and passes whatever PermissionUtils.checkPermission returns to
 * requestPermission. The host later hands its result to requestResult, which checks again and
 * either calls success or shows a dialog for the first remaining permission.
 */
package com.ixnevel.corelib.utils.permission;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.utils.XSDialogUtils;

import java.util.List;

public class PermissionHelp {
    /**
     * Pending callbacks by request code, shared by all instances. A second put with the same code
     * replaces the first, as when two requests both keep the default code 1.
     */
    private static final SparseArray<PermissionReturn> sContainer = new SparseArray<>();
    // 当前请求的权限码(如果有多个请求必须使用不同的值)
    private int mPermissionCode = 1;
    // 该权限请求的所有权限
    private String[] mPermissions;
    // 调用当前类的对象(必须为：Activity或者Fragment)
    private Object mObject;

    private PermissionHelp(Object object) {
        mObject = object;
    }

    public static PermissionHelp with(Activity obj) {
        return new PermissionHelp(obj);
    }

    public static PermissionHelp with(Fragment obj) {
        return new PermissionHelp(obj);
    }

    public PermissionHelp permissionCode(int code) {
        mPermissionCode = code;
        return this;
    }

    public PermissionHelp permissions(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(PermissionReturn back) {
        // Before API 23 permissions are granted at install time, so success is called at once and
        // nothing is stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            back.success();
        } else {
            // Stored before the check so requestResult can find it. It stays stored even when the
            // check returns an empty list.
            sContainer.put(mPermissionCode, back);
            List<String> checkRet = PermissionUtils.checkPermission(mObject, mPermissions);
            if (checkRet.size() > 0) {
                PermissionUtils.requestPermission(mObject, checkRet, mPermissionCode);
            } else {
                back.success();
            }
        }
    }

    public static void requestResult(Object obj, int code, String[] permissions) {
        if (obj instanceof Activity || obj instanceof Fragment) {
            PermissionReturn back = sContainer.get(code);
            if (back != null) {
                List<String> checkRet = PermissionUtils.checkPermission(obj, permissions);
                if (checkRet.size() > 0) {
                    Activity context = PermissionUtils.getActivity(obj);
                    if (context != null) {
                        String permission = checkRet.get(0);
                        XSDialogUtils.showNoPermissionDialog(context, permission);
                    }
                } else {
                    back.success();
                }
            }
            // Clears every pending callback, not just this code's, so only one request can be
            // awaited at a time. After the dialog path no callback method is called.
            sContainer.clear();
            return;
        }
        // Any other caller type, including null, ends here.
        throw new IllegalThreadStateException("参数不合法");
    }
}
