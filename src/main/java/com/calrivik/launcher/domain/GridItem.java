/*
 * Immutable value placing an item on the grid by id, screen index and CellRect; equality and
 * hashing cover all three fields, so the same id on another screen or rect compares unequal.
 */
package com.calrivik.launcher.domain;

public final class GridItem {
    public final long id;
    public final int screen;
    public final CellRect rect;

    public GridItem(long id, int screen, CellRect rect) {
        this.id = id;
        this.screen = screen;
        this.rect = rect;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof GridItem)) return false;
        final GridItem that = (GridItem) o;
        return this.id == that.id &&
                this.screen == that.screen &&
                this.rect.equals(that.rect);
    }

    @Override
    public final int hashCode() {
        // Folds the fields together with the usual 31 multiplier; rect must be non-null because
        // both equals and hashCode dereference it.
        int result = Long.hashCode(this.id);
        result = 31 * result + this.screen;
        result = 31 * result + this.rect.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "GridItem(id=" + this.id + ", screen=" + this.screen + ", rect=" + this.rect + ')';
    }
}
