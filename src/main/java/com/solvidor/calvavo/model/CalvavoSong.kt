/*
 * Maps one song's JSON record onto Kotlin fields through Gson key names.
 */
package com.solvidor.calvavo.model

import com.google.gson.annotations.SerializedName

/**
 * songTypeId is a String here but an Int in SongType, so matching the two needs a conversion.
 */
data class CalvavoSong(
    @SerializedName("song_id")
    var songId: Int,
    @SerializedName("song_title")
    var songTitle: String,
    @SerializedName("song_imglink")
    var songImgLink: String,
    @SerializedName("song_link")
    var songLink: String,
    @SerializedName("song_singer")
    var songSinger: String,
    @SerializedName("song_type_id")
    var songTypeId: String,
    @SerializedName("song_play")
    var songPlay: Int
)
