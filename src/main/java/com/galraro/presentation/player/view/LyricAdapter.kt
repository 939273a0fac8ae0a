/*
 * Holds the rows of a lyric list for a RecyclerView and marks the row being sung. setLyrics
 * filters rows by type and pads both ends with blank rows. updateHighlight then takes playback
 * positions, finds the last lyric row whose start time has passed, and caches that row's time
 * window so positions inside it return at once. highlightLine redraws the old and new rows and
 * reports the new adapter position through onChangeLyric; onBindViewHolder styles the row at
 * highlightedIndex in bold primary colour.
 */
package com.galraro.presentation.player.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.AppTypefaces
import com.galraro.common.util.inflate
import com.galraro.data.track.model.LyricContentType
import com.galraro.data.track.model.LyricRow

/**
 * LYRIC rows are always kept; showMetadata keeps TITLE, ARTIST and ALBUM rows and showEmptyLines
 * keeps EMPTY rows, all in source order.
 */
class LyricAdapter(private val showMetadata: Boolean = true, private val showEmptyLines: Boolean = false, private val onChangeLyric: (index: Int) -> Unit) : RecyclerView.Adapter<LyricAdapter.LyricViewHolder>() {
    /**
     * With nextLineStart this forms the window [currentLineStart, nextLineStart - 1] in which the
     * highlight cannot change; the start values make it [0, 0].
     */
    private var currentLineStart: Long = 0
    private var nextLineStart: Long = 1
    private var highlightedIndex = -1
    private var lyricRows: MutableList<LyricRow> = ArrayList()


    fun setLyrics(value: List<LyricRow>) {
        lyricRows.clear()
        value.forEach {
            if ((it.type == LyricContentType.TITLE || it.type == LyricContentType.ARTIST || it.type == LyricContentType.ALBUM) && showMetadata) {
                lyricRows.add(it)
            }
            if (it.type == LyricContentType.EMPTY && showEmptyLines) {
                lyricRows.add(it)
            }
            if (it.type == LyricContentType.LYRIC) {
                lyricRows.add(it)
            }
        }

        // Three EMPTY rows go at each end, so without metadata the first lyric sits at position 3;
        // being EMPTY they are skipped by updateHighlight.
        for (i in 1..3) {
            lyricRows.add(0, LyricRow(LyricContentType.EMPTY, 0, ""))
            lyricRows.add(LyricRow(LyricContentType.EMPTY, 0, ""))
        }
        notifyDataSetChanged()
    }

    private fun highlightLine(index: Int) {
        if (index != -1 && index != highlightedIndex) {
            if (highlightedIndex != -1) {
                notifyItemChanged(highlightedIndex)
            }
            highlightedIndex = index
            notifyItemChanged(index)
            onChangeLyric(index)
        }
    }

    /**
     * With no metadata and lines at 1000, 5000 and 9000 ms (positions 3, 4, 5), 6000 highlights 4
     * and caches 5000..8999; 9500 scans from 5, hits the last lyric, and stores 9000 for both
     * bounds, so the window is empty and later calls rescan from 6.
     */
    fun updateHighlight(args: Long) {
        if (currentLineStart <= args && (nextLineStart - 1) >= args) {
            return
        }

        var startLineTime: Long = 0
        var lineIndex = -1

        val startIndex = if (args >= nextLineStart) highlightedIndex + 1 else 0
        val lastLyricIndex = lyricRows.indexOfLast { it.type == LyricContentType.LYRIC }

        lyricRows.forEachIndexed { index, row ->

            if (index < startIndex || row.type != LyricContentType.LYRIC) return@forEachIndexed

            if (args >= row.startTime) {
                startLineTime = row.startTime
                lineIndex = index
            }

            // Stops at the first line that starts later, or at the last lyric line; lineIndex stays -1
            // when no line has started, and highlightLine ignores that.
            if (args < row.startTime || index == lastLyricIndex) {
                highlightLine(lineIndex)
                currentLineStart = startLineTime
                // On the last lyric line this is that line's own start time, not a later boundary.
                nextLineStart = row.startTime
                return
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
        return LyricViewHolder(parent.inflate(R.layout.item_lyric, false))
    }

    override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
        val item = lyricRows[position]
        holder.itemView.findViewById<TextView>(R.id.tvLyric).text = when (item.type) {
            LyricContentType.LYRIC -> item.content
            LyricContentType.EMPTY -> ""
            LyricContentType.ARTIST -> "Artist: " + item.content
            LyricContentType.ALBUM -> "Album: " + item.content
            LyricContentType.TITLE -> "Title: " + item.content
        }
        // Both branches set colour and typeface because a recycled view keeps the style of the row
        // it showed before.
        if (position == highlightedIndex) {
            holder.itemView.findViewById<TextView>(R.id.tvLyric).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.primary))
            holder.itemView.findViewById<TextView>(R.id.tvLyric).typeface = AppTypefaces.bold()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvLyric).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_color_primary))
            holder.itemView.findViewById<TextView>(R.id.tvLyric).typeface = AppTypefaces.regular()
        }
    }

    override fun getItemCount(): Int {
        return lyricRows.size
    }

    inner class LyricViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
    }
}
