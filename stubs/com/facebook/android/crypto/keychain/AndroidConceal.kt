// Stand-in for Facebook Conceal's Android key chain and Crypto factory: a random key kept in SharedPreferences.
package com.facebook.android.crypto.keychain

import android.content.Context
import android.util.Base64
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.keychain.KeyChain
import java.security.SecureRandom

class AndroidConceal private constructor() {
    fun createDefaultCrypto(keyChain: KeyChain): Crypto = Crypto(keyChain, CryptoConfig.KEY_256)

    companion object {
        private val instance = AndroidConceal()

        @JvmStatic
        fun get(): AndroidConceal = instance
    }
}

/** Makes the cipher key once, stores it Base64-encoded in the "crypto" preferences, and reads it back after. */
class SharedPrefsBackedKeyChain(context: Context, private val config: CryptoConfig) : KeyChain {
    private val prefs = context.getSharedPreferences("crypto", Context.MODE_PRIVATE)
    private val random = SecureRandom()
    private var key: ByteArray? = null

    override fun getCipherKey(): ByteArray = synchronized(SharedPrefsBackedKeyChain::class.java) {
        key?.let { return@synchronized it }
        val stored = prefs.getString(CIPHER_KEY, null)?.let { Base64.decode(it, Base64.DEFAULT) }
        val k = stored ?: ByteArray(config.keyLength).also {
            random.nextBytes(it)
            prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(it, Base64.DEFAULT)).commit()
        }
        key = k
        k
    }

    override fun getNewIV(): ByteArray = ByteArray(config.ivLength).also { random.nextBytes(it) }

    companion object {
        private const val CIPHER_KEY = "cipher_key"
    }
}
