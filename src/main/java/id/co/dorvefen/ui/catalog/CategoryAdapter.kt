/*
 * Feeds an ExpandableListView from a list of categories: groups come from the list, children from
 * each group's subcategories, and ids from each category's id. Views are inflated fresh on every
 * call and convertView is ignored, so no reused view keeps an old click listener. setCategories
 * only swaps the list, so the caller must call notifyDataSetChanged for the list to redraw.
 */
package id.co.dorvefen.ui.catalog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import id.co.dorvefen.R
import id.co.dorvefen.model.Category

/**
 * Each category is a group whose children are its subcategories with their course counts. Tapping
 * a subcategory, or a category without subcategories, hands it to the click handler.
 */
class CategoryAdapter(
    private var categories: List<Category>,
    private val onCategoryClick: (Category) -> Unit
) : BaseExpandableListAdapter() {

    fun setCategories(categories: List<Category>) {
        this.categories = categories
    }

    /**
     * A null subcategory list counts as empty. Such a category reports zero children, which makes
     * its group row directly clickable in getGroupView.
     */
    private fun subcategories(groupPosition: Int): List<Category> =
        categories[groupPosition].subcategories ?: emptyList()

    override fun getGroupCount(): Int = categories.size

    override fun getChildrenCount(groupPosition: Int): Int = subcategories(groupPosition).size

    override fun getGroup(groupPosition: Int): Any = categories[groupPosition]

    override fun getChild(groupPosition: Int, childPosition: Int): Any = subcategories(groupPosition)[childPosition]

    override fun getGroupId(groupPosition: Int): Long = categories[groupPosition].id.toLong()

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        subcategories(groupPosition)[childPosition].id.toLong()

    /**
     * Ids come from each category's own id rather than its position, which is what lets the list
     * treat them as stable across a setCategories swap.
     */
    override fun hasStableIds(): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val category = categories[groupPosition]
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        view.findViewById<TextView>(R.id.tvTitle)!!.text = category.name
        // A category with subcategories expands; one without opens its own course list.
        if (getChildrenCount(groupPosition) == 0) {
            view.setOnClickListener { onCategoryClick(category) }
        }
        return view
    }

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup
    ): View {
        val subcategory = subcategories(groupPosition)[childPosition]
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subcategory, parent, false)
        view.findViewById<TextView>(R.id.tvTitle)!!.text = subcategory.name
        // The count is shown as bare digits, so 12 becomes "12" with no label.
        view.findViewById<TextView>(R.id.tvCount)!!.text = subcategory.coursesCount.toString()
        view.setOnClickListener { onCategoryClick(subcategory) }
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true
}
