/*
 * Result state that exposes the received packet publicly.
 */
package app.result

import im.cryptogram.messenger.data.network.model.Packet

class Success(val packet: Packet) : ResultState
