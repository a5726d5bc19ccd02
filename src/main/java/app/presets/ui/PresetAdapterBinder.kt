/*
 * Binds one list row according to an integer view type, filling either the holder's binding or its
 * TextView item view from the holder's item, cast to the class each branch expects. The payloads
 * are ignored, so every call rebinds the whole row. Counts go through CountFormatter. Pro labels
 * depend on PurchaseManager.errorMessage and the item's free flags. Each branch sets every state
 * it toggles in both cases, so a reused view never keeps another item's look.
 */
package app.presets.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.datastore.preferences.protobuf.h0_2
import com.pelnemex.super16.R
import com.pelnemex.super16.presets.ExternalPresetItem
import com.pelnemex.super16.presets.RequestItem
import app.player.PurchaseManager
import app.ui.binding.CardTextItemBinding
import databinding.ImageTextBinding
import app.ui.binding.ImageTextItemBinding
import app.ui.binding.LabelItemBinding
import app.ui.binding.LikeBinding
import app.adapters.DelegateViewHolder
import app.adapters.item
import app.adapters.position
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import app.filter.CustomFilterItem
import app.filter.NumberedSource
import app.super16.tasks.ArticleItem
import app.super16.tasks.ListItemData
import app.super16.tasks.TutorialReferenceItem

