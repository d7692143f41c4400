package so.rework.app.ui.model

/**
 * What a web view's context menu is shown for: the right-clicked link.
 */
data class WebContextParam(val linkUrl: String)
