/*
 * Static builders for the viewer's dialogs. Each one creates an AlertDialog, shows it and returns
 * it so the caller can dismiss it. Input dialogs build their content in code on top of
 * verticalLayout. Results travel back only as Messages through send, so the caller's Handler
 * decides which thread handles them. A null Handler turns every button into a plain dismiss with
 * no result.
 */
package com.evtania.app.base.view.compat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtania.app.signserver.NtkoSignServerLoginDialogHandler;
import com.evtania.app.signserver.StampPasswordHandler;
import com.evtania.app.support.SignServer;
import com.evtania.app.support.appcompat.Credentials;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;

import java.util.List;

/**
 * 阅读器使用的对话框。对话框的结果以 Message 发给调用方给出的 Handler：
 * <ul>
 * <li>登录框：what 为 NtkoSignServerLoginDialogHandler.LOGIN_SUBMIT，obj 为 Credentials；取消为 LOGIN_CANCELED</li>
 * <li>印章密码框：what 为 StampPasswordHandler.PASSWORD_SET，obj 为密码；取消为 PASSWORD_CANCELED</li>
 * <li>印章列表：what 为 0，data 中 "StampSelected" 为所选印章；取消为 1</li>
 * <li>文字输入框：what 为 BUTTON_POSITIVE，data 中 "TextValue" 为输入的文字；取消时不发消息</li>
 * <li>提示框：what 为 BUTTON_POSITIVE 或 BUTTON_NEGATIVE</li>
 * </ul>
 */
public final class AppCompatAlertDialog {

    private AppCompatAlertDialog() {
    }

    /**
     * Converts density-independent pixels to rounded pixels; at density 2.75, 20 dp becomes 55 px.
     */
    private static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    private static LinearLayout verticalLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The sides get full padding, the top half of it by integer division, and the bottom none.
        // With 55 px that gives 55, 27, 55, 0.
        int pad = dp(context, 20);
        layout.setPadding(pad, pad / 2, pad, 0);
        return layout;
    }

    /**
     * The data Bundle is attached only when one is given. Results without data rely on what and
     * obj alone.
     */
    private static void send(Handler handler, int what, Object obj, Bundle data) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(what, obj);
        if (data != null) {
            message.setData(data);
        }
        handler.sendMessage(message);
    }

    /**
     * A plain notice with one OK button that only dismisses; nothing is reported back.
     */
    public static AlertDialog showAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static AlertDialog showProgressDialog(Context context, String title, String message, boolean cancelable) {
        LinearLayout layout = verticalLayout(context);
        // Reuses the padded layout but switches it to horizontal so the spinner and the message
        // sit side by side.
        layout.setOrientation(LinearLayout.HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setText(message);
        // The left padding separates the message from the spinner.
        text.setPadding(dp(context, 16), 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(cancelable)
                .show();
    }

    public static AlertDialog showPromptDialog(Context context, String title, String message, String positive,
                                               String negative, final Handler handler) {
        // Not cancelable, so the dialog ends only through its two buttons. The handler therefore
        // always gets BUTTON_POSITIVE or BUTTON_NEGATIVE.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(handler, DialogInterface.BUTTON_POSITIVE, null, null);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(handler, DialogInterface.BUTTON_NEGATIVE, null, null);
                    }
                })
                .show();
    }

    public static AlertDialog showTextInputDialog(Context context, String title, final Handler handler) {
        LinearLayout layout = verticalLayout(context);
        final EditText input = new EditText(context);
        // The numeric input type makes the soft keyboard offer digits. The result is still sent as
        // a string under "TextValue".
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(input);
        // Only the positive button has a listener, so cancel, back or an outside touch dismiss
        // without sending anything.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle data = new Bundle();
                        data.putString("TextValue", input.getText().toString());
                        send(handler, DialogInterface.BUTTON_POSITIVE, null, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static AlertDialog showLoginDialog(Context context, String title, SignServer signServer,
                                              final Handler handler) {
        LinearLayout layout = verticalLayout(context);
        final EditText userName = new EditText(context);
        userName.setSingleLine(true);
        userName.setHint("用户名");
        final EditText password = new EditText(context);
        password.setSingleLine(true);
        password.setHint("密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The user name is prefilled only when the server supplies a default; the password always
        // starts empty.
        if (signServer != null && signServer.getDefaultUserName() != null) {
            userName.setText(signServer.getDefaultUserName());
        }
        layout.addView(userName);
        layout.addView(password);
        // Non-cancelable, so the handler always learns the outcome: LOGIN_SUBMIT with the typed
        // credentials, which may be empty strings, or LOGIN_CANCELED.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Fields are read at click time, so the credentials hold whatever is in
                        // the boxes then, edited or prefilled.
                        Credentials credentials = new Credentials(userName.getText().toString(),
                                password.getText().toString());
                        send(handler, NtkoSignServerLoginDialogHandler.LOGIN_SUBMIT, credentials, null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(handler, NtkoSignServerLoginDialogHandler.LOGIN_CANCELED, null, null);
                    }
                })
                .show();
    }

    public static AlertDialog showPasswordAlert(Context context, String hint, String title, final Handler handler) {
        LinearLayout layout = verticalLayout(context);
        final EditText password = new EditText(context);
        password.setSingleLine(true);
        password.setHint(hint);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        // Non-cancelable, so the handler always gets either PASSWORD_SET or PASSWORD_CANCELED.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed password travels as obj, and is the empty string when nothing
                        // was entered.
                        send(handler, StampPasswordHandler.PASSWORD_SET, password.getText().toString(), null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(handler, StampPasswordHandler.PASSWORD_CANCELED, null, null);
                    }
                })
                .show();
    }

    public static AlertDialog showDigitalStampListDialog(Context context, final List<SignServerRegisteredStamp> stamps,
                                                         String positive, String negative, final Handler handler) {
        // A null list is treated as empty, so neither the loop nor the later get calls touch it.
        final int count = stamps == null ? 0 : stamps.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            SignServerRegisteredStamp stamp = stamps.get(i);
            // Shows the sign name, or the serial number when the name is null.
            names[i] = stamp.getSignName() != null ? stamp.getSignName() : stamp.getSignSN();
        }
        // A one-element array lets the anonymous listeners update the selection. It starts on the
        // first item, or at -1 when the list is empty and nothing can be chosen.
        final int[] checked = {count > 0 ? 0 : -1};
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setCancelable(false)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The range check covers the empty list: with count 0 the index is -1, so
                        // confirming sends what 1, exactly as cancel would.
                        if (checked[0] >= 0 && checked[0] < count) {
                            Bundle data = new Bundle();
                            // With three stamps and the second one tapped, checked[0] is 1, so
                            // stamps.get(1) goes out under "StampSelected" with what 0.
                            data.putParcelable("StampSelected", stamps.get(checked[0]));
                            send(handler, 0, null, data);
                        } else {
                            send(handler, 1, null, null);
                        }
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send(handler, 1, null, null);
                    }
                })
                .show();
    }
}
