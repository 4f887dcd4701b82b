/*
 * Static helpers for one hash-combining step and for a string builder seeded from five alternating
 * text and int pieces.
 */
package okio;

/**
 * Shared steps of generated hashCode and toString bodies.
 */
public final class JvmSystemFileSystem$$ExternalSyntheticOutline1 {
    /** One step of a 31-based hash: adds a's hash to acc and multiplies by k. */
    public static int m(int a, int acc, int k) {
        // Example: m(3, 0, 31) gives (0 + 3) * 31 = 93; int overflow wraps silently.
        return (acc + Integer.hashCode(a)) * k;
    }

    /**
     * Returns the builder, not a string, so the caller can append more before toString.
     */
    public static StringBuilder m_3(String s0, int i1, String s2, int i3, String s4) {
        StringBuilder builder = new StringBuilder();
        builder.append(s0);
        builder.append(i1);
        builder.append(s2);
        builder.append(i3);
        builder.append(s4);
        return builder;
    }
}
