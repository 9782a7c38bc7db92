package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The device the user is on.
 */
@Serializable
internal data class Device(
    @SerialName("device_id")
    val deviceId: String,
    val model: String,
    @SerialName("os_version")
    val osVersion: String
)
