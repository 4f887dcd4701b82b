/*
 * Wraps the IllegalArgumentException constructor in a static call that takes only the message.
 */
package okio;

/** Outlined exception construction; the caller decides whether to throw it. */
public final /* synthetic */ class Path$$ExternalSyntheticBUOutline0 {
    public static /* synthetic */ IllegalArgumentException m$1(String message) {
        return new IllegalArgumentException(message);
    }
}
