package com.calrivik.launcher.domain

import java.util.LinkedHashMap

/**
 * Being a LinkedHashMap, ranks keeps its entries in insertion order.
 */
data class HotseatPlan(
    val ranks: LinkedHashMap<Long, Int>,
    /** Id of the evicted item, or null if none. */
    val evicted: Long?,
)