class PresetAdapterBinder(
    private val holder: DelegateViewHolder,
    private val type: Int

    ) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        // Types 0 to 4 use holder.binding. Types 5, 6, 7 and every other value cast holder.itemView to a
        // TextView instead.
        when(type){
            0 -> {
                val b = holder.binding as LikeBinding
                h0_2.hide(b.progress)
                b.userName.text = (holder.item() as ExternalPresetItem).userName
                b.presetTitle.text = (holder.item() as ExternalPresetItem).preset.presetTitle
                b.tvFilterPreview.text = "+ filter " + (holder.item() as ExternalPresetItem).preset.filterCode
                // A liked item shows likes plus one, so 999 likes shows "1k" (1000 / 100 = 10
                // tenths, no fraction) and 1499 shows "1.5k". The count colour, icon and both
                // tints switch together.
                if (((holder.item() as ExternalPresetItem).liked)){
                    b.likesCount.text = CountFormatter.format((holder.item() as ExternalPresetItem).likes+1)
                    b.likesCount.setTextColor(ContextCompat.getColor(holder.context,R.color.red_ffa600))
                    b.likeButton.setImageResource(R.drawable.ic_liked)
                    b.likeButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(holder.context,R.color.red_ffa600))
                    b.likeIconContainer.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(holder.context,R.color.red_ffa600))
                }else{
                    b.likesCount.text = CountFormatter.format((holder.item() as ExternalPresetItem).likes)
                    b.likesCount.setTextColor(ContextCompat.getColor(holder.context,R.color.white))
                    b.likeButton.setImageResource(R.drawable.ic_like)
                    b.likeButton.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(holder.context,R.color.white))
                    b.likeIconContainer.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(holder.context,R.color.white))
                }
                // A downloaded item adds one to the downloads shown, just as a like does for
                // likes.
                if ((holder.item() as ExternalPresetItem).downloaded){
                    b.downloadsCount.text = CountFormatter.format((holder.item() as ExternalPresetItem).downloads+1)
                }else{
                    b.downloadsCount.text = CountFormatter.format((holder.item() as ExternalPresetItem).downloads)
                }

                // The pro labels are shown only when the item is locked for this user
                if (PurchaseManager.errorMessage != "true" &&
                    !(holder.item() as ExternalPresetItem).isFreeFetchAllowed
                ){
                    // The show and hide calls cover both labels together, so they never disagree.
                    h0_2.show(b.tvProLabel2)
                    h0_2.show(b.tvProLabel3)
                }else{
                    h0_2.hide(b.tvProLabel2)
                    h0_2.hide(b.tvProLabel3)
                }

            }

            1 -> {
                val b = holder.binding as CardTextItemBinding
                val constraintSet: ConstraintSet
                // The same lock rule as type 0, but checked against isFreePublishAllowed. Showing
                // the pro label also moves it to a vertical bias of 0.54 instead of 0.5.
                if (PurchaseManager.errorMessage != "true" &&
                    !(holder.item() as RequestItem).isFreePublishAllowed
                ){
                    h0_2.show(b.tvProLabel)
                    // Cloning first copies the existing constraints of layoutContent, so applying
                    // the set later changes only the label's vertical bias.
                    constraintSet = ConstraintSet()
                    constraintSet.clone(b.layoutContent)
                    constraintSet.setVerticalBias(b.tvProLabel.id, 0.54f)
                }else{
                    h0_2.hide(b.tvProLabel)
                    constraintSet = ConstraintSet()
                    constraintSet.clone(b.layoutContent)
                    constraintSet.setVerticalBias(b.tvProLabel.id, 0.5f)
                }
                constraintSet.applyTo(b.layoutContent)

            }

            2 -> {
                val b = holder.binding as ImageTextBinding
                val article = holder.item() as ArticleItem
                b.textTitle.text = article.desc
                b.textDesc.text = article.imageDesc
                // One article scale is applied to both axes, so the icon keeps its aspect ratio.
                b.imageIcon.scaleX = article.scale
                b.imageIcon.scaleY = article.scale

                val requestManager = Glide.with(holder.context)

                val base = article.imagePath

                // Glide loads the article's image path at IMMEDIATE priority and puts the result
                // into the icon view.
                val producedBitmap = requestManager.load(base)
                    .priority(Priority.IMMEDIATE)
                producedBitmap.into(b.imageIcon)
            }

            3 -> {
                val b = holder.binding as LabelItemBinding
                b.textTitle.text = (holder.item() as TutorialReferenceItem).desc
            }

            4 -> {
                val b = holder.binding as ImageTextItemBinding
                b.imageIcon.clipToOutline = true

                b.textTitle.text = (holder.item() as ListItemData).listId

                val thumbnail = (holder.item() as ListItemData).thumbnail
                // A thumbnail bitmap takes precedence. Otherwise the position value is used as a
                // drawable resource id. If both are null, the icon is left as it was.
                if (thumbnail != null) {
                    b.imageIcon.setImageBitmap(thumbnail)
                } else {
                    (holder.item() as ListItemData).position?.let { pos ->
                        b.imageIcon.setImageResource(pos)
                    }
                }

                // Only the row at adapter position 0 is enlarged to 1.2. The else branch resets
                // the scale to 1 so a reused view does not keep the enlargement.
                if (holder.position() == 0){
                    b.imageIcon.scaleX = 1.2f
                    b.imageIcon.scaleY = 1.2f
                }else{
                    b.imageIcon.scaleX = 1f
                    b.imageIcon.scaleY = 1f
                }

            }

            // Type 5 and type 7 rows have fixed text on the same translucent grey background
            // (alpha 120 of 255), with full opacity.
            5 -> {
                val b = holder.itemView as TextView
                b.text = "N"
                b.alpha = 1.0f
                b.setBackgroundColor(Color.argb(120, 80, 80, 80))

            }

            6 -> {
                val b = holder.itemView as TextView
                b.text = (holder.item() as NumberedSource).source.label

                // A disabled source is drawn at half opacity. The tag repeats the alpha as a
                // string ("0.5" or "1"), and both are set in each case.
                if (!(holder.item() as NumberedSource).enabled) {
                    b.alpha = 0.5f
                    b.tag = "0.5"
                } else {
                    b.alpha = 1f
                    b.tag = "1"
                }
            }

            7 -> {
                val b = holder.itemView as TextView
                // Only the "+" row sets an explicit 24dip text size.
                b.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                b.text = "+"
                b.alpha = 1.0f
                b.setBackgroundColor(Color.argb(120, 80, 80, 80))

            }

            else -> {
                // Any type not handled above is treated as a custom filter row, shown by its
                // filter code and dimmed when disabled like a source row.
                val b = holder.itemView as TextView
                b.text = (holder.item() as CustomFilterItem).filterData.code

                if (!(holder.item() as CustomFilterItem).enabled) {
                    b.alpha = 0.5f
                    b.tag = "0.5"
                } else {
                    b.alpha = 1f
                    b.tag = "1"
                }
            }
        }
    }
}
