/*
 * Contract for turning an encrypted string back into plain text.
 */
package com.gateway.uidlib.domain.repository

interface Decryption {
    fun decrypt(string: String): String
}
