/*
 * Pages through ToggleItem texts in a ViewPager and styles each page from the "apprater"
 * preferences: text size, font family, background color and letter color. When enabled, a rating
 * panel appears on each page, and its button opens a URL. Built pages are kept in a SparseArray
 * keyed by position: instantiateItem adds entries, destroyItem removes them, and
 * notifyDataSetChanged restyles whatever is still held. The static shouldShowRating counts
 * launches in the same preferences file and also triggers interstitial ad calls.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import ads.AdManager;
import com.pelvito.zhumadilov.poem.R;
import models.ToggleItem;

public class RatingPagerAdapter extends PagerAdapter {
    private boolean showRating;
    private String url;
    private String message;
    private final Context context;
    private final ArrayList items;
    /**
     * Refers only to the label of the page most recently built or restyled, and each use looks it
     * up from a page before touching it.
     */
    private TextView label;
    private final SparseArray<View> pages = new SparseArray<>();

    public RatingPagerAdapter(Context context, ArrayList arrayList, String message, String url, boolean showRating) {
        this.context = context;
        this.items = arrayList;
        this.showRating = showRating;
        this.url = url;
        this.message = message;
    }

    /**
     * Opens url with ACTION_VIEW from the adapter's context; the clicked view is not used.
     */
    private void openUrl(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
        this.context.startActivity(intent);
    }

    /**
     * Each call counts one launch. It bumps launch_count, records the first-launch time once, and
     * returns true from the tenth launch on. When dontshowagain is set, it returns false before
     * counting or writing anything. The time check only compares now with the stored first-launch
     * time, so it passes unless the clock has gone back.
     */
    public static boolean shouldShowRating(Context context) {
        boolean show = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("dontshowagain", false)) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        long launchCount = sharedPreferences.getLong("launch_count", 0L) + 1;
        edit.putLong("launch_count", launchCount);
        long firstLaunch = sharedPreferences.getLong("date_firstlaunch", 0L);
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            edit.putLong("date_firstlaunch", firstLaunch);
        }
        if (launchCount >= 10 && System.currentTimeMillis() >= firstLaunch) {
            show = true;
        }
        // The context is cast to Activity for both ad calls, so it must be one on these launches.
        // Launch 5 only loads, launch 6 only shows, and launch 30 loads and then shows.
        if (launchCount % 5 == 0) {
            AdManager.getInstance().loadInterstitial((Activity) context);
        }
        if (launchCount % 6 == 0) {
            AdManager.getInstance().showInterstitial((Activity) context);
        }
        // apply writes the new count in the background, and the result is returned without waiting
        // for that write.
        edit.apply();
        return show;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((LinearLayout) obj);
        // Dropping the entry keeps the map in step with the pages actually in the pager, so
        // notifyDataSetChanged never restyles a removed page.
        this.pages.remove(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        View page = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rating_page, viewGroup, false);
        Context context = page.getContext();
        Button button = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        this.label = (TextView) page.findViewById(R.id.ratingLabel);
        this.label.setTextSize(sharedPreferences.getFloat("size", 16.0f));
        String fontFamily = sharedPreferences.getString("fontFamily", "");
        // Maps the saved family name: sans, serif, monospace and normal become sans-serif, serif,
        // monospace and the default face. Any other value, including an unset preference, falls
        // back to serif.
        Typeface typeface = !fontFamily.equals("sans") ? !fontFamily.equals("serif") ? !fontFamily.equals("monospace") ? !fontFamily.equals("normal") ? Typeface.SERIF : Typeface.DEFAULT : Typeface.MONOSPACE : Typeface.SERIF : Typeface.SANS_SERIF;
        this.label.setTypeface(typeface);
        // Colors are applied only when their key exists, so pages otherwise keep the layout's own
        // colors.
        if (sharedPreferences.contains("backcolor")) {
            int backColor = sharedPreferences.getInt("backcolor", 0);
            page.setBackgroundColor(backColor);
        }
        if (sharedPreferences.contains("lettercolr")) {
            int letterColor = sharedPreferences.getInt("lettercolr", 0);
            this.label.setTextColor(letterColor);
        }
        this.label.setText(((ToggleItem) this.items.get(position)).getText());
        LinearLayout linearLayout = (LinearLayout) page.findViewById(R.id.ratingPanel);
        // The panel is changed only when rating is enabled and url is non-empty; otherwise it
        // keeps whatever visibility the layout gives it.
        if (this.showRating && this.url != null && this.url.length() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            button = (Button) page.findViewById(R.id.rateButton);
            ((TextView) page.findViewById(R.id.ratingPanelTxt)).setText(this.message);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingPagerAdapter.this.openUrl(view);
                }
            });
        }
        // Each page gets a tag built from its position, e.g. "view3" for position 3.
        page.setTag("view" + position);
        viewGroup.addView(page);
        this.pages.put(position, page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == obj;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every held page is restyled in place before the base notification. Font family is not
        // reapplied here, so a family change shows only on pages built afterwards.
        for (int index = 0; index < this.pages.size(); index++) {
            View view = this.pages.get(this.pages.keyAt(index));
            Context context = view.getContext();
            SharedPreferences sharedPreferences = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            this.label = (TextView) view.findViewById(R.id.ratingLabel);
            if (sharedPreferences.contains("backcolor")) {
                view.setBackgroundColor(sharedPreferences.getInt("backcolor", 0));
            }
            if (sharedPreferences.contains("lettercolr")) {
                int letterColor = sharedPreferences.getInt("lettercolr", 0);
                this.label.setTextColor(letterColor);
            }
            this.label.setTextSize(sharedPreferences.getFloat("size", 16.0f));
        }
        super.notifyDataSetChanged();
    }
}
