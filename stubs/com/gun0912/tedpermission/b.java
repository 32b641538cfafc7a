// Replacement for the permission library's listener (no registry serves the library under this name).
package com.gun0912.tedpermission;

import java.util.List;

public interface b {
    /** All the permissions asked for are granted. */
    void a();

    void b(List<String> deniedPermissions);
}
