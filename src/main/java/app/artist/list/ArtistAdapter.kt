/*
 * Shows a list of artists in a RecyclerView, each row with a formatted name and a photo loaded by
 * Picasso, and narrows that list with a name search. The full list is held in artists and the
 * shown list in filteredArtists, and binding and item count read only the shown list. Callers set
 * artists directly. getFilter builds an ArtistFilter whose results replace filteredArtists on the
 * UI thread before a full refresh. The layoutType given at construction picks one row layout for
 * the whole adapter.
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
import com.solvidor.calvavo.R
import com.solvidor.calvavo.model.Artist
import com.squareup.picasso.Picasso
import androidx.fragment.app.FragmentActivity

class ArtistAdapter(val activity: FragmentActivity, val context: Context, private val layoutType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private val textFormatter = PrefManager(context)
    @JvmField var filteredArtists: List<Artist> = ArrayList()
    @JvmField var artists : List<Artist> = ArrayList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val artistHolder = holder as ArtistHolder
        // Positions index the filtered list, so after a search position 0 is the first match, not
        // the first artist.
        val artist = filteredArtists[position]
        artistHolder.titleText.text = textFormatter.format(artist.artist_name)
        val request =
            Picasso.get().load(artist.artist_photo)
        request.placeholder(R.drawable.ic_artists_placeholder)
        request.fit()
        request.centerCrop()
        request.into(artistHolder.photo, null)
        // A new listener is set on every bind so that a reused row points at the artist it now
        // shows.
        artistHolder.itemView.setOnClickListener(ArtistClickListener(this, artistHolder, artist))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 0 picks the horizontal row layout, and any other value picks the vertical one.
        if (layoutType == 0) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_artist_horizontal, parent, false)
            return ArtistHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_artist_vertical, parent, false)
            return ArtistHolder(v)
        }
    }

    /**
     * Only swaps the shown list: it neither touches artists nor calls notifyDataSetChanged, so the
     * view changes on its next refresh.
     */
    fun setFilteredArtists(filtered: List<Artist>) {
        filteredArtists = filtered
    }

    override fun getItemCount(): Int {
        return filteredArtists.size
    }

    override fun getFilter(): Filter {
        return ArtistFilter()
    }

    inner class ArtistFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            val keyword = constraint.toString()
            // Filled here, on the filter's own thread; only publishResults shows it.
            val filteredArtists: List<Artist>
            // An empty query shows the full artists list itself, not a copy of it.
            if (keyword.isEmpty()) {
                filteredArtists = artists
            } else {
                val matches : MutableList<Artist> = ArrayList()

                for (artist in artists) {
                    // The test is a case-insensitive substring match on the name only.
                    if (artist.artist_name.contains(keyword, ignoreCase = true)) {
                        matches?.add(artist)
                    }
                }
                filteredArtists = matches
            }


            val filterResults = FilterResults()
            filterResults.values = filteredArtists
            return filterResults
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // Runs on the UI thread, and the cast expects the list that performFiltering stored in
            // values.
            filteredArtists = results.values as ArrayList<Artist>
            notifyDataSetChanged()
        }
    }

    class ArtistHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.txt_artistName)
        val photo: ImageView = itemView.findViewById(R.id.img_artistPhoto)
    }
}
