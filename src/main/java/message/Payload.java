package message;

/**
 * The payload an Envelope carries; it has no fields.
 */
public class Payload {
}
