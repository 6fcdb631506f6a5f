/*
 * Contract for turning a plain string into its encrypted form.
 */
package com.gateway.uidlib.domain.repository

interface Encryption {
    fun encrypt(string: String): String
}
