/*
 * Stands in for the reporting SDK's native library "npi" (libnpi.so, not to be had), which
 * com.gateway.npi.cipher.Native loads: init takes the app context, a() .. f() give the AES key and
 * IV of each server environment (development, production, staging). These keys and IVs are this
 * project's own; the stand-in server (stubs/stubs/server/StandInServer.java) shares them.
 * Built by the Maven build with gcc and the JDK's JNI headers.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_gateway_npi_cipher_Native_init(JNIEnv *env, jobject self, jobject context) {
}

JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_a(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-npi-development-key-256");
}

JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_b(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "npi-dev-iv-00016");
}

JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_c(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-npi-production-key-0256");
}

JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_d(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "npi-prod-iv-0016");
}

JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_e(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-npi-staging-key-0000256");
}

JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_f(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "npi-stage-iv-016");
}
