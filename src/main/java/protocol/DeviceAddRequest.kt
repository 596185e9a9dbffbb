package protocol

import app.bson.JsonField

/** Registers a push token under a device name. */
class DeviceAddRequest(
    @JsonField("token") var token: String = "",
    @JsonField("name") var name: String = ""
) : Payload
