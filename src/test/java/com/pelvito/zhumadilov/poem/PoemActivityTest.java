/*
 * Robolectric tests for the poem reader PoemActivity and the pages that RatingPagerAdapter builds
 * for it. Each test first calls Given.database. The start helper then stores poems through
 * AccountRepository, launches the reader with the poem, author and pos extras, and calls
 * Given.settle before any page is inspected. Pages are reached through the ViewPager by their
 * "view"+position tag. The reader and adapter share state with the tests through the "apprater"
 * SharedPreferences keys size, day, launch_count, dontshowagain and fontFamily, and through the
 * local database, which the tests read back to check what buttons and menus wrote.
 */
package com.pelvito.zhumadilov.poem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.pelvito.zhumadilov.poem.ui.PoemActivity;
import com.pelvito.zhumadilov.poem.ui.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import ads.AdManager;
import app.adapters.RatingPagerAdapter;
import db.AccountRepository;
import models.ToggleItem;

@RunWith(RobolectricTestRunner.class)
public class PoemActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The default night mode is static in AppCompatDelegate, and the theme test changes it, so it
     * is reset after every test to keep later tests from starting in night mode.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private SharedPreferences prefs() {
        // The same preference file the reader and RatingPagerAdapter use; mode 0 is
        // Context.MODE_PRIVATE.
        return app.getSharedPreferences("apprater", 0);
    }

    /**
     * The text is "Text of " plus the title, so an assertion on a page's label shows which poem
     * that page holds.
     */
    private static ToggleItem poem(String title, boolean fav) {
        ToggleItem i = new ToggleItem();
        i.setAuthor("Абай");
        i.setTitle(title);
        i.setText("Text of " + title);
        i.setFavourite(fav);
        return i;
    }

    /** Adds the poems ("*" marks a favourite) by Абай and starts the reader on title. */
    private ActivityController<PoemActivity> start(String title, String author, String... titles) throws Exception {
        // A leading "*" marks a favourite and is stripped from the stored title, so "*Жел" is
        // saved as "Жел" with the favourite flag set; the repository is closed before the activity
        // opens its own.
        AccountRepository db = new AccountRepository(app);
        for (String t : titles) {
            db.addPoem(poem(t.replace("*", ""), t.startsWith("*")));
        }
        db.close();
        // pos is always 0 here; the tests expect the reader to find the opening page by title, not
        // by this extra.
        Intent in = new Intent(app, PoemActivity.class).putExtra("poem", title).putExtra("author", author).putExtra("pos", 0);
        ActivityController<PoemActivity> c = Robolectric.buildActivity(PoemActivity.class, in).setup();
        Given.settle();
        return c;
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.viewPager);
    }

    private static View page(Activity a, int pos) {
        // Returns null for a page the pager has not instantiated yet, so label and page only work
        // on the current page and its neighbours.
        return pager(a).findViewWithTag("view" + pos);
    }

    private static TextView label(Activity a, int pos) {
        return page(a, pos).findViewById(R.id.ratingLabel);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Жел and Түн are favourites, so they take pages 0 and 1 and Қара көз lands on page 2. The
     * intent asks for "ҚАРА КӨЗ" in capitals, so the title match ignores case, while the title
     * view shows the extra exactly as passed. Keep-screen-on is on by default.
     */
    @Test
    public void readerOpensTappedPoemAmongPagesWithFavouritesFirst() throws Exception {
        Given.database(null);
        PoemActivity a = start("ҚАРА КӨЗ", "Абай", "*Жел", "Қара көз", "*Түн").get();
        assertEquals(3, pager(a).getAdapter().getCount());
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals("Text of Қара көз", label(a, 2).getText().toString());
        assertEquals("ҚАРА КӨЗ", text(a, R.id.poemTitle));
        assertEquals("Абай", text(a, R.id.authorName));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void shareSendsSelectionOrWholePageWithTitleAuthorLink() throws Exception {
        Given.database(null);
        PoemActivity a = start("Жел", "Абай", "Жел").get();
        a.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Shared text is the quoted title, the author, a blank line, the page text, then the link
        // line.
        assertEquals("\"Жел\"\nАбай\n\nText of Жел\nhttps://poems.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
        // The selection is given backwards, from 8 to 4, and covers " of " in "Text of Жел"; the
        // expected "of" shows the reader orders the ends and trims the slice.
        Selection.setSelection((Spannable) label(a, 0).getText(), 8, 4);
        a.findViewById(R.id.fab).performClick();
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\"Жел\"\nАбай\n\nof\nhttps://poems.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textSizeButtonsStoreAndRestylePages() throws Exception {
        Given.database(null);
        PoemActivity a = start("Жел", "Абай", "Жел", "Түн").get();
        // Divides by the default size of 16 to get pixels per size unit. One decrease gives 15,
        // and two increases from there give 17. Page 1 is checked last to show that every page is
        // restyled, not just the current one.
        float px = label(a, 0).getTextSize() / 16;
        a.findViewById(R.id.fabDecSize).performClick();
        assertEquals(15f, prefs().getFloat("size", 0), 0);
        assertEquals(15 * px, label(a, 0).getTextSize(), 0.01);
        a.findViewById(R.id.fabIncSize).performClick();
        a.findViewById(R.id.fabIncSize).performClick();
        assertEquals(17f, prefs().getFloat("size", 0), 0);
        assertEquals(17 * px, label(a, 1).getTextSize(), 0.01);
    }

    @Test
    public void themeButtonFlipsDayAndNightMode() throws Exception {
        Given.database(null);
        PoemActivity a = start("Жел", "Абай", "Жел").get();
        // The first click stores day=false and switches to MODE_NIGHT_YES; the second click stores
        // day=true and switches to MODE_NIGHT_NO. Both modes are captured before asserting.
        a.findViewById(R.id.fabThemeSelect).performClick();
        assertFalse(prefs().getBoolean("day", true));
        int first = AppCompatDelegate.getDefaultNightMode();
        a.findViewById(R.id.fabThemeSelect).performClick();
        assertTrue(prefs().getBoolean("day", false));
        int second = AppCompatDelegate.getDefaultNightMode();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, first);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, second);
    }

    @Test
    public void favouriteMenuItemStoresFlagAndSwapsStar() throws Exception {
        Given.database(null);
        PoemActivity a = start("Жел", "Абай", "Жел").get();
        // A standalone menu item, so the icon that the reader sets on it can be read back after
        // each toggle.
        MenuItem item = new RoboMenuItem(R.id.action_favourite);
        assertTrue(a.onOptionsItemSelected(item));
        assertEquals(1, new AccountRepository(app).getFavourites().size());
        assertEquals(R.drawable.star_gold, shadowOf(item.getIcon()).getCreatedFromResId());
        a.onOptionsItemSelected(item);
        assertEquals(0, new AccountRepository(app).getFavourites().size());
        assertEquals(R.drawable.star, shadowOf(item.getIcon()).getCreatedFromResId());
    }

    /**
     * This test skips Given.settle, and at that point the reader is expected to do nothing:
     * sharing starts no activity, and the favourite item is still consumed (returns true) but
     * writes no favourite.
     */
    @Test
    public void shareAndFavouriteBeforePoemsLoadDoNothing() throws Exception {
        Given.database(null);
        new AccountRepository(app).addPoem(poem("Жел", false));
        Intent in = new Intent(app, PoemActivity.class).putExtra("poem", "Жел").putExtra("author", "Абай").putExtra("pos", 0);
        PoemActivity a = Robolectric.buildActivity(PoemActivity.class, in).setup().get();
        a.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(a.onOptionsItemSelected(new RoboMenuItem(R.id.action_favourite)));
        assertEquals(0, new AccountRepository(app).getFavourites().size());
    }

    /**
     * The keepScreenOn click turns off the default keep-screen-on, and the third option in each
     * radio group picks the font, background and letter colours. A second reader opened afterwards
     * must show monospace, a black background, white letters and no keep-screen-on flag.
     */
    @Test
    public void settingsMenuWritesWhatANewReaderShows() throws Exception {
        Given.database(null);
        PoemActivity a = start("Жел", "Абай", "Жел").get();
        shadowOf(a).clickMenuItem(R.id.action_settings);
        Intent in = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), in.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, in).setup().get();
        s.findViewById(R.id.keepScreenOn).performClick();
        for (int id : new int[]{R.id.fontGroup, R.id.backColorGroup, R.id.letterColorGroup}) {
            ((RadioGroup) s.findViewById(id)).getChildAt(2).performClick();
        }
        // No titles are passed, so this reader reuses the poem stored earlier in the test.
        a = start("Жел", "Абай").get();
        assertEquals(Typeface.MONOSPACE, label(a, 0).getTypeface());
        assertEquals(Color.BLACK, ((ColorDrawable) page(a, 0).getBackground()).getColor());
        assertEquals(Color.WHITE, label(a, 0).getCurrentTextColor());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * With launch_count at 9, this launch counts as the tenth, so the rating controls show. The
     * payment dialog lists the two cards from app_info.
     */
    @Test
    public void tenthLaunchShowsRatingPanelWhoseButtonOpensPaymentCards() throws Exception {
        Given.database("{'app_info':{'halyk':'4400 1111','kaspi':'4400 2222'},'addmob':{'msg':'','url':''}}");
        prefs().edit().putLong("launch_count", 9).commit();
        PoemActivity a = start("Жел", "Абай", "Жел").get();
        View controls = page(a, 0).findViewById(R.id.controlsLayout);
        assertEquals(View.VISIBLE, controls.getVisibility());
        controls.findViewById(R.id.rateAppButton).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_payment);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void promoPanelShowsMessageAndOpensUrl() throws Exception {
        // A non-empty addmob msg makes the promo panel visible with that text, and its button
        // opens the url with ACTION_VIEW.
        Given.database("{'app_info':{'halyk':'1','kaspi':'2'},'addmob':{'msg':'Жаңа қосымша','url':'https://promo.example'}}");
        PoemActivity a = start("Жел", "Абай", "Жел").get();
        View panel = page(a, 0).findViewById(R.id.ratingPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Жаңа қосымша", ((TextView) panel.findViewById(R.id.ratingPanelTxt)).getText().toString());
        panel.findViewById(R.id.rateButton).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://promo.example", view.getDataString());
    }

    /**
     * With no other ad source set up, the banner holds one AdMob AdView. Idling the main looper
     * lets its load fail and log under ADMOB.
     */
    @Test
    public void adsFallBackToAdMobBannerAndLifecycleIsForwarded() throws Exception {
        Given.database(null);
        ActivityController<PoemActivity> c = start("Жел", "Абай", "Жел");
        ViewGroup banner = c.get().findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ADMOB").stream().anyMatch(l -> l.msg.startsWith("onAdFailedToLoad: ")));
        AdManager.getInstance().initIronSource(c.get());
        // Each shouldShowRating call adds one to launch_count, so 4 becomes 6 after two calls, and
        // neither call reaches the tenth launch. The lifecycle chain then runs pause, resume, stop
        // and destroy through the ad forwarding.
        prefs().edit().putLong("launch_count", 4).commit();
        assertFalse(RatingPagerAdapter.shouldShowRating(c.get()));
        assertFalse(RatingPagerAdapter.shouldShowRating(c.get()));
        assertEquals(6, prefs().getLong("launch_count", 0));
        c.pause().resume().pause().stop().destroy();
    }

    /**
     * Favourites А and В come before Б, with В ahead of А. Opening with author Таңдаулылар gives a
     * pager of the two favourites only, with В on page 0.
     */
    @Test
    public void readerOrderPutsFavouritesFirstAndFavouritesListHoldsOnlyThem() throws Exception {
        Given.database(null);
        PoemActivity a = start("А", "Абай", "*А", "Б", "*В").get();
        ArrayList<ToggleItem> list = a.loadPoemList();
        assertEquals("ВАБ", list.get(0).getTitle() + list.get(1).getTitle() + list.get(2).getTitle());
        a = start("В", "Таңдаулылар").get();
        assertEquals(2, pager(a).getAdapter().getCount());
        assertEquals(0, pager(a).getCurrentItem());
    }

    /**
     * The reader opens on page 1. Moving to page 2 makes the pager instantiate page 3, which must
     * already have size 16. Three decreases step 16 to 15 to 14 to 13, one per click, and the
     * already built page 3 must follow.
     */
    @Test
    public void textSizeStepsOneAtATimeForEveryPage() throws Exception {
        Given.database(null);
        PoemActivity a = start("Б", "Абай", "А", "Б", "В", "Г").get();
        float px = label(a, 1).getTextSize() / 16;
        pager(a).setCurrentItem(2, false);
        Given.settle();
        assertEquals(16 * px, label(a, 3).getTextSize(), 0.01);
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.fabDecSize).performClick();
        }
        assertEquals(13f, prefs().getFloat("size", 0), 0);
        pager(a).setCurrentItem(3, false);
        Given.settle();
        assertEquals(13 * px, label(a, 3).getTextSize(), 0.01);
    }

    /**
     * A plain Activity is enough here. Calls 1 to 9 return false and the tenth returns true. Once
     * dontshowagain is set, the method returns false and stops counting, so launch_count stays at
     * 10.
     */
    @Test
    public void ratingShowsFromTenthLaunchUntilDontShowAgain() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 1; i < 10; i++) {
            assertFalse(RatingPagerAdapter.shouldShowRating(a));
        }
        assertTrue(RatingPagerAdapter.shouldShowRating(a));
        prefs().edit().putBoolean("dontshowagain", true).commit();
        assertFalse(RatingPagerAdapter.shouldShowRating(a));
        assertEquals(10, prefs().getLong("launch_count", 0));
    }

    /**
     * Maps each fontFamily value to a typeface; an unknown value such as "other" falls back to
     * serif. The adapter is built directly on a bare FrameLayout, so no activity is needed.
     */
    @Test
    public void pageFontFamilies() {
        String[] keys = {"sans", "serif", "monospace", "normal", "other"};
        Typeface[] faces = {Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE, Typeface.DEFAULT, Typeface.SERIF};
        ArrayList<ToggleItem> items = new ArrayList<>();
        items.add(poem("А", false));
        for (int i = 0; i < keys.length; i++) {
            prefs().edit().putString("fontFamily", keys[i]).commit();
            View v = (View) new RatingPagerAdapter(app, items, null, "", false).instantiateItem(new FrameLayout(app), 0);
            assertEquals(keys[i], faces[i], ((TextView) v.findViewById(R.id.ratingLabel)).getTypeface());
        }
    }
}
