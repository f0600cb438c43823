/*
 * Lets the user pick the app language from a fixed list of six entries and apply it. Each entry's
 * label is compared with the label saved in shared preferences to preselect a row. Taps move the
 * single selection, which is tracked in selectedPos. Confirm saves the chosen label, switches this
 * activity's resources to that entry's locale, posts a LANGUAGE event on EventBus and closes the
 * screen.
 */
package com.by.by_light.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.by.by_light.BaseActivity;
import com.by.by_light.R;
import com.by.by_light.adapter.LanguageAdapter;
import com.by.by_light.adapter.bean.LanguageBean;
import com.by.by_light.databinding.ActLanguageBinding;
import com.by.by_light.event.EventTypes;
import com.by.by_light.event.MyEvents;
import com.by.by_light.util.SharedPreferencesUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LanguageActivity extends BaseActivity {
    private ActLanguageBinding mDataBinding;
    private ArrayList<LanguageBean> languageList = new ArrayList<>();
    private LanguageAdapter adapter;
    /**
     * Index of the selected entry in languageList. It stays -1 until a stored label matches an
     * entry or the user taps a row.
     */
    private int selectedPos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.act_language);
        initController();
        initListener();
    }

    private void initController() {
        mDataBinding.tvTitle.setText(getString(R.string.language));
        mDataBinding.btnConfirm.setText(getString(R.string.confirm));
        String language = SharedPreferencesUtils.getLanguage(getApplicationContext());
        // The stored label must equal one of these six display strings exactly for its row to be
        // preselected.
        languageList.add(new LanguageBean("简体中文", language.equals("简体中文"), Locale.SIMPLIFIED_CHINESE));
        languageList.add(new LanguageBean("English", language.equals("English"), Locale.ENGLISH));
        languageList.add(new LanguageBean("Deutsch", language.equals("Deutsch"), Locale.GERMANY));
        languageList.add(new LanguageBean("Españolz", language.equals("Españolz"), new Locale("es", "ES")));
        languageList.add(new LanguageBean("Français", language.equals("Français"), Locale.FRANCE));
        languageList.add(new LanguageBean("日本語", language.equals("日本語"), Locale.JAPAN));

        // The loop does not stop at the first match, so if more than one entry were marked, the
        // last one would win.
        for (int i = 0; i < languageList.size(); i++) {
            if (languageList.get(i).isSelected()) {
                selectedPos = i;
            }
        }
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new LanguageAdapter(languageList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping the row that is already selected does nothing. Any other tap deselects
                // every row except the tapped one and redraws the whole list.
                if (selectedPos == position) return;
                for (int i = 0; i < languageList.size(); i++) {
                    if (position == i) {
                        languageList.get(i).setSelected(true);
                    } else {
                        languageList.get(i).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                selectedPos = position;
            }
        });
        mDataBinding.recycleView.setLayoutManager(manager);
        mDataBinding.recycleView.setAdapter(adapter);
    }

    private void initListener() {
        mDataBinding.ivBack.setOnClickListener(backListener);
        mDataBinding.btnConfirm.setOnClickListener(confirmListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The display label is saved rather than the Locale, and initController matches
            // against that label the next time this screen opens.
            SharedPreferencesUtils.setLanguage(LanguageActivity.this, languageList.get(selectedPos).getLanguage());
            onSetLanguage(languageList.get(selectedPos).getLanguageLocale());
            // MainActivity subscribes to this event and recreates itself in the new language.
            EventBus.getDefault().post(new MyEvents(EventTypes.LANGUAGE, null));
            finish();
        }
    };

    public void onSetLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Sets the locale on the configuration of this activity's Resources, then applies it
        // together with the current display metrics.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
