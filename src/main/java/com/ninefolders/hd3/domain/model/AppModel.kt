package com.ninefolders.hd3.domain.model

enum class AppPane { MailPane }

data class ScreenType(val pane: AppPane)

/**
 * The kind of window a window component is shown in.
 */
enum class AppWindowClass { OAuthWebView }
