package delegates

/** The presets popup's row holder: the adapterdelegates4 view-binding holder of app.adapters. */
typealias DelegateViewHolder = app.adapters.DelegateViewHolder
