/*
 * Holds a duration in milliseconds, tagged as hours or minutes; the private constructor leaves the
 * companion factories, which convert a count to milliseconds, as the only way to build one.
 */
package com.pellalix.timeintervalpicker

import java.util.concurrent.TimeUnit

class TimeValue private constructor(val timeStampInMs: Long, val type: Type) {

    val hour: Int
        get() {
            return TimeUnit.MILLISECONDS.toHours(timeStampInMs).toInt()
        }
    /**
     * Counts all minutes in the stamp, not those left over after whole hours: ofMinutes(90) gives
     * minutes 90 and hour 1, since toHours truncates.
     */
    val minutes: Int
        get() {
            return TimeUnit.MILLISECONDS.toMinutes(timeStampInMs).toInt()
        }

    companion object {
        fun ofHours(value: Int): TimeValue {
            return TimeValue(TimeUnit.HOURS.toMillis(value.toLong()), Type.HOUR)
        }

        fun ofMinutes(value: Int): TimeValue {
            return TimeValue(TimeUnit.MINUTES.toMillis(value.toLong()), Type.MINUTE)
        }
    }

    enum class Type {
        HOUR,
        MINUTE
    }

}
