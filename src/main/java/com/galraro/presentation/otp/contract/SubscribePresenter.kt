/*
 * Drives a premium package subscription screen. It loads package settings and premium costs, then
 * sends a chosen cost either to a consent gateway or straight to a purchase. It also runs a
 * package refresh and loads the terms text. Each network call follows one pattern: a requestX
 * helper builds a Single from OtpPresenter and stores it in a field, a subscribeX helper
 * subscribes to that field and keeps the Disposable, and both handlers set the field back to null.
 * A non-null request field therefore marks a call in progress, which the start methods use to
 * ignore repeat calls. attach must run before any lifecycle or action method, because view and
 * router are lateinit.
 */
package com.galraro.presentation.otp.contract

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.packages.model.response.PackageSetting
import com.galraro.data.packages.model.response.PurchaseCost
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.otp.facade.OtpPresenter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.Response

/**
 * Bundle keys read in onStart; a missing key leaves the matching field with its earlier value.
 */
private const val EXTRA_TYPE = "subscribe_type"
private const val EXTRA_NAME = "subscribe_name"

class SubscribePresenter(private val subscribeFacade: OtpPresenter,
                         val analytics: AnalyticsTracker) : ActivityCallbacks {

    companion object

    // Interfaces

    interface SubscribeView {
        fun showSubscription(name: String?, type: String?)
        fun showPackageDescription(key: String? = null)
        fun showPremiumCosts(costs: List<PackageCost>, showPrices: Boolean, packageSinglePayment: Boolean)
        fun showError()
        fun showLoading()
        fun showCostsError()
        fun showRefreshLoading()
        fun showRefreshError()
        fun hideRefreshLoading()
        fun showConsentPrompt()
        fun showConsentError()
        fun showTcsLoading()
        fun hideTcsLoading()
        fun showTcs()
    }

    /**
     * Navigation targets; each consent, purchase or terms result is passed to one of these.
     */
    interface SubscribeRouter {
        fun navigateNext()
        fun openTcs(content: String)
        fun openPaymentMethod(packageType: String, costId: Int, skipConsent: Boolean)
        fun openConsentGateway(costId: Int, gateway: ConsentGateway)
        fun openPurchaseSuccess(costId: Int, transactionId: String)
        fun showPurchaseError()
    }

    // Fields

    private lateinit var view: SubscribeView

    /**
     * Set only by attach, like view; a lifecycle or action method called before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var router: SubscribeRouter

    /**
     * Filled from the start bundle; type and name also form the analytics label when a refresh
     * fails.
     */
    private var subscribeName: String? = null

    private var subscribeType: String? = null

    /**
     * Each request field holds a built Single from its request helper until the first handler of
     * that Single runs, which sets the field back to null.
     */
    private var settingRequest: Single<PackageSetting>? = null

    private var settingDisposable: Disposable? = null

    private var premiumCostsRequest: Single<List<PackageCost>>? = null

    private var premiumCostsDisposable: Disposable? = null

    private var consentRequest: Single<ConsentGateway>? = null

    private var consentDisposable: Disposable? = null

    private var purchaseRequest: Single<Response<PurchaseCost>>? = null

    private var purchaseDisposable: Disposable? = null

    private var refreshRequest: Single<Any>? = null

    private var refreshDisposable: Disposable? = null

    private var tcsRequest: Single<String>? = null

    private var tcsDisposable: Disposable? = null

    /**
     * The cost being consented to or purchased; the handlers read it with !!, so it must be set
     * before a consent or purchase result arrives.
     */
    private var selectedCost: PackageCost? = null

    /**
     * Null until settings load successfully; selectCost then shows an error, and the cost list
     * falls back to default flags.
     */
    private var packageSetting: PackageSetting? = null

    /**
     * Read when a purchase request is built and again when the payment method is opened, so
     * setConsentGiven changes only purchases requested after it.
     */
    private var skipConsent: Boolean = false

    // Lifecycle

    override fun onResume() {
        super.onResume()
    }

    override fun onStart(bundle: Bundle?) {
        super.onStart(bundle)

        // Without a bundle, type and name keep their current values.
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_TYPE)) subscribeType = bundle.getString(EXTRA_TYPE)
            if (bundle.containsKey(EXTRA_NAME)) subscribeName = bundle.getString(EXTRA_NAME)
        }

        // Without a type, settings are requested first; this only stores the Single, which
        // subscribePackageSetting later subscribes to. With a type, the view gets the subscription
        // details at once.
        if (subscribeType == null) {
            settingRequest = requestPackageSetting()
        } else {
            view.showSubscription(subscribeName, subscribeType)
        }
    }

    override fun onStop() {
        // Each subscribe helper returns null when its request field is null, so only calls still
        // pending are subscribed here.
        settingDisposable = subscribePackageSetting()
        premiumCostsDisposable = subscribePremiumCosts()
        consentDisposable = subscribeConsentGateway()
        refreshDisposable = subscribeRefresh()
        tcsDisposable = subscribeTcs()
    }

    override fun onDestroy() {
        settingDisposable?.dispose()
        premiumCostsDisposable?.dispose()
        consentDisposable?.dispose()
        refreshDisposable?.dispose()
        tcsDisposable?.dispose()
    }

    // Setup

    fun attach(view: SubscribeView, router: SubscribeRouter) {
        this.view = view
        this.router = router
    }

    // Actions

    fun selectCost(pkg: PackageCost) {
        // Example: useWebviewConsent true, allowWifiConsent false and a supported device show the
        // consent prompt and start no request. The same settings on an unsupported device start
        // the consent flow, and useWebviewConsent false goes straight to purchase.
        val setting = packageSetting
        if (setting == null) {
            view.showError()
        } else if (setting.useWebviewConsent) {
            if (setting.allowWifiConsent) {
                startConsentFlow(pkg)
            } else {
                if (subscribeFacade.isDeviceSupported()) {
                    view.showError()
                    view.showConsentPrompt()
                } else {
                    startConsentFlow(pkg)
                }
            }
        } else {
            startPurchase(pkg)
        }
    }

    fun startConsentFlow(pkg: PackageCost) {
        // A repeat call while a gateway request is pending is ignored, and selectedCost keeps the
        // first cost.
        if (consentRequest == null) {
            selectedCost = pkg
            consentRequest = requestConsentGateway(pkg.costId)
            consentDisposable = subscribeConsentGateway()
        }
    }

    fun startPurchase(pkg: PackageCost) {
        if (purchaseRequest == null) {
            selectedCost = pkg
            purchaseRequest = requestPurchase(pkg.costId)
            purchaseDisposable = subscribePurchase()
        }
    }

    fun startPurchaseById(costId: Int) {
        // Uses the same pending-purchase guard as startPurchase but takes a raw cost id.
        if (purchaseRequest == null) {
            purchaseRequest = requestPurchase(costId)
            purchaseDisposable = subscribePurchase()
        }
    }

    /**
     * Has no pending check: each call builds a fresh request and replaces the stored Single and
     * Disposable.
     */
    fun loadPremiumCosts() {
        view.showLoading()
        premiumCostsRequest = requestPremiumCosts()
        premiumCostsDisposable = subscribePremiumCosts()
    }

    fun startRefresh() {
        if (refreshRequest == null) {
            refreshRequest = requestRefresh()
            refreshDisposable = subscribeRefresh()
        }
    }

    fun goBack() = router.navigateNext()

    fun loadTcs() {
        if (tcsRequest == null) {
            tcsRequest = requestTcs()
            tcsDisposable = subscribeTcs()
        }
    }

    // Consent is skipped for purchases unless it was given
    fun setConsentGiven(consentGiven: Boolean) {
        skipConsent = !consentGiven
    }

    // Helpers

    private fun requestPackageSetting(): Single<PackageSetting> = subscribeFacade.getPackageSettings().cacheOnMain()

    /**
     * Both outcomes go on to load premium costs, so the cost list is requested even when settings
     * fail. On failure the description is shown without a key and packageSetting stays null.
     */
    private fun subscribePackageSetting(): Disposable? = settingRequest?.subscribeWithHandlers(
            onSuccess = {
                settingRequest = null
                packageSetting = it

                view.showPackageDescription(it.packageDescriptionKey)

                premiumCostsRequest = requestPremiumCosts()
                premiumCostsDisposable = subscribePremiumCosts()
            },
            onError = {
                settingRequest = null

                view.showPackageDescription()

                premiumCostsRequest = requestPremiumCosts()
                premiumCostsDisposable = subscribePremiumCosts()
            }
    )

    private fun requestPremiumCosts(): Single<List<PackageCost>> = subscribeFacade.getPackageCosts("premium").cacheOnMain()

    /**
     * doOnSubscribe shows loading on every subscription to the stored request. Without settings,
     * prices are shown and single payment is off.
     */
    private fun subscribePremiumCosts(): Disposable? = premiumCostsRequest?.doOnSubscribe { view.showLoading() }?.subscribeWithHandlers(
            onSuccess = {
                premiumCostsRequest = null
                view.showPremiumCosts(it, packageSetting?.showPrices ?: true, packageSetting?.singlePayment ?: false)
            },
            onError = {
                premiumCostsRequest = null
                view.showCostsError()
            }
    )

    private fun requestConsentGateway(costId: Int): Single<ConsentGateway> = subscribeFacade.getConsentGateway(costId).cacheOnMain()

    /**
     * On success the gateway goes to the router together with the cost stored by startConsentFlow.
     */
    private fun subscribeConsentGateway(): Disposable? = consentRequest?.subscribeWithHandlers(
            onSuccess = {
                consentRequest = null
                view.showError()
                router.openConsentGateway(selectedCost!!.costId, it)
            },
            onError = {
                consentRequest = null
                view.showError()
                view.showConsentError()
            }
    )

    /**
     * skipConsent is captured at the moment the request is built.
     */
    private fun requestPurchase(costId: Int): Single<Response<PurchaseCost>> =
            subscribeFacade.getPurchaseCost("premium", costId, skipConsent).cacheOnMain()

    /**
     * Example: a 202 response opens the payment method, a 200 opens purchase success with the
     * body's transactionId, and a 404 ends in showPurchaseError. 202 is checked first because
     * isSuccessful is also true for it.
     */
    private fun subscribePurchase(): Disposable? = purchaseRequest?.subscribeWithHandlers(
            onSuccess = {
                purchaseRequest = null
                if (it.code() == 202) {
                    // 202 Accepted - continue with the payment method
                    analytics.trackPackagePurchase(selectedCost!!)
                    view.showError()
                    router.openPaymentMethod("premium", selectedCost!!.costId, skipConsent)
                } else if (it.isSuccessful) {
                    // Any other successful response - purchase completed
                    analytics.trackPackagePurchase(selectedCost!!)
                    view.showError()
                    router.openPurchaseSuccess(selectedCost!!.costId, it.body()!!.transactionId)
                } else {
                    view.showError()
                    router.showPurchaseError()
                }
            },
            onError = {
                purchaseRequest = null
                view.showError()
                router.showPurchaseError()
            }
    )

    private fun requestRefresh(): Single<Any> = subscribeFacade.clearPackages().cacheOnMain()

    /**
     * A failed refresh is tracked as an unsubscribe, labelled with type and name joined by a
     * space. A null part appears as the text null, so type X with no name gives X null.
     */
    private fun subscribeRefresh(): Disposable? = refreshRequest?.doOnSubscribe { view.showRefreshLoading() }?.subscribeWithHandlers(
            onSuccess = {
                refreshRequest = null
                view.hideRefreshLoading()
            },
            onError = {
                refreshRequest = null
                analytics.trackUnsubscribe("$subscribeType $subscribeName")
                view.showRefreshError()
            }
    )

    /**
     * showTcsLoading is attached to the facade's Single before cacheOnMain is applied. On success
     * the handler calls showTcs and on failure hideTcsLoading.
     */
    private fun requestTcs(): Single<String> = subscribeFacade.getTerms().doOnSubscribe { view.showTcsLoading() }.cacheOnMain()

    private fun subscribeTcs(): Disposable? = tcsRequest?.subscribeWithHandlers(
            onSuccess = {
                tcsRequest = null
                view.showTcs()
                router.openTcs(it)
            },
            onError = {
                tcsRequest = null
                view.hideTcsLoading()
            }
    )
}
