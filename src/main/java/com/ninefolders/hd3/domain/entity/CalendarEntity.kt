package com.ninefolders.hd3.domain.entity

/**
 * A calendar's row.
 */
data class CalendarEntity(val id: Long, val displayName: String?)
