/*
 * Starts the app through the launcher intent the manifest declares and follows what the splash
 * screen does. On a first start it shows an agreement dialog. The dialog's two links open
 * WebActivity with a url extra. Its agree button stores the first-start flag, then starts
 * MainActivity after a delay and finishes. Its disagree button finishes and starts nothing. When
 * the flag is already stored, no dialog appears and MainActivity is started directly. The splash
 * activity is built with its own controller and is not on AppTestBase's screen stack.
 */
package com.by.by_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.by.by_light.ui.MainActivity;
import com.by.by_light.ui.WebActivity;
import com.by.by_light.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start job: the manifest's launcher activity, the agreement on a first start, and a later
 * start that goes straight to the project list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the activity the manifest names as MAIN/LAUNCHER. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> launch() throws Exception {
        // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity, so the test never names
        // the splash class. If none is declared, the intent is null and the next line throws
        // NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> cls = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup();
    }

    private static Intent nextStarted(Activity activity) {
        // Moves the looper clock 1100 ms so that any start the splash posted with a delay has run
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartAgreeStoresChoiceAndOpensProjects() throws Exception {
        Activity splash = launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_dialog_user_agreement).performClick();
        // Each link click starts WebActivity at once, so no idling is needed before reading the
        // intent.
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.vendor.example/en/about", web.getStringExtra("url"));
        dialog.findViewById(R.id.tv_dialog_privacy_policy).performClick();
        assertEquals("https://www.vendor.example/cn/privacy-policy",
                shadowOf(splash).getNextStartedActivity().getStringExtra("url"));

        dialog.findViewById(R.id.btn_dialog_agree).performClick();
        // Agreeing stores the first-start flag as true before MainActivity is started.
        assertTrue(Boolean.valueOf(SharedPreferencesUtils.getIfFirstIn(context)));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartDisagreeClosesTheApp() throws Exception {
        Activity splash = launch().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_disagree).performClick();
        assertTrue(splash.isFinishing());
        // Disagreeing leaves the flag unset, so the next start shows the dialog again, unlike the
        // later-start case.
        assertFalse(Boolean.valueOf(SharedPreferencesUtils.getIfFirstIn(context)));
        assertEquals(null, nextStarted(splash));
    }

    @Test
    public void laterStartGoesStraightToProjects() throws Exception {
        // Storing the flag beforehand puts the app in the state a previous agree leaves behind.
        SharedPreferencesUtils.setIfFirstIn(context, true);
        Activity splash = launch().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Builds MainActivity from the started intent, which checks that it comes up from this
        // start path without failing.
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }
}
