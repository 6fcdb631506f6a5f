/*
 * AES in CBC mode with PKCS7 padding, exchanging ciphertext as Base64 bytes without line breaks.
 * Both methods report any failure to ErrorReporter and return null rather than throwing.
 */
package com.gateway.npi.cipher

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import app.error.ErrorReporter

class AesCipher() {
  fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    return runCatching {
      val bytes = Base64.decode(data, Base64.NO_WRAP)
      // Only the first 16 IV bytes and 32 key bytes are kept; key lengths other than 16, 24 or 32
      // make init throw, returning null.
      val ivSpec = IvParameterSpec(iv.take(16).toByteArray())
      val keySpec = SecretKeySpec(key.take(32).toByteArray(), "AES")
      val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
      cipher.doFinal(bytes)
    }.onFailure(ErrorReporter::report).getOrNull()
  }

  fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray? {
    return runCatching {
      val ivSpec = IvParameterSpec(iv.take(16).toByteArray())
      val keySpec = SecretKeySpec(key.take(32).toByteArray(), "AES")
      val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
      // The Base64 output matches what decrypt reads back.
      Base64.encode(cipher.doFinal(data), Base64.NO_WRAP)
    }.onFailure(ErrorReporter::report).getOrNull()
  }

}
