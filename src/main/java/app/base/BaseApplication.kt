/*
 * An open Application subclass with no members, for others to extend.
 */
package app.base

import android.app.Application

open class BaseApplication : Application()
