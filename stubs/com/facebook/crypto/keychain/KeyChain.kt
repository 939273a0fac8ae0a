// Stand-in for Facebook Conceal's KeyChain: where Crypto gets its key and fresh IVs.
package com.facebook.crypto.keychain

interface KeyChain {
    fun getCipherKey(): ByteArray
    fun getNewIV(): ByteArray
}
