/*
 * Immutable record of one widget provider's picker data: a provider string, label, description,
 * horizontal and vertical span, and a profile serial. Equality and hashing cover all six fields,
 * so two entries match only when every field matches.
 */
package com.calrivik.launcher.platform;

/** A widget picker entry for an app-widget provider. */
public final class WidgetEntry {
    public final String provider;
    public final String label;
    public final String description;
    public final int spanX, spanY;
    public final long profileSerial;

    /**
     * Stores the arguments as given, with no checks. All three strings must be non-null, because
     * equals and hashCode call methods on them.
     */
    public WidgetEntry(String provider, String label, String description, int spanX, int spanY, long profileSerial) {
        this.provider = provider;
        this.label = label;
        this.description = description;
        this.spanX = spanX;
        this.spanY = spanY;
        this.profileSerial = profileSerial;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetEntry)) {
            return false;
        }
        WidgetEntry widgetEntry = (WidgetEntry) obj;
        return this.provider.equals(widgetEntry.provider) && this.label.equals(widgetEntry.label)
                && this.description.equals(widgetEntry.description) && this.spanX == widgetEntry.spanX
                && this.spanY == widgetEntry.spanY && this.profileSerial == widgetEntry.profileSerial;
    }

    @Override
    public final int hashCode() {
        // Folds each field in, in the order equals compares them, multiplying by 31 before adding
        // the next; for example spanX 2 then spanY 1 add (2*31+1)*31 = 1953 to the earlier terms.
        int result = this.provider.hashCode() * 31;
        result = (this.label.hashCode() + result) * 31;
        result = (this.description.hashCode() + result) * 31;
        result = (Integer.hashCode(this.spanX) + result) * 31;
        result = (Integer.hashCode(this.spanY) + result) * 31;
        return Long.hashCode(this.profileSerial) + result;
    }

    @Override
    public final String toString() {
        return "WidgetEntry(provider=" + this.provider + ", label=" + this.label + ", description="
                + this.description + ", spanX=" + this.spanX + ", spanY=" + this.spanY + ", profileSerial="
                + this.profileSerial + ")";
    }
}
