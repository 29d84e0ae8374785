/*
 * Shows AccountItem rows with a name, a balance followed by "тг", and a checkbox image. The image
 * is checked when the balance is at or below the limit given to the constructor. Balances are
 * stored as strings and parsed as ints, both for that check and for the item id.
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

import java.util.List;

import models.AccountItem;

public class CheckboxAdapter extends BaseAdapter {
    Context context;
    List items;
    LayoutInflater inflater;
    int limit;

    public CheckboxAdapter(Context context, List list, int limit) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.limit = limit;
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
        // The id is the parsed balance, not the position, so rows with equal balances share an id.
        // A balance that is not an integer throws NumberFormatException here and in getView.
        return Integer.parseInt(((AccountItem) this.items.get(position)).getBalance());
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.checkbox_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.checkboxUsername);
        ((TextView) view.findViewById(R.id.checkboxBalance)).setText(((AccountItem) this.items.get(position)).getBalance() + "тг");
        ImageView imageView = (ImageView) view.findViewById(R.id.checkboxView);
        // Only a balance strictly greater than the limit is unchecked. For example, with a limit
        // of 500, a balance of 500 shows checked and 501 shows unchecked.
        if (Integer.parseInt(((AccountItem) this.items.get(position)).getBalance()) > this.limit) {
            imageView.setImageDrawable(view.getResources().getDrawable(android.R.drawable.checkbox_off_background));
        } else {
            imageView.setImageDrawable(view.getResources().getDrawable(android.R.drawable.checkbox_on_background));
        }
        textView.setText(((AccountItem) this.items.get(position)).getName());
        return view;
    }
}
