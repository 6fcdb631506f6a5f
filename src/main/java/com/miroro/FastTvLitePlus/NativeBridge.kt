package com.miroro.FastTvLitePlus

import androidx.annotation.Keep

@Keep
object NativeBridge {
    external fun getSecretKey(): String

    init {
        System.loadLibrary("native-lib") // library name without the "lib" prefix
    }
}
