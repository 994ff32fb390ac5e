/*
 * Maps a response carrying status, token and the slide-show list.
 */
package com.solvidor.calvavo.model

import com.google.gson.annotations.SerializedName

data class Version(
    var status: String,
    var token: String,
    @SerializedName("slide_show")
    var slideShowList: List<SlideShow>
)
