/*
 * Robolectric tests for PoemsActivity, the list of one author's poems or of all favourites. build
 * passes an Author extra, and add writes poems straight to AccountRepository, so every test seeds
 * the database before building the screen. Given.database supplies the remote poem/<author> tree
 * that the screen fetches and merges into local storage. The time of the last fetch sits in
 * "apprater" under "update" plus the author name. rows reads the adapter's items rather than the
 * drawn views, so it reflects filtering and reloads at once.
 */
package com.pelvito.zhumadilov.poem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvito.zhumadilov.poem.ui.PoemActivity;
import com.pelvito.zhumadilov.poem.ui.PoemsActivity;

import java.util.ArrayList;
import java.util.List;

import db.AccountRepository;
import models.Author;
import models.ToggleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PoemsActivityTest {
    private static final String A = "Абай";
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<PoemsActivity> build(String name) {
        // The tests read the second argument back as the image URL and the fourth as the bio text.
        Intent i = new Intent(app, PoemsActivity.class)
                .putExtra("author", new Author(name, "http://x/a.jpg", "1845", "Ақын"));
        return Robolectric.buildActivity(PoemsActivity.class, i).setup();
    }

    private AccountRepository repo() {
        return new AccountRepository(app);
    }

    /**
     * Returned so a test can change the favourite flag later and pass the object to updatePoem.
     */
    private ToggleItem add(String author, String title, String text, boolean fav) {
        ToggleItem t = new ToggleItem();
        t.setAuthor(author);
        t.setTitle(title);
        t.setText(text);
        t.setFavourite(fav);
        repo().addPoem(t);
        return t;
    }

    private static ListView list(PoemsActivity a) {
        return a.findViewById(R.id.poem_list);
    }

    // The rows as shown: title, "*" when starred.
    private static String rows(PoemsActivity a) {
        List<String> r = new ArrayList<>();
        ListView lv = list(a);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ToggleItem t = (ToggleItem) lv.getAdapter().getItem(i);
            r.add(t.getTitle() + (t.isFavourite() ? "*" : ""));
        }
        return r.toString();
    }

    private static String text(PoemsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the star on a row view freshly built by getView, not on one laid out on screen.
     */
    private static void star(PoemsActivity a, int pos) {
        ListView lv = list(a);
        lv.getAdapter().getView(pos, null, lv).findViewById(R.id.toggleImage).performClick();
    }

    @Test // Author header, description toggle, first-visit fetch saved locally, sorted list and count
    public void authorPoemsFetchedAndShown() throws Exception {
        // The remote tree has three poems and Жел is already stored, so after the fetch the
        // repository holds three rows with no duplicate Жел. The list is sorted ignoring case, so
        // "бала" falls between "Ана" and "Жел".
        Given.database("{'poem':{'Абай':{'Жел':{'text':'j'},'Ана':{'text':'a'},'бала':{'text':'b'}}}}");
        add(A, "Жел", "j", false);
        PoemsActivity a = build(A).get();
        Given.settle();
        assertEquals(A, text(a, R.id.author_name));
        assertEquals("Ақын", text(a, R.id.author_bio));
        // The loader's key for the image view begins with the URL followed by an underscore.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (ImageView) a.findViewById(R.id.author_image)).startsWith("http://x/a.jpg_"));
        View desc = a.findViewById(R.id.auth_desc);
        a.findViewById(R.id.toggle_desc).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        // The description toggle shows the bio with a leading tab and hides it again on a second
        // click.
        assertEquals("\tАқын", text(a, R.id.auth_desc));
        a.findViewById(R.id.toggle_desc).performClick();
        assertEquals(View.GONE, desc.getVisibility());
        assertEquals("[Ана, бала, Жел]", rows(a));
        assertEquals(3, repo().getPoemsByAuthor(A).size());
        assertEquals("3 өлең", text(a, R.id.text_view_num_poems));
        assertNull(a.findViewById(R.id.snackbar_text));
    }

    @Test // Offline start shows the no-internet snackbar and the local poems
    public void offlineShowsSnackbar() throws Exception {
        Given.database(null);
        add(A, "Ана", "a", false);
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PoemsActivity a = build(A).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.internet_info), text(a, R.id.snackbar_text));
        assertEquals("[Ана]", rows(a));
    }

    @Test // Favourites of all authors, empty alert when none, unstarring drops the row
    public void favouritesList() throws Exception {
        Given.database(null);
        String fav = app.getString(R.string.favorites);
        // With nothing starred, the favourites screen shows alert_empty; it is built again after
        // the poems are added.
        PoemsActivity a = build(fav).get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.alert_empty).getVisibility());
        add(A, "Ана", "a", true);
        add("Мұқағали", "Бала", "b", true);
        add(A, "Күз", "k", false);
        a = build(fav).get();
        Given.settle();
        assertEquals(View.GONE, a.findViewById(R.id.alert_empty).getVisibility());
        // Favourites span authors but leave out the unstarred Күз; unstarring row 0 drops it from
        // the list at once.
        assertEquals("[Ана*, Бала*]", rows(a));
        star(a, 0);
        assertEquals("[Бала*]", rows(a));
    }

    @Test // The star toggles the favourite flag in the local DB and the list reloads
    public void starPoem() throws Exception {
        Given.database(null);
        add(A, "Ана", "a", false);
        add(A, "Бала", "b", false);
        PoemsActivity a = build(A).get();
        // Starring row 1 sets the flag on Бала only; starring it again clears it and leaves no
        // favourites in the repository.
        star(a, 1);
        assertEquals("[Ана, Бала*]", rows(a));
        assertEquals("Бала", ((ToggleItem) repo().getFavourites().get(0)).getTitle());
        star(a, 1);
        assertEquals("[Ана, Бала]", rows(a));
        assertTrue(repo().getFavourites().isEmpty());
    }

    @Test // The search field filters by title, ignoring case; empty query shows all
    public void searchFiltersByTitle() throws Exception {
        Given.database(null);
        add(A, "Ана", "a", false);
        add(A, "Бала", "b", false);
        add(A, "Жанар", "j", false);
        PoemsActivity a = build(A).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.header).getVisibility());
        SearchView sv = (SearchView) ((Toolbar) a.findViewById(R.id.header)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // The filter matches on the title ignoring case, so "АН" keeps Ана and Жанар (which
        // contains "ан"), and the empty query restores every row.
        sv.setQuery("АН", false);
        assertEquals("[Ана, Жанар]", rows(a));
        sv.setQuery("", false);
        assertEquals("[Ана, Бала, Жанар]", rows(a));
    }

    @Test // A row opens the reader; coming back shows the reader's star; back finishes
    public void openPoemAndBack() throws Exception {
        Given.database(null);
        add(A, "Ана", "a", false);
        ToggleItem b = add(A, "Бала", "b", false);
        ActivityController<PoemsActivity> c = build(A);
        PoemsActivity a = c.get();
        ListView lv = list(a);
        // The click on row 1 must start the reader with that poem's title (compared ignoring
        // case), the author and pos 1.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(PoemActivity.class.getName(), i.getComponent().getClassName());
        assertTrue("Бала".equalsIgnoreCase(i.getStringExtra("poem")));
        assertEquals(A, i.getStringExtra("author"));
        assertEquals(1, i.getIntExtra("pos", -1));
        // The flag is changed in the database while the screen is stopped, so only the reload on
        // restart and resume can show the star.
        c.pause().stop();
        b.setFavourite(true);
        repo().updatePoem(b);
        c.restart().resume();
        assertEquals("[Ана, Бала*]", rows(a));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test // poem/<author> is fetched only when the stored time is over 24 hours old
    public void dailyRefreshRule() throws Exception {
        Given.database("{'poem':{'Абай':{'Ана':{'text':'new'},'Бала':{'text':'b'}}}}");
        add(A, "Ана", "old", false);
        SharedPreferences p = app.getSharedPreferences("apprater", 0);
        long now = System.currentTimeMillis();
        // 3_600_000 ms is one hour. A time one hour old is within the day, so no fetch happens,
        // Бала stays absent and the stored time is unchanged. At 25 hours old, the fetch adds Бала
        // and stores a time at least as recent as now.
        p.edit().putLong("update" + A, now - 3_600_000L).commit();
        PoemsActivity a = build(A).get();
        Given.settle();
        assertEquals("[Ана]", rows(a));
        assertEquals(now - 3_600_000L, p.getLong("update" + A, 0));
        p.edit().putLong("update" + A, now - 25 * 3_600_000L).commit();
        a = build(A).get();
        Given.settle();
        assertEquals("[Ана, Бала]", rows(a));
        assertTrue(p.getLong("update" + A, 0) >= now);
    }

    @Test // The daily refresh re-adds a starred poem: one row, star kept, text updated
    public void refreshKeepsStar() throws Exception {
        // Ана is starred locally with old text. The fetch must update its text to "new" while
        // keeping a single Ана row and its star. The other author's Ана must be left alone, so
        // Абай ends with two poems and there is one favourite overall.
        Given.database("{'poem':{'Абай':{'Ана':{'text':'new'},'Бала':{'text':'b'}}}}");
        ToggleItem t = add(A, "Ана", "old", false);
        add("Мұқағали", "Ана", "m", false);
        t.setFavourite(true);
        repo().updatePoem(t);
        PoemsActivity a = build(A).get();
        Given.settle();
        assertEquals("[Ана*, Бала]", rows(a));
        List<?> mine = repo().getPoemsByAuthor(A);
        assertEquals(2, mine.size());
        assertEquals("new", ((ToggleItem) mine.get(0)).getText());
        assertEquals(1, repo().getFavourites().size());
    }
}
