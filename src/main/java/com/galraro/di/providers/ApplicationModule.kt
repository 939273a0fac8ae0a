package com.galraro.di.providers

import android.content.Context
import android.net.Uri
import com.galraro.application.di.Configuration

class ApplicationModule {

    /**
     * Every service URL is the backend on this machine, on the port given by the system property
     * backend.port (8099 when unset). The build's application id (which country's app this is) is
     * the system property application.id (20 when unset).
     */
    fun provideConfiguration(context: Context): Configuration {
        val baseUrl = "http://127.0.0.1:${System.getProperty("backend.port", "8099")}/"
        // storeId and the store link both use the package name. A non-numeric application.id makes
        // toInt throw NumberFormatException when the configuration is built.
        return Configuration(
            thumborUrl = baseUrl,
            servicesUrl = baseUrl,
            metadataUrl = baseUrl,
            authUrl = baseUrl,
            msisdnUrl = baseUrl,
            storeId = context.packageName,
            applicationId = System.getProperty("application.id", "20").toInt(),
            storeUrl = Uri.parse("market://details?id=${context.packageName}"))
    }
}
