/*
 * Result state with no payload, used for pending work.
 */
package app.result

class Loading : ResultState
