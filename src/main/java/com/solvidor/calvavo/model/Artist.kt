/*
 * Groups an artist's id, name and photo with that artist's songs.
 */
package com.solvidor.calvavo.model

data class Artist (
    var artist_id: Int,
    var artist_name: String,
    var artist_photo: String,
    var songlist: List<CalvavoSong>
)
