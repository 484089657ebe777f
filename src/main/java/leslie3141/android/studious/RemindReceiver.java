package leslie3141.android.studious;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RemindReceiver extends BroadcastReceiver {

    /*  
        receiver for broadcast by alarm manager
        receives exam/homework id and passes it to RemindService in an intent
     */

    public RemindReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //extract extras from intent and pass it on to the service
        Intent serviceIntent = new Intent(context, RemindService.class);
        int examId = intent.getIntExtra("exam_id", -1);
        boolean isExam = intent.getBooleanExtra("is_exam", true);
        serviceIntent.putExtra("exam_id", examId);
        serviceIntent.putExtra("is_exam", isExam);
        context.startService(serviceIntent);
    }
}
