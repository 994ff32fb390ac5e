/*
 * Maps one song category from JSON, with two name fields and the nested songlist array parsed into
 * CalvavoSong objects.
 */
package com.solvidor.calvavo.model

import com.google.gson.annotations.SerializedName

data class SongType(
    @SerializedName("song_type_id")
    var songTypeId: Int,
    @SerializedName("song_type_en")
    var songTypeEn: String,
    @SerializedName("song_type_mm")
    var songTypeMm: String,
    @SerializedName("songlist")
    var songList: List<CalvavoSong>
)
