/*
 * Drives the CCT, HSI and RGBW tabs of the dimming page with touches and dialogs, and checks what
 * the light with MAC ending 01 receives by reading its LightRegistry entry. Each test builds a
 * group holding only P9 through DimmingTest's helpers, opens the tab and acts on one control. It
 * then polls with waitFor, because sends go out asynchronously through the BLE layer. touch builds
 * raw MotionEvents in view coordinates, and lift adds the real-time pause the pages need after a
 * drag. Two further tests draw the colour wheels into bitmaps to check their shape and how they
 * handle very small layouts.
 */
package com.by.by_light.ui;

import static com.by.by_light.ui.DimmingTest.drag;
import static com.by.by_light.ui.DimmingTest.groupWithLights;
import static com.by.by_light.ui.DimmingTest.openDimming;
import static com.by.by_light.ui.DimmingTest.page;
import static com.by.by_light.ui.DimmingTest.selectTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.ui.fragment.CctFragment;
import com.by.by_light.ui.fragment.HsiFragment;
import com.by.by_light.ui.fragment.RgbwFragment;
import com.by.by_light.view.ColorPickerView;
import com.by.by_light.view.ColorPickerView3;
import com.by.by_light.view.ColorWheelPalette;
import com.by.by_light.view.PureVerticalSeekBar;
import com.clj.fastble.light.LightRegistry;
import com.clj.fastble.light.StandInLight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The CCT, HSI and RGBW pages of the dimming page, with Pixel-P9 (every mode) as the chosen light. */
@RunWith(RobolectricTestRunner.class)
public class ColourPagesTest extends AppTestBase {

    private StandInLight p9;

    @Before
    public void findLight() {
        // Looked up after resetApp has reloaded the registry, so this is the entry that this
        // test's sends reach.
        p9 = LightRegistry.find("A0:B1:C2:00:00:01");
    }

    @Test
    public void cctPageSendsTemperatureAndGreenMagenta() {
        DeviceActivity group = groupWithLights("P9");
        openDimming(group);
        View cct = page(group, CctFragment.class);
        View arc = cct.findViewById(R.id.seek_bar_half);
        // Press the top of the arc, drag past its left end (the warm end: P9's 2700 K) and let go.
        for (int y = 0; !touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, y); y++) {
            assertTrue("no arc under the finger", y < arc.getHeight());
        }
        // The finger ends at the bottom left, past the end of the arc.
        touch(arc, MotionEvent.ACTION_MOVE, 0, arc.getHeight());
        touch(arc, MotionEvent.ACTION_UP, 0, arc.getHeight());
        // gm 100 is the neutral value, the same one the reset button returns to further down.
        waitFor(() -> p9.cct == 2700 && p9.gm == 100, 5000);

