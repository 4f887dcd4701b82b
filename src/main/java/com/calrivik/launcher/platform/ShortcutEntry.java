/*
 * Immutable value for one shortcut: its id, label, owning package and target profile serial, with
 * equality and hashing over all four fields.
 */
package com.calrivik.launcher.platform;

/** One app shortcut owned by an app, with the profile it targets. */
public final class ShortcutEntry {
    /**
     * shortcutId, label and packageName must be non-null because equals and hashCode dereference
     * them.
     */
    public final String shortcutId;
    public final String label;
    public final String packageName;
    public final long profileSerial;

    public ShortcutEntry(String shortcutId, String label, String packageName, long profileSerial) {
        this.shortcutId = shortcutId;
        this.label = label;
        this.packageName = packageName;
        this.profileSerial = profileSerial;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ShortcutEntry)) return false;
        final ShortcutEntry that = (ShortcutEntry) o;
        // Label counts toward equality, so a relabeled shortcut compares unequal to its old entry.
        // The same shortcutId under two packages or profiles also gives two unequal entries.
        return this.shortcutId.equals(that.shortcutId) &&
                this.label.equals(that.label) &&
                this.packageName.equals(that.packageName) &&
                this.profileSerial == that.profileSerial;
    }

    @Override
    public final int hashCode() {
        int result = this.shortcutId.hashCode();
        result = 31 * result + this.label.hashCode();
        result = 31 * result + this.packageName.hashCode();
        result = 31 * result + Long.hashCode(this.profileSerial);
        return result;
    }

    @Override
    public final String toString() {
        return "ShortcutEntry(shortcutId=" + this.shortcutId + ", label=" + this.label + ", packageName=" + this.packageName + ", profileSerial=" + this.profileSerial + ')';
    }
}
