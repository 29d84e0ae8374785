/*
 * Shows a searchable list of authors with a donation progress bar, and opens the poem, donation
 * and info screens from it. onCreate fills the list from the locally stored copy, or from a
 * bundled JSON asset when that copy is empty. It then subscribes to the realtime database, so the
 * authors and the donation totals are replaced whenever the remote data changes. Both the startup
 * load and each remote update sort authors by name and insert a favorites row at position 0; the
 * stored copy is written before that row is added. The two database listeners are kept in fields
 * so onDestroy can remove them.
 */
package com.pelvito.zhumadilov.poem.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelvito.zhumadilov.poem.R;

import ads.AdManager;
import app.adapters.ImageListAdapter;
import models.AccountItem;
import models.Author;
import models.DonationProgress;
import storage.AuthorStorage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    FirebaseDatabase firebaseInstance;
    DatabaseReference databaseReference;
    private ProgressBar progressBar;
    /**
     * Holds Author objects; while shown, index 0 is the synthetic favorites row and the rest are
     * sorted by name.
     */
    private ArrayList authors;
    private ImageListAdapter authorAdapter;
    private List goals;
    /**
     * Stays null until the first donation callback, so a donate click before then passes a null
     * extra.
     */
    private DonationProgress donationProgress;
    private Toolbar toolbar;
    private final AuthorStorage authorStorage = new AuthorStorage();
    private AdManager adManager;
    private ValueEventListener authorsListener;
    private ValueEventListener donationListener;

    /**
     * Empty completion callback for MobileAds.initialize in onCreate; nothing in the shown code
     * waits for the ads SDK to be ready.
     */
    private static void onMobileAdsInitialized(InitializationStatus stat) {
    }

    private ListView listView;

    /**
     * Opens the donation screen with the latest DonationProgress under the "goals" key.
     */
    private void onDonateLayoutClick(final View v) {
        final Intent intent = new Intent(MainActivity.this, DonatActivity.class);
        intent.putExtra("goals", this.donationProgress);
        startActivity(intent);
    }

    /**
     * Builds the same intent as onDonateLayoutClick, but is wired to the donate button instead of
     * the goals layout.
     */
    private void onDonateButtonClick(final View v) {
        final Intent intent = new Intent(MainActivity.this, DonatActivity.class);
        intent.putExtra("goals", this.donationProgress);
        startActivity(intent);
    }

    /**
     * Subscribes to the "authors" node and stores the listener so onDestroy can detach it. Every
     * data change rebuilds the shared authors list in place and pushes it into the current
     * adapter.
     */
    public void loadAuthorsFromFirebase() {
        authorsListener = this.databaseReference.child("authors").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(final DatabaseError error) {
            }

            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                // Clearing first also drops the previous favorites row, so the result is exactly
                // the remote children plus one new favorites row.
                MainActivity.this.authors.clear();
                for (final DataSnapshot child : snapshot.getChildren()) {
                    // The name, url and data_birth values must be present; the bio is filled in
                    // separately below.
                    final Author author = new Author(child.child("name").getValue().toString(), child.child("url").getValue().toString(), child.child("data_birth").getValue().toString(), "");
                    // A child without a bio value throws NullPointerException on toString; it is
                    // swallowed, so the author keeps the empty bio from the constructor.
                    try {
                        author.setBio(
                                child.child("bio") != null ?
                                        child.child("bio").getValue().toString()
                                        : ""
                        );
                    } catch (final NullPointerException e) {
                    }
                    MainActivity.this.authors.add(author);
                }
                // Saved before sorting and before the favorites row is added, so the stored file
                // holds only real authors and onCreate can prepend the row again without
                // duplicating it.
                authorStorage.save("authors.ddt", MainActivity.this.authors, MainActivity.this);
                Collections.sort(MainActivity.this.authors, new AuthorNameComparator());
                // Added after sorting, so the favorites row stays on top whatever its localized
                // name.
                MainActivity.this.authors.add(0, new Author(getString(R.string.favorites), "https://image.shutterstock.com/image-vector/favorite-star-check-vector-icon-260nw-727057015.jpg", "", ""));
                // Goes to whichever adapter is current, which after a search is the filtered one.
                MainActivity.this.authorAdapter.setItems(MainActivity.this.authors);
            }
        });
    }

    /**
     * Expects an object with an "authors" array whose items all have name, url, data_birth and bio
     * strings. On a JSONException it returns the authors parsed so far; for example, if the third
     * item lacks bio, the first two come back.
     */
    public ArrayList loadAuthorsFromAssets() {
        final ArrayList<Author> authors = new ArrayList<Author>();
        try {
            final JSONArray authorItems = new JSONObject(this.readAuthorsJson()).getJSONArray("authors");
            for (int i = 0; i < authorItems.length(); i++) {
                final JSONObject author = authorItems.getJSONObject(i);
                authors.add(new Author(author.getString("name"), author.getString("url"), author.getString("data_birth"), author.getString("bio")));
            }
            return authors;
        } catch (final JSONException e) {
            return authors;
        }
    }

    /**
     * Reads the whole asset into one UTF-8 string, sizing the buffer from available(), and returns
     * null on an IOException.
     */
    public String readAuthorsJson() {
        String result = null;
        try {
            InputStream is = getAssets().open("frstdata.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Produces the 32-character MD5 of the message bytes in the default charset. Because & binds
     * tighter than |, each byte is masked first; byte 0x0A becomes 0x10A, hex "10a", and
     * substring(1,3) gives "0a". Byte 0xF3 gives "1f3", then "f3". Returns null only when MD5 is
     * unavailable.
     */
    public String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes());
            StringBuffer hexString = new StringBuffer();
            // Two lowercase hex digits per byte, keeping leading zeros
            for (int i = 0; i < hash.length; i++)
                hexString.append(Integer.toHexString(0xFF & hash[i] | 0x100).substring(1, 3));
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar starts transparent; the scroll listener below swaps in a gradient once the
        // first row scrolls away.
        toolbar.setBackgroundResource(0);
        setSupportActionBar(toolbar);
        this.goals = new ArrayList();
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When storage is unavailable, only a long snackbar with white text is shown, and startup
        // continues regardless.
        if (!this.authorStorage.isAvailable(MainActivity.this)) {
            String text = MainActivity.this.getString(R.string.permissionDenied);
            Snackbar snackbar = Snackbar.make(MainActivity.this.findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();

        }
        final TextView sumView = ((TextView) findViewById(R.id.textView3));
        final LinearLayout goalsLinear = ((LinearLayout) findViewById(R.id.goalsLinear));
        final MaterialButton donateButton = ((MaterialButton) findViewById(R.id.donateNow));

        MobileAds.initialize(this, MainActivity::onMobileAdsInitialized);
        adManager = AdManager.getInstance();
        adManager.initIronSource(this);
        this.databaseReference = (this.firebaseInstance = FirebaseDatabase.getInstance()).getReference();
        this.listView = ((ListView) findViewById(R.id.listView));
        this.progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        // The device's ANDROID_ID is hashed with md5Hex and logged in upper case.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("device id=", md5Hex(android_id).toUpperCase());
        // Stored so onDestroy can detach it. Each update expects a numeric "sum" child and a
        // "goals" child whose entries become key/value AccountItems.
        donationListener = this.databaseReference.child("donation").addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(final DatabaseError error) {
            }

            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                final int currentSum = Integer.parseInt(snapshot.child("sum").getValue().toString());
                // Cleared first so each callback replaces the goals instead of appending to them.
                MainActivity.this.goals.clear();
                for (final DataSnapshot goal : snapshot.child("goals").getChildren()) {
                    final String key = goal.getKey();
                    final String value = goal.getValue().toString();

                    MainActivity.this.goals.add(new AccountItem(key, value));
                }

                // Goal is the next multiple of 10000 above the current sum
                int maxSum = 10000 * (currentSum / 10000 + 1);
                // A sum of 23500 gives 23500/10000 = 2, so the max is 30000; an exact 20000 also
                // gives 30000, and 0 gives 10000.
                MainActivity.this.progressBar.setMax(maxSum);
                MainActivity.this.progressBar.setProgress(currentSum);
                sumView.setText(currentSum + "/" + maxSum + " тг");
                // Rebuilt on every update; both donate click handlers read it.
                donationProgress = new DonationProgress(currentSum, maxSum, MainActivity.this.goals);
            }
        });

        goalsLinear.setOnClickListener(view -> onDonateLayoutClick(view));

        donateButton.setOnClickListener(view -> onDonateButtonClick(view));

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // actionBarHeight stays 0 if the theme does not resolve actionBarSize; otherwise that
        // dimension is converted to pixels and used as the list's top margin.
        if (this.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
        layoutParams.setMargins(0, actionBarHeight, 0, 0);
        this.listView.setLayoutParams(layoutParams);

        this.listView.setOnItemClickListener(this);
        // This empty list is replaced right after by whatever storage returns.
        this.authors = new ArrayList();
        // A second initialize call with an empty listener; nothing below depends on its
        // completion.
        MobileAds.initialize(MainActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        this.authors = authorStorage.load(this, "authors.ddt");
        // An empty stored copy falls back to the bundled asset.
        if (this.authors.size() <= 0) {
            this.authors = loadAuthorsFromAssets();
        }
        Collections.sort(MainActivity.this.authors, new AuthorNameComparator());
        MainActivity.this.authors.add(0, new Author(getString(R.string.favorites), "https://image.shutterstock.com/image-vector/favorite-star-check-vector-icon-260nw-727057015.jpg", "", ""));
        authorAdapter = new ImageListAdapter(this, this.authors);
        this.listView.setAdapter(this.authorAdapter);
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                // firstVisibleItem is 0 while the top row is still showing, so the gradient
                // appears only after the list has scrolled past that row.
                if (firstVisibleItem > 0) {
                    toolbar.setBackground(getDrawable(R.drawable.top_gradient));
                } else {
                    toolbar.setBackgroundResource(0);
                }
            }
        });
        // Started last, so its first callback replaces the list already shown from storage or
        // assets.
        loadAuthorsFromFirebase();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The search field's inner TextView is found by its framework id name so its text can be
        // made white at 16sp.
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        TextView searchText = (TextView) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTextColor(ContextCompat.getColor(this, R.color.textWhite));
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                // Filters the full authors list, favorites row included, by a case-insensitive
                // substring match; an empty query matches every entry.
                final List<Author> tmpAuthors = MainActivity.this.authors;
                final ArrayList items = new ArrayList();
                for (final Author author : tmpAuthors) {
                    if (author.getName().toLowerCase().contains(s.toLowerCase())) {
                        items.add(author);
                    }
                }
                // Replacing the field means onItemClick and later remote updates use this filtered
                // adapter and its positions.
                authorAdapter = new ImageListAdapter(MainActivity.this, items);
                listView.setAdapter(authorAdapter);
                return false;
            }
        });
        Drawable infoIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_info_outline_24, null);
        Drawable wrapDrawable = DrawableCompat.wrap(infoIcon);
        DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(MainActivity.this, R.color.textWhite));
        // Item id 2 is the id onOptionsItemSelected matches to open InfoActivity; the title is
        // only spaces beside the white-tinted info icon.
        menu.add(Menu.NONE, 2, Menu.NONE, "   ").setIcon(wrapDrawable)
                .setTitle("   ")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position is resolved through the current adapter, so after a search it indexes the
        // filtered list.
        Intent intent = new Intent(MainActivity.this, PoemsActivity.class);
        intent.putExtra("author", authorAdapter.getItem(position));
        // A 200 ms ChangeBounds becomes this window's shared-element enter transition, and the
        // tapped row is shared under the transition_string name.
        Transition transition = new ChangeBounds();
        transition.setDuration(200L);
        getWindow().setSharedElementEnterTransition(transition);
        ContextCompat.startActivity(MainActivity.this, intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, view,
                        getString(R.string.transition_string)).toBundle());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Only the item added with id 2 is handled here; the search item and any others return
        // false.
        switch (menuItem.getItemId()) {
            case 2: {
                this.startActivity(new Intent(this, InfoActivity.class));
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches both listeners stored when they were added, so their callbacks stop updating
        // this activity's views and lists once it is destroyed.
        super.onDestroy();
        this.databaseReference.child("authors").removeEventListener(authorsListener);
        this.databaseReference.child("donation").removeEventListener(donationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Orders authors by name, ignoring case. As a raw Comparator it casts each element to Author,
     * so any other element type in the list throws ClassCastException.
     */
    public class AuthorNameComparator implements Comparator {

        public int compareByName(final Author author1, final Author author2) {
            return author1.getName().compareToIgnoreCase(author2.getName());
        }

        @Override
        public int compare(final Object o, final Object o2) {
            return this.compareByName((Author) o, (Author) o2);
        }
    }
}
