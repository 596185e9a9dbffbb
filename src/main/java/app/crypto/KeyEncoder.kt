package app.crypto

import java.security.KeyPairGenerator
import java.security.Signature

/**
 * TEMPORARY stand-in, only the member PacketBsonMapper calls, until the keys branch brings the real
 * KeyEncoder: signs with an EC key made for this process.
 */
object KeyEncoder {
    private val keys by lazy { KeyPairGenerator.getInstance("EC").genKeyPair() }

    fun signData(data: ByteArray): ByteArray =
        Signature.getInstance("SHA256withECDSA").run { initSign(keys.private); update(data); sign() }
}
