/*
 * Contract for errors carrying a human-readable message and an integer code.
 */
package com.gateway.npi.domain.entites.base.error

interface ErrorParams {
    val message: String
    val code: Int
}
