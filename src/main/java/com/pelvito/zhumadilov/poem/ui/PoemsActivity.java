/*
 * Lists the poems of one author, or the favourites, taken from a serialized Author extra, and
 * shows the author's photo, name, bio and a collapsible description. onCreate loads the local
 * poems through loadPoemsLocal, sorts them and binds ToggleListAdapter. For a regular author, when
 * more than a day has passed since the stored "update" plus author time, it calls
 * fetchPoemsFromServer. That single Firebase read refills poems, and PoemSaveTask writes them to
 * the local database, then refreshes the adapter and hides the spinner. The search box rebinds a
 * filtered adapter, and tapping a row opens PoemActivity.
 */
package com.pelvito.zhumadilov.poem.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.adapters.ToggleListAdapter;
import db.AccountRepository;
import models.Author;
import models.ToggleItem;
import storage.AuthorStorage;

import com.pelvito.zhumadilov.poem.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class PoemsActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {


    // Authors and poems list
    ListView poemListView;
    ToggleListAdapter poemsAdapter;
    ProgressBar loadingBar;
    TextView emptyView;
    TextView poemCountView;
    TextView descriptionView;
    ImageView authorPhoto;
    ImageView toggleButton;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    // Internal DB variables
    private ArrayList poems;
    private String author;
    private AccountRepository dbHelper;
    private Toolbar toolbar;          // application bar
    AuthorStorage connectivityHelper = new AuthorStorage();   // internet connection check
    // 1 when the favourites list is shown
    int filterMode = 0;

    /**
     * Compares by author name ignoring case, not by title. Collections.sort is stable, so poems by
     * the same author keep their loaded order, and a single-author list stays unchanged.
     */
    public static class TitleComparator implements
            Comparator {
        public int compareAuthors(ToggleItem left,
                                 ToggleItem right) {
            return left.getAuthor()
                    .compareToIgnoreCase(right.getAuthor());
        }

        @Override
        public int compare(Object left, Object right) {
            return compareAuthors((ToggleItem) left,
                    (ToggleItem) right);
        }
    }

    // Async task for saving fetched poems to the internal DB
    private class PoemSaveTask extends AsyncTask {
        /**
         * Runs off the UI thread and calls addPoem once for each entry of poems through the
         * dbHelper field.
         */
        protected Void saveInBackground(Void... params) {
            for (ToggleItem data : (ArrayList<ToggleItem>) poems) {
                dbHelper.addPoem(data);
            }
            return null;
        }

        /**
         * Runs on the UI thread after every poem is written, so the adapter is refreshed only once
         * the local data is complete.
         */
        protected void onSaved(Void result) {

            // Set adapter
            refreshAdapter();
            // Hide spinner
            loadingBar.setVisibility(View.GONE);
        }

        // Before loading
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onSaved((Void) o);
        }
    }

    // Set updated data to adapter
    public void refreshAdapter() {
        // Delegates to the adapter's filter with the current author, and is called after saving
        // and on every resume.
        poemsAdapter.filter(author);
    }

    // Load author image from URL
    public void loadAuthorImage(ImageView view, String url) {
        // imageLoader and displayOptions must already be set up, which onCreate does before
        // calling this. The listener callbacks do nothing, so a failed load leaves the placeholder
        // image in place.
        imageLoader.displayImage(url,
                view, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri,
                                  View view) {
                    }

                    @Override
                    public void onLoadingFailed(
                            String imageUri,
                            View view,
                            FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(
                            String imageUri,
                            View view,
                            Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(
                            String imageUri,
                            View view) {
                    }
                });
    }

    // Writes poems for current author from online service to internal DB
    public void fetchPoemsFromServer() {
        // connecting to Firebase Realtime database
        DatabaseReference db =
                FirebaseDatabase.getInstance()
                        .getReference();
        // A single-value read delivers one snapshot and then detaches, so nothing needs removing
        // later. Each child's key is the title and its "text" child is the body.
        db.child("poem").child(author)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError error) {
                        // A failed read hides the spinner and is retried on the next visit.
                        loadingBar.setVisibility(View.GONE);
                        getSharedPreferences("apprater", MODE_PRIVATE).edit().remove("update" + author).apply();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Clearing first makes the server result replace the local list instead of
                        // adding to it. A poem without a "text" child makes requireNonNull throw.
                        poems.clear();
                        for (DataSnapshot poem : dataSnapshot.getChildren()) {

                            // Poem text is stored under the "text" child
                            DataSnapshot text = poem.child("text");
                            ToggleItem data = new ToggleItem();
                            data.setTitle(poem.getKey());
                            data.setAuthor(author);
                            data.setText(Objects.requireNonNull(text.getValue()).toString());
                            data.setTitle(poem.getKey());
                            poems.add(data);
                            String n = poems.size() + " өлең";
                            poemCountView.setText(n);
                        }
                        // Saving starts only after the whole snapshot is copied, so the task sees
                        // the full list.
                        new PoemSaveTask().execute(new Void[0]);
                    }
                });
    }

    // Fetching local poems from internal DB
    public ArrayList loadPoemsLocal() {
        // Initiate internal database
        dbHelper = new AccountRepository(getApplicationContext());
        List poem_data;
        // If condition is needed for loading
        // poem list of current author
        if (filterMode == 1)
            poem_data = dbHelper.getFavourites();
        else
            poem_data = dbHelper.getPoemsByAuthor(author);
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

            poemList.add(data);
        }
        dbHelper.closeDatabase();
        return poemList;
    }

    // Going back to main view screen
    @Override
    public void onBackPressed() {
        // The toolbar slides up by its height and the list slides down by its own height, then the
        // activity finishes after any shared-element transition.
        slideUp(toolbar);
        slideDown(poemListView);
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poems);

        // Application bar config
        toolbar = (Toolbar) findViewById(R.id.header);
        // Stays invisible until slideDown, at the end of onCreate, makes it visible.
        toolbar.setVisibility(View.INVISIBLE);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        poems = new ArrayList();
        poemCountView = (TextView) findViewById(R.id.text_view_num_poems);
        toggleButton = (ImageView) findViewById(R.id.toggle_desc);
        descriptionView = (TextView) findViewById(R.id.auth_desc);

        // Check internet connection
        if (!connectivityHelper.isOnline(
                this)) {
            if (poems.size() == 0) {
                // Notify about missing internet connection
                String message = getString(R.string.internet_info);
                Snackbar snackbar = Snackbar.make(
                        findViewById(android.R.id.content),
                        message, Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View snackbarView = snackbar.getView();
                TextView textView = (TextView)
                        snackbarView.findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
            }
        }

        // Request the selected author from authors screen
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        // Requires a Serializable Author under "author". Without extras, getExtras returns null
        // and this line throws.
        Author authorSelected = (Author) args.getSerializable("author");
        author = authorSelected.getName();

        // Sets filterMode to 1 for the favourites list
        if (author.equals(getString(R.string.favorites))) {
            filterMode = 1;
        }

        if (authorSelected.getDescription() != null
                && authorSelected.getDescription().length() > 0) {
            toggleButton.setVisibility(View.VISIBLE);
        }

        // Each tap swaps the description's visibility and the arrow icon. The text is set again,
        // with a leading tab, every time it expands.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descriptionView.getVisibility() == View.VISIBLE) {
                    toggleButton.setImageResource(android.R.drawable.arrow_down_float);
                    descriptionView.setVisibility(View.GONE);
                } else {
                    toggleButton.setImageResource(android.R.drawable.arrow_up_float);
                    descriptionView.setText("\t" + authorSelected.getDescription());
                    descriptionView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The disk cache keeps images at up to 1024 by 1024 with no processor, under file names
        // derived from hash codes.
        ImageLoaderConfiguration configuration = new
                ImageLoaderConfiguration
                .Builder(
                getApplication())
                .diskCacheExtraOptions(
                        1024, 1024, null)
                .diskCacheFileNameGenerator(
                        new HashCodeFileNameGenerator())
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        // Images are cached in memory and on disk, the "me" drawable shows while loading, and
        // corners are rounded with a 40 pixel radius.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.me)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(40))
                .build();

        emptyView = (TextView) findViewById(R.id.alert_empty);
        emptyView.setVisibility(View.GONE);

        // Initiate internal database
        dbHelper = new AccountRepository(this);

        poemListView = (ListView) findViewById(
                R.id.poem_list);

        TextView nameView = (TextView) findViewById(
                R.id.author_name);
        nameView.setText(authorSelected.getName());
        TextView bioView = (TextView) findViewById(
                R.id.author_bio);
        bioView.setText(authorSelected.getBio());

        // Set author photo
        authorPhoto = (ImageView) findViewById(
                R.id.author_image);
        loadAuthorImage(authorPhoto,
                authorSelected.getImageUrl());

        // Loading spinner
        loadingBar = (ProgressBar) findViewById(
                R.id.progress_bar);

        // The local copy is loaded first so cached poems are on screen before any network refresh.
        poems = loadPoemsLocal();

        // Setting listener
        poemListView.setOnItemClickListener(this);

        // Hide spinner if list is not empty
        if (poems.size() > 0)
            loadingBar.setVisibility(View.GONE);

        Collections.sort(poems, new PoemsActivity.TitleComparator());

        // Setting adapter
        poemsAdapter = new ToggleListAdapter(
                PoemsActivity.this, poems,
                filterMode);
        poemListView.setAdapter(poemsAdapter);

        // Fetches at most once a day per author. A missing key reads as 0, so the first visit
        // always fetches. If the stored time is T, then T plus 25 hours (90,000,000 ms) exceeds
        // DAY_IN_MILLIS (86,400,000) and fetches, while T plus 1 hour does not.
        if (filterMode != 1) {
            long today = (new Date()).getTime();
            SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
            long sinceUpdate = today - prefs.getLong("update" + author, 0);
            if (sinceUpdate > DateUtils.DAY_IN_MILLIS) {
                fetchPoemsFromServer();

                SharedPreferences.Editor prefEditor
                        = prefs.edit();
                // The time is stored when the read is issued; a read that fails removes it again.
                prefEditor.putLong("update" + author, today);
                prefEditor.apply();
            }
        } else {
            // Favourites never come from the server: the spinner is hidden at once, and the empty
            // view appears when there are none.
            loadingBar.setVisibility(View.GONE);
            refreshAdapter();
            if (poems.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        // Counts the local list; onDataChange overwrites this text as server poems arrive.
        String n = poems.size() + " өлең";
        poemCountView.setText(n);
        // Views are not laid out yet during onCreate, so getHeight returns 0 and the translation
        // is zero. The call mainly makes the hidden toolbar visible.
        slideDown(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_poems, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) searchItem.getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Set text color for search
        int id = searchView.getContext()
                .getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) searchView.findViewById(id);
        textView.setTextColor(ContextCompat.getColor(this, R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Search functionality
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String query) {
                        // Matches the query as a case-insensitive substring of titles, so an empty
                        // query keeps every poem. Each keystroke builds a new adapter and stores
                        // it in poemsAdapter, and later calls to refreshAdapter filter that
                        // adapter.
                        List<ToggleItem> filteredList =
                                new ArrayList<>();
                        for (ToggleItem item : (List<ToggleItem>) poems) {
                            // If item contains search query
                            if (item.getTitle()
                                    .toLowerCase()
                                    .contains(query.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                        poemsAdapter = new ToggleListAdapter(
                                PoemsActivity.this,
                                filteredList, filterMode);
                        poemListView.setAdapter(poemsAdapter);
                        // Returning false leaves the default handling to the SearchView.
                        return false;
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView parent,
                            View view, int position, long id) {
        // The title is read from the tapped row and position is the row index in the current,
        // possibly filtered, adapter. PoemActivity treats the position as provisional and locates
        // the poem by title after loading.
        Intent poem = new Intent(this, PoemActivity.class);
        poem.putExtra("poem",
                ((TextView) view.findViewById(
                        R.id.toggleTxtTitle)).getText().toString());
        poem.putExtra("author", author);
        poem.putExtra("pos", position);
        startActivity(poem);
        // Passing zero for both animations turns off the transition when the poem screen opens.
        overridePendingTransition(0, 0);
    }

    // Resume activity
    @Override
    protected void onResume() {
        super.onResume();
        // Hide spinner if list is not empty
        if (poems.size() > 0)
            loadingBar.setVisibility(View.GONE);
        // Runs on every return, for example from PoemActivity after a favourite was toggled, so
        // the list reflects the database.
        refreshAdapter();
    }

    /**
     * Animates from the view's position to its own height below over 100 ms. fillAfter keeps the
     * view at the end position, so a view 120 px high ends 120 px lower.
     */
    public void slideDown(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0,
                0,
                0,
                view.getHeight());
        animate.setDuration(100);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Same as slideDown but moves up by the view's height, so a 120 px view ends at -120.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0,
                0,
                0,
                -view.getHeight());
        animate.setDuration(100);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
