/*
 * Maps MError lists to same-order lists of just their codes or messages.
 */
package com.gateway.npi.data.repository.util

import com.gateway.npi.domain.entites.base.error.MError

fun List<MError>.asCodeList(): List<Int> = map { it.code }

fun List<MError>.asMessageList(): List<String> = map { it.message }
