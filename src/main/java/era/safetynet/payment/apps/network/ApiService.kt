package era.safetynet.payment.apps.network

import era.safetynet.payment.apps.model.*
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The bank's HTTP API: one method per call that the app makes, each a POST to its own path under the base
 * address that [app.merchant.api.MerchantApiClient] sets. Form fields are named after the request models'
 * fields and carry values already encoded with [app.dialog.ParamEncoder].
 */
interface ApiService {

    @FormUrlEncoded
    @POST("login")
    fun login(@Field("requestCode") requestCode: String?, @Field("deviceid") deviceid: String?,
              @Field("userid") userid: String?, @Field("password") password: String?,
              @Field("lng") lng: String?, @Field("lat") lat: String?,
              @Field("appVersion") appVersion: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("reRegistration")
    fun reRegistration(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                       @Field("userid") userid: String?, @Field("password") password: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("registerUser")
    fun registerUser(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                     @Field("mobileNo") mobileNo: String?, @Field("userid") userid: String?,
                     @Field("password") password: String?, @Field("pincode") pincode: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("registerAccount")
    fun registerAccount(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                        @Field("account_number") account_number: String?, @Field("account_title") account_title: String?,
                        @Field("mobileNo") mobileNo: String?): Single<Login_Reg_Data_Model>

    @Multipart
    @POST("digitalRegistration")
    fun digitalRegistration(@Part("request_code") request_code: RequestBody, @Part("deviceid") deviceid: RequestBody,
                            @Part("session_id") session_id: RequestBody, @Part("OTP") OTP: RequestBody,
                            @Part("account_number") account_number: RequestBody, @Part("account_title") account_title: RequestBody,
                            @Part("mobileNo") mobileNo: RequestBody, @Part("trade_license") trade_license: RequestBody,
                            @Part("business_name") business_name: RequestBody, @Part("business_address") business_address: RequestBody,
                            @Part("user_name") user_name: RequestBody, @Part("remarks") remarks: RequestBody,
                            @Part("password") password: RequestBody, @Part("confirm_password") confirm_password: RequestBody,
                            @Part("lat") lat: RequestBody, @Part("lng") lng: RequestBody,
                            @Part user_photo: MultipartBody.Part, @Part shop_photo: MultipartBody.Part,
                            @Part shop_widerange_photo: MultipartBody.Part, @Part nid_or_tradelincese_photo: MultipartBody.Part,
                            @Part("is_nid_or_trade_license") isNid: RequestBody): Call<Registration_Response>

    @FormUrlEncoded
    @POST("forgetPassword")
    fun forgetPassword(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                       @Field("session_id") session_id: String?, @Field("OTP") OTP: String?,
                       @Field("user_name") user_name: String?, @Field("newPassword") newPassword: String?,
                       @Field("confirmPassword") confirmPassword: String?, @Field("lat") lat: String?,
                       @Field("lng") lng: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("changePassword")
    fun changePassword(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                       @Field("userid") userid: String?, @Field("password") password: String?,
                       @Field("newPassword") newPassword: String?, @Field("confirmPassword") confirmPassword: String?,
                       @Field("password_expiry_day") password_expiry_day: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("getNotificationList")
    fun getNotificationList(@Field("requestCode") requestCode: String?): Single<List<NotificationDataModel>>

    @FormUrlEncoded
    @POST("saveFcmToken")
    fun saveFcmToken(@Field("requestCode") requestCode: String?, @Field("customerCode") customerCode: String?,
                     @Field("deviceId") deviceId: String?, @Field("token") token: String?,
                     @Field("tokenFrom") tokenFrom: String?): Single<FCMDataModel>

    @FormUrlEncoded
    @POST("balance")
    fun balance(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                @Field("session_id") session_id: String?, @Field("account_no") account_no: String?): Single<Balance_Data_Model>

    @FormUrlEncoded
    @POST("payment")
    fun payment(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                @Field("userid") userid: String?, @Field("session_id") session_id: String?,
                @Field("debit_account_no") debit_account_no: String?): Single<Payment_Data_Model>

    @FormUrlEncoded
    @POST("transfer")
    fun transfer(@Field("request_code") request_code: String?, @Field("service_id") service_id: String?,
                 @Field("deviceid") deviceid: String?, @Field("userid") userid: String?,
                 @Field("debit_account_no") debit_account_no: String?,
                 @Field("transferAmount") transferAmount: String?): Single<Payment_Data_Model>

    @FormUrlEncoded
    @POST("charge")
    fun charge(@Field("request_code") request_code: String?, @Field("service_id") service_id: String?,
               @Field("deviceid") deviceid: String?, @Field("userid") userid: String?,
               @Field("session_id") session_id: String?, @Field("debit_account_no") debit_account_no: String?,
               @Field("transferAmount") transferAmount: String?, @Field("remarks") remarks: String?,
               @Field("fingerFlag") fingerFlag: String?, @Field("otpFlag") otpFlag: String?,
               @Field("pinFlag") pinFlag: String?, @Field("faceFlag") faceFlag: String?,
               @Field("lng") lng: String?, @Field("lat") lat: String?, @Field("OTP") OTP: String?,
               @Field("PIN") PIN: String?, @Field("nfcTagSerial") nfcTagSerial: String?,
               @Field("charge_id") charge_id: String?, @Field("charge_amount") charge_amount: String?,
               @Field("fingerTemplete") fingerTemplete: String?,
               @Field("customer_no") customer_no: String?): Single<Payment_Data_Model>

    @POST("requestPayment")
    fun requestPayment(@Body paymentModel: Payment_Model): Single<Payment_Data_Model>

    @FormUrlEncoded
    @POST("fingerEnrollStatus")
    fun fingerEnrollStatus(@Field("request_code") request_code: String?, @Field("account_id") account_id: String?,
                           @Field("cust_no") cust_no: String?): Single<Finger_Enroll_Status_Data_Model>

    @FormUrlEncoded
    @POST("enrollFinger")
    fun enrollFinger(@Field("request_code") request_code: String?, @Field("cust_no") cust_no: String?,
                     @Field("fingerTemplete") fingerTemplete: String?): Single<Finger_Enroll_Status_Data_Model>

    @FormUrlEncoded
    @POST("getSafetynetData")
    fun getSafetynetData(@Field("request_code") request_code: String?,
                         @Field("nid_or_doc_number") nid_or_doc_number: String?): Single<List<Safetynet_Data_Model>>

    @Multipart
    @POST("uploadNidPhotos")
    fun uploadNidPhotos(@Part("request_code") request_code: RequestBody, @Part front_part: MultipartBody.Part,
                        @Part backPart: MultipartBody.Part, @Part("iscrop") iscrop: RequestBody,
                        @Part("backPartFlag") backPartFlag: RequestBody): Call<OCRResponseModel>

    @Multipart
    @POST("uploadLivePhoto")
    fun uploadLivePhoto(@Part("request_code") request_code: RequestBody, @Part("nidImage") nidImage: RequestBody,
                        @Part newPhoto: MultipartBody.Part): Call<OCRResponseModel>

    @FormUrlEncoded
    @POST("payPalliBidyutBill")
    fun payPalliBidyutBill(@Field("requestCode") requestCode: String?, @Field("serviceId") serviceId: String?,
                           @Field("sessionId") sessionId: String?, @Field("deviceId") deviceId: String?,
                           @Field("userId") userId: String?, @Field("payType") payType: String?,
                           @Field("debitAccountNo") debitAccountNo: String?, @Field("amount") amount: String?,
                           @Field("remarks") remarks: String?, @Field("fingerFlag") fingerFlag: String?,
                           @Field("otpFlag") otpFlag: String?, @Field("pinFlag") pinFlag: String?,
                           @Field("faceFlag") faceFlag: String?, @Field("lng") lng: String?, @Field("lat") lat: String?,
                           @Field("otp") otp: String?, @Field("PIN") PIN: String?,
                           @Field("nfcTagSerial") nfcTagSerial: String?, @Field("chargeId") chargeId: String?,
                           @Field("chargeAmount") chargeAmount: String?, @Field("customerCode") customerCode: String?,
                           @Field("operationMode") operationMode: String?, @Field("password") password: String?,
                           @Field("smsAccountNumber") smsAccountNumber: String?, @Field("billNo") billNo: String?,
                           @Field("customerPhone") customerPhone: String?, @Field("refernceId") refernceId: String?,
                           @Field("paywallSatus") paywallSatus: String?, @Field("appVersion") appVersion: String?,
                           @Field("trxId") trxId: String?): Single<PalliBidyuatDataModel>

    @FormUrlEncoded
    @POST("palliBidyutLookup")
    fun palliBidyutLookup(@Field("requestCode") requestCode: String?, @Field("customerCode") customerCode: String?,
                          @Field("userId") userId: String?, @Field("operationMode") operationMode: String?,
                          @Field("imeiNo") imeiNo: String?, @Field("password") password: String?,
                          @Field("smsAccountNumber") smsAccountNumber: String?, @Field("billNo") billNo: String?,
                          @Field("customerName") customerName: String?, @Field("customerPhone") customerPhone: String?,
                          @Field("billMonth") billMonth: String?, @Field("year") year: String?): Single<PalliBidyuatDataModel>

    @FormUrlEncoded
    @POST("palliBidyutRegistration")
    fun palliBidyutRegistration(@Field("requestCode") requestCode: String?, @Field("customerCode") customerCode: String?,
                                @Field("userId") userId: String?, @Field("operationMode") operationMode: String?,
                                @Field("imeiNo") imeiNo: String?, @Field("password") password: String?,
                                @Field("smsAccountNumber") smsAccountNumber: String?, @Field("billNo") billNo: String?,
                                @Field("customerName") customerName: String?,
                                @Field("customerPhone") customerPhone: String?): Single<PalliBidyuatDataModel>

    @FormUrlEncoded
    @POST("palliBidyutReport")
    fun palliBidyutReport(@Field("requestCode") requestCode: String?, @Field("userId") userId: String?,
                          @Field("debitAccountNo") debitAccountNo: String?, @Field("fromDate") fromDate: String?,
                          @Field("toDate") toDate: String?): Single<List<PalliBidyuatDataModel>>

    @FormUrlEncoded
    @POST("getOperatorList")
    fun getOperatorList(@Field("request_code") request_code: String?): Single<List<OperatorList_DataModel>>

    @FormUrlEncoded
    @POST("getRechargeResult")
    fun getRechargeResult(@Field("request_code") request_code: String?, @Field("userid") userid: String?,
                          @Field("deviceid") deviceid: String?, @Field("session_id") session_id: String?,
                          @Field("password") password: String?, @Field("company_code") company_code: String?,
                          @Field("merchant_account_no") merchant_account_no: String?, @Field("amount") amount: String?,
                          @Field("operator_code") operator_code: String?, @Field("mobile_type") mobile_type: String?,
                          @Field("mobile_number") mobile_number: String?,
                          @Field("remarks") remarks: String?): Single<RechargeResult_DataModel>

    @FormUrlEncoded
    @POST("getComissionList")
    fun getComissionList(@Field("request_code") request_code: String?, @Field("userid") userid: String?,
                         @Field("fromDate") fromDate: String?, @Field("toDate") toDate: String?): Single<List<Commission_Data_Model>>

    @FormUrlEncoded
    @POST("sendOtp")
    fun sendOtp(@Field("requestCode") requestCode: String?,
                @Field("mobileNo") mobileNo: String?): Single<SelfOnBoardingDataModelResponse>

    @FormUrlEncoded
    @POST("verifyOtp")
    fun verifyOtp(@Field("requestCode") requestCode: String?, @Field("otp") otp: String?,
                  @Field("token") token: String?): Single<SelfOnBoardingDataModelResponse>

    @FormUrlEncoded
    @POST("getProductList")
    fun getProductList(@Field("requestCode") requestCode: String?, @Field("channelCode") channelCode: String?,
                       @Field("categoryCode") categoryCode: String?,
                       @Field("status") status: String?): Single<List<SelfOnBoardingDataModelResponse>>

    @FormUrlEncoded
    @POST("getProfessionList")
    fun getProfessionList(@Field("requestCode") requestCode: String?,
                          @Field("mobileVerifyToken") mobileVerifyToken: String?): Single<List<SelfOnBoardingDataModelResponse>>

    @FormUrlEncoded
    @POST("getRelationList")
    fun getRelationList(@Field("requestCode") requestCode: String?,
                        @Field("mobileVerifyToken") mobileVerifyToken: String?): Single<List<SelfOnBoardingDataModelResponse>>

    @FormUrlEncoded
    @POST("getSelfOnboardingData")
    fun getSelfOnboardingData(@Field("requestCode") requestCode: String?, @Field("nid") nid: String?,
                              @Field("dob") dob: String?,
                              @Field("mobileVerifyToken") mobileVerifyToken: String?): Single<SelfOnBoardingDataModelResponse>

    @Multipart
    @POST("submitPhotoVerification")
    fun submitPhotoVerification(@Part("requestCode") requestCode: RequestBody,
                                @Part("x_mobile_token") x_mobile_token: RequestBody, @Part livePhoto: MultipartBody.Part,
                                @Part nidPhoto: MultipartBody.Part): Single<SelfOnBoardingDataModelResponse>

    @FormUrlEncoded
    @POST("getDivisionList")
    fun getDivisionList(@Field("requestCode") requestCode: String?, @Field("divisionCode") divisionCode: String?,
                        @Field("keyword") keyword: String?,
                        @Field("mobileVerifyToken") mobileVerifyToken: String?): Single<SelfOnBoardingDataModelResponse>

    @FormUrlEncoded
    @POST("getUpazilaList")
    fun getUpazilaList(@Field("requestCode") requestCode: String?, @Field("divisionCode") divisionCode: String?,
                       @Field("districtCode") districtCode: String?, @Field("keyword") keyword: String?,
                       @Field("mobileVerifyToken") mobileVerifyToken: String?): Single<List<SelfOnBoardingDataModelResponse>>

    @FormUrlEncoded
    @POST("getUnionList")
    fun getUnionList(@Field("requestCode") requestCode: String?, @Field("divisionCode") divisionCode: String?,
                     @Field("districtCode") districtCode: String?, @Field("upazillaCode") upazillaCode: String?,
                     @Field("keyword") keyword: String?,
                     @Field("mobileVerifyToken") mobileVerifyToken: String?): Single<List<SelfOnBoardingDataModelResponse>>

    @FormUrlEncoded
    @POST("getStatementSummary")
    fun getStatementSummary(@Field("request_code") request_code: String?, @Field("userid") userid: String?,
                            @Field("fromDate") fromDate: String?,
                            @Field("toDate") toDate: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("getStatementList")
    fun getStatementList(@Field("request_code") request_code: String?, @Field("userid") userid: String?,
                         @Field("fromDate") fromDate: String?,
                         @Field("toDate") toDate: String?): Single<List<Login_Reg_Data_Model>>

    @FormUrlEncoded
    @POST("registerWithoutAccount")
    fun registerWithoutAccount(@Field("request_code") request_code: String?, @Field("deviceid") deviceid: String?,
                               @Field("session_id") session_id: String?, @Field("OTP") OTP: String?,
                               @Field("name") name: String?, @Field("mobileNo") mobileNo: String?,
                               @Field("nid") nid: String?, @Field("trade_license") trade_license: String?,
                               @Field("business_name") business_name: String?,
                               @Field("business_address") business_address: String?,
                               @Field("user_name") user_name: String?, @Field("lat") lat: String?,
                               @Field("lng") lng: String?, @Field("remarks") remarks: String?): Single<Login_Reg_Data_Model>

    @FormUrlEncoded
    @POST("safetynetRequest")
    fun safetynetRequest(@retrofit2.http.FieldMap request: Map<String, String>): Single<List<Safetynet_Data_Model>>
}
