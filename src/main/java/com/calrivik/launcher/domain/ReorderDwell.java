/*
 * Mutable holder of two DropPlan slots and a long since value, which callers set directly.
 */
package com.calrivik.launcher.domain;

public final class ReorderDwell {
    public DropPlan candidate;
    public long since;
    public DropPlan committed;
}
