/*
 * Runs a three-page onboarding pager with a row of dot indicators, a skip control and a next
 * control, and ends by saving that the first launch is done and opening HomeActivity. The layouts
 * array drives everything: SliderPagerAdapter inflates one page per entry, addBottomDots draws one
 * dot per entry, and NavClickListener compares the next index against its size to decide between
 * paging and leaving. Selecting a page rebuilds the dots and hides the skip control on the first
 * page. Pressing back leaves the intro and starts LanguageActivity.
 */
package com.solvidor.calvavo.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solvidor.calvavo.R
import app.permission.PrefManager

class IntroSliderActivity : AppCompatActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var dotsLayout: LinearLayout
    private lateinit var txtSkip: TextView
    private lateinit var imgNext: ImageView

    /**
     * Starts empty and is rebuilt with one dot view per slide on every call to addBottomDots.
     */
    private var dots: Array<TextView?> = arrayOf()

    /**
     * Slide layout resource IDs; their order is the page order and their count is the page count.
     */
    private lateinit var layouts: IntArray

    private lateinit var adapter: SliderPagerAdapter

    private lateinit var prefManager: PrefManager

    /**
     * Only onPageSelected reacts; scrolling and scroll-state changes are ignored.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Rebuilds the whole indicator row with the selected page highlighted.
            refreshDots(this@IntroSliderActivity,position)

            // the skip button is hidden on the first slide
            if (position==0) {
                txtSkip.visibility = View.INVISIBLE
            } else {
                txtSkip.visibility = View.VISIBLE
            }

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_intro_slider)

        viewPager = findViewById(R.id.view_pager)
        dotsLayout = findViewById(R.id.layoutDots)
        txtSkip = findViewById(R.id.txt_skip)
        imgNext = findViewById(R.id.img_next)

        // Must be assigned before addBottomDots and the adapter are used, since both read it and
        // an unset lateinit throws.
        layouts = intArrayOf(R.layout.intro_slide1, R.layout.intro_slide2, R.layout.intro_slide3)

        // The page listener is only attached below, so the dots for page 0 are drawn here.
        addBottomDots(0)

        // The transparent status bar is applied only on API 21 and above, where these window calls
        // are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        adapter = SliderPagerAdapter()

        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener( pageChangeListener)

        // Type 0 skips straight to home, and type 1 advances one page or finishes on the last one.
        txtSkip.setOnClickListener (NavClickListener(0,this))

        imgNext.setOnClickListener(NavClickListener(1,this))

    }

    /**
     * Saves the first-launch flag as false, opens HomeActivity and finishes the intro so it leaves
     * the back stack.
     */
    private fun openHomeAndSavePref(activity: IntroSliderActivity) {
        prefManager = PrefManager(activity)
        prefManager.setIsFirstTimeLaunch(false)
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
    }

    /**
     * Holds the activity and picks its action from type; any value other than 0 or 1 throws when
     * clicked.
     */
    class NavClickListener(private val type : Int, private val activity: IntroSliderActivity) : View.OnClickListener {
        override fun onClick(v: View?) {

            when(type) {
                0 -> {
                    activity.openHomeAndSavePref(activity)
                }
                1 -> {
                    // check if its last item, save preference and
                    // redirect to home screen
                    val current = activity.viewPager.currentItem + 1
                    if (current < activity.getLayouts().size) {
                        // move to next screen
                        activity.viewPager.currentItem = current
                    } else {
                        activity.openHomeAndSavePref(activity)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    private fun refreshDots(activity: IntroSliderActivity, current: Int) {
        activity.addBottomDots(current)
    }

    private fun getLayouts() = layouts

    /**
     * Discards and recreates every dot, giving all of them the inactive color for currentPage and
     * then switching the current one to the active color. Both color arrays are indexed by page,
     * so each needs at least one entry per slide.
     */
    private fun addBottomDots(currentPage: Int) {
        dots = arrayOfNulls(layouts.size)

        val colorsActive = resources.getIntArray(R.array.array_dot_active)
        val colorsInactive = resources.getIntArray(R.array.array_dot_inactive)

        // Clears the previous dots so that repeated calls do not append extra ones.
        dotsLayout.removeAllViews()
        for (i in dots.indices) {
            dots[i] = TextView(this)
            // Each dot is a text view showing a bullet character produced from an HTML entity.
            dots[i]!!.text = Html.fromHtml("&#8226;")
            dots[i]!!.textSize = 35f
            dots[i]!!.setTextColor(colorsInactive[currentPage])
            dotsLayout.addView(dots[i])
        }

        // Guards the index so that an empty layouts array draws nothing.
        if (dots.isNotEmpty()) {
            dots[currentPage]!!.setTextColor(colorsActive[currentPage])
        }
    }

    /**
     * After the default handling finishes this activity, LanguageActivity is started.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        startActivity(Intent(this, LanguageActivity::class.java))
    }

    /**
     * An inner class so that it can read the activity's layouts. Each page's object is its
     * inflated View, which isViewFromObject matches by identity and destroyItem removes from the
     * container.
     */
    inner class SliderPagerAdapter : PagerAdapter() {

        private lateinit var layoutInflater: LayoutInflater

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            layoutInflater = (getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater
            // The view is inflated with attachToRoot false and then added explicitly, because
            // instantiateItem must both add the view and return it.
            val view = layoutInflater.inflate(getLayouts()[position], container, false)
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any) = view === `object`

        override fun getCount() = getLayouts().size

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val view = `object` as View
            container.removeView(view)
        }

    }
}
