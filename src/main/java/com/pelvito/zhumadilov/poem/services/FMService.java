/*
 * Turns each incoming Firebase message into a system notification. onMessageReceived takes the
 * notification body, and showNotification builds a notification with the app name as title and the
 * default sound that opens MainActivity when tapped.
 */
package com.pelvito.zhumadilov.poem.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.pelvito.zhumadilov.poem.R;
import com.pelvito.zhumadilov.poem.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FMService extends FirebaseMessagingService {

    private void showNotification(String body) {
        Intent intent = new Intent(getApplication(), MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task, finishing the activities above
        // it, instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                getApplication(),
                0 /* Request code */,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplication())
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(body)
                .setAutoCancel(true)
                .setLights(Color.BLUE, 1 , 1)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // The fixed ID 0 makes each new message replace the previous notification rather than
            // add another.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        showNotification(message.getNotification().getBody());
    }
}
