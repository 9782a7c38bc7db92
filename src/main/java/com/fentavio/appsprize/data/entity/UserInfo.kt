package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user the advertiser apps are offered to.
 */
@Serializable
internal data class UserInfo(
    @SerialName("user_id")
    val userId: String
)
