/*
 * Holds compile-time constants that identify the app build, plus flags for WebView debugging and
 * the build type; callers get them inlined.
 */
package app.rendavan.desktop.desktop

object AppBuildConfig {
    const val version: String = "1.3.3.1"
    const val versionCode: String = "103031"
    const val packageName: String = "app.rendavan.desktop"
    const val windowsApplicationId: String = "Officemail_gy5v4nmh1jaa6"
    const val useWebViewDebug: Boolean = true
    const val devBuild: Boolean = false
    const val ciBuild: Boolean = true
}
