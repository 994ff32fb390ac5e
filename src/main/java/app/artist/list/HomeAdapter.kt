/*
 * Builds a home screen list whose rows are either a banner ad or a titled section holding its own
 * song list. items holds both kinds as Any, and the row type comes from position alone: positions
 * 0 and 2 are banners and must hold AdView objects, while every other position must hold a
 * SongType. Binding a section creates a SongListAdapter for that section's songs. The section's
 * More button opens MoreSongFragment in the container with the section's title and id. Song rows
 * show a formatted title, singer and play count, and they hand clicks to ArtistSongClickListener.
 */
package app.artist.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.PrefManager
import app.song.callback.OnSongActionListener
import com.google.android.gms.ads.AdView
import com.solvidor.calvavo.R
import com.solvidor.calvavo.activity.HomeActivity
import com.solvidor.calvavo.model.SongType
import com.solvidor.calvavo.model.CalvavoSong
import com.squareup.picasso.Picasso
import kotlin.math.ln
import kotlin.math.pow
import androidx.fragment.app.FragmentActivity

class HomeAdapter(
    private val activity: FragmentActivity,
    @JvmField val context: Context,
    @JvmField val songListener: OnSongActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val textFormatter = PrefManager(context)
    /**
     * Entries must match the type that getItemViewType gives their position, or the casts in
     * onBindViewHolder throw ClassCastException.
     */
    var items = ArrayList<Any>()
    /**
     * View type for banner rows; section rows use 0.
     */
    private val sectionViewType = 1


    @JvmField var positionCache = -1
    @JvmField var currentPosition = -1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val sHolder = holder as SongTypeHolder
                val songType = items[position] as SongType
                sHolder.titleText.text = textFormatter.format(songType.songTypeEn)
                // A new inner adapter is made on each bind, so a recycled section row shows the
                // songs of its new SongType; position tells song rows which section they belong
                // to.
                val songListAdapter = SongListAdapter(songType.songList, position)
                sHolder.songsRecycler.adapter = songListAdapter
                sHolder.moreButton.apply {
                    setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view : View){
                            // lock the navigation drawer closed
                            HomeActivity.drawerLayout.setDrawerLockMode(1)
                            // The title comes from the shown text, so the fragment receives the
                            // formatted section name, along with the section id and the "more"
                            // type.
                            val bundle = Bundle()
                            bundle.putString("title", sHolder.titleText.text.toString())
                            bundle.putInt("id", songType.songTypeId)
                            bundle.putString("type", "more")
                            val moreARF = app.fragment.MoreSongFragment()
                            moreARF.arguments = bundle
                            val fragmentManager = activity.supportFragmentManager
                            val transaction = fragmentManager.beginTransaction()
                            transaction.replace(R.id.container, moreARF)
                            // Adding the transaction to the back stack lets Back pop it and return
                            // to this list.
                            transaction.addToBackStack("moresong")
                            transaction.commit()
                        }
                    })
                }
            }
            else -> {
                val bHolder = holder as BannerHolder
                val adView = items[position] as AdView
                val adCardView = bHolder.itemView as ViewGroup
                // The card may still hold an ad from an earlier bind, so it is emptied first.
                if (adCardView.childCount > 0) {
                    adCardView.removeAllViews()
                }
                // A View can have only one parent, and addView throws if the ad is still attached
                // elsewhere, so it is detached first.
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }
                adCardView.addView(adView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_song_type, parent, false)
            SongTypeHolder(view)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.banner_container, parent, false)
            BannerHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions 0 and 2 are fixed banner slots, so with five items the types run 1, 0, 1, 0,
        // 0.
        return if (position == 0 || position == 2) sectionViewType else 0
    }


    class SongTypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText = itemView.findViewById<TextView>(R.id.txt_songType)
        val moreButton = itemView.findViewById<TextView>(R.id.txt_moreSong)
        val songsRecycler: RecyclerView = itemView.findViewById(R.id.recycler_song)

    }

    class BannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SongListAdapter(
        private val songs: List<CalvavoSong>,
        @JvmField val position: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Lets holders of this inner adapter reach the enclosing HomeAdapter.
         */
        @JvmField val homeAdapter = this@HomeAdapter

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val items = LayoutInflater.from(parent.context).inflate(R.layout.item_song, parent, false)
            return SongListItemHolder(items) as RecyclerView.ViewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            val songHolder = holder as SongListItemHolder
            val song = songs[index]
            songHolder.titleText.text = textFormatter.format(song.songTitle)
            songHolder.singerText.text = textFormatter.format(song.songSinger)

            val playCount = song.songPlay
            var playText: String

            // Counts from 1000 up are shown scaled with a metric suffix, e.g. "1.5 k"
            if (playCount < 1000) playText = "" + playCount else {
                // exp is how many whole powers of 1000 fit in the count. For 2,500,000 the log
                // ratio is about 2.13, so exp is 2, the scaled value is 2.5 and the suffix is
                // "kMGTPE"[1], giving "2.5 M".
                val exp = (ln(playCount.toDouble()) / ln(1000.0)).toInt()
                // %.1f rounds, so 1999 prints as "2.0 k", and the decimal mark follows the default
                // locale.
                playText = String.format("%.1f %c", playCount / 1000.0.pow(exp.toDouble()), "kMGTPE"[exp - 1])
            }
            songHolder.playCountText.text = playText
            val coverUrl = song.songImgLink
            val request = Picasso.get().load(coverUrl)
            request.placeholder(R.drawable.ic_music_note)
            request.fit()
            request.centerCrop()
            request.into(songHolder.cover, null)

            // Resets the music icon and title color on every bind, so a reused row keeps no look
            // from the song it showed before.
            songHolder.musicIcon.visibility = View.INVISIBLE
            songHolder.titleText.setTextColor(context.resources.getColor(R.color.normal_text))

            // index is the position inside this section's song list, not inside items.
            songHolder.itemView.setOnClickListener(ArtistSongClickListener(this, songHolder, index, song))
        }

        override fun getItemCount(): Int {
            return songs.size
        }

        inner class SongListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleText: TextView = itemView.findViewById(R.id.txt_songTitle)
            val singerText: TextView = itemView.findViewById(R.id.txt_songSinger)
            val playCountText: TextView = itemView.findViewById(R.id.txt_playCount)
            val musicIcon: ImageView = itemView.findViewById(R.id.img_music)
            val cover: ImageView = itemView.findViewById(R.id.img_songCover)
        }

    }


}
