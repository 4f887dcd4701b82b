/*
 * Immutable key of a component name plus a profile serial; IconCache uses it as its LruCache key,
 * so equals and hashCode decide when an icon is reused.
 */
package com.calrivik.launcher.platform;

import android.content.ComponentName;

/** Identity of an app component including the profile it runs as. */
public final class ComponentKey {
    public final ComponentName componentName;
    public final long profileSerial;

    public ComponentKey(ComponentName componentName, long profileSerial) {
        this.componentName = componentName;
        this.profileSerial = profileSerial;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof ComponentKey)) return false;
        final ComponentKey that = (ComponentKey) o;
        // The same activity in the personal and work profiles differs only in profileSerial, so
        // each gets its own key and its own cached icon; componentName must be non-null.
        return this.componentName.equals(that.componentName) &&
                this.profileSerial == that.profileSerial;
    }

    @Override
    public final int hashCode() {
        int result = this.componentName.hashCode();
        result = 31 * result + Long.hashCode(this.profileSerial);
        return result;
    }

    @Override
    public final String toString() {
        return "ComponentKey(componentName=" + this.componentName + ", profileSerial=" + this.profileSerial + ')';
    }
}
