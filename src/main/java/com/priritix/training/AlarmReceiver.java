package com.priritix.training;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.priritix.training.exam.MyExamActivity;
import com.priritix.training.model.News;

/**
 * Shows a notification for the News item passed in the "JobData" extra when an alarm fires.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static int MY_NOTIFICATION_ID = 1;
    NotificationManager notificationManager;

    public void onReceive(Context context, Intent intent) {
        try {
            News news = (News) intent.getSerializableExtra("JobData");
            // The news id is both the notification id and the PendingIntent request code. Each
            // item gets its own notification, and a later alarm for the same item replaces the
            // earlier one.
            MY_NOTIFICATION_ID = news.getNewsId();

            Intent mainIntent = new Intent(context, MyExamActivity.class);

            String notificationText = null;
            String title = null;
            // The "LastDate" extra changes only the title. The text is the same either way.
            boolean isLastDate = intent.getBooleanExtra("LastDate", false);
            if (isLastDate) {
                title = "Last date to apply";

            } else {
                title = "My Alarm";
            }

            SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            notificationText = myPrefs.getString("USER_NAME", "") + ": Today, " + " you have to apply for " + news.getTitle();

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(getNotificationIcon());
            mBuilder.setColor(Color.parseColor("#24655f"));
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(notificationText);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText));
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);

            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            // This ensures that navigating backward from the Activity leads out of
            // your app to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(GkMainActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(mainIntent);

            // FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code, so a
            // tap uses the newest intent.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(MY_NOTIFICATION_ID, PendingIntent.FLAG_CANCEL_CURRENT);
            // Set the intent that will fire when the user taps the notification
            mBuilder.setContentIntent(resultPendingIntent);

            // Gets an instance of the NotificationManager service
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Builds the notification and issues it.
            notificationManager.notify(MY_NOTIFICATION_ID, mBuilder.build());

        } catch (Exception e) {
            // Any failure, such as a missing "JobData" extra, is only logged and no notification
            // is shown.
            e.printStackTrace();
        }

    }


    /**
     * From Lollipop on, the small icon is drawn as a white mask, so a separate status icon is used
     * there. Older versions use the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_notification : R.mipmap.ic_launcher;
    }
}
