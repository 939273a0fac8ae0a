/*
 * Runs an OTP-confirmed purchase of a product whose key, cost id and single-payment flag arrive in
 * the start bundle. validateOtp and resendOtp each build a Single from the facade, keep it in a
 * field and subscribe to it. While that field is non-null, repeat calls are ignored. Both result
 * handlers clear the field, and onStop subscribes again to any request still held. attach must run
 * before either request starts, because the view and router are lateinit.
 */
package com.galraro.presentation.otp.contract

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.packages.model.response.PurchaseCost
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.otp.facade.OtpModelSource
import io.reactivex.disposables.Disposable
import io.reactivex.Single

class SubOtpPresenter(private val subOtpFacade: OtpModelSource) : ActivityCallbacks {

    private lateinit var view: View
    private lateinit var router: Router

    /**
     * A non-null value means a validation is pending; it blocks new validateOtp calls until a
     * handler resets it.
     */
    private var validateRequest: Single<PurchaseCost>? = null
    private var validateDisposable: Disposable? = null
    private var resendRequest: Single<Any>? = null
    private var resendDisposable: Disposable? = null

    /**
     * Both are set only from the bundle in onStart and are read with !!, so both keys must be
     * present before any request is made.
     */
    private var costId: Int? = null
    private var productKey: String? = null
    private var isSinglePayment = false

    /**
     * Keys missing from the bundle keep their previous values, so isSinglePayment stays false
     * unless it is supplied.
     */
    override fun onStart(bundle: Bundle?) {
        bundle?.let {
            if (it.containsKey(SUB_PRODUCT_KEY)) {
                productKey = bundle.getString(SUB_PRODUCT_KEY)
            }
            if (it.containsKey(SUB_PRODUCT_COST_ID)) {
                costId = bundle.getInt(SUB_PRODUCT_COST_ID)
            }
            if (it.containsKey(SUB_PRODUCT_IS_SINGLE_PAYMENT)) {
                isSinglePayment = bundle.getBoolean(SUB_PRODUCT_IS_SINGLE_PAYMENT)
            }
        }
    }

    // Re-subscribes to any request that is still pending.
    override fun onStop() {
        validateDisposable = subscribeValidate()
        resendDisposable = subscribeResend()
    }

    override fun onDestroy() {
        validateDisposable?.dispose()
        resendDisposable?.dispose()
    }

    fun attach(view: View, router: Router) {
        this.view = view
        this.router = router
    }

    /**
     * A second code sent while one request is pending is dropped, not queued.
     */
    fun validateOtp(otp: String) {
        if (validateRequest == null) {
            validateRequest = createValidateRequest(otp)
            validateDisposable = subscribeValidate()
        }
    }

    fun resendOtp() {
        if (resendRequest == null) {
            resendRequest = createResendRequest()
            resendDisposable = subscribeResend()
        }
    }

    /**
     * doOnSubscribe fires on every subscription, so the loading state is shown again when onStop
     * subscribes again.
     */
    private fun createValidateRequest(otp: String): Single<PurchaseCost> {
        return subOtpFacade
                .purchasePackageWithOtp(productKey!!, costId!!, isSinglePayment, otp)
                .doOnSubscribe { view.showSendOtpLoading() }
                .cacheOnMain()
    }

    /**
     * Returns null when nothing is pending; the request is cleared before the view or router is
     * notified.
     */
    private fun subscribeValidate(): Disposable? {
        return validateRequest?.subscribeWithHandlers({
            validateRequest = null
            router.navigateToSuccess(costId!!, it.transactionId)
        }, {
            validateRequest = null
            view.showLoading()
        })
    }

    private fun createResendRequest(): Single<Any> {
        return subOtpFacade
                .purchasePackage(productKey!!, costId!!, isSinglePayment)
                .doOnSubscribe { view.showResendLoading() }
                .cacheOnMain()
    }

    /**
     * Mirrors subscribeValidate, with resend-specific view callbacks.
     */
    private fun subscribeResend(): Disposable? {
        return resendRequest?.subscribeWithHandlers({
            resendRequest = null
            view.showResendSuccess()
        }, {
            resendRequest = null
            view.showResendError()
        })
    }

    companion object {
        const val SUB_PRODUCT_KEY = "sub_product_key"
        const val SUB_PRODUCT_COST_ID = "sub_product_cost_id"
        const val SUB_PRODUCT_IS_SINGLE_PAYMENT = "sub_product_is_single_payment"
    }

    interface View {
        fun showSendOtpLoading()
        fun showResendLoading()
        fun showResendSuccess()
        fun showResendError()
        fun showLoading()
    }

    interface Router {
        fun navigateToSuccess(costId: Int, transactionId: String)
    }
}
