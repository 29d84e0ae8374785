/*
 * Shows the poems of one author, or the favourites set, in a swipeable pager where the reader can
 * share selected text, change the font size, switch day or night mode and mark favourites.
 * onCreate reads the poem title, author and position from the launching intent. It binds the pager
 * to an empty list, registers two Firebase listeners that fill the payment list and the ad fields,
 * and calls scheduleLoad. After a delay, PoemLoadTask reads the poems through loadPoemList and
 * swaps in a new adapter. It then finds the opened poem by title and installs the page-change
 * listener. currentPosition is shared by that listener, the share button and the favourite menu
 * item.
 */
package com.pelvito.zhumadilov.poem.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.pelvito.zhumadilov.poem.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.adapters.CardAdapter;
import app.adapters.RatingPagerAdapter;
import ads.AdManager;
import ads.BannerManager;
import db.AccountRepository;
import models.CardItem;
import models.ToggleItem;
import storage.AuthorStorage;

public class PoemActivity extends AppCompatActivity {
    /**
     * Read by showPaymentDialog. Each onDataChange of the app_info listener appends two more
     * entries, so the list grows with every change delivered while the activity lives.
     */
    final List paymentMethods = new ArrayList();
    private final AuthorStorage connectivityHelper = new AuthorStorage();
    private final Handler mainHandler = new Handler();
    private RatingPagerAdapter pagerAdapter;
    private LinearLayout loadingLayout;
    private ViewPager viewPager;
    private LinearLayout controlsLayout;
    private TextView poemTitleView;
    private TextView authorView;
    private String poemTitle;
    private String authorName;
    private AccountRepository dbHelper;
    /**
     * Starts as the "pos" extra. After loading it becomes the index of the poem whose title
     * matches, and onPageSelected updates it on every swipe.
     */
    private int currentPosition;
    /**
     * Stays empty until PoemLoadTask finishes, which is why the share and favourite handlers check
     * for loaded pages before indexing into it.
     */
    private ArrayList poemList = new ArrayList();
    private String adMessage;
    private String adUrl = "";
    /**
     * Set to true only inside the addmob listener. Adapters take this and the two ad strings at
     * construction, so only an adapter built after that callback sees them.
     */
    private boolean adEnabled = false;
    private Menu optionsMenu;
    private FrameLayout adContainer;
    private SharedPreferences prefs;
    private Button decreaseSizeButton;
    private Button increaseSizeButton;
    private ImageButton themeButton;
    private FloatingActionButton fab;
    private ValueEventListener paymentListener;
    private ValueEventListener promoListener;

