/*
 * Shows a full-screen filter dialog with two ranges, price and PAC, each edited through a pair of
 * text fields and a RangeSeekBar kept in step. newInstance stores four starting values as
 * arguments, and onViewCreated wires the price inputs, then the PAC inputs, and the close, filter
 * and reset actions. Each text watcher strips its field to digits, clamps the number to the range
 * ceiling, rewrites the field and records that text in a current* field, then moves both seek bar
 * thumbs. Seek bar moves write numbers back into the fields, which re-enter the watchers. Filter
 * passes the four values to filterListener as strings and dismisses.
 */
package id.co.dorvefen.coursefilter

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.innovattic.rangeseekbar.RangeSeekBar

import id.co.dorvefen.R
import id.co.dorvefen.util.Helper
import kotlinx.android.synthetic.main.dialog_course_filter.*

class CourseFilterDialog : DialogFragment() {
    // Used as the fragment tag in showDialog.
    private val tag = " CourseFilterDialog"
    // Ceiling for the price seek bar and the value every larger typed price is clamped to;
    // updateInputs also writes it into the max price field.
    private val maxPrice = 200000
    private val maxPac = 100
    // Value updateInputs writes into the min price field; like minPac it is never changed.
    private var minPrice = 0
    private var minPac = 0
    // Last text the min price watcher wrote into its field. The watcher compares incoming text
    // against it to skip its own rewrites, and the max price watcher parses it to place the min
    // thumb.
    private var currentMinPrice = "Rp0"
    // Starts at the default ceiling, so until the max price watcher first runs, the min price
    // watcher places the max thumb at this value.
    private var currentMaxPrice = "Rp200.000"
    // Digit-only counterparts of the price values; the PAC watchers parse them directly with
    // Integer.valueOf, with no characters to strip.
    private var currentMinPAC = "0"
    private var currentMaxPAC = "100"
    // Receives the chosen range when Filter is tapped; it must be set before that tap.
    var filterListener: FilterListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout supplies the synthetic views (rsbPrice, etMinPrice and the others)
        // that onViewCreated and the setup methods use.
        return inflater.inflate(R.layout.dialog_course_filter, container, false)
    }

    // Connects the price fields and the price seek bar in both directions, then loads the starting
    // prices from the arguments. The watchers are attached before the starting text is set, so
    // those argument values get the same digit filtering, clamping and formatting as typed input.
    private fun setupPriceInputs() {
        rsbPrice.setMax(maxPrice)
        etMinPrice.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The text equals currentMinPrice right after the watcher's own setText, so this
                // check also keeps the rewritten text from being processed again.
                if (charSequence.toString() != currentMinPrice) {
                    // detach while rewriting the text so this watcher is not triggered again
                    etMinPrice.removeTextChangedListener(this)
                    // keep only the digits, which drops the currency prefix and thousands separators
                    var cleanString = charSequence.toString().replace("\\D".toRegex(), "")
                    var integerParsed: Int
                    when {
                        // Clearing the field does not leave it blank. It becomes the formatted
                        // form of 0, and the min thumb goes to 0.
                        cleanString.isEmpty() -> {
                            integerParsed = 0
                            currentMinPrice = Helper.formatPrice(integerParsed)
                            etMinPrice.setText(currentMinPrice)
                            // Puts the cursor at the end, since setText would otherwise leave it
                            // at the start of the rewritten text.
                            etMinPrice.setSelection(currentMinPrice.length)
                        }
                        // Input above maxPrice is clamped rather than rejected, e.g. typing 250000
                        // turns the field into the formatted form of 200000; so is a number too
                        // long for an Int.
                        cleanString.isNotEmpty() && (cleanString.toIntOrNull() ?: Int.MAX_VALUE) <= maxPrice -> {
                            integerParsed = Integer.valueOf(cleanString)
                            currentMinPrice = Helper.formatPrice(integerParsed)
                            etMinPrice.setText(currentMinPrice)
                            etMinPrice.setSelection(currentMinPrice.length)
                        }
                        cleanString.isNotEmpty() && (cleanString.toIntOrNull() ?: Int.MAX_VALUE) > maxPrice -> {
                            integerParsed = maxPrice
                            currentMinPrice = Helper.formatPrice(integerParsed)
                            etMinPrice.setText(currentMinPrice)
                            etMinPrice.setSelection(currentMinPrice.length)
                        }
                        else -> {
                            integerParsed = 0
                        }
                    }
                    // The watched field sets the min thumb. The max thumb is re-pinned to the
                    // stored max after the characters R, p and dot are removed. For example,
                    // typing 15000 sets the min thumb to 15000 and leaves the max thumb at its
                    // stored value.
                    rsbPrice.setMinThumbValue(integerParsed)
                    rsbPrice.setMaxThumbValue(Integer.valueOf(currentMaxPrice.replace("[Rp.]".toRegex(), "")))

                    etMinPrice.addTextChangedListener(this)
                }
            }
        })
        etMaxPrice.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Mirrors the min price watcher. Here the typed value moves the max thumb, and the
                // min thumb is re-pinned from currentMinPrice.
                if (charSequence.toString() != currentMaxPrice) {
                    etMaxPrice.removeTextChangedListener(this)
                    var cleanString = charSequence.toString().replace("\\D".toRegex(), "")
                    var integerParsed: Int
                    when {
                        cleanString.isEmpty() -> {
                            integerParsed = 0
                            currentMaxPrice = Helper.formatPrice(integerParsed)
                            etMaxPrice.setText(currentMaxPrice)
                            etMaxPrice.setSelection(currentMaxPrice.length)
                        }
                        cleanString.isNotEmpty() && (cleanString.toIntOrNull() ?: Int.MAX_VALUE) <= maxPrice -> {
                            integerParsed = Integer.valueOf(cleanString)
                            currentMaxPrice = Helper.formatPrice(integerParsed)
                            etMaxPrice.setText(currentMaxPrice)
                            etMaxPrice.setSelection(currentMaxPrice.length)
                        }
                        cleanString.isNotEmpty() && (cleanString.toIntOrNull() ?: Int.MAX_VALUE) > maxPrice -> {
                            integerParsed = maxPrice
                            currentMaxPrice = Helper.formatPrice(integerParsed)
                            etMaxPrice.setText(currentMaxPrice)
                            etMaxPrice.setSelection(currentMaxPrice.length)
                        }
                        else -> {
                            integerParsed = 0
                        }
                    }
                    rsbPrice.setMinThumbValue(Integer.valueOf(currentMinPrice.replace("[Rp.]".toRegex(), "")))
                    rsbPrice.setMaxThumbValue(integerParsed)
                    etMaxPrice.addTextChangedListener(this)
                }
            }
        })
        // Dragging writes plain digits, for example 30000 and 80000, into both fields. Each
        // differs from the stored formatted text, so both watchers run, reformat the fields and
        // set the thumbs to the same numbers.
        rsbPrice.setSeekBarChangeListener(object : RangeSeekBar.SeekBarChangeListener {
            override fun onValueChanged(min: Int, max: Int) {
                etMinPrice.setText(min.toString())
                etMaxPrice.setText(max.toString())
            }

            override fun onStartedSeeking() {
            }

            override fun onStoppedSeeking() {
            }
        })
        // When this runs, the max field is not yet loaded, so the min watcher pins the max thumb
        // to currentMaxPrice's default until the next line sets the max.
        etMinPrice.setText(arguments!!.getString(ARG_MIN_PRICE))
        etMaxPrice.setText(arguments!!.getString(ARG_MAX_PRICE))
    }

    // Same wiring as the prices for the PAC range, without currency formatting. The fields hold
    // plain integers from 0 to maxPac.
    private fun setupPacInputs() {
        rsbPAC.setMax(maxPac)
        rsbPAC.setSeekBarChangeListener(object : RangeSeekBar.SeekBarChangeListener {
            override fun onValueChanged(min: Int, max: Int) {
                etMinPAC.setText(min.toString())
                etMaxPAC.setText(max.toString())
            }

            override fun onStartedSeeking() {
            }

            override fun onStoppedSeeking() {
            }
        })
        etMinPAC.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Acts only on text that differs from what this watcher last wrote, which skips
                // the watcher's own setText calls.
                if (charSequence.toString() != currentMinPAC) {
                    etMinPAC.removeTextChangedListener(this)
                    val input = charSequence.toString().replace("\\D".toRegex(), "")
                    when {
                        // An empty min field resets to minPac, which is 0.
                        input.isEmpty() -> {
                            currentMinPAC = minPac.toString()
                            etMinPAC.setText(currentMinPAC)
                            etMinPAC.setSelection(currentMinPAC.length)
                        }
                        input.isNotEmpty() && (input.toIntOrNull() ?: Int.MAX_VALUE) <= maxPac -> {
                            // Parsing and re-printing the digits drops leading zeros. For example,
                            // 007 becomes 7.
                            currentMinPAC = Integer.valueOf(input).toString()
                            etMinPAC.setText(currentMinPAC)
                            etMinPAC.setSelection(currentMinPAC.length)
                        }
                        // Values over maxPac, or too long for an Int, become maxPac. For example,
                        // 150 becomes 100.
                        input.isNotEmpty() && (input.toIntOrNull() ?: Int.MAX_VALUE) > maxPac -> {
                            currentMinPAC = maxPac.toString()
                            etMinPAC.setText(currentMinPAC)
                            etMinPAC.setSelection(currentMinPAC.length)
                        }
                    }
                    rsbPAC.setMinThumbValue(Integer.valueOf(currentMinPAC))
                    rsbPAC.setMaxThumbValue(Integer.valueOf(currentMaxPAC))

                    etMinPAC.addTextChangedListener(this)
                }
            }
        })
        etMaxPAC.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (charSequence.toString() != currentMaxPAC) {
                    etMaxPAC.removeTextChangedListener(this)
                    val input = charSequence.toString().replace("\\D".toRegex(), "")
                    when {
                        input.isEmpty() -> {
                            // An empty max field also resets to minPac, so clearing it leaves 0
                            // and moves the max thumb to 0.
                            currentMaxPAC = minPac.toString()
                            etMaxPAC.setText(currentMaxPAC)
                            etMaxPAC.setSelection(currentMaxPAC.length)
                        }
                        input.isNotEmpty() && (input.toIntOrNull() ?: Int.MAX_VALUE) <= maxPac -> {
                            currentMaxPAC = Integer.valueOf(input).toString()
                            etMaxPAC.setText(currentMaxPAC)
                            etMaxPAC.setSelection(currentMaxPAC.length)
                        }
                        input.isNotEmpty() && (input.toIntOrNull() ?: Int.MAX_VALUE) > maxPac -> {
                            currentMaxPAC = maxPac.toString()
                            etMaxPAC.setText(currentMaxPAC)
                            etMaxPAC.setSelection(currentMaxPAC.length)
                        }
                    }
                    rsbPAC.setMinThumbValue(Integer.valueOf(currentMinPAC))
                    rsbPAC.setMaxThumbValue(Integer.valueOf(currentMaxPAC))

                    etMaxPAC.addTextChangedListener(this)
                }
            }
        })

        // Argument values pass through the watchers, so a starting value such as 250 shows as 100.
        etMinPAC.setText(arguments!!.getString(ARG_MIN_PAC))
        etMaxPAC.setText(arguments!!.getString(ARG_MAX_PAC))
    }

    // Builds a title-less dialog window with a transparent background, stretched to match the
    // screen in both directions. Tapping outside the content cancels it.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        val relativeLayout = RelativeLayout(activity)
        relativeLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(relativeLayout)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets up the price inputs before the PAC inputs. The two ranges share no state, so this
        // order only decides which fields are loaded first.
        setupPriceInputs()
        setupPacInputs()

        ivClose.setOnClickListener {
            closeDialog()
        }

        btnFilter.setOnClickListener {
            // Removes the characters R, p and dot so the listener gets bare digits. For example, a
            // field showing Rp150.000 is sent as 150000. These locals shadow the minPrice field.
            val minPrice = etMinPrice.text.toString().replace("[Rp.]".toRegex(), "")
            val maxPrice = etMaxPrice.text.toString().replace("[Rp.]".toRegex(), "")
            // The PAC texts are sent unchanged because their watchers already keep them
            // digit-only.
            filterListener!!.onFilterApplied(
                minPrice,
                maxPrice,
                etMinPAC.text.toString(),
                etMaxPAC.text.toString()
            )
            closeDialog()
        }

        tvReset.setOnClickListener {
            // Reset writes 0, 200000, 0 and 100 as plain numbers. The watchers then reformat the
            // price fields and move both seek bars back to the full ranges.
            updateInputs()
        }
    }

    private fun updateInputs() {
        etMinPrice.setText(minPrice.toString())
        etMaxPrice.setText(maxPrice.toString())

        etMinPAC.setText(minPac.toString())
        etMaxPAC.setText(maxPac.toString())
    }

    // Adds the dialog to the given FragmentManager under the tag field.
    fun showDialog(fragmentManager: FragmentManager) = super.show(fragmentManager, tag)

    private fun closeDialog() = super.dismiss()

    interface FilterListener {
        // All four values arrive as digit strings, with prices already stripped of their
        // formatting characters.
        fun onFilterApplied(minPrice: String, maxPrice: String, minPac: String, maxPac: String)
    }

    companion object {
        private const val ARG_MIN_PRICE = "min_price"
        private const val ARG_MAX_PRICE = "max_price"
        private const val ARG_MIN_PAC = "min_pac"
        private const val ARG_MAX_PAC = "max_pac"

        /**
         * Packs the four starting values into the fragment's arguments, where they survive
         * re-creation and are read back when the setup methods load the fields.
         */
        fun newInstance(
            minPrice: String,
            maxPrice: String,
            minPac: String,
            maxPac: String
        ): CourseFilterDialog {
            val args = Bundle()
            args.putString(ARG_MIN_PRICE, minPrice)
            args.putString(ARG_MAX_PRICE, maxPrice)
            args.putString(ARG_MIN_PAC, minPac)
            args.putString(ARG_MAX_PAC, maxPac)
            val fragment = CourseFilterDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
