/*
 * Maps the remote account DTOs onto the domain AccountInfo and Subscriber entities.
 */
package com.gateway.npi.data.remote.mapper

import com.gateway.npi.data.remote.model.account.AccountInfoDto
import com.gateway.npi.data.remote.model.account.SubscriberDto
import com.gateway.npi.domain.entites.model.account.AccountInfo
import com.gateway.npi.domain.entites.model.account.Subscriber

/**
 * The safe call carries a missing subscriber through as null instead of mapping it.
 */
fun AccountInfoDto.asDomain() = AccountInfo(subscriber?.asDomain())

fun SubscriberDto.asDomain() = Subscriber(msisdn)
