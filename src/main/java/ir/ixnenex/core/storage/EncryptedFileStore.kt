package ir.ixnenex.core.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Files under the app's private storage, encrypted with AES-GCM. Keys are relative paths such as
 * `songs/<id>/backing`; each file holds a fresh 12-byte IV and then the ciphertext. The AES key is
 * made once and kept in no-backup storage.
 */
@Singleton
class EncryptedFileStore @Inject constructor(@ApplicationContext context: Context) {
    private val root = File(context.filesDir, "store")
    private val keyFile = File(context.noBackupFilesDir, "store.key")

    private val secretKey: SecretKey by lazy {
        if (keyFile.exists()) {
            SecretKeySpec(keyFile.readBytes(), "AES")
        } else {
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
                .also { keyFile.writeBytes(it.encoded) }
        }
    }

    fun write(key: String, bytes: ByteArray) {
        val iv = ByteArray(IV_BYTES).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, iv))
        val file = File(root, key)
        file.parentFile?.mkdirs()
        file.writeBytes(iv + cipher.doFinal(bytes))
    }

    /** Null when nothing is stored under [key]. */
    fun readBytes(key: String): ByteArray? {
        val file = File(root, key)
        if (!file.isFile) return null
        val data = file.readBytes()
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, data, 0, IV_BYTES))
        return cipher.doFinal(data, IV_BYTES, data.size - IV_BYTES)
    }

    fun deleteDirectory(path: String) {
        File(root, path).deleteRecursively()
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_BYTES = 12
        const val TAG_BITS = 128
    }
}
