/*
 * Gson maps the login options JSON: a list of available methods plus reset-password and
 * registration flags.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class LoginSettings(
    @SerializedName("available_login_method")
    val availableLoginMethod: List<AvailableLoginMethod>,

    @SerializedName("allow_reset_password")
    val allowResetPassword: Boolean,

    @SerializedName("allow_register")
    val allowRegister: Boolean
) {


}
