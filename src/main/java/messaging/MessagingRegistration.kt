/*
 * Bundles the detected push service, stored token and topic list together.
 */
package messaging

data class MessagingRegistration(
    val service: PushService?,
    val token: String?,
    val topics: List<String>
) {
    override fun toString(): String =
        "MMessagingService(service=$service, token=$token, topics=$topics)"
}
