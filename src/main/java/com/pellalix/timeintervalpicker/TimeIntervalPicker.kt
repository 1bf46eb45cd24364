/*
 * Shows a dialog with two snapping lists, one of hours and one of minutes, and keeps hour and
 * minute equal to the value that last came to rest in each list. Builder fills the private fields
 * before the fragment is shown. onCreateView then hands each list's values, wrap flag and starting
 * value to bindNumberList, which wires a NumberAdapter, a LinearSnapHelper and a scroll listener
 * together. Pressing OK runs every registered listener before the dialog closes, so listeners can
 * still read hour, minute or timeStampInMillis.
 */
package com.pellalix.timeintervalpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.pellalix.timeintervalpicker.databinding.ItemNumberPickerBinding
import com.pellalix.timeintervalpicker.databinding.TimeIntervalPickerDialogBinding

/**
 * Dialog that picks a time interval as hours and minutes from two scrolling number lists. The
 * number in the middle row of each list is the chosen one.
 */
class TimeIntervalPicker : DialogFragment() {

    private var titleText = ""
    /**
     * The one-element default keeps values[index] valid in bindNumberList even for a picker built
     * without Builder.
     */
    private var hourValues = listOf(0)
    private var minuteValues = listOf(0)
    private var hourListCircular = false
    private var minuteListCircular = false
    /**
     * Kept in the order they were added; the OK button runs all of them, each with the clicked
     * view.
     */
    private val positiveListeners = mutableListOf<View.OnClickListener>()

    /** The chosen hour, updated whenever the hour list comes to rest. */
    var hour = 0
        private set

    /** The chosen minute, updated whenever the minute list comes to rest. */
    var minute = 0
        private set

    /** The chosen interval in milliseconds. */
    val timeStampInMillis: Long
        get() = TimeValue.ofHours(hour).timeStampInMs + TimeValue.ofMinutes(minute).timeStampInMs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which onCreate guarantees.
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog)
    }

    fun addOnPositiveButtonClickListener(listener: View.OnClickListener) {
        positiveListeners.add(listener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = TimeIntervalPickerDialogBinding.inflate(inflater, container, false)
        binding.titleTv.text = titleText
        // The lambda writes back into hour. bindNumberList calls it once at once, which normalises
        // the start value, and again after every scroll settles.
        bindNumberList(binding.hourNumberPicker, hourValues, hourListCircular, hour, R.string.text_time_format_hour) { hour = it }
        bindNumberList(binding.minuteNumberPicker, minuteValues, minuteListCircular, minute, R.string.text_time_format_minute) { minute = it }
        // Listeners run before dismiss, while the values they read are still those the lists
        // settled on.
        binding.okButton.setOnClickListener { view ->
            positiveListeners.forEach { it.onClick(view) }
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        return binding.root
    }

    private fun bindNumberList(list: RecyclerView, values: List<Int>, circular: Boolean, selected: Int, format: Int, onSelected: (Int) -> Unit) {
        val adapter = NumberAdapter(values, circular, getString(format))
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        // One empty row above and below lets the first and last numbers reach the middle row.
        val rowHeight = resources.getDimensionPixelSize(R.dimen.height_item_number_picker)
        list.setPadding(0, rowHeight, 0, rowHeight)
        list.clipToPadding = false
        // A start value missing from the list gives indexOf -1, clamped to 0. For example, hour 7
        // with hours step 2 (0, 2, ... 22) selects 0, and onSelected then stores 0 in hour.
        val index = values.indexOf(selected).coerceAtLeast(0)
        onSelected(values[index])
        // Offset 0 is measured from the padded top, so the start row sits just under the empty top
        // row, where the snap helper centres it.
        layoutManager.scrollToPositionWithOffset(adapter.firstPositionOf(index), 0)
        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findSnapView gives null when no row is attached, and the last chosen value
                    // then stands.
                    val view = snapHelper.findSnapView(layoutManager) ?: return
                    // The adapter position can be far past values.size on a circular list; valueAt
                    // folds it back into the list.
                    onSelected(adapter.valueAt(layoutManager.getPosition(view)))
                }
            }
        })
    }

    private class NumberAdapter(val values: List<Int>, val circular: Boolean, val format: String) :
        RecyclerView.Adapter<NumberAdapter.Holder>() {

        class Holder(val binding: ItemNumberPickerBinding) : RecyclerView.ViewHolder(binding.root)

        /** A circular list repeats its values, and starts in the middle of its rows. */
        fun firstPositionOf(index: Int): Int =
            if (circular) (Int.MAX_VALUE / 2) - (Int.MAX_VALUE / 2) % values.size + index else index

        /**
         * The position is taken modulo the size, which is what makes a circular list repeat. For
         * 12 values, firstPositionOf(3) is 1073741823 - (1073741823 % 12) + 3 = 1073741820 + 3 =
         * 1073741823, and valueAt of that is values[1073741823 % 12] = values[3].
         */
        fun valueAt(position: Int): Int = values[position % values.size]

        /**
         * Int.MAX_VALUE rows, entered near the middle, leave about a billion rows to scroll either
         * way.
         */
        override fun getItemCount(): Int = if (circular) Int.MAX_VALUE else values.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ItemNumberPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // The resource string is used as a format pattern and gets the row's number as its one
            // argument.
            holder.binding.textView.text = String.format(format, valueAt(position))
        }
    }

    class Builder {
        private var titleText = ""
        private var intervalBetweenHours = 1
        private var intervalBetweenMinutes = 1
        private var hour = 0
        private var minute = 0
        private var hourListCircular = false
        private var minuteListCircular = false

        fun setTitleText(titleText: String) = apply { this.titleText = titleText }
        fun setIntervalBetweenHours(interval: Int) = apply { intervalBetweenHours = interval }
        fun setIntervalBetweenMinutes(interval: Int) = apply { intervalBetweenMinutes = interval }
        fun setHour(hour: Int) = apply { this.hour = hour }
        fun setMinute(minute: Int) = apply { this.minute = minute }
        fun setHourListCircular(circular: Boolean) = apply { hourListCircular = circular }
        fun setMinuteListCircular(circular: Boolean) = apply { minuteListCircular = circular }

        fun build(): TimeIntervalPicker {
            val picker = TimeIntervalPicker()
            picker.titleText = titleText
            // step needs a positive interval, or Kotlin throws IllegalArgumentException. A step of
            // 5 gives hours 0, 5, 10, 15, 20.
            picker.hourValues = (0 until 24 step intervalBetweenHours).toList()
            picker.minuteValues = (0 until 60 step intervalBetweenMinutes).toList()
            picker.hourListCircular = hourListCircular
            picker.minuteListCircular = minuteListCircular
            // Stored as given, even if the list lacks it; bindNumberList replaces a missing value
            // with the list's first one.
            picker.hour = hour
            picker.minute = minute
            return picker
        }
    }
}
