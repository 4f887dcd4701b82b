/*
 * Stateless type whose only member is the shared INSTANCE.
 */
package com.calrivik.launcher.domain;

public final class HotseatArrange {
    public static final HotseatArrange INSTANCE = new HotseatArrange();
}
