package app.merchant.api

import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.network.ApiService
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Builds the one [ApiService] against the bank's address, the setting [baseUrl] reads. */
class MerchantApiClient {

    val apiService: ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(OkHttpClient.Builder().connectTimeout(520, TimeUnit.SECONDS).readTimeout(520, TimeUnit.SECONDS)
            .writeTimeout(520, TimeUnit.SECONDS).build())
        .build()
        .create(ApiService::class.java)

    fun requestPayment(paymentModel: Payment_Model): Single<Payment_Data_Model> = apiService.requestPayment(paymentModel)

    companion object {
        /** The bank's API address: the system property `api.base.url`, else the address the app was built for. */
        @JvmStatic
        fun baseUrl(): String = System.getProperty("api.base.url", "http://203.0.113.10:80/Merchant_App_Api/")
    }
}
