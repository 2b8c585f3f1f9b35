/*
 * A job enqueued by the messaging service for each data-carrying push; its doWork returns success
 * at once.
 */
package com.tellarex.ads.control.fcm

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

class MyWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {

    override fun doWork(): Result {
        return  Result.success()
    }
}
