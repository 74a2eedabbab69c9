/*
 * Holds a user's account data mapped from JSON keys through Gson's SerializedName annotations,
 * including balances, vouchers, course lists, coupons and event tickets. Every parameter has a
 * default, so Kotlin also generates a no-argument constructor, and a key missing from the JSON
 * leaves its empty, zero or false value.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so a parsed Profile can be changed in place, and data-class equality
 * and copy cover all the listed properties. A new Profile starts with accountType set to PAYTREN.
 */
data class Profile(
    @SerializedName("account_type")
    var accountType: Int = PAYTREN,
    @SerializedName("avatar_url")
    var avatarUrl: String = "",
    @SerializedName("club_membership_count")
    var clubMembershipCount: Int = 0,
    @SerializedName("completed_course_count")
    var completedCourseCount: Int = 0,
    @SerializedName("completed_courses")
    var completedCourses: List<Course> = listOf(),
    @SerializedName("coupons")
    var coupons: List<Coupon> = listOf(),
    @SerializedName("deposit_balance")
    var depositBalance: Int = 0,
    @SerializedName("email")
    var email: String = "",
    @SerializedName("enrolled_courses")
    var enrolledCourses: List<Course> = listOf(),
    @SerializedName("event_ticket_count")
    var eventTicketCount: Int = 0,
    @SerializedName("events_ticket")
    var eventsTicket: List<EventTicket> = listOf(),
    @SerializedName("favourite_courses")
    var favouriteCourses: List<Course> = listOf(),
    @SerializedName("name")
    var name: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("put_balance")
    var putBalance: Int = 0,
    @SerializedName("socmed_url")
    var socmedUrl: String = "",
    @SerializedName("total_pac")
    var totalPac: Int = 0,
    @SerializedName("updated_at")
    var updatedAt: String = "",
    @SerializedName("username")
    var username: String = "",
    @SerializedName("uuid")
    var uuid: String = "",
    @SerializedName("voucher_deposit")
    var voucherDeposit: Int = 0,
    @SerializedName("voucher_extra")
    var voucherExtra: Int = 0,
    @SerializedName("voucher_primary")
    var voucherPrimary: Int = 0,
    @SerializedName("voucher_updated")
    var voucherUpdated: Boolean = false,
    @SerializedName("has_password")
    var hasPassword: Boolean = false
) {
    // These are the two account-type codes named for accountType, but nothing here rejects a
    // parsed value outside them.
    companion object {
        const val SOCMED = 1
        const val PAYTREN = 2
    }
}
