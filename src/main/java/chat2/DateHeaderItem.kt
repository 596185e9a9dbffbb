package chat2

/**
 * DateHeaderItem is a list item holding the text of a date header in the message list
 *
 */
class DateHeaderItem(val text: String) : UiItem()
