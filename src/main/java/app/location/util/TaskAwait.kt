package app.location.util

import com.huawei.hmf.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Awaits task asynchronously
 *
 * @param T Task's result type
 * @return task's result
 * @throws Exception That's been thrown during task processing
 */
suspend fun <T> Task<T>.await(): T {
    // A finished task returns or throws at once without suspending; a stored exception wins over
    // cancellation.
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener {
            val e = exception
            if (e == null) {
                // Cancelling the continuation makes the awaiting caller receive a
                // CancellationException instead of a result.
                if (isCanceled) cont.cancel() else cont.resume(result)
            } else {
                cont.resumeWithException(e)
            }
        }
    }
}
