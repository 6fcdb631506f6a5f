/*
 * Decrypts Base64 AES text with the key and IV that Native gives for NPI.environment, both taken
 * as UTF-8 bytes.
 */
package com.gateway.npi.cipher

import app.npi.NPI
import app.npi.AppEnvironment
import com.gateway.uidlib.domain.repository.Decryption

class NativeDecryptor(
  private val native: Native,
  private val cipherAlgorithm: AesCipher
) : Decryption {

  override fun decrypt(ciphertext: String): String {
    if (ciphertext == null) {
      return ""
    }

    // Both switches read the same environment, pairing key and IV, for example a with b for
    // DEVELOPMENT.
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

    // A failed decrypt yields null, which orEmpty turns into an empty string.
    return cipherAlgorithm.decrypt(
      data = ciphertext.toByteArray(Charsets.UTF_8),
      key = keyProvider().toByteArray(Charsets.UTF_8),
      iv = ivProvider().toByteArray(Charsets.UTF_8)
    )?.toString(Charsets.UTF_8).orEmpty()
  }
}
