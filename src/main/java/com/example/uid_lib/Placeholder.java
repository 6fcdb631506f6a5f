/*
 * Provides one static method whose body is empty and does nothing.
 */
package com.example.uid_lib;

public class Placeholder {
    public static void noOp() {
    }
}
