/*
 * Immutable pair of an id and a progress value, with equality over both fields. The constructor
 * takes progress first, the reverse of the field order.
 */
package com.calrivik.launcher.ui;

public final class MergeCandidate {
    public final long id;
    public final float progress;

    public MergeCandidate(float progress, long id) {
        this.id = id;
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MergeCandidate)) {
            return false;
        }
        MergeCandidate mergeCandidate = (MergeCandidate) obj;
        if (this.id != mergeCandidate.id) {
            return false;
        }
        // Float.compare, unlike ==, counts NaN as equal to itself and tells 0.0f apart from -0.0f,
        // which keeps equals consistent with Float.hashCode.
        return Float.compare(this.progress, mergeCandidate.progress) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.progress) + (Long.hashCode(this.id) * 31);
    }

    @Override
    public final String toString() {
        return "MergeCandidate(id=" + this.id + ", progress=" + this.progress + ")";
    }
}
