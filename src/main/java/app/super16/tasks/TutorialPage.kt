package app.super16.tasks

/**
 * The popups' tutorial page, an ArticleItem. The mask form is the compiled default-argument call:
 * bit 8 leaves scale at its default, bit 16 also customTitle.
 */
fun TutorialPage(mask: Int, desc: String, imageDesc: String, imagePath: String, customTitle: String?): ArticleItem =
    if (mask and 16 != 0) ArticleItem(desc, imageDesc, imagePath) else ArticleItem(desc, imageDesc, imagePath, customTitle = customTitle)

fun TutorialPage(desc: String, imageDesc: String, imagePath: String, scale: Float, customTitle: String?): ArticleItem =
    ArticleItem(desc, imageDesc, imagePath, scale, customTitle)

/** The tutorial popup's page listener (button text and page title). */
typealias PageChangeListener = FilterPageListener

/** What the media-choice popup (EditorPopup2) hands the chosen CaptureMode to. */
typealias ActionCallback = (Any?) -> Any?
