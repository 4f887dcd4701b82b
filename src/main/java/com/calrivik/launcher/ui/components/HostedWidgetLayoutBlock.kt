package com.calrivik.launcher.ui.components

import android.appwidget.AppWidgetHostView
import android.widget.FrameLayout

/**
 * Update block for a widget's host frame: swaps in a fresh host view when the id changed,
 * and reports the size once per distinct positive size.
 */
class HostedWidgetLayoutBlock(
    private val appWidgetId: Int,
    private val width: Int,
    private val height: Int,
    private val factory: (Int) -> AppWidgetHostView?,
    private val onSize: (AppWidgetHostView, Int, Int) -> Unit,
) : (FrameLayout) -> Unit {
    override fun invoke(layout: FrameLayout) {
        var view = layout.getChildAt(0) as? AppWidgetHostView
        if (view == null || view.appWidgetId != appWidgetId) {
            layout.removeAllViews()
            // Clearing the cached size makes the new view get a size report even when the
            // dimensions are unchanged.
            layout.tag = null
            view = factory(appWidgetId)
            // If the factory returns null, the frame stays empty and no size is reported.
            if (view != null) {
                layout.addView(view)
            }
        }
        val size = Pair(width, height)
        // The tag holds the last reported size, so equal sizes call onSize once, and zero or
        // negative sizes never do.
        if (view != null && width > 0 && height > 0 && layout.tag != size) {
            layout.tag = size
            onSize(view, width, height)
        }
    }
}
