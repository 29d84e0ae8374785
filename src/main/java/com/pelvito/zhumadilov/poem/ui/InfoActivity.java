/*
 * About screen. It shows the locally hard-coded version, a share button that sends a plain-text
 * invitation through a chooser, and a rate button that opens the store listing and hides the
 * update banner. A listener on app_info/version in the Firebase database compares the stored value
 * with the local version and reveals the banner when they differ. onDestroy detaches that same
 * listener.
 */
package com.pelvito.zhumadilov.poem.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvito.zhumadilov.poem.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class InfoActivity extends AppCompatActivity {
    /**
     * Update banner: shown on a version mismatch and hidden after the rate button is tapped; it
     * starts in whatever state the layout gives it.
     */
    LinearLayout banner;
    String version;
    /**
     * Kept so onDestroy can remove exactly this listener from the same database path.
     */
    ValueEventListener versionListener;

    private void shareText(String string) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The link is appended on its own line after the given text.
        shareIntent.putExtra(Intent.EXTRA_TEXT, string + "\n https://link.example/poem");
        // The chooser makes the user pick a target app each time instead of using a remembered
        // default.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_with_friends)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);
        TextView tv = (TextView) findViewById(R.id.version);
        version = "2.2.5";
        tv.setText("v: " + version);

        Button button = (Button) findViewById(R.id.btn_share);
        Button mark = (Button) findViewById(R.id.mark);
        banner = (LinearLayout) findViewById(R.id.layout_banner);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(getString(R.string.share_text));
            }
        });

        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.poem")));
                } catch (ActivityNotFoundException e) {
                    // no app store handles the market scheme
                }
                // The banner is hidden even when the store launch fails.
                banner.setVisibility(View.GONE);
            }
        });

        versionListener = FirebaseDatabase.getInstance().getReference()
                .child("app_info")
                .child("version")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // show the update banner when the stored version differs
                        if (!version.equals(dataSnapshot.getValue().toString())) {
                            // Nothing in this listener hides the banner again if a later value
                            // matches.
                            banner.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // errors are ignored
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must target the same app_info/version reference; removing it from another path would
        // leave the listener firing after the activity is gone.
        FirebaseDatabase.getInstance().getReference().child("app_info").child("version").removeEventListener(versionListener);
    }
}
