package com.ixrelia.cusmo3edat.Classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dialogs, toasts and date text shared by the screens.
 */
public class GlobalData {
    /**
     * The one progress dialog; null while hidden.
     */
    private static ProgressDialog progressDialog;

    /**
     * A message with an OK button that closes it.
     */
    public static void alertDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * true shows the progress dialog (replacing one still shown), false hides it.
     */
    public static void progressDialogKH(Activity activity, boolean show) {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // its window is already gone with its activity
            }
            progressDialog = null;
        }
        if (show && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void ToastSuccess(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void ToastError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A server date ("2020-05-01 14:30:00", "2020-05-01T14:30:00.000000Z" or "2020-05-01") as
     * "01-05-2020 02:30 PM" (or "01-05-2020"); text that is no such date is returned unchanged.
     */
    public static String convertDate(String date) {
        if (date == null) {
            return "";
        }
        boolean withTime = date.length() >= 16;
        try {
            Date d = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US)
                    .parse(date.replace('T', ' '));
            return new SimpleDateFormat(withTime ? "dd-MM-yyyy hh:mm a" : "dd-MM-yyyy", Locale.US).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Epoch milliseconds as local "dd-MM-yyyy hh:mm a".
     */
    public static String GetLongTimeString(long time) {
        return new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).format(new Date(time));
    }
}
