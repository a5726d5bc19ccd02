package app.navigation

/** The settings popup's top icon (kind 1): one of the popup's links (app.ui.ActivityClickListener). */
typealias NavigationClickListener = app.ui.ActivityClickListener
