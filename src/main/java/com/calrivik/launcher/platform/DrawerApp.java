/*
 * Immutable drawer row holding a ComponentKey, the label to show and a work-profile flag, compared
 * and hashed on all three.
 */
package com.calrivik.launcher.platform;

/** App-drawer read model. [isWorkProfile] marks work profile entries. */
public final class DrawerApp {
    public final ComponentKey key;
    public final String label;
    public final boolean isWorkProfile;

    public DrawerApp(ComponentKey key, String label, boolean isWorkProfile) {
        this.key = key;
        this.label = label;
        this.isWorkProfile = isWorkProfile;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawerApp)) return false;
        final DrawerApp that = (DrawerApp) o;
        // Label and flag take part in equality, so two rows with the same key but different labels
        // are unequal; key and label must be non-null because they are dereferenced here and in
        // hashCode.
        return this.key.equals(that.key) &&
                this.label.equals(that.label) &&
                this.isWorkProfile == that.isWorkProfile;
    }

    @Override
    public final int hashCode() {
        int result = this.key.hashCode();
        result = 31 * result + this.label.hashCode();
        result = 31 * result + Boolean.hashCode(this.isWorkProfile);
        return result;
    }

    @Override
    public final String toString() {
        return "DrawerApp(key=" + this.key + ", label=" + this.label + ", isWorkProfile=" + this.isWorkProfile + ')';
    }
}
