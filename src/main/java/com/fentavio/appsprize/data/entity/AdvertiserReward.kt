/*
 * Serializable reward tier pairing a level with totals read from total_time and total_points keys.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertiserReward(
    val level: Int,
    @SerialName("total_time")
    val totalTime: Int,
    @SerialName("total_points")
    val totalPoints: Int
)
