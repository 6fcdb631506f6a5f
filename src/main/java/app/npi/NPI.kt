package app.npi

import android.content.Context

/**
 * Entry of the network-performance reporting SDK, one per app (the component's singleton). Its
 * reporting work belongs to the reporting part; here it holds the app context and whether the
 * work may run, which the server can switch off (stopWork).
 */
class NPI(context: Context) {
    val context: Context = context.applicationContext

    @Volatile
    var isWorking: Boolean = true
        private set

    fun stopWork() {
        isWorking = false
    }

    companion object {
        @JvmStatic
        var environment: AppEnvironment = AppEnvironment.PRODUCTION
    }
}
