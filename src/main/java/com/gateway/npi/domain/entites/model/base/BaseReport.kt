/*
 * Base for reports that expose an errors list, empty unless a subclass overrides it.
 */
package com.gateway.npi.domain.entites.model.base

import com.gateway.npi.domain.entites.base.error.MError

abstract class BaseReport {
  open val errors: List<MError> = listOf()
}
