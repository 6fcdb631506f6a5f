package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Combines an in-process lock shared by all instances with the same name
 * and an optional file lock on "<name>.lck" inside [dir].
 */
class FileLock(
    name: String,
    dir: File?,
    private val useFileLock: Boolean,
) {
    companion object {
        /**
         * Entries are never removed, so instances sharing a name share one lock for the process
         * lifetime.
         */
        private val locks: MutableMap<String, Lock> = HashMap()

        private fun getOrCreateLock(name: String): Lock {
            synchronized(locks) {
                return locks[name] ?: ReentrantLock().also { locks[name] = it }
            }
        }
    }

    private val lockFile: File? = dir?.let {
        File(it, "$name.lck")
    }

    private var channel: FileChannel? = null

    private val threadLock: Lock = getOrCreateLock(name)

    /**
     * Takes the in-process lock and, if [lock] is set, also the file lock.
     * A failure to take the file lock is ignored.
     */
    fun acquire(lock: Boolean = useFileLock) {
        // Taken first: file locks belong to the whole process and cannot keep its own threads
        // apart.
        threadLock.lock()
        if (!lock) return
        try {
            (lockFile ?: throw IOException("No lock directory was provided.")).let {
                it.parentFile?.mkdirs()
                val fileChannel = FileOutputStream(it).channel
                try {
                    fileChannel.lock()
                } catch (e: IOException) {
                    // Closing the channel also closes the stream it came from.
                    fileChannel.close()
                    throw e
                }
                channel = fileChannel
            }
        } catch (e: IOException) {
            // A null dir or any I/O error leaves only the in-process lock held.
            channel = null
        }
    }

    fun release() {
        try {
            channel?.close()
        } catch (e: IOException) {
        }
        threadLock.unlock()
    }

}
