/*
 * A marker interface with no members, for result state types.
 */
package app.result

interface ResultState
