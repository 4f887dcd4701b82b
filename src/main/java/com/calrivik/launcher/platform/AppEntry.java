/*
 * Immutable value for one launchable app: its component, display label, owning UserHandle, that
 * profile's serial and a work-profile flag. Equality and hashing cover all five fields.
 */
package com.calrivik.launcher.platform;

import android.content.ComponentName;
import android.os.UserHandle;

/** One launchable app, identifying the profile it runs as [profileSerial] and whether that profile is a work profile. */
public final class AppEntry {
    /**
     * componentName, label and user must be non-null because equals and hashCode dereference them
     * without checks.
     */
    public final ComponentName componentName;
    public final String label;
    public final UserHandle user;
    /**
     * Together with componentName, this holds the same two values that make up a ComponentKey.
     */
    public final long profileSerial;
    public final boolean isWorkProfile;

    public AppEntry(ComponentName componentName, String label, UserHandle user, long profileSerial, boolean isWorkProfile) {
        this.componentName = componentName;
        this.label = label;
        this.user = user;
        this.profileSerial = profileSerial;
        this.isWorkProfile = isWorkProfile;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof AppEntry)) return false;
        final AppEntry that = (AppEntry) o;
        // Label is part of equality, so a relabeled app for the same user compares unequal; the
        // same component under two profiles differs by user and profileSerial.
        return this.componentName.equals(that.componentName) &&
                this.label.equals(that.label) &&
                this.user.equals(that.user) &&
                this.profileSerial == that.profileSerial &&
                this.isWorkProfile == that.isWorkProfile;
    }

    @Override
    public final int hashCode() {
        int result = this.componentName.hashCode();
        result = 31 * result + this.label.hashCode();
        result = 31 * result + this.user.hashCode();
        result = 31 * result + Long.hashCode(this.profileSerial);
        result = 31 * result + Boolean.hashCode(this.isWorkProfile);
        return result;
    }

    @Override
    public final String toString() {
        return "AppEntry(componentName=" + this.componentName + ", label=" + this.label + ", user=" + this.user + ", profileSerial=" + this.profileSerial + ", isWorkProfile=" + this.isWorkProfile + ')';
    }
}
