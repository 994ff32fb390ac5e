/*
 * Shows a searchable list of songs, each row with a formatted title and singer, a compact play
 * count and a cover loaded by Picasso. setSongs replaces the full list and the shown list together
 * and then refreshes the view. Binding and counting read only the shown list. SongFilter matches
 * the query against title or singer, and publishResults swaps in the matches on the UI thread.
 * Clicks go to SongClickListener with the adapter, the holder, the row's position in the shown
 * list and the song.
 */
package app.artist.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.PrefManager
import app.song.callback.OnSongActionListener
import com.solvidor.calvavo.R
import com.solvidor.calvavo.model.CalvavoSong
import com.squareup.picasso.Picasso
import kotlin.math.ln
import kotlin.math.pow

class SongAdapter(
    @JvmField val context: Context,
    showSinger: Boolean,
    @JvmField val songListener: OnSongActionListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private val textFormatter = PrefManager(context)
    /**
     * The list the RecyclerView shows; it equals songs until a filter publishes a narrower result.
     */
    private var filteredSongs: List<CalvavoSong> = ArrayList()
    private var songs: List<CalvavoSong> = ArrayList()
    @JvmField var selectedPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val songHolder = holder as SongHolder
        // position indexes filteredSongs, so the same song can have a different position after a
        // search.
        val song = filteredSongs[position]
        songHolder.titleText.text = textFormatter.format(song.songTitle)
        songHolder.singerText.text = textFormatter.format(song.songSinger)
        val playCount = song.songPlay
        var playText: String

        // Counts from 1000 up are shown scaled with a metric suffix, e.g. "1.5 k"
        if (playCount < 1000) playText = "" + playCount else {
            // This is the same scaling as the home song rows: 45,000 gives a log ratio of about
            // 1.55, so exp is 1 and the text is "45.0 k".
            val exp = (ln(playCount.toDouble()) / ln(1000.0)).toInt()
            playText = String.format("%.1f %c", playCount / 1000.0.pow(exp.toDouble()), "kMGTPE"[exp - 1])
        }
        songHolder.playCountText.text = playText
        val coverUrl = song.songImgLink
        val request = Picasso.get().load(coverUrl)
        request.placeholder(R.drawable.ic_music_note)
        request.fit()
        request.centerCrop()
        request.into(songHolder.cover, null)

        // Reset on every bind, so a recycled row keeps no icon or color from an earlier song.
        songHolder.musicIcon.visibility = View.INVISIBLE
        songHolder.titleText.setTextColor(context.resources.getColor(R.color.normal_text))

        songHolder.itemView.setOnClickListener(SongClickListener(this, songHolder, position, song))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_song, parent, false)
        return SongHolder(v)
    }

    fun setSongs(songs: List<CalvavoSong>) {
        this.songs = songs
        // Both fields end up referring to the same list, so any active search result is dropped
        // until the filter runs again.
        filteredSongs = songs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteredSongs.size
    }

    override fun getFilter(): Filter {
        return SongFilter()
    }

    inner class SongFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val keyword = constraint.toString()
            // Filtering fills this local list on the filter's thread, so the shown list cannot
            // change before publishResults runs.
            val filteredSongs: List<CalvavoSong>
            filteredSongs = if (keyword.isEmpty()) {
                // An empty query restores the full list.
                songs
            } else {
                val matches : MutableList<CalvavoSong> = ArrayList()
                for (song in songs)
                    // A song matches when the query is a case-insensitive substring of its title
                    // or of its singer.
                    if (song.songTitle.contains(keyword, ignoreCase = true) ||
                        song.songSinger.contains(keyword, ignoreCase = true)
                    )
                        matches?.add(song)
                matches
            }

            val filterResults = FilterResults()
            filterResults.values = filteredSongs
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Runs on the UI thread after performFiltering: the matches replace the shown list and
            // every row is redrawn.
            filteredSongs = results.values as ArrayList<CalvavoSong>
            notifyDataSetChanged()
        }
    }

    class SongHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.txt_songTitle)
        val singerText: TextView = itemView.findViewById(R.id.txt_songSinger)
        val playCountText: TextView = itemView.findViewById(R.id.txt_playCount)
        val musicIcon: ImageView = itemView.findViewById(R.id.img_music)
        val cover: ImageView = itemView.findViewById(R.id.img_songCover)
    }
}
