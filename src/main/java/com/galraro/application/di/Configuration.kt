/*
 * Holds the endpoints and identifiers for one build and turns the numeric applicationId into
 * feature flags that startup code and screens read. Each typeX flag is true for exactly one id, so
 * at most one of them is true per instance. Every other flag except optionalFeatureEnabled is a
 * fixed combination of them, computed once at construction.
 */
package com.galraro.application.di

import android.net.Uri

data class Configuration(
        val thumborUrl: String,
        val servicesUrl: String,
        val metadataUrl: String,
        val authUrl: String,
        val msisdnUrl: String,
        val storeId: String,
        val applicationId: Int,
        val storeUrl: Uri
) {
    /**
     * Example: applicationId 8 sets only typeEight, which makes isPromoCodeEnabled, isHheEnabled
     * and isHheRequiredPageEnabled true, while isPlusEnabled stays false. An id that matches none,
     * for example 5, leaves every typeX false, so negated flags such as isPlaylistsEnabled are
     * true.
     */
    val typeThree = applicationId == 3
    val typeEight = applicationId == 8
    val typeFourteen = applicationId == 14
    val typeSixteen = applicationId == 16
    val typeTen = applicationId == 10
    val typeNineteen = applicationId == 19
    val typeTwenty = applicationId == 20
    val typeTwentyTwo = applicationId == 22
    val typeTwentySix = applicationId == 26

    val adMobRequired = typeThree
    val twitterRequired = typeThree

    /**
     * Several of these flags hold the same value under different names, for example notTypeThree
     * and isMobileDataStreamingAllowedByDefault.
     */
    val isCashtreeRequired = typeThree
    val typeThreeOrTwentySix = typeThree || typeTwentySix
    val notTypeThree = !typeThree
    val isMobileDataStreamingAllowedByDefault = !typeThree
    val includesTypeThreeOrTwentySix = typeThree || typeTwentySix
    val typeThreeOrEight = typeThree || typeEight
    val typeTwentySixOnly = typeTwentySix
    val typeEightNineteenTenFourteenSixteenOrTwentyTwo = typeEight || typeNineteen || typeTen || typeFourteen || typeSixteen || typeTwentyTwo
    val typeTenFourteenNineteenEightOrTwentyTwo = typeTen || typeFourteen || typeNineteen || typeEight || typeTwentyTwo
    val notTypeNineteen = !typeNineteen

    // Currently disabled for every application
    var optionalFeatureEnabled: Boolean = false
        private set
    val notTypeSixteenNineteenOrTwentySix = !typeSixteen && !typeNineteen && !typeTwentySix

    /**
     * The names screens read these flags by.
     */
    fun isPlusEnabled() = typeThreeOrTwentySix
    fun isPlusContainerHidden() = typeTwentySixOnly
    fun isPromoCodeEnabled() = typeThreeOrEight
    fun showsPromoCodeTitle() = typeThree
    fun showsVoucherText() = typeEight
    /**
     * Unlike the methods above, these are vals evaluated at construction; their inputs are vals
     * too, so they never change.
     */
    val isPlaylistsEnabled = notTypeThree
    val isFaqAndSupportEnabled = notTypeThree
    val isSearchOptionEnabled = notTypeNineteen
    val useFullWidthBanners = includesTypeThreeOrTwentySix
    val isLanguageSelectionEnabled = notTypeSixteenNineteenOrTwentySix
    val isHheEnabled = typeEightNineteenTenFourteenSixteenOrTwentyTwo
    val isHheRequiredPageEnabled = typeTenFourteenNineteenEightOrTwentyTwo
    /**
     * Uses a getter, so it returns the current optionalFeatureEnabled at each read rather than a
     * value copied at construction.
     */
    val isHheForced get() = optionalFeatureEnabled


    companion object
}
