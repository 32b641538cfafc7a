// Replacement for the permission library's check (no registry serves the library under this name):
// d records the permissions that a request asks for, c tells whether they are all granted now.
package com.gun0912.tedpermission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class k {
    private static String[] asked = {};

    public static void d(String[] permissions) {
        asked = permissions;
    }

    public static boolean c() {
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(ContextProvider.context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
