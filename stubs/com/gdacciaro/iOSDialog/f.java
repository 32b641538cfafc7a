// Replacement for the dialog library's click listener (no registry serves the library under this name).
package com.gdacciaro.iOSDialog;

public interface f {
    void a(e dialog);
}
