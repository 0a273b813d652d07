/*
 * Builds ready-made dialogs for common cases. The WaitDialog instances ignore outside touches, and
 * their back-key handling is either fixed here or supplied by the caller. The CustomDialog prompts
 * carry an OK button labelled from R.string.OK. Prompt methods that take a resource id resolve it
 * to a String first and otherwise behave like the String overloads. None of these methods shows
 * the dialog, so callers must call show on the returned object.
 */
package com.synovo.angel.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.synovo.angel.R;

public final class DialogUtils {
        private DialogUtils() {

        }

        /**
         * Returning true for the back key consumes it so the dialog's default handling never
         * sees it. Other keys pass through. With outside touches also off, the dialog must be
         * closed from code.
         */
        public static WaitDialog createLoginWaitDialog(Context context, String string) {
                WaitDialog mDialog = new WaitDialog.Builder(context).setMessage(string).create();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return KeyEvent.KEYCODE_BACK == keyCode;
                        }
                });
                return mDialog;
        }


        /**
         * Key handling is left entirely to the caller. The supplied listener replaces the back-key
         * blocking used by the other wait dialogs, so a listener that returns false for back lets
         * the dialog's default back handling run.
         */
        public static WaitDialog createWaitDialog(Context context, String string, DialogInterface.OnKeyListener keyListener) {
                WaitDialog mDialog = new WaitDialog.Builder(context).setMessage(string).create();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setOnKeyListener(keyListener);
                return mDialog;
        }


        /**
         * Same back-key and outside-touch setup as the login variant, but no message is set on the
         * builder.
         */
        public static WaitDialog createWaitDialog(Context context) {
                WaitDialog mDialog = new WaitDialog.Builder(context).create();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                return KeyEvent.KEYCODE_BACK == keyCode;
                        }
                });
                return mDialog;
        }


        public static CustomDialog createVersionDialog(Context context, String title, String msg,
                DialogInterface.OnClickListener listener, boolean isSys) {
                // When isSys is true, CustomDialog switches to a system alert window in onCreate,
                // so this dialog can appear over other apps.
                return new CustomDialog.Builder(context).setTitle(title).setSystem(isSys).setMessage(msg)
                        .setPositiveButton(R.string.OK, listener).create();
        }


        public static CustomDialog createPromptDialog(Context context, String title, String msg) {
                // A null listener is allowed. CustomDialog checks for null and still dismisses the
                // dialog when OK is tapped.
                return new CustomDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.OK, null)
                        .create();

        }


        public static CustomDialog createPromptDialog(Context context, int msg) {
                // No title is set, so CustomDialog shows the R.string.message text as the title.
                return new CustomDialog.Builder(context)
                        .setMessage(context.getResources().getString(msg))
                        .setPositiveButton(R.string.OK, null)
                        .create();
        }


        public static CustomDialog createPromptDialog(Context context, String msg) {
                return new CustomDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton(R.string.OK, null)
                        .create();
        }

        public static CustomDialog createPromptDialog(Context context, int msg, DialogInterface.OnClickListener listener) {
                return createPromptDialog(context, context.getResources().getString(msg), listener);
        }


        public static CustomDialog createPromptDialog(Context context, String msg, DialogInterface.OnClickListener listener) {
                return new CustomDialog.Builder(context)
                        .setMessage(msg)
                        .setPositiveButton(R.string.OK, listener)
                        .create();
        }

        /**
         * 提示：内容，确定与取消
         *
         * @param context
         * @param string
         * @return
         */
        public static CustomDialog createOkAndCancelDialog(Context context, String string,
                DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener) {
                // Each listener is called before CustomDialog dismisses itself, with
                // BUTTON_POSITIVE or BUTTON_NEGATIVE as the which argument.
                return new CustomDialog.Builder(context)
                        .setMessage(string)
                        .setPositiveButton(R.string.OK, listener)
                        .setNegativeButton(cancelListener)
                        .create();
        }

}
