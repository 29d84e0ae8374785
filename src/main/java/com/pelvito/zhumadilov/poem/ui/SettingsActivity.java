/*
 * Screen that shows each reader setting from one private preferences file and writes it back as
 * soon as the user changes it: a checkbox for keeping the screen on, and three radio groups wired
 * by bindGroup.
 */
package com.pelvito.zhumadilov.poem.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvito.zhumadilov.poem.R;

/**
 * Edits the reader settings kept in the "apprater" preferences: keep screen on, page font, page
 * background colour and letter colour. Each radio button carries its stored value as its tag.
 */
public class SettingsActivity extends AppCompatActivity {
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefs = getSharedPreferences("apprater", MODE_PRIVATE);

        CheckBox keepScreenOn = (CheckBox) findViewById(R.id.keepScreenOn);
        // An unset value reads as true, so keeping the screen on is the default.
        keepScreenOn.setChecked(prefs.getBoolean("displayturnoff", true));
        // apply() saves in the background, but the new value is visible through prefs at once.
        keepScreenOn.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("displayturnoff", checked).apply());

        bindGroup(R.id.fontGroup, "fontFamily", false);
        bindGroup(R.id.backColorGroup, "backcolor", true);
        bindGroup(R.id.letterColorGroup, "lettercolr", true);
    }

    /**
     * Checks the button matching the stored value, then stores the tag of each button the user
     * checks: as a string, or for colours as the parsed colour int. An unset font is shown as serif,
     * the page's fallback; an unset colour leaves the group unchecked.
     */
    private void bindGroup(int groupId, final String key, final boolean colour) {
        RadioGroup group = (RadioGroup) findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            View button = group.getChildAt(i);
            // Every child must carry a String tag. For colour groups it must also be a colour
            // string that Color.parseColor accepts, or that call throws.
            String value = (String) button.getTag();
            // The contains check is needed because getInt falls back to 0; without it an unset key
            // would check a tag that parses to 0, such as "#00000000".
            if (colour ? prefs.contains(key) && prefs.getInt(key, 0) == Color.parseColor(value)
                    : value.equals(prefs.getString(key, "serif"))) {
                group.check(button.getId());
            }
        }
        // The listener is attached only after the stored choice is restored, so restoring does not
        // write the value back.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            String value = (String) radioGroup.findViewById(checkedId).getTag();
            if (colour) {
                prefs.edit().putInt(key, Color.parseColor(value)).apply();
            } else {
                prefs.edit().putString(key, value).apply();
            }
        });
    }
}
