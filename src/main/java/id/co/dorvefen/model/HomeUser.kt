/*
 * Gson maps a user's avatar URL, name, integer deposit balance and the nested bintang_akademia
 * object into this record.
 */
package id.co.dorvefen.model

import com.google.gson.annotations.SerializedName

data class HomeUser(
    @SerializedName("avatar_url")
    val avatarUrl: String,
    @SerializedName("bintang_akademia")
    val bintangAkademia: BintangAkademia,
    @SerializedName("deposit_balance")
    val depositBalance: Int,
    @SerializedName("name")
    val name: String
)
