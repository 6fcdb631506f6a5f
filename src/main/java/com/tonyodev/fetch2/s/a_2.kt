/*
 * Declares a Closeable interface whose implementers also provide the operations below, most of
 * them returning Boolean.
 */
package com.tonyodev.fetch2.s

import com.tonyodev.fetch2.Download
import java.io.Closeable

interface a_2 : Closeable {

    fun A0(id: Int): Boolean

    fun F0(): Boolean

    fun i1(download: Download): Boolean

    fun l0()

    fun w(id: Int): Boolean
}
