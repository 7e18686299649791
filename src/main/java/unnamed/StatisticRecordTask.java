/*
 * Sends statistic records on a background Runnable, storing one failed record in preferences so it
 * can be sent again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

final class StatisticRecordTask implements Runnable {
    final String record;

    final Context context;

    StatisticRecordTask(Context context, String record) {
        this.context = context;
        this.record = record;
    }

    @Override
    public void run() {
        StatisticSender statisticSender = new StatisticSender();
        try {
            // A record kept from an earlier failed run is sent first, and it is removed only when
            // send returns non-null. Any error here is ignored, so the current record is still
            // sent.
            String preReocrd = PrefsUtils.getString(context, "alipay_cashier_statistic_record", null);

            if (!TextUtils.isEmpty(preReocrd)) {
                if (statisticSender.send(context, preReocrd) != null) {
                    PrefsUtils.remove(context, "alipay_cashier_statistic_record");
                }
            }
        } catch (Throwable t) {
        }

        // Only an IOException stores the current record for the next run, and it overwrites any
        // record already stored there. Other errors drop the record.
        try {
            if (!TextUtils.isEmpty(record)) {
                statisticSender.send(context, record);
            }
        } catch (IOException e) {
            // keep the record so it is sent again next time
            PrefsUtils.putString(context, "alipay_cashier_statistic_record",
                    record);
        } catch (Throwable t) {
        }
    }
}
