package com.raltebex.nmc.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.raltebex.nmc.R;
import com.raltebex.nmc.util.AppUtil;
import com.raltebex.nmc.util.LogManager;

/**
 * The app's message dialogs, all on the common_alert_dialogue layout: a title, a message and one
 * button that closes the dialog. Each screen keeps its own manager; a manager shows one dialog at
 * a time, and a new message replaces the one still showing.
 */
public class AlertDialogManager {

    private Dialog alertDialog;

    /**
     * A dialog with the given title and message. With cancelable true, back or a touch outside also
     * closes it; with false the button is the only way out.
     */
    public void showAlertDialog(Context context, String title, String message, boolean cancelable) {
        showDialog(context, title, message, null, cancelable);
    }

    /**
     * The no-network message.
     */
    public void showAlertInternetConnection(Context context) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(R.string.text_connection_error_heading),
                context.getString(R.string.text_connection_error_message), null, false);
    }

    /**
     * The message for a request that failed or got an empty or unreadable reply.
     */
    public void showAlertServerFailed(Context context) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(R.string.server_error),
                context.getString(R.string.something_went_wrong), null, false);
    }

    /**
     * A message from the server or the screen (an error text, or a result such as a success
     * note) under the default heading.
     */
    public void showAlertWithMessage(Context context, String message) {
        if (context == null) {
            return;
        }
        showDialog(context, context.getString(R.string.text_deafult_message_heading), message, null, false);
    }

    /**
     * A dialog whose single button carries buttonText.
     */
    public void showAlertDialogSingleButton(Context context, String title, String message, String buttonText) {
        showDialog(context, title, message, buttonText, false);
    }

    /**
     * Builds and shows the dialog. Replies can arrive after the screen has closed, so nothing is
     * shown for a missing or finishing activity; a context that is not an activity cannot hold a
     * dialog window and gets the message as a toast.
     */
    private void showDialog(Context context, String title, String message, String buttonText, boolean cancelable) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            AppUtil.makeToast(context, message, true);
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogManager.printLog("AlertDialogManager", "Screen closed, alert not shown: " + message);
            return;
        }
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_alert_dialogue);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            TextView textTitle = dialog.findViewById(R.id.title);
            TextView textMessage = dialog.findViewById(R.id.description);
            Button buttonOk = dialog.findViewById(R.id.button_cancel);
            textTitle.setText(title);
            textMessage.setText(message);
            if (buttonText == null) {
                buttonOk.setText(R.string.text_btn_ok);
            } else {
                buttonOk.setText(buttonText);
            }
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (alertDialog == dialog) {
                        alertDialog = null;
                    }
                }
            });
            alertDialog = dialog;
            dialog.show();
        } catch (Exception e) {
            LogManager.printLog("AlertDialogManager", "Alert not shown: " + e);
        }
    }
}
