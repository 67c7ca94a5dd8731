/*
 * Holds both header rows and unit rows. Header rows only get setTitle, while bindUnit builds a
 * unit's title and description and tints the row by status. Clicking a unit row toggles ignore
 * mode on the bound unit.
 */
package com.velvovik.testsuit

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvovik.mediation.MediationUnit

class UnitViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

    /**
     * Stays null on header rows, so clicks on them do nothing.
     */
    private var unit: MediationUnit? = null
    private val titleView: TextView = view.findViewById(R.id.content)
    /**
     * Both fields are non-null, so every layout inflated for this holder, headers included, must
     * contain these ids.
     */
    private val descriptionView: TextView = view.findViewById(R.id.description)

    init {
        view.setOnClickListener(this)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun bindUnit(data: List<MediationUnit>, index: Int) {
        val unit = data[index]
        this.unit = unit
        itemView.setBackgroundColor(getStatusColor())
        // Numbering starts at 1 within each section, so index 0 shows as "1. ".
        val title = StringBuilder().append(index + 1).append(". ")
            .append(unit.networkInfo.identifier)

        if (unit.status.isNotEmpty())
            title.append(" ").append(unit.status)
        title.append(" - ")
        // Any other priceAccuracy gets no label, only the number.
        when(unit.priceAccuracy) {
            0 ->  title.append("Floor:$")
            1 -> title.append("Bid:$")
        }
        // Uses the default locale, so 1.5 prints as "1.5000" or "1,5000".
        title.append(String.format("%.4f", unit.cpm))
        titleView.text = title.toString()

        val description = StringBuilder()
        // The unit's network is shown only when it differs from networkInfo.net.
        if (unit.networkInfo.net != unit.network) {
            description.append(unit.network).append(" - ")
        }
        description.append('v').append(unit.versionInfo)
        if (unit.networkInfo.lvl != 0) {
            description.append(" lvl").append(unit.networkInfo.lvl)
        }
        // Newlines are removed to keep the error on one line; the space is added even when the
        // error is empty.
        description.append(' ').append(unit.error.replace("\n", ""))

        descriptionView.text = description.toString()
    }

    private fun getStatusColor(): Int {
        // Codes null and 1, code 2, and codes 6–8 each return their own color. Any other code gets
        // the cached color only when isAdCached is true, and otherwise falls through to the final
        // color.
        when (unit?.statusCode) {
            null, 1 -> {
                return Color.rgb(179, 229, 255)
            }
            2 -> {
                return Color.rgb(229, 179, 255)
            }
            6, 8, 7 -> {
                return Color.rgb(255, 224, 178)
            }
            else -> {
                if (unit?.isAdCached == true) {
                    return Color.rgb(165, 214, 167)
                }
            }
        }
        return Color.rgb(239, 154, 154)
    }

    override fun onClick(v: View?) {
        unit?.toggleIgnoreMode()
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
