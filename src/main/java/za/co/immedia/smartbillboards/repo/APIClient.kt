/*
 * Configures Retrofit once in the constructor: an OkHttp builder gets a body-level logging
 * interceptor, an optional bearer-token interceptor and a lenient Gson converter. apiService stays
 * null when no base URL is given, so callers must check it.
 */
package za.co.immedia.smartbillboards.repo

import com.google.gson.GsonBuilder

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class APIClient(baseURL: String? = null, token: String? = null) {

    private var retrofit: Retrofit? = null
    var apiService: SmartBillboardsApiRepo? = null



    init {

        // HTTP client that logs full request and response bodies
        val client: OkHttpClient.Builder = OkHttpClient.Builder()
        val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Added before the token interceptor, so it runs first and logs requests without the
        // Authorization header.
        client.addInterceptor(loggingInterceptor)

        // The token is captured once; a null token sends requests unauthenticated.
        if (token != null){
            client.addInterceptor { chain ->
                val newRequest: Request = chain.request().newBuilder()
                    .addHeader("Authorization", "Bearer $token")
                    .build()

                chain.proceed(newRequest)
            }
        }

        if (baseURL != null){
            retrofit = Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
                .client(client.build())
                .build()
        }

        // Stays null if retrofit was never built.
        apiService = retrofit?.create(SmartBillboardsApiRepo::class.java)
    }

}
