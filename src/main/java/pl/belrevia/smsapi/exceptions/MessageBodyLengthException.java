package pl.belrevia.smsapi.exceptions;

/**
 * This {@link Exception} signalizes that message was to long to be sent as 160 chars message.
 */
public class MessageBodyLengthException extends Exception {

}