        cct.findViewById(R.id.tv_cct3200).performClick();
        waitFor(() -> p9.cct == 3200, 5000);
        SeekBar greenMagenta = cct.findViewById(R.id.seek_bar);
        assertTrue(greenMagenta.isEnabled());
        // Progress 30 on the bar reaches the light as gm 130, so the bar's progress is sent offset
        // by 100.
        drag(greenMagenta, 30);
        waitFor(() -> p9.gm == 130, 5000);
        cct.findViewById(R.id.tv_neutral_reset).performClick();
        waitFor(() -> p9.gm == 100, 5000);
        // The reset moves only green-magenta. The temperature stays at the 3200 preset.
        assertEquals(3200, p9.cct);
    }

    @Test
    public void hsiPageSendsHueAndSaturation() throws Exception {
        DeviceActivity group = groupWithLights("P9");
        selectTab(openDimming(group), "HSI");
        View hsi = page(group, HsiFragment.class);
        View wheel = hsi.findViewById(R.id.view_color2);
        // Drag from the centre straight up to the rim: hue 90°, full saturation.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2, wheel.getHeight() / 2);
        touch(wheel, MotionEvent.ACTION_MOVE, wheel.getWidth() / 2, 0);
        lift(wheel, wheel.getWidth() / 2, 0);
        waitFor(() -> p9.hue == 90 && p9.sat == 100, 5000);

        // Typed hue and saturation go through the H/S dialog and reach the light unchanged.
        hsi.findViewById(R.id.tv_h).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_h)).setText("200");
        ((EditText) dialog.findViewById(R.id.et_dialog_s)).setText("40");
        click(dialog, R.id.btn_dialog_ok);
        waitFor(() -> p9.hue == 200 && p9.sat == 40, 5000);
    }

    @Test
    public void rgbwPageSendsColourFieldSlidersAndTypedValues() throws Exception {
        DeviceActivity group = groupWithLights("P9");
        selectTab(openDimming(group), "RGBW");
        View rgbw = page(group, RgbwFragment.class);
        View field = rgbw.findViewById(R.id.color_field);
        touch(field, MotionEvent.ACTION_DOWN, field.getWidth() / 2f, field.getHeight() / 2f);
        // The drag ends at a third of the width and height, so the colour picked there is read
        // back from the page's R, G and B labels and not predicted.
        touch(field, MotionEvent.ACTION_MOVE, field.getWidth() / 3f, field.getHeight() / 3f);
        lift(field, field.getWidth() / 3f, field.getHeight() / 3f);
        // The light gets the picked colour the page shows, as RGB.
        int r = number(rgbw, R.id.tv_r), g = number(rgbw, R.id.tv_g), b = number(rgbw, R.id.tv_b);
        // lastCommand 0121 shows that the picked colour went out as the RGB command. Typed values
        // further down use 0122.
        waitFor(() -> p9.r == r && p9.g == g && p9.b == b && "0121".equals(p9.lastCommand), 5000);

        // Switches the page to its slider view. pass lets the change take effect.
        rgbw.findViewById(R.id.tv_sliders).performClick();
        pass(100);
        // Robolectric lays the page out but does not draw it; the sliders take their height when drawn.
        rgbw.draw(new Canvas(Bitmap.createBitmap(rgbw.getWidth(), rgbw.getHeight(), Bitmap.Config.ARGB_8888)));
        int[] sliders = {R.id.seek_bar_red, R.id.seek_bar_green, R.id.seek_bar_blue, R.id.seek_bar_w};
        for (int i = 0; i < sliders.length; i++) {
            View slider = rgbw.findViewById(sliders[i]);
            // A MOVE without a DOWN is enough for these vertical bars. Half way up gives 127 of
            // 255 on each channel, checked in order red, green, blue and white.
            touch(slider, MotionEvent.ACTION_MOVE, 0, slider.getHeight() / 2f);
            touch(slider, MotionEvent.ACTION_UP, 0, slider.getHeight() / 2f);
            // A final copy of i for the lambda.
            int channel = i;
            waitFor(() -> new int[]{p9.r, p9.g, p9.b, p9.w}[channel] == 127, 5000);
        }
        // Pushed past the top and let go above it, a slider stays at its top.
        PureVerticalSeekBar red = rgbw.findViewById(R.id.seek_bar_red);
        touch(red, MotionEvent.ACTION_MOVE, 0, -red.getHeight());
        touch(red, MotionEvent.ACTION_UP, 0, -red.getHeight());
        // Progress is clamped at 100, and the light gets the full 255.
        assertEquals(100, red.getProgress(), 0);
        waitFor(() -> p9.r == 255, 5000);

        // Typed values go out as an RGBW frame (0122) whose length byte the light checks.
        rgbw.findViewById(R.id.tv_r).performClick();
        Dialog dialog = latestDialog();
        int[] fields = {R.id.et_dialog_r, R.id.et_dialog_g, R.id.et_dialog_b, R.id.et_dialog_w};
        // Fills 10, 20, 30 and 40 into the r, g, b and w fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(String.valueOf(10 * (i + 1)));
        }
        click(dialog, R.id.btn_dialog_ok);
        waitFor(() -> p9.r == 10 && p9.g == 20 && p9.b == 30 && p9.w == 40, 5000);
        assertEquals("0122", p9.lastCommand);
    }

    /**
     * The colour wheel that no page shows at present, drawn with real pixels: it is round, and
     * setColor puts the thumb where a touch at that hue does.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colourPickerWheelIsRoundAndSetColourPlacesTheThumbAsATouchDoes() {
        ColorPickerView picker = new ColorPickerView(RuntimeEnvironment.getApplication());
        // Layout without a parent sets the 300 by 300 size the view draws at.
        picker.layout(0, 0, 300, 300);
        // 300 px and the thumb radius 14: the centre is at 150, the rim 136 px out. A touch on the
        // rim straight up picks hue 90.
        touch(picker, MotionEvent.ACTION_DOWN, 150, 14);
        // The bitmap after the touch, with the thumb on the rim.
        Bitmap touched = drawn(picker);
        // 140 px up and right of the centre lies past the rim.
        assertEquals(0, Color.alpha(touched.getPixel(249, 51)));
        // setColor(90, 100) must draw a bitmap that is the same, pixel for pixel, as the one after
        // the touch.
        picker.setColor(90, 100);
        assertTrue(drawn(picker).sameAs(touched));
    }

    /** Laid out smaller than their thumbs, the colour wheels draw and take touches without failing. */
    @Test
    public void colourWheelsTooSmallForTheirThumbs() {
        Context context = RuntimeEnvironment.getApplication();
        // Each wheel is laid out at 20 by 20 px. The test passes if drawing and a touch throw
        // nothing.
        for (View wheel : new View[]{new ColorWheelPalette(context), new ColorPickerView3(context), new ColorPickerView(context)}) {
            wheel.layout(0, 0, 20, 20);
            drawn(wheel);
            touch(wheel, MotionEvent.ACTION_MOVE, 5, 5);
        }
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size. A view of zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int number(View page, int id) {
        // The labels hold plain integers. Any other text throws NumberFormatException.
        return Integer.parseInt(((TextView) page.findViewById(id)).getText().toString());
    }

    /**
     * Lets go of a drag on the HSI wheel or the colour field. The page stops sending for 500 ms and
     * then sends the final colour; the 500 ms pass in real time here, as on a phone, so the sends of
     * the drag still under way finish first (the looper's clock alone would run ahead of them).
     */
    private static void lift(View view, float x, float y) throws InterruptedException {
        touch(view, MotionEvent.ACTION_UP, x, y);
        Thread.sleep(500);
    }

    /** Dispatches one touch event to the view at (x, y) in its own coordinates; true when it was handled. */
    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are both now. The last argument, 0, is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
        return handled;
    }
}
