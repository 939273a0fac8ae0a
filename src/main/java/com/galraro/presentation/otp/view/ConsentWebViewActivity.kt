package com.galraro.presentation.otp.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galraro.presentation.base.LifecycleActivity

/**
 * Shows the operator's consent page for a package. Reaching the success or failure URL ends the
 * screen with RESULT_OK, "consent_success" and the package's "package_costId"; back cancels.
 */
class ConsentWebViewActivity : LifecycleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to -1 when the extra is missing, and is still returned in the result.
        val costId = intent.getIntExtra("selected_package_costId", -1)
        val successUrl = intent.getStringExtra("consent_gateway_success_url")
        val failureUrl = intent.getStringExtra("consent_gateway_failure_url")

        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                when {
                    // The empty checks matter because every URL starts with an empty prefix. The
                    // check runs on page start, so a redirect to either URL ends the screen before
                    // that page loads.
                    !successUrl.isNullOrEmpty() && url.startsWith(successUrl) -> finishWithConsent(costId, true)
                    !failureUrl.isNullOrEmpty() && url.startsWith(failureUrl) -> finishWithConsent(costId, false)
                    else -> super.onPageStarted(view, url, favicon)
                }
            }
        }
        // Without "consent_gateway_url" the page stays blank until back is pressed.
        intent.getStringExtra("consent_gateway_url")?.let { webView.loadUrl(it) }
    }

    private fun finishWithConsent(costId: Int, success: Boolean) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("consent_success", success)
            putExtra("package_costId", costId)
        })
        finish()
    }
}
