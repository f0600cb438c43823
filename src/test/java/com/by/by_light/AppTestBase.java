/*
 * Gives every Robolectric test a fresh app and a small stack of screens. resetApp clears the
 * database and EventBus singletons through reflection, rebuilds the BLE manager and the light
 * registry, and turns Bluetooth on with its connect permission. closeDatabase tears the stack down
 * and closes whatever database the test opened. open, follow and back keep the static screens
 * deque in step with the Android lifecycle: open pauses and stops the current top before it
 * pushes, and back destroys the top and restarts the one below. The other helpers drive the main
 * looper, lay out list rows and fill the app's name dialogs, so a test can act on screens as a
 * user would.
 */
package com.by.by_light;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.db.AppDatabase;
import com.by.by_light.ui.DeviceActivity;
import com.by.by_light.ui.GroupActivity;
import com.by.by_light.ui.MainActivity;
import com.clj.fastble.BleManager;
import com.clj.fastble.light.LightRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests: every test starts with an empty database, a new EventBus, Bluetooth
 * on and the stand-in lights of stubs/lights.json in their first state.
 */
public abstract class AppTestBase {

    /** The open screens, the top one first. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * Runs before each test, in this order, so that nothing a previous test left in these
     * process-wide singletons reaches the next one. The private static fields are set to null by
     * reflection because the classes offer no reset of their own here.
     */
    @Before
    public void resetApp() throws Exception {
        setStatic(AppDatabase.class, "database", null);
        setStatic(EventBus.class, "defaultInstance", null);
        BleManager.getInstance().destroy();
        BleManager.getInstance().getChooseControlList().clear();
        LightRegistry.reload();
        // Sets the default adapter to enabled and grants BLUETOOTH_CONNECT through Robolectric's
        // shadows, so screens that check either one see Bluetooth as usable.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void closeDatabase() throws Exception {
        // Finishes and destroys every screen still on the static stack, top first, so the
        // activities of one test do not outlive it. BleManager is destroyed after the screens, and
        // the database is closed only when the test created one; otherwise the field stays null.
        while (!screens.isEmpty()) {
            ActivityController<? extends Activity> top = screens.pop();
            // Calling finish before destroy makes isFinishing true, so the activity goes through a
            // real close and not a bare lifecycle teardown.
            top.get().finish();
            top.pause().stop().destroy();
        }
        BleManager.getInstance().destroy();
        AppDatabase database = (AppDatabase) getStatic(AppDatabase.class, "database");
        if (database != null) {
            database.close();
        }
    }

    /** Runs the main looper (its clock too) until the condition holds or the time is up. */
    protected static void waitFor(BooleanSupplier condition, long timeoutMs) {
        // The condition is checked before the first round, so a condition that already holds
        // returns without idling. Each round moves the looper clock 20 ms and sleeps 5 ms of real
        // time, which lets delayed posts and background-thread work such as BLE callbacks both
        // progress. The limit is measured in real time only.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Throws AssertionError, so a timeout counts as a failed assertion and not as an
                // error in the test.
                throw new AssertionError("condition not reached in " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for the given time of its clock, and as long in real time. */
    protected static void pass(long ms) {
        // The do-while runs at least one 20 ms round, even for ms 0. The loop ends on real time,
        // and every round adds 20 ms of looper time on top of its 5 ms sleep.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Opens the screen of the intent on top of the others, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        // The screen underneath is paused and stopped first, in the order Android uses when a new
        // activity covers it. back restarts it later.
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        try {
            // The class is taken from the intent's component, so the intent must be explicit. An
            // unknown class name fails the test through AssertionError.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and visible.
            // windowFocusChanged(true) gives it the focus a foreground screen has.
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
            screens.push(controller);
            // Idles so that whatever onCreate and onResume posted has run before the caller reads
            // any views.
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen that the given one started last. */
    protected static <T extends Activity> T follow(Activity from) {
        // Idles first, so a startActivity posted to the main looper has already happened.
        // getNextStartedActivity also consumes the intent, so each started screen can be followed
        // once only.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        return open(intent);
    }

    /**
     * Closes the top screen once it has finished (or with Back when it has not) and brings the
     * one below it back.
     */
    protected static Activity back() {
        // Pops before acting, so calling this on an empty stack throws NoSuchElementException.
        ActivityController<? extends Activity> top = screens.pop();
        // Back is sent only to a screen that is still open, so its own back handling decides how
        // it closes.
        if (!top.get().isFinishing()) {
            top.get().onBackPressed();
        }
        top.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        if (screens.isEmpty()) {
            return null;
        }
        // The screen below comes back through restart, resume and focus, as it does when the
        // activity covering it goes away. With nothing left on the stack the method has already
        // returned null.
        screens.peek().restart().resume().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return screens.peek().get();
    }

    /** The view with the given id in the list's row at the given position. */
    protected static View row(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Measures the list 1080 px wide and at most 4000 px high, then lays it out, so view
        // holders are bound for the rows that fit. A position outside them has no holder, and the
        // next line then throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row view, which callers use when they click the row itself.
        return id == 0 ? item : item.findViewById(id);
    }

    /**
     * From the project list, as a user: adds a project and opens it, adds a group and opens it.
     */
    protected static DeviceActivity openNewGroup() {
        // resetApp empties the database, so the project and the group just added are the only
        // rows, and position 0 is always the new one. Each add click opens the name dialog that
        // enterName fills in.
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.btn_add).performClick();
        enterName("Studio");
        row(main.findViewById(R.id.list_project), 0, R.id.ll_item).performClick();
        GroupActivity groups = follow(main);
        groups.findViewById(R.id.iv_add).performClick();
        enterName("Key");
        row(groups.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
        return follow(groups);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        // Idles after the click so that whatever the dialog's listener posted has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a name into the latest name dialog and confirms it. */
    protected static void enterName(String name) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opens a name dialog.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_name)).setText(name);
        click(dialog, R.id.btn_dialog_ok);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        // getDeclaredField finds private fields of that exact class only. Passing null as the
        // instance to set works because the field is static. A name that no field has throws
        // NoSuchFieldException.
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static Object getStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
