/*
 * Feeds a list of slides to an image slider: each slide shows its name and a photo loaded with
 * Picasso, and a tap goes through SlideClickListener. The constructor throws on a null context or
 * list. Binding reads the list by index, so the list must have an entry for every position up to
 * the count that a() reports.
 */
package app.artist.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.calvavo.R;
import com.solvidor.calvavo.model.SlideShow;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import u.p.c.g;

public final class SlideShowAdapter extends e.e.a.h {
    public final Context context;
    public final List<SlideShow> slideShows;

    /**
     * Holds the image and caption views, looked up once from the inflated item layout.
     */
    public static final class SlideViewHolder extends e.e.a.h.a {
        public ImageView image;
        public TextView title;

        public SlideViewHolder(View view) {
            super(view);
            View imageView = view.findViewById(R.id.iv_auto_image_slider);
            g.a(imageView, "itemView.findViewById(R.id.iv_auto_image_slider)");
            this.image = (ImageView) imageView;
            View titleView = view.findViewById(R.id.tv_auto_image_slider);
            g.a(titleView, "itemView.findViewById(R.id.tv_auto_image_slider)");
            this.title = (TextView) titleView;
        }
    }

    @Override
    public int a() {
        return this.slideShows.size();
    }

    public SlideShowAdapter(Context c, List<SlideShow> lS) {
        if (c == null) {
            g.a("context");
            throw null;
        }
        if (lS == null) {
            g.a("slideShowList");
            throw null;
        }
        this.context = c;
        this.slideShows = lS;
    }

    @Override
    public e.e.a.h.a a(ViewGroup parent) {
        return new SlideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, parent, false));
    }

    @Override
    public void a(e.e.a.h.a viewHolder, int i) {
        if (viewHolder == null) {
            g.a("viewHolder");
            throw null;
        }
        SlideViewHolder holder = (SlideViewHolder) viewHolder;
        SlideShow slideShow = this.slideShows.get(i);
        holder.title.setText(slideShow.getSsName());
        // The URL is a base from a system property with a built-in default, then a fixed path and
        // the slide's photo file name. The placeholder colour shows until loading ends, and fit
        // with centerCrop scales the image to fill the view.
        RequestCreator request = Picasso.get().load(System.getProperty("calvavo.media", "https://media.example") + "/android_apps/public/calvavo_images/" + slideShow.getSsPhoto());
        request.placeholder(R.color.cover_bg);
        request.fit();
        request.centerCrop();
        request.into(holder.image, null);
        holder.a.setOnClickListener(new SlideClickListener(this, slideShow));
    }
}
