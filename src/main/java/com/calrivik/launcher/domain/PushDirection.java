/*
 * Four push directions; ordinal() follows the order Left, Up, Right, Down.
 */
package com.calrivik.launcher.domain;

public enum PushDirection { Left, Up, Right, Down }
