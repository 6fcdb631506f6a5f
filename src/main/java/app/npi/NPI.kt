package app.npi

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.location.service.LocationServiceFactory
import app.services.ServicesInitializer
import app.sim.provider.ServiceProviderManager
import com.gateway.npi.cipher.AesCipher
import com.gateway.npi.cipher.Native
import com.gateway.npi.cipher.NativeDecryptor
import com.gateway.npi.cipher.NativeEncryptor
import com.gateway.npi.data.datasource.local.PhoneLocalDataSourceImpl
import com.gateway.npi.data.datasource.local.TelephonyLocalDataSourceImpl
import com.gateway.npi.data.datasource.remote.ReportRemoteDataSourceImpl
import com.gateway.npi.data.datasource.remote.ServiceRemoteDataSourceImpl
import com.gateway.npi.data.datasource.remote.UserRemoteDataSourceImpl
import com.gateway.npi.data.remote.api.AccountApi
import com.gateway.npi.data.remote.api.HeaderInterceptor
import com.gateway.npi.data.remote.api.ReportApi
import com.gateway.npi.data.repository.ClientPerformanceRepositoryImpl
import com.gateway.npi.data.repository.ReportRepositoryImpl
import com.gateway.npi.domain.datasource.remote.PerformanceRemoteDataSource
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.model.report.SpeedTestReport
import com.gateway.npi.domain.repositores.ReportRepository
import com.gateway.npi.util.DeviceUtils
import com.gateway.uidlib.UIDManager
import java.util.concurrent.TimeUnit
import messaging.RegistrationProvider
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Entry of the network-performance reporting SDK, one per app (the component's singleton). While it
 * works, a report is made on its schedule (WorkManager) and at once for each report message; the
 * server can switch that off (stopWork).
 */
class NPI(context: Context) {
    val context: Context = context.applicationContext

    @Volatile
    var isWorking: Boolean = true
        private set

    init {
        instance = this
        WorkManager.getInstance(this.context).enqueueUniquePeriodicWork(
            REPORT_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ReportWorker>(REPORT_INTERVAL_HOURS, TimeUnit.HOURS)
                .setInitialDelay(REPORT_INTERVAL_HOURS, TimeUnit.HOURS).addTag(REPORT_WORK).build()
        )
    }

    /** A report at once (a report message); none once the work is stopped. */
    fun report() {
        if (isWorking) {
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequestBuilder<ReportWorker>().addTag(REPORT_WORK).build())
        }
    }

    fun stopWork() {
        isWorking = false
        WorkManager.getInstance(context).cancelAllWorkByTag(REPORT_WORK)
    }

    companion object {
        @JvmStatic
        var environment: AppEnvironment = AppEnvironment.PRODUCTION

        /** The SDK's version, reported with the device. */
        const val LIBRARY_VERSION = "1.0.0"

        /** The app's NPI, which report messages go to. */
        @Volatile
        internal var instance: NPI? = null

        private const val REPORT_WORK = "com.gateway.npi.REPORT"
        private const val REPORT_INTERVAL_HOURS = 6L

        /** The reporting server of an environment (also the user-id server), the operator's cookie address and account API. */
        private fun serverUrl(environment: AppEnvironment) = "https://vendor.example/npi/${environment.name.lowercase()}/"
        internal const val OPERATOR_URL = "https://vendor.example/operator/identify"
        private const val ACCOUNT_API_URL = "https://vendor.example/operator/api/"

        /** The report's parts as the SDK joins them; the user-id SDK encrypts with the native keys. */
        @JvmStatic
        fun reportRepository(context: Context): ReportRepository {
            val native = Native(context)
            val userIds = UIDManager(context, serverUrl(environment), NativeEncryptor(native, AesCipher()), NativeDecryptor(native, AesCipher()))
            val client = OkHttpClient()
            val headers = HeaderInterceptor()
            val accounts = ServiceProviderManager(DeviceUtils.getTelephonyManager(context), DeviceUtils.getConnectivityManager(context), client, headers)
            val performance = object : PerformanceRemoteDataSource {
                override fun getSpeedTest(): Resource<SpeedTestReport> = TODO("Not yet implemented")
            }
            return ReportRepositoryImpl(
                ClientPerformanceRepositoryImpl(
                    performance,
                    ServiceRemoteDataSourceImpl(context, RegistrationProvider(context),
                        LocationServiceFactory.createService(ServicesInitializer.create(context), context)),
                    UserRemoteDataSourceImpl(userIds, accounts,
                        retrofit(ACCOUNT_API_URL, client.newBuilder().addInterceptor(headers).build()).create(AccountApi::class.java)),
                    PhoneLocalDataSourceImpl(context),
                    TelephonyLocalDataSourceImpl(context)
                ),
                ReportRemoteDataSourceImpl(retrofit(serverUrl(environment), client).create(ReportApi::class.java))
            )
        }

        private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).build()
    }
}
