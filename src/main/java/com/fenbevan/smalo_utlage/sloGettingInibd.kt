/*
 * Runs the screen that downloads one file and opens it: after a 1.5 second loading spinner the
 * download panel appears, and its button opens a dialog whose callback may show a rewarded ad
 * before startDownload queues a DownloadManager request. startDownload records downloadId and sets
 * downloading, and then starts DownloadProgressTask on a background thread, which polls that id
 * and writes into progressText, dataText and downloadButton. downloadReceiver is registered only
 * between onStart and onStop; it clears downloading and, for a successful download, opens the file
 * through an app chooser, or shows a toast if the download failed.
 */
package com.fenbevan.smalo_utlage

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.b
import com.gun0912.tedpermission.k
import com.gdacciaro.iOSDialog.e
import com.ironsource.mediationsdk.IronSource

import java.io.File
import java.util.ArrayDeque

class sloGettingInibd : AppCompatActivity() {
    lateinit var downloadButton:Button
    lateinit var progressBar: ProgressBar
    lateinit var progressText:TextView
    /**
     * Stays -1 until enqueue returns an id; the polling task and cancel both use this value.
     */
    var downloadId: Long = -1
    /**
     * Read by the polling thread as its loop condition and written by startDownload, the receiver
     * and the task itself, so it is shared across threads.
     */
    var downloading = false
    lateinit var downloadLayout:View
    lateinit var dataText:TextView
    /**
     * Set only by startDownload, so cancel throws a NullPointerException through its !! if it is
     * called before any download.
     */
    var downloadManager: DownloadManager?=null
    val downloadsDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Cleared before the action check, so any broadcast this receiver gets ends the
            // polling loop, whatever the download's status.
            downloading = false
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {
                // Uses the id carried by the broadcast rather than the downloadId field; the
                // default is 0 if the extra is missing.
                val downloadId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                val downloadManager = context?.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                val cursor = downloadManager.query(query)
                // An empty cursor skips all status handling and goes straight to close.
                if (cursor.moveToFirst()) {
                    if (cursor.count > 0) {
                        val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            val downloadedFile = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                            System.out.println("File uri: $downloadedFile")
                            // COLUMN_LOCAL_URI is a file URI here, and its path rebuilds the File;
                            // the !! throws if the URI has no path.
                            val filePath = Uri.parse(downloadedFile).path!!
                            val myFile = File(filePath)
                            // From API 24, passing a file URI to another app throws
                            // FileUriExposedException, so a FileProvider content URI is built
                            // there. The "<package>.provider" authority must match a declared
                            // provider, or getUriForFile throws IllegalArgumentException.
                            val contentUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FileProvider.getUriForFile(context!!,"${context.packageName}.provider",myFile)
                            } else {
                                Uri.fromFile(myFile)
                            }
                            if (myFile.exists()) {
                                // The chooser is posted to the main looper 500 ms later rather
                                // than being opened inside onReceive.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    openWithChooser(this@sloGettingInibd,context!!,contentUri) }, 500)
                            }
                        } else if (status == DownloadManager.STATUS_FAILED) {
                            // Other statuses, such as paused or pending, show nothing.
                            Toast.makeText(this@sloGettingInibd, "Download Failed!!", Toast.LENGTH_LONG).show()
                        }
                    }
                }
                cursor.close()
            }
        }
    }

    /**
     * After removal the polling query finds no row, so the progress loop exits through its break.
     */
    fun cancel(view: View) {
        downloadManager!!.remove(downloadId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.slogettinoibd)
        // Both ads are preloaded here so they can be ready when the button is pressed.
        AdManager.loadMaxInterstitial(this)
        AdManager.loadMaxRewarded(this)


        Toast.makeText(this, "fetching resources..",Toast.LENGTH_SHORT).show()
        // 1500 ms in total, with ticks every 500 ms that do nothing. onFinish runs on the main
        // thread after onCreate has returned, so the lateinit views below are set by then.
        val timer = object: CountDownTimer(1500, 500) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                progressBar.visibility = View.INVISIBLE
                downloadLayout.visibility = View.VISIBLE
            }
        }
        checkPermissions()
        progressBar = findViewById(R.id.progress_Bar)
        downloadButton = findViewById(R.id.bt_download_button)
        progressText = findViewById(R.id.progressTxt)
        downloadLayout = findViewById(R.id.linearDownload)
        dataText = findViewById(R.id.data)
        timer.start()

        downloadButton.setOnClickListener {
            val callback = DismissCallbackListener(AdManager.Callback {
                val callback = AdManager.Callback {startDownload(this)}

                 // Ad sources are tried in a fixed order: IronSource, then the max rewarded ad,
                 // then Unity. If none is ready, callback.run() starts the download at once. Each
                 // ad path receives the same callback, wrapped in its listener.
                 if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo("DefaultRewardedVideo")
                    IronSource.setRewardedVideoListener(RewardedVideoCallbackListener(callback))
                } else if (AdManager.maxRewarded.isReady()) {
                    AdManager.maxRewarded.showAd()
                    AdManager.maxRewarded.setListener(RewardedAdRetryListener(this, callback))
                } else if (AdManager.unityRewarded != null) {
                    AdManager.unityRewarded!!.show(RewardedShowListener(this, callback))
                 } else {
                    callback.run()
                }
            })
            val dialog = e(this, "Download Now", "don saukar da kallon wannan tallan tukuna", true, null, false)
            dialog.h = DismissListener()
            dialog.a.dismiss()
            dialog.i = true
            dialog.c.text = "dismiss"
            dialog.g = callback
            dialog.a.dismiss()
            dialog.b.text = "Download"
            if (!dialog.i) {
                dialog.c.visibility = View.GONE
                dialog.f.visibility = View.GONE
            }
            dialog.a.show()

        }

    }
    /**
     * The empty a() override does nothing, and b() receives the list of denied permissions and
     * only shows a toast.
     */
    var permissionListener: b = object : b {
        override fun a() {}
        override fun b(deniedPermissions: List<String>) {
            Toast.makeText(this@sloGettingInibd, "Permission Denied\n", Toast.LENGTH_SHORT).show()
        }
    }
    private fun checkPermissions() {
        val builder = com.gun0912.tedpermission.normal.a.a()
        builder.b = permissionListener
        builder.d = "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]"
        builder.c = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Both checks pass here because the listener and the permission array are assigned just
        // above.
        if (builder.b == null) {
            throw IllegalArgumentException("You must setPermissionListener() on TedPermission")
        }
        if (builder.c.isNullOrEmpty()) {
            throw IllegalArgumentException("You must setPermissions() on TedPermission")
        }
        // Runtime permission requests exist only from API 23. Below that level, storage
        // permissions are granted at install, so the listener's a() is called directly.
        if (Build.VERSION.SDK_INT < 23) {
            builder.b.a()
        } else {
            // The request itself runs in TedPermission's own activity
            val intent = Intent(builder.a, TedPermissionActivity::class.java)
            intent.putExtra("permissions", builder.c)
            intent.putExtra("rationale_title", null as CharSequence?)
            intent.putExtra("rationale_message", null as CharSequence?)
            intent.putExtra("deny_title", null as CharSequence?)
            intent.putExtra("deny_message", builder.d)
            intent.putExtra("package_name", builder.a.packageName)
            intent.putExtra("setting_button", builder.e)
            intent.putExtra("denied_dialog_close_text", builder.f)
            intent.putExtra("rationale_confirm_text", builder.g)
            intent.putExtra("setting_button_text", null as CharSequence?)
            intent.putExtra("screen_orientation", builder.h)
            // NO_HISTORY removes the permission activity from the back stack as soon as the user
            // leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            if (TedPermissionActivity.n == null) {
                TedPermissionActivity.n = ArrayDeque()
            }
            // The listener is pushed before startActivity, so it is already in place when the
            // permission activity starts.
            TedPermissionActivity.n.push(builder.b)
            builder.a.startActivity(intent)
            k.d(builder.c)
        }
    }
    /**
     * The polling thread is started in both branches. When the permission branch is not taken,
     * downloading is still false, so that thread's loop body never runs.
     */
    fun startDownload(context: sloGettingInibd) {
        if (k.c()) {
            // Only Downloads/.addon is created here. The request below writes into a subfolder
            // named after the app.
            val downloadDir = File("$downloadsDir/.addon/");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            val appName = context.resources.getString(R.string.app_name)
            downloadManager = context.getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            downloading = true
            Toast.makeText(context, "Downloading...", Toast.LENGTH_LONG).show()
            val uri = Uri.parse(sloThatBaseibd.downloadUrl)
            // Mobile networks and Wi-Fi are allowed, metered use is allowed and roaming is not. The
            // file goes to Downloads/.addon/<app name>/.mcaddon.
            val request = DownloadManager.Request(uri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                .setTitle(appName)
                .setDescription("Downloading...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(false)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/.addon/$appName/.mcaddon")
            // The returned id is what the polling task filters on and what cancel removes.
            downloadId = downloadManager!!.enqueue(request)
        } else {
            Toast.makeText(context, "allow permissions first", Toast.LENGTH_LONG).show()
        }

        Thread(DownloadProgressTask(context  )).start()
    }
    override fun onStart() {
        super.onStart()
        // Paired with onStop, so a completion broadcast that arrives while the screen is stopped
        // is not seen, and the file is not opened. The polling thread keeps running regardless.
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(downloadReceiver)
    }

    companion object {
        fun openWithChooser(activity: sloGettingInibd, context: Context, contentUri: Uri) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(contentUri, "*/*")
            context.startActivity(Intent.createChooser(intent, "Open with"))
        }

        /**
         * Each branch divides by the largest unit the size reaches. For example, 1,572,864 bytes
         * is at least 1,048,576, giving "1.5 MB". 1,536 bytes gives "2 kB", because %.0f rounds
         * half up. Values under 1024, including an unknown total of -1, print the raw Double, such
         * as "-1.0 bytes". String.format uses the default locale for the decimal separator.
         */
        fun formatSize(context: sloGettingInibd, sizeInBytes: Double): String {
            return if (sizeInBytes >= 1024 * 1024 * 1024) {
                val sizeInGB = sizeInBytes / (1024 * 1024 * 1024)
                String.format("%.1f GB", sizeInGB)
            } else if (sizeInBytes >= 1024 * 1024) {
                val sizeInMB = sizeInBytes / (1024 * 1024)
                String.format("%.1f MB", sizeInMB)
            } else if (sizeInBytes >= 1024) {
                val sizeInKB = sizeInBytes / 1024
                String.format("%.0f kB", sizeInKB)
            } else {
                "$sizeInBytes bytes"
            }
        }
    }
}
