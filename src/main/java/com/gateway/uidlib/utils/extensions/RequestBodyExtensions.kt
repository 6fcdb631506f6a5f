/*
 * Mix-in helpers for request bodies: optional encryption that wraps the result in EncryptedData,
 * and Gson serialisation that yields an empty string when it fails.
 */
package com.gateway.uidlib.utils.extensions

import com.gateway.uidlib.domain.repository.Encryption
import com.google.gson.Gson

interface RequestBodyExtensions {

    companion object {
        const val TAG = "RequestBody"
    }

    /**
     * Returns data unchanged when encryption is null or shouldEncrypt is false; otherwise it
     * encrypts data.toString(), so a null data is encrypted as the text "null".
     */
    fun encryptOrNot(
        data: Any?,
        encryption: Encryption?,
        shouldEncrypt: Boolean
    ): Any? = encryption?.takeIf { shouldEncrypt }
        ?.encrypt(data.toString())
        ?.toModel() ?: data

    fun String.toModel(): EncryptedData = EncryptedData(this)

    fun Any?.toJson() = runCatching {
        Gson().toJson(this)
    }.tagReportTimber(TAG).getOrNull() ?: ""

    /**
     * For a String receiver this overload is chosen, and Gson writes it as a quoted, escaped JSON
     * string.
     */
    fun String.toJson(): String = runCatching {
        Gson().toJson(this)
    }.tagReportTimber(TAG).getOrNull() ?: ""

    data class EncryptedData(val data: String)

}
