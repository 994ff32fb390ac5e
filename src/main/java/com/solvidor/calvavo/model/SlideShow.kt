/*
 * Maps one slide-show entry from JSON onto ss-prefixed fields; entries arrive inside Version's
 * slide_show list.
 */
package com.solvidor.calvavo.model

import com.google.gson.annotations.SerializedName

data class SlideShow(
    @SerializedName("slide_show_id")
    var ssId: Int,
    @SerializedName("slide_show_name")
    var ssName: String,
    @SerializedName("slide_show_photo")
    var ssPhoto: String,
    @SerializedName("slide_show_link")
    var ssLink: String
)
