/*
 * Result state that carries no data or error.
 */
package app.result

class Empty : ResultState
