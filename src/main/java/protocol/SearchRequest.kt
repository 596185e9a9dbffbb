/*
 * Search query, sent under the wire key "q"; defaults to empty.
 */
package protocol

import app.bson.JsonField

class SearchRequest(@JsonField("q") var query: String = "") : Payload
