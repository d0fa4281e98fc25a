package com.eldato;

/**
 * Receives the text of an incoming SMS.
 */
public interface SmsListener {
    void messageReceived(String messageText);
}
