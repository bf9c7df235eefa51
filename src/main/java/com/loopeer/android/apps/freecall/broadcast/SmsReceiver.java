/*
 * Turns an SMS broadcast into one text string for a single listener. It decodes each PDU and joins
 * their bodies in arrival order.
 */
package com.loopeer.android.apps.freecall.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Reads an incoming SMS (android.provider.Telephony.SMS_RECEIVED) and hands its body to the
 * listener; the parts of a long message are joined.
 */
public class SmsReceiver extends BroadcastReceiver {

    public interface MessageListener {
        void onReceived(String message);
    }

    /**
     * With no listener set, incoming messages are ignored entirely.
     */
    private MessageListener mMessageListener;

    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null || mMessageListener == null) {
            return;
        }
        // Every entry in "pdus" is one raw PDU byte array; a multi-part message arrives as several
        // entries.
        Object[] pdus = (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        // The "format" extra tells the decoder whether the PDUs are 3GPP or 3GPP2 encoded.
        String format = extras.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
            // Parts that fail to decode or have no body are skipped. If all of them do, the
            // listener receives an empty string.
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        mMessageListener.onReceived(body.toString());
    }
}
