package pl.belrevia.smsapi.exceptions;

/**
 * This {@link Exception} signalizes that user want to send message containing web url which was incorrect.
 */
public class WapAddressException extends Exception {

}
