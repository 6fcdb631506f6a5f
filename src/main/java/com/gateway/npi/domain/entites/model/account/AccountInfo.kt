/*
 * Wraps an optional Subscriber, null by default, so no argument is required.
 */
package com.gateway.npi.domain.entites.model.account

data class AccountInfo(
    val subscriber: Subscriber? = null
)
