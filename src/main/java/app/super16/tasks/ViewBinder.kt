package app.super16.tasks

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ImageTextBinding

/** The tutorial popup's page inflaters: kind 0 a tutorial page, any other kind a reference (label) row. */
class ViewBinder(val kind: Int) : (LayoutInflater, ViewGroup) -> Any {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any = when (kind) {
        0 -> ImageTextBinding.inflate(inflater, parent, false)
        else -> ViewBindingFactory(1).invoke(inflater, parent)
    }
}
