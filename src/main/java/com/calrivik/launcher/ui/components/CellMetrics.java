/*
 * Immutable value holding a grid's column and row counts and its cell size in pixels, compared
 * field by field.
 */
package com.calrivik.launcher.ui.components;

import okio.JvmSystemFileSystem$$ExternalSyntheticOutline1;

public final class CellMetrics {
    public static final Companion Companion = new Companion();
    /**
     * All-zero instance; any other CellMetrics(0, 0, 0, 0) equals it, since equality is by value,
     * not identity.
     */
    public static final CellMetrics Empty = new CellMetrics(0, 0, 0, 0);
    public final int columns;
    public final int rows;
    public final int cellWidthPx;
    public final int cellHeightPx;

    public CellMetrics(int columns, int rows, int cellWidthPx, int cellHeightPx) {
        this.columns = columns;
        this.rows = rows;
        this.cellWidthPx = cellWidthPx;
        this.cellHeightPx = cellHeightPx;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CellMetrics)) {
            return false;
        }
        CellMetrics cellMetrics = (CellMetrics) obj;
        // All four fields must match; the class is final, so no subclass can exist and instanceof
        // is enough for the type check.
        return this.columns == cellMetrics.columns && this.rows == cellMetrics.rows && this.cellWidthPx == cellMetrics.cellWidthPx && this.cellHeightPx == cellMetrics.cellHeightPx;
    }

    @Override
    public final int hashCode() {
        int columns = this.columns;
        int rows = this.rows;
        // Uses the same four fields that equals compares, starting with columns and combining each
        // step through m with a factor of 31, so the hash tracks exactly the fields equality uses.
        return Integer.hashCode(this.cellHeightPx) + JvmSystemFileSystem$$ExternalSyntheticOutline1.m(this.cellWidthPx, JvmSystemFileSystem$$ExternalSyntheticOutline1.m(rows, Integer.hashCode(columns) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        int columns = this.columns;
        int rows = this.rows;
        int cellWidthPx = this.cellWidthPx;
        int cellHeightPx = this.cellHeightPx;
        // Prints all four fields in declaration order, e.g. CellMetrics(columns=4, rows=5,
        // cellWidthPx=200, cellHeightPx=240).
        StringBuilder builder = JvmSystemFileSystem$$ExternalSyntheticOutline1.m_3("CellMetrics(columns=", columns, ", rows=", rows, ", cellWidthPx=");
        builder.append(cellWidthPx);
        builder.append(", cellHeightPx=");
        builder.append(cellHeightPx);
        builder.append(")");
        return builder.toString();
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
