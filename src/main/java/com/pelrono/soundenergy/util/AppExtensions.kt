package com.pelrono.soundenergy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Calendar
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

fun Activity.log(message: String) {
    Log.d(this::class.simpleName, message)
}

fun Activity.log(tag: String, message: String) {
    Log.d(tag, message)
}

fun Fragment.log(tag: String, message: String) {
    Log.d(tag, message)
}

fun Fragment.log(message: String) {
    Log.d(this::class.simpleName, message)
}

fun Activity.toastShort(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Activity.toastLong(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Fragment.toastShort(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

fun Fragment.toastLong(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/**
 * Handy way to make a call using Retrofit without worrying about executing on a background
 * thread. All we have to do is provide a success and failure block to handle the result :)
 * The success block only gets the body of a successful response that has one; anything else
 * goes to the failure block.
 */
fun <T> Call<T>.makeCall(successHandler: (T) -> Unit, failureHandler: (Throwable?) -> Unit) {
    // Retrofit runs the request off the calling thread and, on Android, delivers these callbacks
    // on the main thread.
    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>?, t: Throwable?) {
            failureHandler(t)
        }

        override fun onResponse(call: Call<T>?, response: Response<T>?) {
            // A non-2xx response, or a success with a null body, goes to failureHandler as an
            // HttpException.
            val body = response!!.body()
            if (response.isSuccessful && body != null) {
                successHandler(body)
            } else {
                failureHandler(HttpException(response))
            }
        }
    })
}

/**
 * Half alpha is the visual cue for disabled. enableView restores full alpha.
 */
fun View.disableView() {
    this.alpha = 0.5f
    this.isEnabled = false
    this.isClickable = false
}

fun View.enableView() {
    this.alpha = 1.0f
    this.isEnabled = true
    this.isClickable = true
}

/**
 * The receiver is ignored and the date counts from now. Calendar.add clamps the day, so 31 Jan
 * plus 1 month gives 28 or 29 Feb, formatted dd/MM/yyyy.
 */
fun Calendar.getSubscriptionExpirationDate(monthsAhead: Int): String {
    val cal = Calendar.getInstance()
    cal.add(Calendar.MONTH, monthsAhead)
    val date = cal.time
    val dateFormat = SimpleDateFormat("dd/MM/yyyy")
    return dateFormat.format(date)
}

private inline fun <reified T> Context.launchActivity(init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java).apply(init)
    startActivity(intent)
}

private inline fun <reified T> newIntent(context: Context) = Intent(context, T::class.java)

/**
 * Always returns productionValue. debugValue is never used.
 */
fun <T> applyWithDebugValue(debugValue: T, productionValue: T): T = productionValue

fun String.parseDate(dateString: String): String {
    return ""
}
