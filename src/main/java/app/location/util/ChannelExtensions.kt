package app.location.util

import kotlinx.coroutines.channels.SendChannel

/**
 * 向通道发送元素，发送失败或抛出异常时返回 false。
 */
@Suppress("DEPRECATION")
internal fun <E> SendChannel<E>.offerToChannel(value: E): Boolean =
    runCatching { offer(value) }.getOrDefault(false)
