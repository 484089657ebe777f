package leslie3141.android.studious;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// BroadCastReceiver that receives alarms from the AlarmManager to update the timetable notification
public class TimetableUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TimetableNotificationHelper.updateNotification(context);
    }
}
