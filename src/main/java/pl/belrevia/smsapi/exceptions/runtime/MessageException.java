package pl.belrevia.smsapi.exceptions.runtime;

/**
 * This {@link RuntimeException} signalizes that there are problems with some message's fields.<br>
 * Typically means that informations about recipient number was not set, or message body does not exist.
 */
public abstract class MessageException extends RuntimeException {

}
