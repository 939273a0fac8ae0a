package com.galraro.di.providers

import android.content.Context
import com.galraro.application.di.Configuration
import com.galraro.data.api.AuthTokenInterceptor
import com.galraro.data.api.CanceledRequestInterceptor
import com.galraro.data.api.ConnectivityInterceptor
import com.galraro.data.api.ContentLanguageInterceptor
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Builds the HTTP clients and the Retrofit instances. The services client adds the token
 * interceptor to the base client's builder.
 */
class NetworkModule {

    /** Trusts what the platform trusts. */
    fun createTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init(null as KeyStore?)
        // first throws NoSuchElementException if the factory offers no X509TrustManager.
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    /**
     * OkHttp is given this same trust manager alongside the factory built from it.
     */
    fun provideSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }.socketFactory

    /**
     * Application interceptors run in the order added: canceled-request check, then connectivity,
     * then content language.
     */
    fun provideOkHttpBuilder(context: Context, sslSocketFactory: SSLSocketFactory, trustManager: X509TrustManager,
                             deviceStore: DeviceStore, config: Configuration): OkHttpClient.Builder =
        OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustManager)
            .addInterceptor(CanceledRequestInterceptor())
            .addInterceptor(ConnectivityInterceptor(context, deviceStore))
            .addInterceptor(ContentLanguageInterceptor(context))

    /**
     * The base client, without the token interceptor, for calls made before sign-in.
     */
    fun provideOkHttp(builder: OkHttpClient.Builder): OkHttpClient = builder.build()

    fun provideOkHttpClient(builder: OkHttpClient.Builder, context: Context, authService: AuthService,
                            deviceStore: DeviceStore): OkHttpClient =
        builder.addInterceptor(AuthTokenInterceptor(context, authService, deviceStore)).build()

    /**
     * The zone is parsed and written as an RFC 822 offset such as -0800.
     */
    fun provideGson(): Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()

    fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)

    /** The Retrofit for calls made before sign-in, on the base client. */
    fun provideRetrofitClient(client: OkHttpClient, config: Configuration, converterFactory: GsonConverterFactory): Retrofit =
        provideRetrofit(client, config, converterFactory)

    /**
     * Whether these calls carry the token depends only on which client is passed in.
     */
    fun provideRetrofit(client: OkHttpClient, config: Configuration, converterFactory: GsonConverterFactory): Retrofit =
        retrofit(config.servicesUrl, client, converterFactory)

    /** The Retrofit for the catalogue's metadata, on the base client. */
    fun provideMetadataRetrofit(client: OkHttpClient, config: Configuration, converterFactory: GsonConverterFactory): Retrofit =
        retrofit(config.metadataUrl, client, converterFactory)

    /**
     * Retrofit rejects a base URL whose path doesn't end in '/'; the configured URLs end in one.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient, converterFactory: GsonConverterFactory): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}
