package com.eldato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of each incoming SMS to the listener that the login screen binds.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            if (mListener != null) {
                mListener.messageReceived(message.getMessageBody());
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
