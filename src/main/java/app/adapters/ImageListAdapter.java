/*
 * Binds Author rows to a layout with login, name and avatar. Avatars are fetched from their URL
 * through Universal Image Loader, with disk and memory caching and rounded corners. Each row's
 * child views are found once and kept in an ItemHolder stored as the row's tag, so later binds
 * skip findViewById. The constructor copies the list it is given, while setItems later swaps in
 * the caller's list by reference and refreshes. One login, matched against a string resource,
 * always gets a fixed star icon instead of an avatar.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pelvito.zhumadilov.poem.R;

import java.util.ArrayList;
import java.util.List;

import models.Author;

public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Holds the child views of one inflated row, filled once at inflation and read back from the
     * view's tag on reuse.
     */
    public class ItemHolder {
        TextView loginText;
        ImageView image;
        TextView nameText;
    }

    public ImageListAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        // Copying into a new list means later edits to the caller's list do not reach this adapter
        // until setItems is called.
        this.items = new ArrayList();
        this.items.addAll(arrayList);
        this.imageLoader = ImageLoader.getInstance();
        // init is called again each time an adapter is built, with a configuration built from this
        // context.
        this.imageLoader.init(new ImageLoaderConfiguration.Builder(context).diskCacheExtraOptions(1024, 1024, null).diskCacheFileNameGenerator(new HashCodeFileNameGenerator()).build());
        // Empty URIs show the placeholder drawable. resetViewBeforeLoading clears a reused
        // ImageView so it does not show the previous row's avatar during loading, and 50 is the
        // corner radius handed to RoundedBitmapDisplayer.
        this.options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(R.drawable.image_for_empty_url).cacheInMemory().resetViewBeforeLoading().displayer(new RoundedBitmapDisplayer(50)).build();
    }

    private void loadImage(ImageView imageView, String url) {
        // None of the four callbacks acts on the result, so the view shows only what displayImage
        // and the options put there.
        this.imageLoader.displayImage(url, imageView, this.options, new ImageLoadingListener() {
            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
            }

            @Override
            public void onLoadingStarted(String uri, View view) {
            }

            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String uri, View view) {
            }
        });
    }

    @Override
    public Author getItem(int position) {
        return (Author) this.items.get(position);
    }

    /**
     * Unlike the constructor, this keeps the caller's list itself, so later edits to it need
     * another notifyDataSetChanged before the list reflects them.
     */
    public void setItems(ArrayList arrayList) {
        this.items = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemHolder itemHolder;
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemHolder = new ItemHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it, since the list adds rows itself.
            view = layoutInflater.inflate(R.layout.user_list_item, viewGroup, false);
            view.setTag(itemHolder);
            itemHolder.loginText = (TextView) view.findViewById(R.id.login);
            itemHolder.image = (ImageView) view.findViewById(R.id.avatar);
            itemHolder.nameText = (TextView) view.findViewById(R.id.name);
        } else {
            itemHolder = (ItemHolder) view.getTag();
        }
        itemHolder.loginText.setText(((Author) this.items.get(position)).getLogin());
        itemHolder.nameText.setText(((Author) this.items.get(position)).getName());
        // The login check runs first, so that author gets the star even when an avatar URL is set.
        // Only a null URL goes straight to the placeholder; an empty URL still goes through the
        // loader, whose options show the same placeholder.
        if (((Author) this.items.get(position)).getLogin().equals(this.context.getString(R.string.abc_font_family_body_2_material))) {
            itemHolder.image.setImageResource(android.R.drawable.btn_star_big_on);
        } else if (((Author) this.items.get(position)).getAvatarUrl() != null) {
            loadImage(itemHolder.image, ((Author) this.items.get(position)).getAvatarUrl());
        } else {
            itemHolder.image.setImageResource(R.drawable.image_for_empty_url);
        }
        return view;
    }
}
