/*
 * Encrypts text with AES and returns it as Base64, using the key and IV that Native gives for
 * NPI.environment as UTF-8 bytes.
 */
package com.gateway.npi.cipher

import app.npi.NPI
import app.npi.AppEnvironment
import com.gateway.uidlib.domain.repository.Encryption

class NativeEncryptor(
  private val native: Native,
  private val cipherAlgorithm: AesCipher
) : Encryption {

  override fun encrypt(plaintext: String): String {
    if (plaintext == null) {
      return ""
    }

    // Key and IV come from one environment's pair, as in NativeDecryptor, for example c with d for
    // PRODUCTION.
    val keyProvider = when (NPI.environment) {
      AppEnvironment.DEVELOPMENT -> native::a
      AppEnvironment.PRODUCTION -> native::c
      AppEnvironment.STAGING -> native::e
    }

    val ivProvider = when (NPI.environment) {
      AppEnvironment.DEVELOPMENT -> native::b
      AppEnvironment.PRODUCTION -> native::d
      AppEnvironment.STAGING -> native::f
    }

    // Base64 bytes decode cleanly as UTF-8, and a failure becomes an empty string.
    return cipherAlgorithm.encrypt(
      data = plaintext.toByteArray(Charsets.UTF_8),
      key = keyProvider().toByteArray(Charsets.UTF_8),
      iv = ivProvider().toByteArray(Charsets.UTF_8)
    )?.toString(Charsets.UTF_8).orEmpty()
  }
}
