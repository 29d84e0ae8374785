/*
 * Robolectric tests of the author list screen. Each test points the app at a JSON database through
 * Given, builds MainActivity through its lifecycle, lets loads settle, and then checks list
 * content, donation widgets, search, menu and navigation. Cached author files persist between
 * builds within one test, which cacheOrder relies on.
 */
package com.pelvito.zhumadilov.poem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvito.zhumadilov.poem.ui.DonatActivity;
import com.pelvito.zhumadilov.poem.ui.InfoActivity;
import com.pelvito.zhumadilov.poem.ui.MainActivity;
import com.pelvito.zhumadilov.poem.ui.PoemsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import models.Author;
import models.DonationProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Label of the favourites row, which every list expects at position 0 ahead of the authors.
     */
    static final String FAV = "Таңдаулылар";
    /**
     * Three authors, one without a bio, and a donation sum of 23500 with two goals; Given turns
     * the single quotes into JSON quotes.
     */
    static final String DB = "{'authors':{'a1':{'name':'Ерлан','url':'u1','data_birth':'1935','bio':'b'},"
            + "'a2':{'name':'Асқар','url':'u2','data_birth':'1900'},'a3':{'name':'бақыт','url':'u3','data_birth':'1921'}},"
            + "'donation':{'sum':23500,'goals':{'Сервер':'15000','Кітап':'40000'}}}";
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fixed ANDROID_ID keeps the logged device digest the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    MainActivity main(String json) throws Exception {
        Given.database(json);
        // setup() runs create, start and resume; settle then lets background loads and their
        // posted UI updates finish.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Given.settle();
        return a;
    }

    static ListView list(MainActivity a) {
        return a.findViewById(R.id.listView);
    }

    static List<String> names(MainActivity a) {
        ListAdapter ad = list(a).getAdapter();
        List<String> n = new ArrayList<>();
        // Every adapter item, the favourites row included, is cast to Author.
        for (int i = 0; i < ad.getCount(); i++) n.add(((Author) ad.getItem(i)).getName());
        return n;
    }

    Intent next() {
        // Each started intent is returned once; the next call yields the following one.
        return shadowOf(app).getNextStartedActivity();
    }

    // DB authors sorted by name after the favourites row, photos asked of the image loader; device id logged as MD5.
    @Test
    public void authorsListFromDb() throws Exception {
        MainActivity a = main(DB);
        // The lowercase name sits between capitalised ones, which plain code-point order would not
        // give, so the sort must ignore case.
        assertEquals(Arrays.asList(FAV, "Асқар", "бақыт", "Ерлан"), names(a));
        View row = list(a).getAdapter().getView(1, null, list(a));
        // Row 1 is the first author after the favourites row; its photo request uses that author's
        // url followed by an underscore.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.avatar)).startsWith("u2_"));
        // The first log line under this tag must be an uppercase 32-digit hex digest of the fixed
        // id.
        assertEquals("CEA099A8F5AC3E289E317D461BEB9261", ShadowLog.getLogsForTag("device id=").get(0).msg);
    }

    // Donation sum fills the progress bar and the "sum/max тг" text.
    @Test
    public void donationProgress() throws Exception {
        MainActivity a = main(DB);
        ProgressBar bar = a.findViewById(R.id.progressBar);
        // 23500 lies between 20000 and 30000, so the maximum is 30000.
        assertEquals(30000, bar.getMax());
        assertEquals(23500, bar.getProgress());
        assertEquals("23500/30000 тг", ((TextView) a.findViewById(R.id.textView3)).getText().toString());
    }

    // The SearchView query filters the authors list by name, ignoring case.
    @Test
    public void searchFiltersAuthors() throws Exception {
        MainActivity a = main(DB);
        Toolbar t = a.findViewById(R.id.toolbar);
        ((SearchView) t.getMenu().findItem(R.id.search).getActionView()).setQuery("БАҚ", false);
        assertEquals(Arrays.asList("бақыт"), names(a));
    }

    // Clicking an author row opens PoemsActivity with that author.
    @Test
    public void openAuthor() throws Exception {
        MainActivity a = main(DB);
        // Position 1 skips the favourites row.
        shadowOf(list(a)).performItemClick(1);
        Intent i = next();
        assertEquals(PoemsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Асқар", ((Author) i.getSerializableExtra("author")).getName());
    }

    // Menu item 2 opens InfoActivity.
    @Test
    public void infoMenu() throws Exception {
        MainActivity a = main(DB);
        shadowOf(a).clickMenuItem(2);
        assertEquals(InfoActivity.class.getName(), next().getComponent().getClassName());
    }

    // Goals layout and donate button open DonatActivity with the donation progress.
    @Test
    public void donate() throws Exception {
        MainActivity a = main(DB);
        for (int id : new int[] {R.id.goalsLinear, R.id.donateNow}) {
            // Both views must start the same activity with the same extras; next consumes each
            // intent in turn.
            a.findViewById(id).performClick();
            Intent i = next();
            assertEquals(DonatActivity.class.getName(), i.getComponent().getClassName());
            DonationProgress p = (DonationProgress) i.getSerializableExtra("goals");
            assertEquals(23500, p.getCollected());
            assertEquals(2, p.getItems().size());
        }
    }

    // A screen destroyed before the DB answers (rotation) takes no more DB callbacks.
    @Test
    public void destroyedScreenGetsNoData() throws Exception {
        Given.database(DB);
        // Only create runs, and destroy happens before settle, so loads that finish afterwards
        // must leave the views untouched.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        c.destroy();
        Given.settle();
        assertEquals("", ((TextView) c.get().findViewById(R.id.textView3)).getText().toString());
    }

    // The maximum is the next multiple of 10000 strictly above the sum.
    @Test
    public void donationMaximum() throws Exception {
        // Each pair is a sum and its expected maximum: 20000 gives 30000 because the maximum must
        // be strictly above the sum, and 0 still gets 10000.
        for (int[] c : new int[][] {{20000, 30000}, {0, 10000}, {9999, 10000}}) {
            MainActivity a = main("{'donation':{'sum':" + c[0] + ",'goals':{}}}");
            assertEquals(c[1], ((ProgressBar) a.findViewById(R.id.progressBar)).getMax());
        }
    }

    // md5Hex gives 32 lowercase hex digits, leading zeros kept.
    @Test
    public void md5Hex() throws Exception {
        // null clears the database property, so only md5Hex is under test here.
        MainActivity a = main(null);
        // This digest starts with 0, which would be lost if hex digits were formatted without
        // padding.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", a.md5Hex("27"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", a.md5Hex(""));
    }

    // Asset without cache or DB; DB replaces the list and is cached; the cache then wins over the asset.
    @Test
    public void cacheOrder() throws Exception {
        // With no database and no cache yet, the names come from the packaged data.
        assertEquals(Arrays.asList(FAV, "Асқар Жанботаұлы", "Бибігүл Серікқызы", "Ерлан Досұлы"), names(main(null)));
        List<String> db = names(main(DB));
        assertEquals(Arrays.asList(FAV, "Асқар", "бақыт", "Ерлан"), db);
        // The database run left a cache, so a second run without a database shows the same list.
        assertEquals(db, names(main(null)));
    }
}
