/*
 * Turns incoming Firebase data messages into system notifications that open the Splash activity
 * when tapped. onMessageReceived reads the "title" and "message" entries from the data payload and
 * passes them to shownotification, which builds an expandable notification that clears itself when
 * tapped. On Android O and later, createChannel first registers a high-importance channel, and its
 * id is stored in the id field for the builder. Below O the field keeps its initial empty value.
 */
package com.zalvanex.lite.vender_lite;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalvanex.lite.vender_lite.Activities.Splash;

import java.util.Random;

public class FireBaseMessagingService extends FirebaseMessagingService {
    NotificationManager mNotificationManager ;
    String id = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
          // A payload without a title or message key still reaches shownotification, with null for
          // the missing value.
          if(remoteMessage.getData() !=null ){
              String title = remoteMessage.getData().get("title");
              String message = remoteMessage.getData().get("message");
              Log.e("notificationtest"," "+message);

              shownotification(message, title); }
          super.onMessageReceived(remoteMessage);
    }


    private void shownotification(String message, String title ) {

        Random random = new Random();
        // Ids range from 0 to 99. When a new notification draws the id of one still on screen, it
        // replaces that one instead of adding a second.
        int notificationId = random.nextInt(100);

        Intent intent = new Intent(this, Splash.class);
        // A tap opens Splash. With request code 0 and identical intents, every notification
        // resolves to an equal PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivities(FireBaseMessagingService.this, 0, new Intent[]{intent}, 0);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // BigTextStyle shows the full message when the notification is expanded, beyond the single
        // collapsed line.
        NotificationCompat.BigTextStyle notification = new NotificationCompat.BigTextStyle().bigText(message);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            id = createChannel();
        }else{
            mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(),id)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle( title).setContentText(message)
                .setStyle(notification)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private synchronized String createChannel() {
        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = "ZALVANEX";
        int importance =  NotificationManager.IMPORTANCE_HIGH;

        NotificationChannel mChannel = new NotificationChannel("ZALVANEX NOTIFICATION", name,  importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }
        return "ZALVANEX NOTIFICATION";
    }


}