    /**
     * Starts a background thread with its own Looper so a Handler can post a delayed Runnable
     * there. After 500 ms the Runnable executes PoemLoadTask, then quits the Looper so that
     * Looper.loop returns and the thread ends.
     */
    private void scheduleLoad() {
        // Handler-ді қолмен іске қосыңыз
        new Thread() {
            @Override
            public void run() {
                // A Handler needs a Looper on its thread; without prepare, new Handler() on this
                // thread throws a RuntimeException.
                Looper.prepare();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PoemLoadTask task = new PoemLoadTask();
                        task.execute(new Void[0]);
                        handler.removeCallbacks(this);
                        // Quitting makes the Looper.loop call below return, so the thread does not
                        // stay alive after the single task.
                        Looper.myLooper().quit();
                    }
                }, 500);
                // Blocks this thread processing messages until the Runnable quits the Looper.
                Looper.loop();
            }
        }.start();
    }


    /**
     * Finds the page view tagged "view" plus the position and reads the selection of its label.
     * The selection ends may be reversed, or -1 with no selection, so min, max and the clamp to 0
     * build a valid range. For example, start 12 and end 5 give subSequence(5, 12), while -1 and
     * -1 give 0..0.
     */
    private String getSelectedText(int viewPosition) {
        TextView textPage = viewPager.findViewWithTag("view" + viewPosition).findViewById(R.id.ratingLabel);
        int a = textPage.getSelectionStart();
        int b = textPage.getSelectionEnd();

        int selectionStart = Math.max(0, Math.min(a, b));
        int selectionEnd = Math.max(0, Math.max(a, b));
        String selectedtext = textPage.getText().subSequence(selectionStart, selectionEnd).toString().trim();

        // An empty or whitespace-only selection falls back to the whole page text, so sharing
        // always sends something.
        if (selectedtext.equals("")) {
            selectedtext = textPage.getText().toString();
        }
        return selectedtext;
    }

    private void onShareClicked(View v) {
        // Nothing to share until the poems are loaded and the page is in the pager.
        if (viewPager.findViewWithTag("view" + currentPosition) == null) {
            return;
        }
        // The text comes from the page tagged with currentPosition, while sharePoem takes the
        // title and author from the pager's current item.
        sharePoem(getSelectedText(currentPosition), viewPager.getCurrentItem());
    }

    /**
     * Reads the stored size, with a default of 16, writes it back one smaller and notifies the
     * adapter so pages can re-read it. A first press with nothing stored saves 15. The editor and
     * prefs are the "apprater" ones passed from onCreate.
     */
    private void decreaseTextSize(SharedPreferences.Editor editor, SharedPreferences preferences, View v) {
        float prevSize = preferences.getFloat("size", 16);
        editor.putFloat("size", prevSize - 1);
        editor.apply();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of decreaseTextSize: with nothing stored, a first press saves 17.
     */
    private void increaseTextSize(SharedPreferences.Editor editor, SharedPreferences preferences, View v) {
        float prevSize = preferences.getFloat("size", 16);
        editor.putFloat("size", prevSize + 1);
        editor.apply();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The "day" flag defaults to true, so the first press switches to night mode. The flag and
     * AppCompatDelegate's default night mode are always changed together, and that mode applies to
     * the whole app rather than to this screen only.
     */
    private void toggleDayNight(SharedPreferences preferences, SharedPreferences.Editor editor, View v) {
        boolean isDay = preferences.getBoolean("day", true);
        if (isDay) {
            editor.putBoolean("day", false);
            editor.apply();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            // Optional: Check if dark mode is enabled at system
            if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                // Dark mode is enabled at system level
                Log.d("ThemeCheck", "Dark mode is enabled at system level");
            }
        } else {
            editor.putBoolean("day", true);
            editor.apply();
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * pos must be a valid index into poemList. The body is the quoted title, the author, a blank
     * line, the text and a fixed link line, each on its own line. For example, title T, author A
     * and text X give "T" in quotes, then A, an empty line, X and the link.
     */
    private void sharePoem(String selectedtext, int pos) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareSub = ((ToggleItem) poemList.get(pos)).getAuthor();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        String shareBody = "\"" + ((ToggleItem) poemList.get(pos)).getTitle()
                + "\"" + "\n" + ((ToggleItem) poemList.get(pos)).getAuthor()
                + "\n" + "\n" + selectedtext + "\n" + "https://poems.example/app";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_using)));
    }

    /**
     * Builds the dialog from payment_dialog and binds its list to paymentMethods through
     * CardAdapter. The list shows whatever entries the app_info listener has appended so far, so
     * it is empty if no data has arrived yet.
     */
    public void showPaymentDialog() {
        AlertDialog.Builder diag = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.payment_dialog, null);
        diag.setView(dialogView);
        Dialog dialogbox = diag.create();
        ListView lv = (ListView) dialogView.findViewById(R.id.list_payment);
        CardAdapter adapter = new CardAdapter(this, R.layout.list_payment_row, paymentMethods);
        lv.setAdapter(adapter);
        dialogbox.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem);

        // Keep screen on setting
        prefs = getSharedPreferences("apprater", MODE_PRIVATE);
        // A missing "displayturnoff" key counts as true, so the screen stays on unless the user
        // turned it off. onResume applies the same rule again.
        if (prefs.getBoolean("displayturnoff", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        dbHelper = new AccountRepository(this);

        // Launching without extras makes getExtras return null and the next line throw.
        // PoemsActivity.onItemClick supplies "poem", "author" and "pos".
        Bundle extras = getIntent().getExtras();
        poemTitle = extras.getString("poem");
        authorName = extras.getString("author");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(poemTitle);
        actionBar.setSubtitle(authorName);
        // Setting the options to DISPLAY_SHOW_CUSTOM alone clears DISPLAY_SHOW_TITLE, so the title
        // and subtitle set above are not drawn as standard text, and the custom action bar layout
        // takes their place.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_actionbar);
        actionBar.setElevation(0);

        this.getSupportActionBar().getThemedContext().setTheme(R.style.AppTheme);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref_value = database.getReference();

        // Stays registered until onDestroy removes it by the same path. If the "halyk" or "kaspi"
        // child is missing, getValue() returns null and toString throws inside the callback.
        paymentListener = ref_value
                .child("app_info")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("app_info", "get data");
                        paymentMethods.add(new CardItem("halyk", dataSnapshot.child("halyk").getValue().toString()));
                        paymentMethods.add(new CardItem("kaspi", dataSnapshot.child("kaspi").getValue().toString()));
                    }
                });

        // Fills the ad fields asynchronously. The adapters built below in onCreate receive the
        // values as they are at that moment, which before the first callback means a null message,
        // an empty URL and false.
        promoListener = ref_value
                .child("addmob")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("app_info", "get data");
                        adMessage = dataSnapshot.child("msg").getValue().toString();
                        adUrl = dataSnapshot.child("url").getValue().toString();
                        adEnabled = true;
                    }
                });

        pagerAdapter = new RatingPagerAdapter(this, poemList, adMessage, adUrl, adEnabled);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingPanel);
        poemTitleView = (TextView) findViewById(R.id.poemTitle);
        poemTitleView.setText(poemTitle);
        authorView = (TextView) findViewById(R.id.authorName);
        authorView.setText(authorName);

        // Provisional only: onPoemsLoaded replaces it with the index of the poem whose title
        // equals poemTitle, if one matches.
        currentPosition = extras.getInt("pos");
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A single editor is shared by the size and theme handlers. Each handler calls apply, so
        // every change is written as soon as it is made.
        final SharedPreferences.Editor editor = prefs.edit();

        // Share selected text
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(vv -> onShareClicked(vv));

        pagerAdapter = new RatingPagerAdapter(this, poemList, adMessage, adUrl, adEnabled);

        // Decrease text size
        decreaseSizeButton = (Button) findViewById(R.id.fabDecSize);
        decreaseSizeButton.setOnClickListener(v -> decreaseTextSize(editor, prefs, v));

        // Increase text size
        increaseSizeButton = (Button) findViewById(R.id.fabIncSize);
        increaseSizeButton.setOnClickListener(v -> increaseTextSize(editor, prefs, v));

        // Day Night on poem view
        themeButton = (ImageButton) findViewById(R.id.fabThemeSelect);
        themeButton.setOnClickListener(v -> toggleDayNight(prefs, editor, v));
        // The pager is first bound to the still empty poemList, so nothing is shown until the load
        // task sets a new adapter.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);

        // Runs after all views are found, because the task's completion step uses loadingLayout,
        // viewPager, authorView and optionsMenu.
        scheduleLoad();

        // Show ad
        adContainer = findViewById(R.id.adView);
        // onPause, onResume and onDestroy reach the banner through AdManager.getInstance(), so
        // they rely on this instance having been created here first.
        AdManager adManager = AdManager.getInstanceWith(new BannerManager(this, adContainer));
        adManager.loadBanner(this, adContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saved for onPageSelected and the load task, which change the favourite icon. It stays
        // null until the menu has been created.
        optionsMenu = menu;
        getMenuInflater().inflate(R.menu.menu_poem_view, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroyBanner();
        DatabaseReference ref_value = FirebaseDatabase.getInstance().getReference();
        // The listeners are removed by the same paths they were added on, so no callback reaches
        // this destroyed activity.
        ref_value.child("app_info").removeEventListener(paymentListener);
        ref_value.child("addmob").removeEventListener(promoListener);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // For action bar menus whose class is named MenuBuilder, reflection calls
        // setOptionalIconsVisible(true) so overflow items show their icons. A missing method is
        // ignored, and any other reflection failure is rethrown unchecked.
        if (featureId == Window.FEATURE_ACTION_BAR) {
            if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings opens SettingsActivity. Favourite flips the flag on the in-memory item,
        // persists it with updatePoem and swaps the icon between star and star_gold. Unknown ids
        // return false so other handlers can process the item.
        Intent intent;
        ToggleItem selectedPoem;
        switch (item.getItemId()) {
            case R.id.action_settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);

                return true;

            case R.id.action_favourite:
                // Nothing to mark until the poems are loaded.
                if (currentPosition >= poemList.size()) {
                    return true;
                }
                selectedPoem = (ToggleItem) poemList
                        .get(currentPosition);

                if (selectedPoem.isFavourite()) {
                    item.setIcon(R.drawable.star);

                    selectedPoem.setFavourite(false);
                    dbHelper.updatePoem((ToggleItem) poemList
                            .get(currentPosition));
                } else {
                    selectedPoem.setFavourite(true);
                    dbHelper.updatePoem((ToggleItem) poemList
                            .get(currentPosition));
                    item.setIcon(R.drawable.star_gold);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keep screen on setting
        if (prefs.getBoolean("displayturnoff", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        AdManager.getInstance().onResume(this);
    }

    /**
     * Runs on the task's background thread, opens its own repository on the application context
     * (replacing dbHelper) and closes it at the end. Favourites are inserted at index 0 so they
     * lead the list in reverse read order. For example, rows A (favourite), B and C (favourite)
     * build [A], then [A, B], then [C, A, B].
     */
    public ArrayList loadPoemList() {
        dbHelper = new AccountRepository(getApplicationContext());
        List poem_data;
        // An exact match against this fixed literal selects the favourites query; any other author
        // name loads that author's poems.
        if (authorName.equals("Таңдаулылар")) {
            poem_data = dbHelper.getFavourites();
        } else {
            poem_data = dbHelper.getPoemsByAuthor(authorName);
        }
        ArrayList poemList = new ArrayList();
        for (int i = 0; i < poem_data.size(); i++) {
            ToggleItem data = new ToggleItem();
            data.setAuthor(((ToggleItem) poem_data
                    .get(i)).getAuthor());
            data.setTitle(((ToggleItem) poem_data
                    .get(i)).getTitle());
            data.setText(((ToggleItem) poem_data
                    .get(i)).getText());
            data.setFavourite(((ToggleItem) poem_data
                    .get(i)).isFavourite());

            if (data.isFavourite())
                poemList.add(0, data);
            else
                poemList.add(data);
        }
        dbHelper.closeDatabase();
        return poemList;
    }

    // Create Async task for loading poems from internal DB
    class PoemLoadTask extends AsyncTask {

        // Load poems in background
        protected ArrayList loadInBackground(Void... params) {
            return loadPoemList();
        }

        // After loading
        protected void onPoemsLoaded(ArrayList result) {
            super.onPostExecute(result);
            poemList = result;

            // Hide spinner
            loadingLayout.setVisibility(View.GONE);

            // Every item is scanned, so when several titles match (ignoring case) the last one
            // sets currentPosition. If none match, the "pos" extra stays in effect.
            for (ToggleItem item : (ArrayList<ToggleItem>) poemList) {
                if (item.getTitle().equalsIgnoreCase(poemTitle)) {
                    authorView.setText(item.getAuthor());
                    currentPosition = poemList
                            .indexOf(item);
                }
            }

            // The new adapter takes the ad fields as they are now, which includes the addmob data
            // if that listener has already fired.
            pagerAdapter = new RatingPagerAdapter(
                    PoemActivity.this, poemList, adMessage, adUrl, adEnabled);

            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // When swiping between different poems
                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPosition in step with the page so sharing and the favourite
                    // item act on the visible poem. The author text changes here only on favourite
                    // pages.
                    currentPosition = position;
                    poemTitleView.setText(((ToggleItem) poemList
                            .get(position)).getTitle());
                    if (((ToggleItem) poemList
                            .get(position)).isFavourite()) {
                        optionsMenu.findItem(R.id.action_favourite).setIcon(R.drawable.star_gold);
                        authorView.setText(((ToggleItem) poemList
                                .get(position)).getAuthor());
                    } else
                        optionsMenu.findItem(R.id.action_favourite).setIcon(R.drawable.star);
                }

                // Target of the rate button's method reference, which opens the payment dialog.
                private void onPaymentClicked(View v) {
                    showPaymentDialog();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // An offset of 0 means the pager has settled exactly on a page. Only then is
                    // the rating check made and the controls of the page tagged "view" plus the
                    // position shown.
                    if (positionOffset == 0) {
                        if (RatingPagerAdapter.shouldShowRating(viewPager.getContext())) {
                            // Show rating bar
                            controlsLayout = (LinearLayout) viewPager.findViewWithTag("view"
                                    + position).findViewById(R.id.controlsLayout);
                            controlsLayout.setVisibility(View.VISIBLE);

                            // Set click listeners
                            Button appRateButton = (Button) viewPager
                                    .findViewWithTag("view" + position).findViewById(R.id.rateAppButton);
                            Button appLaterButton = (Button) viewPager
                                    .findViewWithTag("view" + position).findViewById(R.id.rateAppLaterButton);
                            SharedPreferences prefs = viewPager
                                    .getContext().getSharedPreferences("apprater", MODE_PRIVATE);
                            appRateButton.setOnClickListener(this::onPaymentClicked);
                        }
                        connectivityHelper.isOnline(PoemActivity.this);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            viewPager.getCurrentItem();
            pagerAdapter.notifyDataSetChanged();

            // Needs a loaded list with currentPosition in range and a created options menu; an
            // empty list makes get throw.
            if (((ToggleItem) poemList
                    .get(currentPosition)).isFavourite())
                optionsMenu.findItem(R.id.action_favourite).setIcon(R.drawable.star_gold);

        }

        // Before loading
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onPoemsLoaded((ArrayList) o);
        }
    }

}
