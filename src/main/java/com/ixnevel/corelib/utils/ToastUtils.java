/*
 * Shows toast messages in three styles: plain system toasts centred on screen, one shared toast
 * with a custom layout that every showCenterToast call reuses, and a new warning toast built on
 * each call. The plain show overloads all lead into the two three-argument show methods, which run
 * on the caller's thread. The custom-layout methods first move to the main thread through
 * UIThreadUtil. ensureToast creates the shared toast lazily, and it is then kept for the life of
 * the process.
 */
package com.ixnevel.corelib.utils;

import android.app.Application;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.R;
import com.galnerex.mrouter.core.BuildConfigs;

public class ToastUtils {

  /**
   * Gravity used by both three-argument show methods; the custom toasts set their own gravity
   * instead.
   */
  private static int GRAVITY = Gravity.CENTER;

  public static void showLong(String message) {
    show(message, Toast.LENGTH_LONG);
  }

  public static void showShort(String message) {
    show(message, Toast.LENGTH_SHORT);
  }

  public static void showLong(Context context, int id) {
    show(context, id, Toast.LENGTH_LONG);
  }

  public static void showShort(Context context, int id) {
    show(context, id, Toast.LENGTH_SHORT);
  }

  public static void show(String message) {
    show(message, Toast.LENGTH_SHORT);
  }

  public static void show(Context context, @StringRes int id) {
    show(context, id, Toast.LENGTH_SHORT);
  }

  /**
   * Uses the application from BuildConfigs instead of a caller context and runs on the calling
   * thread, so it needs a thread with a Looper, normally the main thread.
   */
  public static void show(String message, int duration) {
    Toast toast = Toast.makeText(BuildConfigs.getInstance().getApplication(), null, duration);
    toast.setText(message);
    toast.setGravity(GRAVITY, 0, 0);
    toast.show();
  }

  public static void show(Context context, int id, int duration) {
    Toast toast = Toast.makeText(context, null, duration);
    toast.setText(id);
    toast.setGravity(GRAVITY, 0, 0);
    toast.show();
  }

  /**
   * Single toast shared by both showCenterToast overloads; each call rewrites its text view and
   * shows it again instead of stacking new toasts.
   */
  private static Toast mToast;

  public static void showCenterToast(@StringRes final int str){
    UIThreadUtil.ensureRunOnMainThread(() -> {
      ensureToast();
      View toastRoot = mToast.getView();
      if (null != toastRoot) {
        TextView toastTitle = (TextView) toastRoot.findViewById(R.id.id_tv_toast);
        toastTitle.setText(XSResourceUtil.getString(str));
        mToast.show();
      }
    });
  }

  /**
   * Synchronized so that two threads can't both see null and build separate toasts; the layout is
   * inflated only when the new toast has no view.
   */
  private synchronized static void ensureToast(){
    if (mToast == null){
      Application application = BuildConfigs.getInstance().getApplication();
      mToast = new Toast(application);
      if (mToast.getView() == null){
        LayoutInflater inflater = LayoutInflater.from(application);
        View view = inflater.inflate(R.layout.ssound_layout_toast_login, null);
        mToast.setView(view);
      }
      mToast.setGravity(Gravity.CENTER, 0, 0);
    }
  }

  public static void showCenterToast(final String str) {
    UIThreadUtil.ensureRunOnMainThread(() -> {
      ensureToast();
      View toastRoot = mToast.getView();
      TextView toastTitle = (TextView) toastRoot.findViewById(R.id.id_tv_toast);
      toastTitle.setText(str);
      mToast.show();
    });
  }

  /**
   * Unlike the center toasts, this builds a new toast and inflates the warning layout on every
   * call; nothing is shown if the inflater service is unavailable.
   */
  public static void showWarnToast(final String str){
    UIThreadUtil.ensureRunOnMainThread(() -> {
      Application application = BuildConfigs.getInstance().getApplication();
      LayoutInflater inflater = (LayoutInflater)application.
          getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if (inflater != null){
        View layout = inflater.inflate(R.layout.ssound_toast_warn,
            null);
        TextView toastContent = (TextView) layout.findViewById(R.id.id_tv_toast);
        toastContent.setText(str);
        Toast toast = new Toast(application);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
      }
    });
  }
}
