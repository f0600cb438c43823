package com.by.by_light;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.by.by_light.db.AppDatabase;
import com.clj.fastble.BleManager;
import com.clj.fastble.light.LightRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests: every test starts with an empty database, a new EventBus, Bluetooth
 * on and the stand-in lights of stubs/lights.json in their first state.
 */
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        setStatic(AppDatabase.class, "database", null);
        setStatic(EventBus.class, "defaultInstance", null);
        BleManager.getInstance().destroy();
        BleManager.getInstance().getChooseControlList().clear();
        LightRegistry.reload();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void closeDatabase() throws Exception {
        BleManager.getInstance().destroy();
        AppDatabase database = (AppDatabase) getStatic(AppDatabase.class, "database");
        if (database != null) {
            database.close();
        }
    }

    /** Runs the main looper (its clock too) until the condition holds or the time is up. */
    protected static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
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

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a name into the latest name dialog and confirms it. */
    protected static void enterName(String name) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_name)).setText(name);
        click(dialog, R.id.btn_dialog_ok);
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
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
