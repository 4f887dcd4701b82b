package com.calrivik.launcher.domain

/** A widget's resize, dragged by one of its edges. */
class WidgetResize {
    /**
     * Ordinals follow declaration order: Left 0, Top 1, Right 2, Bottom 3.
     */
    enum class Edge { Left, Top, Right, Bottom }
}
