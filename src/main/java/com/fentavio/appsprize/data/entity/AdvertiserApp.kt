package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An app an advertiser pays for, with its reward levels.
 */
@Serializable
internal data class AdvertiserApp(
    @SerialName("app_id")
    val appId: String,
    val name: String,
    val rewards: List<AdvertiserReward>
)
