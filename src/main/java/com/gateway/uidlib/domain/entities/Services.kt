/*
 * A fixed set of service choices: Google, Huawei or none.
 */
package com.gateway.uidlib.domain.entities

sealed class Services {
    object Google : Services()
    object Huawei : Services()
    object None : Services()
}
