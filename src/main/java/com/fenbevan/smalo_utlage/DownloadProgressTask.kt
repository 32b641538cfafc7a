package com.fenbevan.smalo_utlage

import android.app.DownloadManager
import android.content.Context

// Polls the DownloadManager and shows the progress on screen while the download runs
class DownloadProgressTask(private val activity: sloGettingInibd) : Runnable {
    override fun run() {

        // The loop ends when this poll reads STATUS_SUCCESSFUL, when the download is removed
        // (cancelled) or when the completion receiver clears downloading, whatever the final status.
        while (activity.downloading) {
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val q = DownloadManager.Query()
            q.setFilterById(activity.downloadId)
            val cursor = downloadManager.query(q)
            if (cursor == null || !cursor.moveToFirst()) {
                break
            }
            val bytesDownloaded = cursor.getInt(cursor
                .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            if(cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL ){
                activity. downloading = false
            }

            activity.runOnUiThread(Runnable {
                activity. downloadButton.isClickable = false
                // The product is taken as Long because bytes times 100 passes Int range above
                // about 21 MB. For example, 5,000,000 of 20,000,000 bytes gives 25%. While the
                // total is unknown (-1) or 0, the percentage is left as it was.
                if (total > 0) activity.progressText.text ="Progress: ${(bytesDownloaded.toLong() * 100L) / total.toLong()}%"
                activity. dataText.text = sloGettingInibd.formatSize(activity, bytesDownloaded.toDouble())+"  /  "+sloGettingInibd.formatSize(activity,total.toDouble())
                // This poll's values were already copied into locals, so closing here only
                // releases the cursor.
                cursor.close()
            })
        }
    }
}
