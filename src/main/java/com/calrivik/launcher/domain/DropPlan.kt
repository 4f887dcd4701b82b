package com.calrivik.launcher.domain

/**
 * A planned drop: where the item lands, plus occupants that must move first.
 *
 * [displaced] maps item id -> its new cell rectangle.
 */
data class DropPlan(val target: CellRect, val displaced: Map<Long, CellRect> = emptyMap())
