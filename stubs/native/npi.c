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

#define NATIVE_STRING(name, value) \
    JNIEXPORT jstring JNICALL Java_com_gateway_npi_cipher_Native_##name(JNIEnv *env, jobject self) { \
        return (*env)->NewStringUTF(env, value); \
    }

NATIVE_STRING(a, "stand-in-npi-development-key-256") /* development key */
NATIVE_STRING(b, "npi-dev-iv-00016")                 /* development IV */
NATIVE_STRING(c, "stand-in-npi-production-key-0256") /* production key */
NATIVE_STRING(d, "npi-prod-iv-0016")                 /* production IV */
NATIVE_STRING(e, "stand-in-npi-staging-key-0000256") /* staging key */
NATIVE_STRING(f, "npi-stage-iv-016")                 /* staging IV */
