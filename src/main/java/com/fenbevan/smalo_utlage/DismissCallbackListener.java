/*
 * Dialog listener that dismisses the dialog held in the event's a field, then runs the supplied
 * callback.
 */
package com.fenbevan.smalo_utlage;

public class DismissCallbackListener implements com.gdacciaro.iOSDialog.f {
    public final AdManager.Callback callback;

    public DismissCallbackListener(AdManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(com.gdacciaro.iOSDialog.e dialog) {
        dialog.a.dismiss();
        this.callback.run();
    }
}
