/*
 * Turns an encrypted string back into plain text; implementations choose the scheme.
 */
package com.example.uid_lib.crypto;

public interface Decryptor {
    String decrypt(String encrypted);
}
