/*
 * Shows a list of alarms as RecyclerView rows with time, ringtone name and an on/off switch, and
 * passes row clicks, long clicks and switch toggles back to the three callbacks given to the
 * constructor. Both the setter of alarms and updateAlarms copy the new items into one mutable
 * backing list and redraw every row, so that list is state shared with the view holders, which
 * look up their alarm in it when a listener fires.
 */
package com.galraro.presentation.alarm.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate2
import com.galraro.data.alarm.model.Alarm
import kotlinx.android.synthetic.main.item_alarm.view.*

class AlarmListAdapter(private val onClickListener: (Alarm) -> Unit,
                       val onCheckedChangeListener: (Alarm, Boolean) -> Unit,
                       val onLongClickListener: (Alarm) -> Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // The setter replaces the contents of the backing list instead of the reference; the casts
    // rely on the initial mutableListOf().
    var alarms: List<Alarm> = mutableListOf()
        set(value) {
            (field as MutableList<Alarm>).clear()
            (field as MutableList<Alarm>).addAll(value)
            notifyDataSetChanged()
        }

    fun updateAlarms(alarms: List<Alarm>) {
        (this.alarms as MutableList<Alarm>).clear()
        (this.alarms as MutableList<Alarm>).addAll(alarms)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            AlarmViewHolder(parent.inflate2(R.layout.item_alarm, false), onClickListener)

    // Each rebind also replaces the switch listener installed in AlarmViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        alarms[position].apply {
            holder.itemView.alarmTime.text = timeString
            holder.itemView.alarmRingTone.text = ringToneName
            holder.itemView.alarmSwitch.bindSwitch(isSwitchedOn, position)

        }
    }

    override fun getItemCount() = alarms.size

    inner class AlarmViewHolder(itemView: View, onClickListener: (Alarm) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { onClickListener(alarms[layoutPosition]) }
            itemView.alarmSwitch.setOnCheckedChangeListener { _, isChecked -> onCheckedChangeListener(alarms[layoutPosition], isChecked) }
            itemView.setOnLongClickListener {
                onLongClickListener(alarms[layoutPosition])
            }
        }
    }

    // The listener is removed first so that setting isChecked on a recycled row does not report a
    // toggle for the alarm it showed before; the new listener captures the position from bind
    // time.
    private fun Switch.bindSwitch(switchedOn: Boolean, position: Int) {
        setOnCheckedChangeListener(null)
        isChecked = switchedOn
        setOnCheckedChangeListener { _, isChecked -> onCheckedChangeListener(alarms[position], isChecked) }
    }

}
