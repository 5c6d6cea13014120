// Stand-in for TedPermission: checks the named permissions; all held calls onPermissionGranted, else shows the denied message and reports the missing ones (no request dialog).
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Only checks the permissions already held and never asks the user for missing ones, which
 * TedPermission does. The denied message appears at once, as a dialog or a toast.
 */
public class TedPermission {

    private final Context context;
    private PermissionListener listener;
    private CharSequence deniedMessage;
    private String[] permissions = new String[0];

    private TedPermission(Context context) {
        this.context = context;
    }

    public static TedPermission with(Context context) {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.onPermissionGranted();
            return;
        }
        if (deniedMessage != null) {
            if (context instanceof Activity) {
                new AlertDialog.Builder(context).setMessage(deniedMessage)
                        .setPositiveButton(android.R.string.ok, null).show();
            } else {
                Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            }
        }
        if (listener != null) listener.onPermissionDenied(missing);
    }
}
