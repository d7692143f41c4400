/*
 * One ShellManager shared process-wide, created on the object's first access.
 */
package so.rework.app.data

import so.rework.app.system.ShellManager

object ServiceLocator {
    val shellManager = ShellManager()
}
