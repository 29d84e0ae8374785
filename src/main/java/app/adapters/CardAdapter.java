/*
 * Renders CardItem rows, each with its number, a bank image and a copy button. Tapping copy puts
 * that row's number on the clipboard and shows a short toast. Rows are reused when the list passes
 * in a recycled view, and only the first row shows the label.
 */
package app.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvito.zhumadilov.poem.R;

import java.util.List;

import models.CardItem;

public class CardAdapter extends ArrayAdapter {
    Context context;
    /**
     * This is the same list reference the constructor received, and getView and onCopyClick index
     * into it by position, so edits the caller makes to that list appear here.
     */
    List items;
    LayoutInflater inflater;

    public CardAdapter(Context context, int resource, List list) {
        super(context, resource, list);
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The position is the one captured when getView set the listener, and the clicked view only
     * supplies the context for the clipboard service.
     */
    private void onCopyClick(int position, View view) {
        copyText(view.getContext(), ((CardItem) this.items.get(position)).getNumber());
    }

    /**
     * The new plain-text clip replaces whatever was on the primary clipboard.
     */
    private void copyText(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", text));
        Toast.makeText(context, "Карта номері көшірілді", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A new row is inflated without a parent only when no recycled view is given, and
            // every row is rebound below.
            view = this.inflater.inflate(R.layout.card_item, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.cardNumber);
        TextView label = (TextView) view.findViewById(R.id.etiketka);
        // Only position 0 shows the label; a reused row at another position hides it again.
        if (position == 0) {
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
        ((Button) view.findViewById(R.id.buttonCopy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                CardAdapter.this.onCopyClick(position, clicked);
            }
        });
        ImageView imageView = (ImageView) view.findViewById(R.id.bankImage);
        // The match is exact and case-sensitive, so any bank value other than "halyk" gets the
        // kaspi image.
        if (((CardItem) this.items.get(position)).getBank().equals("halyk")) {
            imageView.setImageDrawable(view.getResources().getDrawable(R.drawable.halykcard));
        } else {
            imageView.setImageDrawable(view.getResources().getDrawable(R.drawable.kaspicard));
        }
        textView.setText(((CardItem) this.items.get(position)).getNumber());
        return view;
    }
}
