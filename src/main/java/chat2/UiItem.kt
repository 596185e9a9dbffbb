package chat2

/**
 * Base of every row shown by the delegate adapters: contacts, messages and date headers.
 */
open class UiItem
