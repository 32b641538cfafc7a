// Replacement for the permission library's request (no registry serves the library under this name):
// a() gives a new request for the app's context, and the caller fills in the rest.
package com.gun0912.tedpermission.normal;

import android.content.Context;

import com.gun0912.tedpermission.ContextProvider;
import com.gun0912.tedpermission.b;

public class a {
    public Context a;
    public b b;
    public String[] c;
    /** The message shown when a permission is denied. */
    public String d;
    public boolean e;
    /** The close text of the dialog that shows d. */
    public String f = "close";
    public String g;
    public int h;

    public static a a() {
        a request = new a();
        request.a = ContextProvider.context;
        return request;
    }
}
