/*
 * Robolectric tests for the smaller screens and services: DonatActivity with its DonationProgress
 * goals and card list, CardAdapter's bank images, InfoActivity's version banner and buttons,
 * FMService turning a push into a notification, and FIDService logging a token. row builds a list
 * row through the adapter, and img reads back the resource id a row's ImageView was drawn from.
 */
package com.pelvito.zhumadilov.poem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.*;
import app.adapters.CardAdapter;
import com.google.firebase.messaging.RemoteMessage;
import com.pelvito.zhumadilov.poem.services.FIDService;
import com.pelvito.zhumadilov.poem.services.FMService;
import com.pelvito.zhumadilov.poem.ui.DonatActivity;
import com.pelvito.zhumadilov.poem.ui.InfoActivity;
import com.pelvito.zhumadilov.poem.ui.MainActivity;
import java.util.*;
import models.AccountItem;
import models.CardItem;
import models.DonationProgress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static View row(Activity a, int list, int i) {
        ListView lv = a.findViewById(list);
        return lv.getAdapter().getView(i, null, lv);
    }

    private static int img(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Sets app_info.version in the database before the screen starts, so the banner test can
     * compare it with the app's own version.
     */
    private static Activity info(String version) throws Exception {
        Given.database("{'app_info':{'version':'" + version + "'}}");
        Activity a = Robolectric.buildActivity(InfoActivity.class).setup().get();
        Given.settle();
        return a;
    }

    // Donate screen: sum, goals checked up to it (== checked, +1 not), cards copied.
    @Test
    public void donateScreen() throws Exception {
        // The halyk and kaspi numbers in app_info become the two card rows.
        Given.database("{'app_info':{'halyk':'4400 1','kaspi':'4400 2'}}");
        // The test reads the first value, 500, as the sum. A goal of "500" counts as reached and
        // "501" does not, so a goal is checked when it is at or below the sum.
        Intent in = new Intent(app(), DonatActivity.class).putExtra("goals", new DonationProgress(500, 900,
                Arrays.asList(new AccountItem("a", "500"), new AccountItem("b", "501"))));
        Activity a = Robolectric.buildActivity(DonatActivity.class, in).setup().get();
        Given.settle();
        assertTrue(((TextView) a.findViewById(R.id.pb_desc)).getText().toString().contains("500"));
        assertEquals(android.R.drawable.checkbox_on_background, img(row(a, R.id.list, 0), R.id.checkboxView));
        assertEquals(android.R.drawable.checkbox_off_background, img(row(a, R.id.list, 1), R.id.checkboxView));
        assertEquals(2, ((ListView) a.findViewById(R.id.donat_cards)).getAdapter().getCount());
        assertEquals(R.drawable.halykcard, img(row(a, R.id.donat_cards, 0), R.id.bankImage));
        View kaspi = row(a, R.id.donat_cards, 1);
        assertEquals(R.drawable.kaspicard, img(kaspi, R.id.bankImage));
        // Copy puts this row's card number on the clipboard and shows a toast.
        kaspi.findViewById(R.id.buttonCopy).performClick();
        ClipboardManager cm = app().getSystemService(ClipboardManager.class);
        assertEquals("4400 2", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    // CardAdapter rule: any bank other than halyk shows the kaspi image.
    @Test
    public void otherBankShowsKaspiImage() {
        // A bank of "visa" has no image of its own and gets the kaspi card image.
        CardAdapter ad = new CardAdapter(app(), R.layout.card, Collections.singletonList(new CardItem("visa", "1")));
        assertEquals(R.drawable.kaspicard, img(ad.getView(0, null, null), R.id.bankImage));
    }

    // Info screen: version, banner only when DB version differs, share chooser, rate with and without banner.
    @Test
    public void infoScreen() throws Exception {
        // When the database version 9.9.9 differs from the app's 2.2.5, the banner is shown and
        // the rate button opens a market: URI. When the versions match, the banner is hidden and
        // rate still sends ACTION_VIEW.
        Activity a = info("9.9.9");
        assertEquals("v: 2.2.5", ((TextView) a.findViewById(R.id.version)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_banner).getVisibility());
        a.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app()).getNextStartedActivity().getAction());
        a.findViewById(R.id.mark).performClick();
        assertEquals("market", shadowOf(app()).getNextStartedActivity().getData().getScheme());
        a = info("2.2.5");
        assertEquals(View.GONE, a.findViewById(R.id.layout_banner).getVisibility());
        a.findViewById(R.id.mark).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
    }

    // A push message becomes a notification that opens MainActivity.
    @Test
    public void pushShowsNotification() {
        // The service is created through Robolectric so it has a context. The message is built
        // from a bundle holding only a notification body, and the notification is expected under
        // id 0, auto-cancelling, with a tap that opens MainActivity.
        FMService s = Robolectric.buildService(FMService.class).create().get();
        Bundle b = new Bundle();
        b.putString("gcm.notification.body", "Жаңа өлең");
        s.onMessageReceived(new RemoteMessage(b));
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(R.drawable.icon, n.getSmallIcon().getResId());
        assertEquals(app().getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Жаңа өлең", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // A new push token is logged.
    @Test
    public void newTokenLogged() {
        // Built directly, without a service controller; the test only looks for the token in the
        // logs under the tag the service uses.
        new FIDService().onNewToken("tok-42");
        assertTrue(ShadowLog.getLogsForTag("@@@@@@@@@@@").stream().anyMatch(l -> l.msg.contains("tok-42")));
    }
}
