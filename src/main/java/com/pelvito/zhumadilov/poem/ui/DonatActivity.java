/*
 * Donation screen. It reads a DonationProgress passed in the launching intent under goals, then
 * shows the collected total and a checkbox list of the goal items. It also listens to the app_info
 * node of the Firebase database and fills a second list with two card entries taken from its halyk
 * and kaspi children. The toolbar serves as the action bar, and its home button closes the screen.
 */
package com.pelvito.zhumadilov.poem.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapters.CardAdapter;
import app.adapters.CheckboxAdapter;

import com.pelvito.zhumadilov.poem.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import models.AccountItem;
import models.CardItem;
import models.DonationProgress;

public class DonatActivity extends AppCompatActivity {
    DonationProgress goals;
    final List<CardItem> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donat);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if setSupportActionBar left no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        // The caller must put a DonationProgress under goals; without one, the getCollected call
        // below throws.
        goals = (DonationProgress)getIntent().getSerializableExtra("goals");
        ListView lv = (ListView)findViewById(R.id.list);
        TextView tv = (TextView)findViewById(R.id.pb_desc);
        tv.setText("Жиналған қаражат: " + goals.getCollected() + "тг");
        String[] goalNames = new String[goals.getItems().size()];

        for (int i = 0; i < goals.getItems().size(); i++) {
            goalNames[i] = ((AccountItem) goals.getItems().get(i)).getName();
        }

        lv.setAdapter(new CheckboxAdapter(this, goals.getItems(), goals.getCollected()));
        // addValueEventListener fires once with the current data and again on every change for as
        // long as the listener stays attached.
        FirebaseDatabase.getInstance().getReference().child("app_info").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both children must exist, because getValue returns null for a missing child and
                // toString on it throws.
                items.add(new CardItem("halyk", dataSnapshot.child("halyk").getValue().toString()));
                items.add(new CardItem("kaspi", dataSnapshot.child("kaspi").getValue().toString()));

                ListView lv = (ListView)findViewById(R.id.donat_cards);
                lv.setAdapter(new CardAdapter(DonatActivity.this, R.layout.card, items));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // errors are ignored
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up button, and finishing returns to the previous
        // screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
