package id.co.dorvefen.api.response

import com.google.gson.annotations.SerializedName
import id.co.dorvefen.model.CourseFilterInfo

/**
 * Data class untuk menangkap model
 * response api untuk filter daftar
 * course
 *
 */
data class CourseFilterResponse(
    @SerializedName("payload")
    val payload: CourseFilterInfo,
    @SerializedName("status")
    val status: String
)
