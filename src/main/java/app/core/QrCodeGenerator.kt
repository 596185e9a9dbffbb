package app.core

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import app.crypto.KeyEncoder
import app.sync.UserSettings
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.nio.charset.Charset
import java.util.Hashtable

object QrCodeGenerator {

    /**
     * Generate QR code Bitmap object.
     * @param content String content
     */
    private fun generateQrBitmap(content: String): Bitmap {
        // A 400-pixel square is requested; ZXing may return a larger matrix, so the bitmap uses
        // the matrix width.
        val size = 400

        val hintsMap = Hashtable<EncodeHintType, ErrorCorrectionLevel>()
        // Level L gives the least error correction and the most capacity, keeping dense content
        // readable at this size.
        hintsMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.L

        // The bit matrix
        val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hintsMap)

        // Converting to bitmap
        val width = bitMatrix.width
        // RGB_565 takes half the memory of ARGB_8888 and is enough for black and white.
        val bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565)

        var color: Int
        var x: Int
        var y: Int

        y = 0
        while (y < width) {
            x = 0
            while (x < width) {
                // The matrix is read and written as (x, y), so the image is the matrix itself.
                color = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                bitmap.setPixel(x, y, color)

                x++
            }

            y++
        }

        return bitmap
    }

    /**
     * Decode ISO-8859-1 string from Base64 string.
     * @param base64str Base64 string
     */
    fun decode(base64str: String): String {
        val data = Base64.decode(base64str, Base64.DEFAULT)
        return String(data, Charset.forName("ISO-8859-1"))
    }

    /**
     * Build profile QR code object.
     */
    fun buildProfileQr(): Bitmap {
        val userId = UserSettings.getUserId()
        val publicKey = KeyEncoder.getKey().encoded
        val publicKeyBase64 = Base64.encodeToString(KeyEncoder.encodeKey(publicKey), Base64.DEFAULT)

        // The trim drops the newline that Base64.DEFAULT appends.
        val content = "SNWD:1:${userId}:${publicKeyBase64.trim()}"

        // ISO-8859-1 content
        val iso88591Content: ByteArray = content.toByteArray(Charset.forName("ISO-8859-1"))
        // The payload is Base64-encoded a second time, so a scanner must decode it twice: first
        // the outer layer, then the key field.
        val data = Base64.encodeToString(iso88591Content, Base64.DEFAULT)

        return generateQrBitmap(data)
    }
}
