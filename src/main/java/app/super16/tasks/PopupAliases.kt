package app.super16.tasks

/** The tutorial popup's background / recommended-button click (both dismiss it). */
typealias DelegateClickListener = ViewClickListener2

/** Ends the onboarding popup's fade (EditorPopup). */
typealias PopupAnimatorListener = HideOnAnimationEnd

/** The onboarding popup as its page actions name it (billing start, pager swipe). */
typealias ExportOptions = EditorPopup
val EditorPopup.hostActivity get() = activity
