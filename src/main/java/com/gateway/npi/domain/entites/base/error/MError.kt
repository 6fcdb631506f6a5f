/*
 * Concrete ErrorParams value; as a data class, it compares equal by message and code.
 */
package com.gateway.npi.domain.entites.base.error

data class MError(
    override val message: String,
    override val code: Int
) : ErrorParams
