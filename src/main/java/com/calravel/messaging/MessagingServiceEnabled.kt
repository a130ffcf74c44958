package com.calravel.messaging

import android.content.Context
import com.calravel.R
import com.google.firebase.FirebaseApp

/**
 * Push messages are on when the app's switch allows them and Firebase is set up for the app.
 */
fun isMessagingServiceEnabled(context: Context): Boolean =
    context.resources.getBoolean(R.bool.cloud_messaging) && FirebaseApp.getApps(context).isNotEmpty()
