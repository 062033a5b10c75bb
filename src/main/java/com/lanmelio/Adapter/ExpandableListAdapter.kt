/*
 * Feeds an ExpandableListView. Each header string is one group, and that same string is the key
 * for the group's children in the map. Group rows inflate list_group and put the header text on
 * its root. Child rows inflate list_child and fill a name label and a value label from one Child.
 * Rows may come back as convertView for reuse, so each call sets the text again instead of
 * trusting what the recycled view held.
 */
package com.lanmelio.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.lanmelio.Model.Child
import com.lanmelio.R

/**
 * Tracking groups: one header row per group, and each child row shows the Child's labels beside
 * its values, so that lines joined with "\n\n" on both sides line up.
 */
class ExpandableListAdapter(
    private val context: Context,
    private val headers: List<String>,
    private val children: HashMap<String, List<Child>>
) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int = headers.size

    /**
     * A header with no entry in the map counts as an empty group instead of failing.
     */
    override fun getChildrenCount(groupPosition: Int): Int = children[headers[groupPosition]]?.size ?: 0

    override fun getGroup(groupPosition: Int): Any = headers[groupPosition]

    /**
     * The !! throws for a header without a map entry. Because getChildrenCount reports 0 for such
     * a header, the list never asks for one of its children.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Child =
        children[headers[groupPosition]]!![childPosition]

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

    /**
     * Child ids restart at 0 in each group, so the first child of every group has id 0.
     * hasStableIds returning false tells the list not to rely on them.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()

    override fun hasStableIds(): Boolean = false

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // The cast below assumes that list_group's root view is a TextView. A recycled convertView
        // passed here is always a group row.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_group, parent, false)
        (view as TextView).text = headers[groupPosition]
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_child, parent, false)
        val child = getChild(groupPosition, childPosition)
        view.findViewById<TextView>(R.id.lblListItemName).text = child.name
        view.findViewById<TextView>(R.id.lblListItemValue).text = child.value
        return view
    }
}
