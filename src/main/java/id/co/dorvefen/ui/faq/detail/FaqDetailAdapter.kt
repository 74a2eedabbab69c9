/*
 * Feeds an expandable list from a list of FAQContent entries, where each entry becomes one group
 * row showing its question and exactly one child row showing its answer rendered from HTML. Each
 * group and child view call inflates a new row from item_category or item_subcategory without
 * reusing convertView. Every id is 0 and hasStableIds reports false.
 */
package id.co.dorvefen.ui.faq.detail

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import id.co.dorvefen.R
import id.co.dorvefen.model.FAQContent

class FaqDetailAdapter(private var faqContents: List<FAQContent>) : BaseExpandableListAdapter() {
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        // childPosition is ignored because each group has only one child.
        return faqContents[groupPosition].question
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Every child shares id 0, which is why hasStableIds returns false.
        return 0
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val faqContent = faqContents[groupPosition]
        val layoutInflater = parent
            .context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val childView = layoutInflater.inflate(R.layout.item_subcategory, null)
        val tvTitle = childView.findViewById<TextView>(R.id.tvTitle)
        val tvCount = childView.findViewById<TextView>(R.id.tvCount)

        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N), so
        // older devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTitle.text = Html.fromHtml(faqContent.answer, Html.FROM_HTML_MODE_COMPACT)
        } else {
            tvTitle.text = Html.fromHtml(faqContent.answer)
        }

        // The reused subcategory layout has a count field that has no meaning for an answer, so it
        // is removed from the layout.
        tvCount.visibility = View.GONE
        return childView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Fixed at one, so getChild and getChildView only need groupPosition.
        return 1
    }

    override fun getGroup(groupPosition: Int): Any {
        return faqContents[groupPosition]
    }

    override fun getGroupCount(): Int {
        return faqContents.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return 0
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val faqContent = faqContents[groupPosition]
        val layoutInflater = parent
            .context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val groupView = layoutInflater.inflate(R.layout.item_category, null)
        val tvTitle = groupView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = faqContent.question
        return groupView

    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Answer rows ignore taps.
        return false
    }


}
