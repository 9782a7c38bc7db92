/*
 * Holds an advertiser-apps payload for kotlinx serialization, mapping snake_case JSON keys onto
 * properties; the device key stays unrenamed.
 */
package com.fentavio.appsprize.data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AdvertiserAppsData(
    @SerialName("install_app_ids")
    val installAppIds: List<String>,
    @SerialName("advertiser_apps")
    val advertiserApps: List<AdvertiserApp>,
    @SerialName("is_test_mode")
    val isTestMode: Boolean,
    @SerialName("user")
    val userInfo: UserInfo? = null,
    val device: Device? = null
){
    /**
     * Empty instance: no app ids or apps, test mode off, user and device null.
     */
    constructor() : this(listOf(),listOf(),false)
}
