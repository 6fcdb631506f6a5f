package app.npi

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** One report: gathered on the device and handed to the reporting server. */
class ReportWorker(context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        val repository = NPI.reportRepository(applicationContext)
        repository.submitMyTVReports(repository.getMyTVReports())
        return Result.success()
    }
}
