/*
 * Carries one optional msisdn string that stays null when omitted.
 */
package com.gateway.npi.domain.entites.model.account

data class Subscriber(
    val msisdn: String? = null
)
