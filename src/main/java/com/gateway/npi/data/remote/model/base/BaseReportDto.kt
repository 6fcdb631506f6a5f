/*
 * Base for report DTOs that expose their error codes as integers.
 */
package com.gateway.npi.data.remote.model.base

abstract class BaseReportDto {
    abstract val errors: List<Int>

}
