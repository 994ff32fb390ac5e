/*
 * Asks the server whether app version 1.2 is current, stores the returned token as a hex hash,
 * replaces the cached slide shows, and then continues, offers an optional update, or blocks with a
 * store link. The check reruns in onResume, on retry, and whenever the update or connection dialog
 * is dismissed. Because dismissing a dialog can trigger a new check, listeners are cleared before
 * any dismissal made by the code itself. navigateNext routes a first launch to LanguageActivity
 * and every other launch to HomeActivity under the saved language. The companion exposes static
 * wrappers for continuing and rechecking.
 */
package com.solvidor.calvavo.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solvidor.calvavo.R
import com.solvidor.calvavo.model.Version
import app.calvavo.api.ApiClient
import app.calvavo.api.SongApi
import app.permission.PrefManager
import app.viewmodel.SlideShowViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale

class StartActivity : AppCompatActivity() {

    private lateinit var mViewModel : SlideShowViewModel
    private lateinit var prefManager: PrefManager
    /**
     * The latest dialog shown, kept so that onResume can dismiss it before checking again.
     */
    private var dialog : Dialog ?= null
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)

        mViewModel = ViewModelProvider(this).get(SlideShowViewModel::class.java)
        prefManager = PrefManager(this)

        progressBar = findViewById(R.id.progress_bar)

        // The label and the checkUpdate argument in fetchVersion both hold 1.2, so changing the
        // version means editing both.
        findViewById<TextView>(R.id.txt_version).text = "${getString(R.string.version)}1.2"

    }

    override fun onResume() {
        super.onResume()
        // Any dialog from an earlier check is dismissed, and the check runs again each time the
        // screen resumes, for example after returning from the store.
        // Its dismiss listener would check a second time.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        fetchVersion()
    }

    /**
     * Shows the progress bar and enqueues the request asynchronously; Retrofit on Android delivers
     * these callbacks on the main thread, so views are touched directly.
     */
    private fun fetchVersion() {
        progressBar.visibility = View.VISIBLE
        ApiClient.getClient().create(SongApi::class.java).checkUpdate("1.2").enqueue(object : Callback<Version>{
            override fun onResponse(call: Call<Version>, response: Response<Version>) {
                progressBar.visibility = View.INVISIBLE
                // A null body, such as from an error response, hides the progress bar and does
                // nothing else: no dialog appears and no navigation happens.
                if (response.body() != null && !isFinishing) {
                    response.body()!!.let {

                        // the token is stored as its SHA-256 hex digest
                        val digest = MessageDigest.getInstance("SHA-256").digest(it.token.toByteArray())
                        // Each byte becomes two lowercase hex digits, so the 32-byte digest gives
                        // 64 characters; the byte 10 yields 0a and the byte -1 yields ff.
                        val token = digest.fold("") { str, byte -> str + "%02x".format(byte) }
                        prefManager.setToken(token)

                        // The slide shows are replaced on every non-null response, whatever its
                        // status.
                        mViewModel.deleteAllOldSlideShow()
                        mViewModel.insertAllSlideShows(it.slideShowList)

                        // "update" shows a cancelable dialog that offers the store or lets the
                        // user go on; "success" goes on directly; any other status shows a
                        // non-cancelable dialog whose only button opens the store.
                        when(it.status) {
                            "update" -> {
                                dialog =
                                    AlertDialog.Builder(this@StartActivity,R.style.customizedAlert)
                                    .setMessage(getString(R.string.new_version))
                                    .setPositiveButton("OK",StoreRedirectClickListener(0,this@StartActivity))
                                    .setNegativeButton(getString(R.string.forward),StoreRedirectClickListener(1,this@StartActivity))
                                    .setOnDismissListener(StartDismissListener(this@StartActivity))
                                    .show()
                            }
                            "success" -> navigateNext(this@StartActivity)

                            else -> dialog = AlertDialog.Builder(this@StartActivity,R.style.customizedAlert)
                                .setMessage(getString(R.string.new_version))
                                .setCancelable(false)
                                .setPositiveButton("OK",StoreLinkClickListener(this@StartActivity))
                                .show()
                        }
                    }
                }
            }

            // Only IOException, which covers network errors, gets the retry dialog; any other
            // failure is only logged and leaves the progress bar showing.
            override fun onFailure(call: Call<Version>, t: Throwable) {
                if (t is IOException && !isFinishing) {
                    progressBar.visibility = View.INVISIBLE
                    // Dismissing this dialog by any means runs the check again, while its OK
                    // button clears that listener first so that the retry runs only once.
                    dialog = AlertDialog.Builder(this@StartActivity, R.style.customizedAlert)
                        .setMessage(getString(R.string.connection) + "                                    ")
                        .setPositiveButton("OK",StartRetryListener(this@StartActivity))
                        .setOnDismissListener(StartCancelListener(this@StartActivity))
                        .show()
                }else Log.i("retrofit fail", t.message)
            }

        })
    }

    /**
     * A missing IsFirstTimeLaunch key counts as a first launch. Otherwise the saved language, with
     * en as the default, is applied to the app resources before HomeActivity starts; for example,
     * a saved Lang of fr sets Locale("fr").
     */
    private fun navigateNext(activity: StartActivity) {

        // Checking for first time launch
        val sp = activity.getSharedPreferences("calvavo-song", Context.MODE_PRIVATE)
        sp.edit()

        if (!sp.getBoolean("IsFirstTimeLaunch", true)) {

            val lang = sp.getString("Lang", "en")!!
            val res = activity.resources
            val dm = res.displayMetrics
            val conf = res.configuration
            conf.setLocale(Locale(lang))
            res.updateConfiguration(conf, dm)

            activity.finish()

            activity.startActivity(Intent(activity, HomeActivity::class.java))

        } else {
            // First time app launch
            activity.finish()
            activity.startActivity(Intent(activity, LanguageActivity::class.java))

        }

    }

    /**
     * Type 0 opens the store listing, type 1 goes on, and any other type throws. The button click
     * also dismisses the dialog, which fires the StartDismissListener attached to it.
     */
    class StoreRedirectClickListener(private val type : Int,private val activity: StartActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when(type) {
                0 ->  {
                    dialog?.dismiss()
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.solvidor.calvavo")
                            ))
                    }catch (e : android.content.ActivityNotFoundException) {

                    }
                }
                1-> activity.navigateNext(activity)
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Used by the forced-update dialog, which has no dismiss listener, so after this tap the check
     * runs again only when the screen resumes.
     */
    class StoreLinkClickListener(private val activity: StartActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.solvidor.calvavo")
                    ))
            }catch (e : android.content.ActivityNotFoundException) {

            }
        }
    }

    /**
     * The update dialog is cancelable, so this fires for a back press or an outside touch as well
     * as for its buttons.
     */
    class StartDismissListener(private val activity: StartActivity) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            dialog.dismiss()
            activity.fetchVersion()
        }
    }

    class StartRetryListener(private val activity: StartActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // The click also dismisses the dialog; its dismiss listener would check a second time.
            (dialog as? Dialog)?.setOnDismissListener(null)
            activity.reloadVersion(activity)
        }
    }

    /**
     * Fires when the connection dialog closes other than through OK, for example on back, so the
     * check repeats.
     */
    class StartCancelListener(private val activity: StartActivity) : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            dialog.dismiss()
            activity.fetchVersion()
        }
    }

    private fun reloadVersion(activity: StartActivity) {
        activity.fetchVersion()
    }

    /**
     * Static entry points that call the same private methods as the listeners.
     */
    companion object {
        /** Goes on past the update dialog. */
        @JvmStatic
        fun proceed(activity: StartActivity) = activity.navigateNext(activity)

        @JvmStatic
        fun retry(activity: StartActivity) = activity.fetchVersion()

        @JvmStatic
        fun onDialogCancel(activity: StartActivity) = activity.fetchVersion()
    }
}
