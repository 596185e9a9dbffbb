/*
 * Holds a snapshot of media playback (item id and index, seek position, playing flag) and makes it
 * Parcelable. writeToParcel and createFromParcel must keep the same order: string, index presence
 * flag plus optional index, long, then the playing flag as an int.
 */
package im.cryptogram.messenger.data.media.model

import android.os.Parcel
import android.os.Parcelable

data class PlayerState(
  val currentMediaItemId: String?,
  val currentMediaItemIndex: Int?,
  val seekPositionMillis: Long,
  val isPlaying: Boolean
) : Parcelable {

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<PlayerState> = PlayerStateCreator()

    val EMPTY = PlayerState(null, null, 0L, isPlaying = true)
  }

  class PlayerStateCreator : Parcelable.Creator<PlayerState> {
    override fun createFromParcel(parcel: Parcel): PlayerState {
      return PlayerState(
        currentMediaItemId = parcel.readString(),
        currentMediaItemIndex = parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        seekPositionMillis = parcel.readLong(),
        isPlaying = parcel.readInt() != 0
      )
    }

    override fun newArray(size: Int): Array<PlayerState?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(currentMediaItemId)
    // With an index, the lambda writes flag 1 before the outer writeInt writes the index, so index
    // 0 gives ints 1, 0 and null gives a single 0.
    out.writeInt(currentMediaItemIndex?.let { out.writeInt(1); it } ?: 0)
    out.writeLong(seekPositionMillis)
    out.writeInt(if (isPlaying) 1 else 0)
  }
}
