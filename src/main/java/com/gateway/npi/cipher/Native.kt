package com.gateway.npi.cipher

import android.content.Context

class Native {

  private external fun init(context: Context)

  /** Key for the development environment. */
  external fun a(): String

  /** IV for the development environment. */
  external fun b(): String

  /** Key for the production environment. */
  external fun c(): String

  /** IV for the production environment. */
  external fun d(): String

  /** Key for the staging environment. */
  external fun e(): String

  /** IV for the staging environment. */
  external fun f(): String

  constructor(context: Context) {
    System.loadLibrary("npi")
    init(context)
  }
}
