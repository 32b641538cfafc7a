package com.fenbevan.smalo_utlage;

/**
 * Calls dismiss on the dialog's a and does nothing else.
 */
public class DismissListener implements com.gdacciaro.iOSDialog.f {
    public DismissListener() {
    }

    @Override
    public void a(com.gdacciaro.iOSDialog.e dialog) {
        dialog.a.dismiss();
    }
}
