/*
 * OrmLite entity in the contacts table that stores per-contact key material as nullable byte
 * arrays, next to the user fields it inherits from UserEntity.
 */
package im.cryptogram.messenger.data.db

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "contacts")
class Contact : UserEntity() {
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    var publicKey: ByteArray? = null

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    var selfPublicKey: ByteArray? = null

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    var selfPrivateKey: ByteArray? = null

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    var contactPublicKey: ByteArray? = null

    @DatabaseField(columnName = "shared_secret", dataType = DataType.BYTE_ARRAY)
    var sharedSecret: ByteArray? = null

    @DatabaseField(columnName = "iv", dataType = DataType.BYTE_ARRAY)
    var iv: ByteArray? = null

    @DatabaseField(columnName = "type")
    var type = 3

    /**
     * Falls back from display name to username to a fixed placeholder. A name made only of spaces
     * counts as missing, so displayName " " with username "bob" gives "bob".
     */
    val shownName
        get() = if (!displayName.isBlank()) displayName
        else if (!username.isBlank()) username
        else "<anonymous user>"
}
