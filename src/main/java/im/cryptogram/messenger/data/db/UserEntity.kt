/*
 * Declares an abstract ORMLite-mapped user record keyed by a string id, holding profile text, a
 * last-update date and two avatar images stored as byte-array columns.
 */
package im.cryptogram.messenger.data.db

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import app.db.BaseEntity
import java.util.Date

/**
 * Database entity of a user.
 */
abstract class UserEntity : BaseEntity() {

  /**
   * Primary key column; this and every other column start with empty or current-time defaults
   * until assigned.
   */
  @DatabaseField(id = true, columnName = "id")
  var id = ""
  @DatabaseField
  var username = ""
  @DatabaseField
  var displayName = ""
  @DatabaseField
  var email = ""
  @DatabaseField
  var phone = ""
  @DatabaseField
  var updatedAt: Date = Date()

  @DatabaseField(dataType = DataType.BYTE_ARRAY)
  var avatarSmall = ByteArray(0)
  @DatabaseField(dataType = DataType.BYTE_ARRAY)
  var avatarLarge = ByteArray(0)
}
