// Replacement for the permission library's screen (no registry serves the library under this name).
// It asks Android for the permissions in its intent; on the answer it pops the listener that the
// caller pushed onto n and calls a() when all are granted, else shows the deny message and calls
// b() with the denied ones. It finishes when it has answered.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class TedPermissionActivity extends Activity {
    public static Deque<b> n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra("permissions"), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        b listener = n.pop();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.a();
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("deny_message"))
                .setPositiveButton(getIntent().getStringExtra("denied_dialog_close_text"), null)
                .setOnDismissListener(dialog -> finish())
                .show();
        listener.b(denied);
    }
}
