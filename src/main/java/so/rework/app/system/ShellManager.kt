/*
 * A URL passes from OpenUrlInBrowserUseCase through OpenPathInSystemUseCase to a single xdg-open
 * process.
 */
package so.rework.app.system

/**
 * Opens paths and URLs with the system's opener.
 */
class ShellManager {
    fun open(pathOrUrl: String) {
        // Returns without waiting for the process; its output goes to this console.
        ProcessBuilder("xdg-open", pathOrUrl).inheritIO().start()
    }
}

class OpenPathInSystemUseCase(private val shellManager: ShellManager) {
    operator fun invoke(path: String) = shellManager.open(path)
}

class OpenUrlInBrowserUseCase(private val openPathInSystem: OpenPathInSystemUseCase) {
    operator fun invoke(url: String) = openPathInSystem(url)
}
