/*
 * Drives the gel, effects and camera tabs of the dimming page for a group holding P9 and P80,
 * checking the colour, effect, hue and saturation each light reports through LightRegistry. The
 * gel card is fetched from a local HTTP server, stored in the database, and read back from there
 * once the server is gone. A second gel test keeps the server answer waiting so that cached gels
 * show first. The camera test replaces Camera and YuvImage with shadows so that it can feed
 * single-colour NV21 frames and decode them. The static helpers that build the group and open a
 * tab are also used by FavouritesTest.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.by.by_light.AppTestBase;
import com.by.by_light.R;
import com.by.by_light.db.AppDatabase;
import com.by.by_light.db.DBColorModel;
import com.by.by_light.ui.fragment.DeviceFragment;
import com.by.by_light.ui.scan.ScanBleActivity;
import com.by.by_light.util.AppConfig;
import com.clj.fastble.light.LightRegistry;
import com.clj.fastble.light.StandInLight;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import vendor.server.VendorServer;

/** The gel, effects and camera pages of the dimming screen, with the P9 and the P80 (both have RGB). */
@RunWith(RobolectricTestRunner.class)
public class GelEffectsCameraTest extends AppTestBase {

    /**
     * Hardware addresses of the two lights the helpers add and the tests inspect; FavouritesTest
     * imports both.
     */
    static final String P9 = "A0:B1:C2:00:00:01";
    static final String P80 = "A0:B1:C2:00:00:02";

    @Test
    public void gelCardIsFetchedStoredAndSent() throws IOException {
        HttpServer server = VendorServer.start(0, new File("stubs/server"));
        System.setProperty("okgo.host.api.vendor.example", "http://localhost:" + server.getAddress().getPort());
        try {
            DeviceActivity group = dimmingPage(newGroupWithP9AndP80(), "GEL");
            ExpandableListView card = group.findViewById(R.id.expand_list);
            // The card's first group is expanded once the server answer has arrived, so this is
            // the signal that loading is done.
            waitFor(() -> card.isGroupExpanded(0), 5000);
            // Nine colours is everything the server's card holds, all now stored locally.
            assertEquals(9, AppDatabase.getDatabase().getColorDao().getAllColorModel().size());
            gel(card, "Primary Red").performClick();
            // Waiting on P80's blue value, then checking all three values on both lights, confirms
            // that the gel reached every light in the group.
            waitFor(() -> light(P80).b == 0x2A, 3000);
            for (String mac : new String[]{P9, P80}) {
                assertEquals(Arrays.asList(0xE0, 0x10, 0x2A), Arrays.asList(light(mac).r, light(mac).g, light(mac).b));
            }

            // Stopping the server now means the card shown after reopening can only come from the
            // database.
            server.stop(0);
            group.findViewById(R.id.iv_back).performClick();
            click(latestDialog(), R.id.btn_dialog_right);
            GroupActivity groups = (GroupActivity) back();
            row(groups.findViewById(R.id.list_group), 0, R.id.ll_item).performClick();
            group = dimmingPage(follow(groups), "GEL");
            ExpandableListView stored = group.findViewById(R.id.expand_list);
            layout(stored);
            // The stored card opens collapsed, so its first group is expanded by a tap before a
            // gel inside it is looked for.
            stored.getChildAt(0).findViewById(R.id.layout_title).performClick();
            assertTrue(gel(stored, "Steel Blue").isShown());
        } finally {
            server.stop(0);
            System.clearProperty("okgo.host.api.vendor.example");
        }
    }

