/*
 * Immutable pair of a screen index and a CellRect, compared and hashed on both fields; it has the
 * same shape as GridItem without the id.
 */
package com.calrivik.launcher.domain;

public final class PagedRect {
    public final int screen;
    public final CellRect rect;

    public PagedRect(int screen, CellRect rect) {
        this.screen = screen;
        this.rect = rect;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PagedRect)) return false;
        final PagedRect that = (PagedRect) o;
        return this.screen == that.screen &&
                this.rect.equals(that.rect);
    }

    @Override
    public final int hashCode() {
        // Starts the hash from screen and then folds in rect; rect must be non-null since equals
        // and hashCode both dereference it.
        int result = this.screen;
        result = 31 * result + this.rect.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "PagedRect(screen=" + this.screen + ", rect=" + this.rect + ')';
    }
}
