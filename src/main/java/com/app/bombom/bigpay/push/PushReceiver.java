/*
 * Turns the push client's broadcasts into app actions. A received notification becomes an
 * InboxItem stamped with the local time and is stored through ReceiveActivity.addItem, so the
 * inbox lists it later. An opened notification starts MainTabActivity with a boolean flag extra.
 * Other actions are ignored.
 */
package com.app.bombom.bigpay.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.bombom.bigpay.activity.MainTabActivity;
import com.app.bombom.bigpay.model2.InboxItem;
import com.app.bombom.bigpay.util.Tools;

import java.util.Date;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes the push client's broadcasts: a received notification goes into the inbox, a tapped one
 * opens the main screen on the Activity tab.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The date is taken from the device clock when the broadcast arrives, not from the
            // push. The title and alert extras go in as they arrive, and getStringExtra gives null
            // for either one the push did not carry.
            ReceiveActivity.addItem(context, new InboxItem(
                    intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(JPushInterface.EXTRA_ALERT),
                    Tools.formatDate(new Date(), "yyyy-MM-dd HH:mm")));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent main = new Intent(context, MainTabActivity.class);
            main.putExtra(MainTabActivity.notificationExtraKey, true);
            // A BroadcastReceiver's context is not an Activity, and Android refuses startActivity
            // from such a context without FLAG_ACTIVITY_NEW_TASK.
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(main);
        }
    }
}