    @Test
    public void cachedGelsShowWholeUntilTheServerListReplacesThem() throws IOException {
        // Ten cached colours are stored: "#102030" to "#102039", named "Cached 1" to "Cached 10",
        // so the tenth one ends with blue 0x39.
        DBColorModel[] cached = new DBColorModel[10];
        for (int i = 0; i < cached.length; i++) {
            cached[i] = new DBColorModel();
            cached[i].setColor("#10203" + i);
            cached[i].setName("Cached " + (i + 1));
        }
        AppDatabase.getDatabase().getColorDao().insertColor(cached);
        HttpServer server = VendorServer.start(0, new File("stubs/server"));
        CountDownLatch answer = new CountDownLatch(1);
        // The handler blocks on the latch, so the page has only the cached gels until the test
        // counts it down.
        server.createContext("/api/colorCard", exchange -> { // answers once the test lets it
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] card = Files.readAllBytes(Paths.get("stubs/server/colorCard.json"));
            exchange.sendResponseHeaders(200, card.length);
            exchange.getResponseBody().write(card);
            exchange.close();
        });
        System.setProperty("okgo.host.api.vendor.example", "http://localhost:" + server.getAddress().getPort());
        try {
            DeviceActivity group = dimmingPage(newGroupWithP9AndP80(), "GEL");
            ExpandableListView card = group.findViewById(R.id.expand_list);
            layout(card);
            card.getChildAt(0).findViewById(R.id.layout_title).performClick();
            gel(card, "Cached 10").performClick(); // alone in the last row
            // 0x39 is the blue byte of "#102039", the colour of the tenth cached gel.
            waitFor(() -> light(P80).b == 0x39, 3000);

            answer.countDown();
            // Nineteen rows are the ten cached gels plus the nine from the server's card, so this
            // waits for the server list to be stored.
            waitFor(() -> AppDatabase.getDatabase().getColorDao().getAllColorModel().size() == 19, 5000);
            pass(50);
            gel(card, "Primary Red").performClick();
            waitFor(() -> light(P80).b == 0x2A, 3000);
        } finally {
            // Counting down again here releases a handler still waiting if the test failed before
            // the countdown above, so the server can stop.
            answer.countDown();
            server.stop(0);
            System.clearProperty("okgo.host.api.vendor.example");
        }
    }

    @Test
    public void effectsGridFollowsTheLightsAndSendsTheEffect() {
        DeviceActivity group = dimmingPage(newGroupWithP9AndP80(), "EFFECTS");
        RecyclerView effects = group.findViewById(R.id.list_effects);
        assertEquals(12, effects.getAdapter().getItemCount()); // the P9 has 21 effects, the P80 12
        row(effects, 10, R.id.ll_item).performClick();
        waitFor(() -> light(P9).effect == 10 && light(P80).effect == 10, 3000);
        // The level is the brightness of 50 that dimmingPage sets before it opens a tab.
        assertEquals(50, light(P9).level);
    }

    @Test
    @Config(shadows = {OpenedCamera.class, PngYuvImage.class})
    public void cameraShowsTheCentreColourAndSendsItWhenPickedUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Without camera info the app finds no camera; this registers one back-facing camera at
        // index 0.
        ShadowCamera.addCameraInfo(0, back);
        DeviceActivity group = dimmingPage(newGroupWithP9AndP80(), "CAMERA");
        SurfaceView preview = group.findViewById(R.id.surface_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric does not create the preview surface by itself, so surfaceCreated is called
        // on each registered callback. The list is copied first in case a callback changes the
        // registrations while they are being called.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        TextView hue = group.findViewById(R.id.tv_h);
        TextView saturation = group.findViewById(R.id.tv_s);
        Button pickUp = group.findViewById(R.id.btn_pick_up);

        // Traced through PngYuvImage: u = 127 and v = -21 give R = 29 - 29.44 → 0, G = 29 - 43.71
        // + 15.00 → 0, B = 29 + 225.04 → 254.
        frame(29, 255, 107); // blue: rgb(0, 0, 254)
        waitFor(() -> hue.getText().toString().equals("H: 240°"), 3000);
        assertEquals("S: 100%", saturation.getText().toString());
        assertEquals(0xFF0000FE, ((ColorDrawable) group.findViewById(R.id.view_color).getBackground()).getColor());

        pickUp.performClick();
        // Picking up sends the colour shown: hue 240 with saturation 100, and the level 50 set
        // earlier.
        waitFor(() -> light(P9).hue == 240 && light(P80).hue == 240, 3000);
        assertEquals(Arrays.asList(100, 50), Arrays.asList(light(P9).sat, light(P9).level));
        frame(76, 85, 255); // red: rgb(254, 0, 0)
        pass(300);
        // Once a colour is picked up the display is frozen, so a red frame does not change the hue
        // shown.
        assertEquals("H: 240°", hue.getText().toString());

        pass(1100); // the button ignores a second tap within a second
        pickUp.performClick();
        // The second tap releases the colour, which restores the button label and lets live frames
        // update the hue again.
        assertEquals("Pick up", pickUp.getText().toString());
        frame(76, 85, 255);
        waitFor(() -> hue.getText().toString().equals("H: 0°"), 3000);

        group.findViewById(R.id.iv_collect).performClick(); // the live colour, not picked up
        group.findViewById(R.id.menu_favor).performClick();
        pass(50);
        // Row 0 is the favourite just saved from the live red, and replaying it sends hue 0 to
        // both lights.
        row(group.findViewById(R.id.list_favor), 0, R.id.rl_item).performClick();
        waitFor(() -> light(P9).hue == 0 && light(P80).hue == 0, 3000);
    }

    // ---- helpers, also used by FavouritesTest

    static StandInLight light(String mac) {
        // Returns the registry's own record, so fields read later show what the light has received
        // up to that point.
        return LightRegistry.find(mac);
    }

    /** A new group to which the P9 and the P80 are added through the scan screen. */
    static DeviceActivity newGroupWithP9AndP80() {
        DeviceActivity group = openNewGroup();
        group.findViewById(R.id.tv_add).performClick();
        ScanBleActivity scan = follow(group);
        RecyclerView found = scan.findViewById(R.id.list_device);
        // Exactly three lights must be listed before any are chosen, so a late arrival cannot be
        // skipped.
        waitFor(() -> found.getAdapter().getItemCount() == 3, 5000);
        for (int i = 0; i < 3; i++) {
            // The rows are matched by the address they show, because the order of the scan list is
            // not assumed.
            String mac = ((TextView) row(found, i, R.id.tv_address)).getText().toString();
            if (mac.equals(P9) || mac.equals(P80)) {
                row(found, i, R.id.rl_item).performClick();
            }
        }
        scan.findViewById(R.id.tv_done).performClick();
        waitFor(scan::isFinishing, 60000);
        return (DeviceActivity) back();
    }

    /**
     * Once the group's lights are connected and set up: the dimming page at brightness 50, on the tab
     * with the given title.
     */
    static DeviceActivity dimmingPage(DeviceActivity group, String tab) {
        // The device page is expected to be the first fragment; the wait needs it to tell when
        // initialisation has finished.
        DeviceFragment devices = (DeviceFragment) group.getSupportFragmentManager().getFragments().get(0);
        // Each light must be both initialised and connected, or commands sent from the dimming
        // page could be lost.
        waitFor(() -> devices.isInitFinish() && AppConfig.allDeviceList.stream().allMatch(light -> light.isConnected), 30000);
        group.findViewById(R.id.menu_dimming).performClick();
        pass(50);
        ((SeekBar) group.findViewById(R.id.rl_bottom).findViewById(R.id.seek_bar)).setProgress(50);
        TabLayout tabs = group.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View title = tabs.getTabAt(i).getCustomView();
            if (((TextView) title.findViewById(R.id.tv_title)).getText().toString().equals(tab)) {
                ((View) title.getParent()).performClick();
            }
        }
        pass(50);
        return group;
    }

    private static void layout(View view) {
        // The list is given a width of 1080 and a height of at most 4000, then laid out, so its
        // rows exist as child views before they are searched or clicked.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The tile of the named gel in the shown colour card. */
    static View gel(ExpandableListView card, String name) {
        layout(card);
        ArrayList<View> found = new ArrayList<>();
        // The match is case-insensitive and on part of the text, and the first match in view order
        // is taken; a missing name throws IndexOutOfBoundsException.
        card.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // The parent of the matching text view is the tile, so it is the tile that gets clicked.
        return (View) found.get(0).getParent();
    }

    /** The camera delivers one NV21 preview frame of a single colour. */
    private static void frame(int y, int u, int v) {
        Camera camera = OpenedCamera.last;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width × height luma bytes followed by half as many chroma bytes; a 4 × 2
        // frame, for example, needs 12 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, 0, size.width * size.height, (byte) y);
        for (int i = size.width * size.height; i < nv21.length; i += 2) {
            // The chroma bytes run in V, U pairs, and PngYuvImage reads them back in the same
            // order.
            nv21[i] = (byte) v;
            nv21[i + 1] = (byte) u;
        }
        // Delivers the buffer to the preview callback the app registered, as if the camera had
        // produced it.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** The shadow camera, remembering the camera the app opened. */
    @Implements(Camera.class)
    public static class OpenedCamera extends ShadowCamera {
        /**
         * Holds the camera from the most recent open, which frame needs in order to read the
         * preview size and deliver frames.
         */
        static Camera last;

        @Implementation
        protected static Camera open() {
            // Opens the camera the usual way through ShadowCamera, then keeps a reference to it.
            return last = ShadowCamera.open();
        }
    }

    /**
     * Robolectric cannot compress a YuvImage (compressToJpeg returns false in both graphics
     * modes), so this one converts NV21 (JFIF colours) and writes it losslessly for BitmapFactory.
     */
    @Implements(YuvImage.class)
    public static class PngYuvImage {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            int w = image.getWidth();
            int h = image.getHeight();
            byte[] d = image.getYuvData();
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Each chroma row covers two image rows and holds w bytes of V, U pairs, and x
                    // & ~1 picks the even byte of the pair. For w = 4, h = 2 and the pixel at (3,
                    // 1), c = 8 + 0 + 2 = 10.
                    int c = w * h + (y / 2) * w + (x & ~1);
                    int luma = d[y * w + x] & 0xFF;
                    int v = (d[c] & 0xFF) - 128;
                    int u = (d[c + 1] & 0xFF) - 128;
                    // The factors 1.402, 0.344136, 0.714136 and 1.772 are the JFIF conversion from
                    // YCbCr to RGB; each channel is clamped before the three are packed into a
                    // single RGB int.
                    out.setRGB(x, y, channel(luma + 1.402 * v) << 16
                            | channel(luma - 0.344136 * u - 0.714136 * v) << 8 | channel(luma + 1.772 * u));
                }
            }
            try {
                return ImageIO.write(out, "png", stream);
            } catch (IOException e) {
                return false;
            }
        }

        private static int channel(double value) {
            // Rounds and then clamps to 0..255, so -0.44 becomes 0 and 254.04 becomes 254.
            return (int) Math.max(0, Math.min(255, Math.round(value)));
        }
    }
}
