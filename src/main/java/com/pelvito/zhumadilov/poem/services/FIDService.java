/*
 * Firebase messaging service that receives each newly issued registration token and writes it to
 * the error log.
 */
package com.pelvito.zhumadilov.poem.services;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FIDService extends FirebaseMessagingService {
    private void logToken(String token) {
        Log.e("@@@@@@@@@@@", "onNewToken: " + token);
    }

    @Override
    public void onNewToken(String token) {
        Log.e("@@@@@@@@@@@", "onNewToken: " + token);
        logToken(token);
    }

}
