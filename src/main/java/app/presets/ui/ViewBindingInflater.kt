package app.presets.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.TextView
import app.ui.binding.CardTextItemBinding
import app.ui.binding.LikeBinding
import app.ui.binding.PredefinedPresetBinding
import app.ui.binding.SelectablePresetBinding
import app.ui.binding.SwipeItemBinding
import com.pelnemex.super16.R
import databinding.PresetItemBinding

/**
 * Row inflaters of the presets popup's list, one per delegate (the row types of ItemTypeFilter):
 * PRESET the new-preset row, LOCAL_GROUP a saved preset, REQUEST a built-in preset, PREDEFINED a
 * store preset, SOURCE the publish-request card, EXTERNAL a preset ticked for publishing.
 */
enum class ViewBindingInflater : (LayoutInflater, ViewGroup) -> Any? {
    PRESET {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any? = PresetItemBinding.inflate(inflater, parent, false)
    },
    LOCAL_GROUP {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any? = SwipeItemBinding.inflate(inflater, parent, false)
    },
    REQUEST {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any? = PredefinedPresetBinding.inflate(inflater, parent, false)
    },
    PREDEFINED {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any? = LikeBinding.inflate(inflater, parent, false)
    },
    SOURCE {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any? {
            val card = inflater.inflate(R.layout.item_card_text, parent, false) as CardView
            return CardTextItemBinding(card, card.findViewById<ConstraintLayout>(R.id.layoutContent)!!, card.findViewById<TextView>(R.id.textTitle)!!)
                .apply { tvProLabel = card.findViewById<TextView>(R.id.tvProLabel)!! }
        }
    },
    EXTERNAL {
        override fun invoke(inflater: LayoutInflater, parent: ViewGroup): Any? = SelectablePresetBinding.inflate(inflater, parent, false)
    }
}
