/*
 * Walks the settings screens under Robolectric. It picks a language and checks that the choice is
 * stored and that the screens left open are recreated in it. It also opens the about and policy
 * rows and closes each screen that no row starts.
 */
package com.by.by_light.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.by.by_light.AppTestBase;
import com.by.by_light.BuildConfig;
import com.by.by_light.R;
import com.by.by_light.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** The settings screen, its language, about and policy rows, and the screens no row starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    /**
     * Primary locale of the activity's configuration; getLocales needs API 24 or later.
     */
    private static Locale locale(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0);
    }

    @Test
    public void languageIsStoredAndAppliedToTheOpenScreens() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = follow(main);
        setting.findViewById(R.id.rl_language).performClick();
        LanguageActivity language = follow(setting);
        // Row 2 is expected to be Deutsch, mapped to Locale.GERMANY; the choice applies only on
        // btn_confirm, which also finishes LanguageActivity.
        row(language.findViewById(R.id.recycleView), 2, 0).performClick();
        language.findViewById(R.id.btn_confirm).performClick();
        assertTrue(language.isFinishing());
        assertEquals("Deutsch", SharedPreferencesUtils.getLanguage(language));
        assertEquals(Locale.GERMANY, locale(language));

        // A new instance comes back: settings and then MainActivity were recreated in the German
        // locale.
        Activity newSetting = back();
        assertNotSame(setting, newSetting);
        assertEquals(Locale.GERMANY, locale(newSetting));
        newSetting.findViewById(R.id.iv_back).performClick();
        Activity newMain = back();
        assertNotSame(main, newMain);
        assertEquals(Locale.GERMANY, locale(newMain));
    }

    @Test
    public void aboutAndPolicyRowsOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = follow(main);
        setting.findViewById(R.id.rl_about_us).performClick();
        AboutUsActivity about = follow(setting);
        assertEquals(BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.iv_back).performClick();
        // Leaving about returns to the same settings instance, unlike the language change.
        assertEquals(setting, back());

        setting.findViewById(R.id.rl_policy).performClick();
        // Policy opens WebActivity, expected to load the privacy policy page.
        WebActivity web = follow(setting);
        assertEquals("https://www.vendor.example/cn/privacy-policy",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.iv_back).performClick();
        assertEquals(setting, back());
    }

    @Test
    public void screensWithoutARowCloseWithTheBackArrow() {
        // Opened directly; each must finish on its back arrow, and the class name in the message
        // tells which did not.
        for (Class<? extends Activity> cls : java.util.List.of(AppInfoActivity.class, FaqActivity.class,
                FeedbackActivity.class, PolicyActivity.class)) {
            Activity screen = open(cls);
            screen.findViewById(R.id.iv_back).performClick();
            assertTrue(cls.getSimpleName(), screen.isFinishing());
            back();
        }
    }
}
