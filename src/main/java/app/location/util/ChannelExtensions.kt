package app.location.util

import kotlinx.coroutines.channels.SendChannel

/**
 * 向通道发送元素，发送失败或抛出异常时返回 false。
 */
internal fun <E> SendChannel<E>.offerToChannel(value: E): Boolean =
    runCatching { trySend(value).isSuccess }.getOrDefault(false)
