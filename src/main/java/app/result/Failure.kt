/*
 * Result state that keeps the error it was built with, private to itself.
 */
package app.result

class Failure(private val error: Throwable) : ResultState
