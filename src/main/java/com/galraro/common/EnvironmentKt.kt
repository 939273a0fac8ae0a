package com.galraro.common

// The build environment is compiled in as "production".

inline fun runIfNotProduction(ifTrue: () -> Unit) {
    // Both sides of this comparison are the same literal, so the condition is always false and
    // ifTrue never runs.
    if ("production" != "production") {
        ifTrue()
    }
}

inline fun <T> chooseByEnvironment(
    ifTrue: () -> T,
    ifFalse: () -> T
): T {
    // This condition is always false, so only ifFalse is ever evaluated and returned.
    return if ("production" != "production") {
        ifTrue()
    } else {
        ifFalse()
    }
}

inline fun noOpInProduction(ifTrue: () -> Unit) {
    // The block never runs in this build.
}
