/*
 * Lists push backends, each carrying its own name as a string.
 */
package messaging

enum class PushService(val value: String) {
    GOOGLE("GOOGLE"),
    HUAWEI("HUAWEI"),
    NONE("NONE")
}
