// Stand-in for Facebook Conceal (com.facebook.crypto): authenticated AES-GCM encryption with javax.crypto, the entity name bound in as associated data.
package com.facebook.crypto

import com.facebook.crypto.keychain.KeyChain
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

enum class CryptoConfig(val cipherId: Byte, val keyLength: Int, val ivLength: Int, val tagLength: Int) {
    KEY_128(1, 16, 12, 16),
    KEY_256(2, 32, 12, 16)
}

/** Names what is encrypted; data encrypted for one entity does not decrypt under another. */
class Entity private constructor(val name: String) {
    val bytes: ByteArray get() = name.toByteArray(Charsets.UTF_16)

    companion object {
        @JvmStatic
        fun create(name: String): Entity = Entity(name)
    }
}

/** Output: a version byte, the cipher id, the IV, the ciphertext and the GCM tag. */
class Crypto(private val keyChain: KeyChain, private val config: CryptoConfig) {

    @Throws(IOException::class)
    fun getCipherOutputStream(cipherStream: OutputStream, entity: Entity): OutputStream {
        val iv = keyChain.getNewIV()
        cipherStream.write(byteArrayOf(VERSION, config.cipherId))
        cipherStream.write(iv)
        return CipherOutputStream(cipherStream, cipher(Cipher.ENCRYPT_MODE, iv, entity))
    }

    @Throws(IOException::class)
    fun getCipherInputStream(cipherStream: InputStream, entity: Entity): InputStream {
        val data = DataInputStream(cipherStream)
        val version = data.readByte()
        val cipherId = data.readByte()
        if (version != VERSION || cipherId != config.cipherId) throw IOException("Unexpected crypto header $version/$cipherId")
        val iv = ByteArray(config.ivLength).also { data.readFully(it) }
        return object : FilterInputStream(CipherInputStream(cipherStream, cipher(Cipher.DECRYPT_MODE, iv, entity))) {
            // CipherInputStream skips only bytes it already holds; this reads through instead.
            override fun skip(n: Long): Long {
                val buffer = ByteArray(8192)
                var skipped = 0L
                while (skipped < n) {
                    val read = read(buffer, 0, minOf(buffer.size.toLong(), n - skipped).toInt())
                    if (read < 0) break
                    skipped += read
                }
                return skipped
            }
        }
    }

    @Throws(IOException::class)
    fun encrypt(plainText: ByteArray, entity: Entity): ByteArray {
        val out = ByteArrayOutputStream(plainText.size + 2 + config.ivLength + config.tagLength)
        getCipherOutputStream(out, entity).use { it.write(plainText) }
        return out.toByteArray()
    }

    /** Fails with an IOException when the data was altered or was encrypted for another entity or key. */
    @Throws(IOException::class)
    fun decrypt(cipherText: ByteArray, entity: Entity): ByteArray {
        val input = ByteArrayInputStream(cipherText)
        val data = DataInputStream(input)
        if (data.readByte() != VERSION || data.readByte() != config.cipherId) throw IOException("Unexpected crypto header")
        val iv = ByteArray(config.ivLength).also { data.readFully(it) }
        val rest = input.readBytes()
        return try {
            cipher(Cipher.DECRYPT_MODE, iv, entity).doFinal(rest)
        } catch (e: java.security.GeneralSecurityException) {
            throw IOException("Decryption failed", e)
        }
    }

    private fun cipher(mode: Int, iv: ByteArray, entity: Entity): Cipher {
        val key = keyChain.getCipherKey()
        if (key.size != config.keyLength) throw IOException("Key length ${key.size} does not match ${config.name}")
        return Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(config.tagLength * 8, iv))
            updateAAD(entity.bytes)
        }
    }

    companion object {
        private const val VERSION: Byte = 1
    }
}
