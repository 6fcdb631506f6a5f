/*
 * Turns a plain string into its encrypted form; implementations choose the scheme.
 */
package com.example.uid_lib.crypto;

public interface Encryptor {
    String encrypt(String decrypted);
}
