/*
 * Shows ToggleItem rows with a star that marks favourites. Tapping the star flips the item's
 * favourite flag, writes it through AccountRepository, and then reloads the whole list from the
 * database via filter. The star's tag string, "enable" or "disable", carries the state that the
 * click handler reads. The constructor sorts the caller's list in place before copying it, and
 * each filter swaps in a freshly loaded and re-sorted list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvito.zhumadilov.poem.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import db.AccountRepository;
import models.ToggleItem;

/**
 * Lists ToggleItems sorted by title, ignoring case. Mode 1 reloads favorites, and any other mode
 * reloads one author's poems.
 */
public class ToggleListAdapter extends BaseAdapter {
    private Context context;
    private final int mode;
    /**
     * Created in the constructor and replaced on every reload; onToggle writes through whichever
     * instance is current at the time.
     */
    private AccountRepository storage;
    private List items;

    /**
     * Sorts by compareToIgnoreCase on titles, so "apple" comes before "Banana". Every title must
     * be non-null.
     */
    public static class TitleComparator implements Comparator<ToggleItem> {
        @Override
        public int compare(ToggleItem toggleItem, ToggleItem toggleItem2) {
            return compareByTitle(toggleItem, toggleItem2);
        }

        public int compareByTitle(ToggleItem toggleItem, ToggleItem toggleItem2) {
            return toggleItem.getTitle().compareToIgnoreCase(toggleItem2.getTitle());
        }
    }

    public static class ToggleHolder {
        TextView title;
        ImageView toggle;
    }

    public ToggleListAdapter(Context context, List list, int mode) {
        this.context = context;
        this.storage = new AccountRepository(context);
        this.items = new ArrayList();
        // This sorts the caller's list itself, not a copy, so the caller sees the new order as
        // well.
        Collections.sort(list, new TitleComparator());
        this.items.addAll(list);
        this.mode = mode;
    }

    private ArrayList loadItems(String author) {
        AccountRepository repository = new AccountRepository(this.context);
        this.storage = repository;
        List loaded = this.mode == 1 ? repository.getFavourites() : repository.getPoemsByAuthor(author);
        ArrayList arrayList = new ArrayList();
        // Builds fresh items carrying only author, title, text and favorite.
        for (int index = 0; index < loaded.size(); index++) {
            ToggleItem toggleItem = new ToggleItem();
            toggleItem.setAuthor(((ToggleItem) loaded.get(index)).getAuthor());
            toggleItem.setTitle(((ToggleItem) loaded.get(index)).getTitle());
            toggleItem.setText(((ToggleItem) loaded.get(index)).getText());
            toggleItem.setFavourite(((ToggleItem) loaded.get(index)).isFavourite());
            arrayList.add(toggleItem);
        }
        // The repository is closed only after every item has been copied.
        this.storage.closeDatabase();
        return arrayList;
    }

    private void onToggle(ToggleHolder toggleHolder, int position, View view) {
        // The tag set in getView, not the item's flag, decides which way the toggle goes.
        if (toggleHolder.toggle.getTag().equals("disable")) {
            ((ToggleItem) this.items.get(position)).setFavourite(true);
            this.storage.updatePoem((ToggleItem) this.items.get(position));
            toggleHolder.toggle.setImageResource(R.drawable.star_on);
            toggleHolder.toggle.setTag("enable");
            // Reloads by the toggled item's author, which loadItems ignores in mode 1.
            filter(((ToggleItem) this.items.get(position)).getAuthor());
            return;
        }
        ((ToggleItem) this.items.get(position)).setFavourite(false);
        this.storage.updatePoem((ToggleItem) this.items.get(position));
        toggleHolder.toggle.setImageResource(R.drawable.star);
        toggleHolder.toggle.setTag("disable");
        filter(((ToggleItem) this.items.get(position)).getAuthor());
    }

    public void filter(String author) {
        ArrayList reloaded = loadItems(author);
        // items now points at the loaded list, which is then sorted in place before the refresh.
        this.items = reloaded;
        Collections.sort(reloaded, new TitleComparator());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ToggleHolder toggleHolder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            toggleHolder = new ToggleHolder();
            view = layoutInflater.inflate(R.layout.toggle_item, viewGroup, false);
            view.setTag(toggleHolder);
            toggleHolder.title = (TextView) view.findViewById(R.id.toggleTxtTitle);
            toggleHolder.toggle = (ImageView) view.findViewById(R.id.toggleImage);
        } else {
            toggleHolder = (ToggleHolder) view.getTag();
        }
        // Upper-casing uses the default locale.
        toggleHolder.title.setText(((ToggleItem) this.items.get(position)).getTitle().toUpperCase());
        if (((ToggleItem) this.items.get(position)).isFavourite()) {
            toggleHolder.toggle.setTag("enable");
            toggleHolder.toggle.setImageResource(R.drawable.star_on);
        } else {
            toggleHolder.toggle.setImageResource(android.R.drawable.star_off);
            toggleHolder.toggle.setTag("disable");
        }
        // A new listener is bound on every call, capturing this holder and position. Because
        // onToggle reloads and re-sorts, the position always refers to the list as it was when the
        // row was bound.
        toggleHolder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ToggleListAdapter.this.onToggle(toggleHolder, position, clicked);
            }
        });
        return view;
    }
}
