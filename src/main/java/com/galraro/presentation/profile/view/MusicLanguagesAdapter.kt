/*
 * Lists content languages, each with a label and a switch, and tracks which ones are selected. The
 * languages setter refills the list and refreshes every row. Binding sets each switch from
 * selectedLanguages. Toggling a switch first updates that set, then forwards the language, its new
 * state and the row position to the constructor callback.
 */
package com.galraro.presentation.profile.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate2
import com.galraro.data.user.model.ContentLanguage

class MusicLanguagesAdapter(private val context: Context, private val onCheckedChangeListener: (ContentLanguage, Boolean, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedLanguages: MutableSet<ContentLanguage> = mutableSetOf()

    /**
     * The backing list is created mutable so the setter can cast it and refill it in place. The
     * assigned list itself is never stored, so later changes to it do not reach the adapter.
     */
    var languages: List<ContentLanguage> = mutableListOf()
        set(value) {
            (field as MutableList<ContentLanguage>).clear()
            (field as MutableList<ContentLanguage>).addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LanguageViewHolder(parent.inflate2(R.layout.item_music_language, false), onCheckedChangeListener)
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val language = languages[position]
        holder.itemView.findViewById<TextView>(R.id.tvLabelLanguage).text = language.localDisplayName
        holder.itemView.findViewById<Switch>(R.id.swLanguage).isChecked = selectedLanguages.contains(language)
    }

    inner class LanguageViewHolder(itemView: View, onCheckedChangeListener: (ContentLanguage, Boolean, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

        init {

            itemView.findViewById<Switch>(R.id.swLanguage).setOnCheckedChangeListener { _, isChecked ->
                val language = languages[layoutPosition]
                if (isChecked) {
                    selectedLanguages.add(language)
                } else {
                    selectedLanguages.remove(language)
                }

                onCheckedChangeListener.invoke(language, isChecked, layoutPosition)
            }
        }
    }
}
