package unnamed;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Watches the SMS store; on a change it reads the newest inbox message and posts its body to the
 * handler as what=1001, obj=body, for filling in a verification code.
 */
public class SmsContentObserver extends ContentObserver {

    private final Context context;
    private final Handler handler;

    public SmsContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                Message message = handler.obtainMessage(1001, body);
                handler.sendMessage(message);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
