/*
 * Lists the countries offered for a Configuration, each with a display name, a dialling prefix and
 * the allowed msisdn lengths. countriesFor checks the type flags in a fixed order and returns the
 * list of the first branch that matches.
 */
package com.galraro.application.di

object CountryProvider {

    enum class Country(
            val countryName: String,
            val prefix: String,
            val msisdnLength: List<Int> = listOf()
    ) {
        /**
         * Myanmar accepts any of four lengths, 7 to 10; Senegal, Sri Lanka and Nepal each allow
         * exactly one.
         */
        MYANMAR("Myanmar", "+95", listOf(7, 8, 9, 10)),
        SENEGAL("Senegal", "+221", listOf(9)),
        SRI_LANKA("Sri Lanka", "+94", listOf(9)),
        NEPAL("Nepal", "+977", listOf(10)),

        SOUTH_AFRICA("South Africa", "+27"), // No default spec.

        SOLOMON_ISLANDS("Solomon Islands", "+677"), // No default spec.
        TIMOR_LESTE("Timor-Leste", "+670"), // No default spec.
        SAMOA("Samoa", "+685"), // No default spec.
        AMERICAN_SOMOA("American Somoa", "+1"), // No default spec.
        COOK_ISLANDS("Cook Islands", "+682"), // No default spec.
        PAPUA_NEW_GUINEA("Papua New Guinea", "+675"), // No default spec.
        FIJI("Fiji", "+679"), // No default spec.
        TONGA("Tonga", "+676") // No default spec.
    }

    /**
     * Example: applicationId 22 sets typeTwentyTwo, which matches the third branch and yields
     * [NEPAL]. Type three and any id that matches no branch both yield an empty list.
     */
    fun countriesFor(configuration: Configuration): List<Country> = when {
        configuration.typeThree -> listOf()
        configuration.typeEight -> listOf(Country.MYANMAR)
        configuration.typeTen || configuration.typeTwentyTwo -> listOf(Country.NEPAL)
        configuration.typeNineteen -> listOf(Country.SRI_LANKA)
        configuration.typeFourteen -> listOf(Country.SENEGAL)
        configuration.typeTwenty -> listOf(Country.SOUTH_AFRICA)
        // This is the only branch that returns several countries, and they come back in the order
        // written here.
        configuration.typeSixteen -> listOf(
                Country.SOLOMON_ISLANDS,
                Country.TIMOR_LESTE,
                Country.SAMOA,
                Country.AMERICAN_SOMOA,
                Country.COOK_ISLANDS,
                Country.PAPUA_NEW_GUINEA,
                Country.FIJI,
                Country.TONGA
        )
        else -> listOf()
    }

}
