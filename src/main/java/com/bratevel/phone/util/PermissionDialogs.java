/*
 * Builds and shows two modal dialogs from inflated layouts, a terms dialog and a permission
 * prompt, both in the commondialog1 style. Each button gets a listener that dismisses the dialog
 * and then reports to the shared callback, so callers learn the outcome only through that
 * callback. Neither dialog can be closed with back or an outside touch.
 */
package com.bratevel.phone.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;

/**
 * 权限请求提示弹框提示
 */
public final class PermissionDialogs {
  /**
   * 弹出条款Dialog(自定义)
   *
   * @param context  上下文
   * @param callback 按钮回调
   */
  public static void showServiceDialog(Context context, DialogCallback callback) {

    Dialog dialog = new Dialog(context, R.style.commondialog1);

    View view = LayoutInflater.from(context).inflate(R.layout.dialog_service, null);
    TextView tv_content3 = (TextView) view.findViewById(R.id.dialog_permission_request_content3);
    TextView dialog_permission_request_cancel = (TextView) view.findViewById(R.id.dialog_permission_request_cancel);
    TextView dialog_permission_request_btn = (TextView) view.findViewById(R.id.dialog_permission_request_btn);
    // The third content line opens the privacy text through its own listener, independent of the
    // callback.
    tv_content3.setOnClickListener(new PrivacyClickListener(context));
    dialog_permission_request_cancel.setOnClickListener(new DialogConfirmListener(dialog, callback));
    dialog_permission_request_btn.setOnClickListener(new DialogCancelListener(dialog, callback));
    dialog.setContentView(view);
    // With both flags cleared, the dialog closes only through one of its buttons.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }

  /**
   * 权限请求提示弹框
   *
   * @param context  上下文
   * @param title    内容
   * @param button   按钮显示文字
   * @param callback 按钮回调
   */
  public static void showPermissionDialog(Context context, String title, String button, DialogCallback callback) {

    Dialog dialog = new Dialog(context, R.style.commondialog1);

    View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_request, null);
    TextView dialog_permission_request_content = (TextView) view.findViewById(R.id.dialog_permission_request_content);
    // An empty or null title keeps the text set in the layout; an empty button label below does
    // the same.
    if (!TextUtils.isEmpty(title))
      dialog_permission_request_content.setText(title);
    TextView dialog_permission_request_cancel = (TextView) view.findViewById(R.id.dialog_permission_request_cancel);
    TextView dialog_permission_request_btn = (TextView) view.findViewById(R.id.dialog_permission_request_btn);
    if (!TextUtils.isEmpty(button))
      dialog_permission_request_btn.setText(button);

    dialog_permission_request_btn.setOnClickListener(new PermissionCancelListener(dialog, callback));
    dialog_permission_request_cancel.setOnClickListener(new PermissionConfirmListener(dialog, callback));

    dialog.setContentView(view);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.gravity = Gravity.CENTER;
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // The division is integer first: a 1080-pixel screen gives 1080 / 4 = 270, times 3.2 = 864
    // pixels, about 80% of the width, truncated to int.
    lp.width = (int) (dm.widthPixels / 4 * 3.2);
    dialog.getWindow().setAttributes(lp);

    dialog.show();
  }
}
