package pl.belrevia.smsapi.exceptions.runtime;

/**
 * This {@link RuntimeException} signalizes that user tried to send message which does not exist.
 */
public class NoMessageBodyException extends MessageException {

}
