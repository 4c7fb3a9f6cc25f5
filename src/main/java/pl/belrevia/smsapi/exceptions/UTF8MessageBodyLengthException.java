package pl.belrevia.smsapi.exceptions;

/**
 * This {@link Exception} signalizes that message was to long to be sent as 70 chars long message.
 */
public class UTF8MessageBodyLengthException extends Exception {

}
