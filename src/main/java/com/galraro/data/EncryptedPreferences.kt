/*
 * Stores string values in a private, named SharedPreferences file, obscuring both the key and the
 * value. Each key is hashed by hashKey, and each value is encrypted with Conceal, using the hashed
 * key as its entity, then stored as Base64 text. Typed values go through Gson as JSON, so reading
 * with get<T> needs a type compatible with what was written. Every write goes through one shared
 * editor and commits synchronously before returning this for chaining.
 */
package com.galraro.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.Entity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.galraro.common.hash.MD5Util
import java.net.URLEncoder

class EncryptedPreferences(context: Context, name: String) {

    /**
     * The Conceal key chain keeps a 256-bit key in its own shared preferences, and values written
     * under one key cannot be decrypted with another.
     */
    private var keyProvider: SharedPrefsBackedKeyChain = SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256)

    private var crypto: Crypto = AndroidConceal.get().createDefaultCrypto(keyProvider)

    /**
     * Public because the inline reified getValue is expanded at call sites and must reach it.
     */
    val gson: Gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .create()

    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @SuppressLint("CommitPrefEdits")
    private val editor: SharedPreferences.Editor = prefs.edit()

    fun hasKey(key: String): Boolean {
        val hashed = hashKey(key)
        return prefs.contains(hashed)
    }

    fun removeKey(key: String): EncryptedPreferences {
        val hashed = hashKey(key)
        editor.remove(hashed).commit()
        return this
    }

    fun getValue(key: String): String? {
        val hashed = hashKey(key)
        val value = prefs.getString(hashed, null)
        // Decryption needs the same hashed key as entity that encrypt used.
        return value?.let { v -> decrypt(hashed, v) }
    }

    fun putValue(key: String, value: String?): EncryptedPreferences {
        val hashed = hashKey(key)
        val encrypted = value?.let { v -> encrypt(hashed, v.toString()) }
        // A null value is stored via putString(null), which removes the entry, so hasKey returns
        // false afterwards.
        editor.putString(hashed, encrypted).commit()
        return this
    }

    /**
     * Stores a value of any type: text as it is, anything else as JSON.
     */
    fun putValue(key: String, value: Any?): EncryptedPreferences = putValue(key, value as? String ?: value?.let { gson.toJson(it) })

    fun put(key: String, value: Any?): EncryptedPreferences = putValue(key, value)

    /**
     * Reads a value stored by putValue: T = String gives the raw text, other types are parsed from
     * JSON (a number or boolean stored as its text parses too).
     */
    inline fun <reified T> getValue(key: String): T? = getValue(key)?.let {
        // Example: put("n", 5) stores the text "5", and get<Int>("n") parses it back to 5.
        if (T::class == String::class) it as T else gson.fromJson<T>(it, object : TypeToken<T>() {}.type)
    }

    inline fun <reified T> get(key: String): T? = getValue<T>(key)

    // The hashed key doubles as the crypto entity for its value
    private fun encrypt(key: String, value: String): String {
        val entity = Entity.create(key)
        val encrypted = crypto.encrypt(value.toByteArray(), entity)
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    private fun decrypt(key: String, value: String): String {
        val entity = Entity.create(key)
        val decrypted = crypto.decrypt(Base64.decode(value, Base64.NO_WRAP), entity)
        return String(decrypted)
    }

    companion object {

        // Keys are stored as URL-encoded MD5 hashes
        fun hashKey(unhashed: String): String {
            // The same key always hashes to the same stored name, so lookups work, but the stored
            // names do not reveal the original keys.
            val hashCode = MD5Util.getHash(unhashed)
            return URLEncoder.encode(hashCode, "utf-8")
        }
    }
}
