/*
 * Opens a slide's link, through the adapter's context, in whatever app handles a VIEW intent.
 */
package app.artist.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;

import com.solvidor.calvavo.model.SlideShow;

public final class SlideClickListener implements View.OnClickListener {
    public final SlideShowAdapter adapter;
    public final SlideShow slide;

    public SlideClickListener(SlideShowAdapter adapter, SlideShow slide) {
        this.adapter = adapter;
        this.slide = slide;
    }

    @Override
    public final void onClick(View view) {
        // A link that URLUtil rejects makes the tap do nothing, so no intent is sent for a
        // malformed value.
        if (URLUtil.isValidUrl(this.slide.getSsLink())) {
            this.adapter.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.slide.getSsLink())));
        }
    }
}
