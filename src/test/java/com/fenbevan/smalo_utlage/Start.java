/*
 * Creates both providers first because Picasso and the permission code read their context from
 * them. It then idles past the launch screen's delay, rebuilds the activity the launcher started
 * from its own intent, and prints the name of each screen shown.
 */
package com.fenbevan.smalo_utlage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gun0912.tedpermission.ContextProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a user does (mvn -B test -Dtest=Start): the manifest's content
 * providers are created as Android does at process start, the launcher runs past its delay, and the
 * screen that then shows is printed. Not a test of the suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(ContextProvider.class);
        Robolectric.setupActivity(sloThatBaseibd.class);
        System.out.println("showing: sloThatBaseibd");
        // 2896 ms passes the launch delay, which FlowTest places between 2800 and 2900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2896));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("showing: " + shown.getClass().getSimpleName());
    }
}
