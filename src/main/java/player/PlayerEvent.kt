/*
 * Sealed root of events; LifecycleEvent and the page events subclass it.
 */
package player

sealed class PlayerEvent
