/*
 * Tests the movie and serie screens and the streams bottom sheet. It covers post details, share,
 * related posts, the favourites toggle, seasons and episodes, and demo mode. It also covers the
 * stream actions that start a player or a download app, or offer to install one that is missing.
 * post opens a screen by id and waits until its content view shows. sheet opens a movie, taps play
 * and returns the StreamsBottomSheet tagged with the post id. row lays a list out at a fixed size
 * so that its view holders exist without a real window. Tests that need an outside app register
 * its activity with the shadow package manager, and started reads the intents recorded on the
 * application.
 */
package com.app.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.app.*
import com.app.R
import com.app.screens.*
import com.app.utility.PreferenceManager
import com.app.adapters.StreamsAdapter
import com.app.data_models.*
import com.app.parsers.*
import com.google.android.material.tabs.TabLayout
import com.google.gson.*
import android.content.ComponentName
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The screen reads its post from the "id" extra, and setup drives the activity to resumed.
 */
private fun <T : Activity> open(c: Class<T>, id: Int): T =
    Robolectric.buildActivity(c, Intent(getApplication(), c).putExtra("id", id)).setup().get()

private fun <T : Activity> post(c: Class<T>, id: Int) =
    open(c, id).also { a -> waitUntil { a.v<View>(R.id.content).isShown } }

/** The item view at [i], after laying the list out. */
private fun View.row(i: Int): View = (findViewById(R.id.streams_list) ?: this as RecyclerView).run {
    // An exact 1000×4000 layout binds the rows that fit in that height. For a row outside it,
    // findViewHolderForAdapterPosition returns null and the !! throws.
    measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY)); layout(0, 0, 1000, 4000)
    findViewHolderForAdapterPosition(i)!!.itemView
}

private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
/**
 * createdFromResId gives the resource id the drawable was made from, so icons can be compared with
 * R.drawable values.
 */
private fun Activity.icon() = shadowOf(v<ImageView>(R.id.my_list_icon).drawable).createdFromResId
private fun View.bg() = shadowOf(background).createdFromResId

@RunWith(RobolectricTestRunner::class)
class MovieTest {
    @After fun tearDown() = stopServing()

    @Test
    fun movieScreenShowsPostAndActs() {
        serve()
        // shareText is a format pattern: "See %s" with the title gives "See Night Train".
        PreferenceManager().run { shareText = "See %s"; faselUrl = "http://127.0.0.1:18080" }
        val a = post(MovieActivity::class.java, 101)
        assertEquals("Night Train", a.text(R.id.title))
        waitUntil { a.v<ImageView>(R.id.poster).drawable != null }
        assertEquals("أفلام • 1080p • 2021 • ★7.4", a.text(R.id.meta))
        assertTrue(a.v<View>(R.id.genres).isShown)
        // Tapping the overview expands it to 500 lines.
        a.v<TextView>(R.id.overview).apply { performClick(); assertEquals(500, maxLines) }
        a.v<View>(R.id.share).performClick()
        shadowOf(a).nextStartedActivity.run {
            assertEquals(Intent.ACTION_SEND, action); assertEquals("See Night Train", getStringExtra(Intent.EXTRA_TEXT))
        }
        // Related row 0 is post 102.
        a.v<RecyclerView>(R.id.related_list).row(0).performClick()
        assertEquals(102, shadowOf(a).nextStartedActivity.getIntExtra("id", 0))
        val myList = a.v<View>(R.id.my_list)
        // The first tap adds the post to favourites and shows the close icon. The second tap
        // removes it and shows the plus icon again.
        myList.performClick()
        assertEquals(R.drawable.ic_close, a.icon())
        assertEquals(101, PreferenceManager().getFav()!![0].id)
        myList.performClick()
        assertEquals(R.drawable.ic_plus, a.icon())
        assertTrue(PreferenceManager().getFav()!!.isEmpty())
        // Play and download each open a StreamsBottomSheet tagged "101". The cast throws if no
        // fragment has that tag or it has another type.
        for (b in listOf(R.id.play, R.id.download)) {
            a.v<View>(b).performClick(); shadowOf(a.mainLooper).idle()
            (a as AppCompatActivity).supportFragmentManager.findFragmentByTag("101") as StreamsBottomSheet
        }
    }

    @Test
    fun metaLeavesOutNaAndDash() {
        serve()
        // Post 103's meta line keeps only the category text.
        assertEquals("أفلام", post(MovieActivity::class.java, 103).text(R.id.meta))
    }

    @Test
    fun failedLoadShowsErrorViewThatRetries() {
        // No server is running, so open is used: the content view never shows, only the error
        // view.
        val a = open(MovieActivity::class.java, 101)
        waitUntil { a.v<View>(R.id.error).isShown }
        a.v<View>(R.id.retry_btn).performClick()
        assertTrue(a.isFinishing)
        assertEquals(101, shadowOf(a).nextStartedActivity.getIntExtra("id", 0))
    }

    @Test
    fun serieScreenShowsSeasonsAndEpisodes() {
        serve()
        // Episode 2 of season 1 is marked as played before the screen opens.
        PreferenceManager().setEpisodePlayed("http://127.0.0.1:18080/pages/episode/201/1/2")
        val a = post(SerieActivity::class.java, 201)
        val eps = a.v<RecyclerView>(R.id.episodes_list)
        waitUntil { eps.adapter!!.itemCount == 3 }
        assertEquals("البيت القديم", a.text(R.id.title))
        assertEquals("الموسم 1", a.text(R.id.selected_season_text))
        // Row 0 (episode 1, not played) uses sec_button_bg, and row 1 (episode 2, played) uses
        // button_bg.
        assertEquals(R.drawable.sec_button_bg, eps.row(0).bg())
        assertEquals(R.drawable.button_bg, eps.row(1).bg())
        val tabs = a.v<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(1)!!.select()
        assertTrue(a.v<View>(R.id.related_list).isShown)
        // Play with no episode chosen switches back to tab 0, shows the episodes and toasts
        // select_episode.
        a.v<View>(R.id.play).performClick()
        assertEquals(0, tabs.selectedTabPosition)
        assertTrue(eps.isShown)
        assertEquals(a.getString(R.string.select_episode), ShadowToast.getTextOfLatestToast())
        eps.row(2).performClick(); shadowOf(a.mainLooper).idle()
        val fm = (a as AppCompatActivity).supportFragmentManager
        // Tapping row 2 opens a streams sheet tagged with episode 3's page URL.
        assertTrue(fm.findFragmentByTag("http://127.0.0.1:18080/pages/episode/201/1/3") is StreamsBottomSheet)
        a.v<View>(R.id.season_picker).performClick(); shadowOf(a.mainLooper).idle()
        val picker = (fm.findFragmentByTag("pickerDialog") as ItemPickerFragment).requireView()
        // The current season's row (index 0) has text size 20, and the other row has 18.
        assertEquals(listOf(20f, 18f), (0..1).map { picker.row(it).v<TextView>(R.id.option_text).textSize })
        // Picking season 2 loads its 2 episodes and updates the season label.
        picker.row(1).performClick()
        waitUntil { eps.adapter!!.itemCount == 2 }
        assertEquals("الموسم 2", a.text(R.id.selected_season_text))
    }

    @Test
    fun demoModeHidesVideoControlsAndIgnoresEpisodeTaps() {
        serve()
        // With demo mode on, both screens hide their video controls. Tapping an episode opens no
        // streams sheet.
        PreferenceManager().isDemo = true
        assertFalse(post(MovieActivity::class.java, 101).v<View>(R.id.video_ctrl).isShown)
        val a = post(SerieActivity::class.java, 201)
        assertFalse(a.v<View>(R.id.video_ctrl).isShown)
        val eps = a.v<RecyclerView>(R.id.episodes_list)
        waitUntil { eps.adapter!!.itemCount == 3 }
        eps.row(0).performClick(); shadowOf(a.mainLooper).idle()
        assertTrue((a as AppCompatActivity).supportFragmentManager.fragments.none { it is StreamsBottomSheet })
    }
}

private fun sheet(id: Int): StreamsBottomSheet {
    val a = post(MovieActivity::class.java, id) as AppCompatActivity
    a.v<View>(R.id.play).performClick(); shadowOf(a.mainLooper).idle()
    // The sheet's tag is the post id as text.
    return a.supportFragmentManager.findFragmentByTag("$id") as StreamsBottomSheet
}
/**
 * Waits until the adapter holds at least one stream.
 */
private fun StreamsBottomSheet.loaded() = apply { waitUntil { list().itemCount > 0 } }
private fun StreamsBottomSheet.list() = requireView().v<RecyclerView>(R.id.streams_list).adapter as StreamsAdapter
private fun StreamsBottomSheet.tap(row: Int, id: Int) = requireView().row(row).v<View>(id).performClick()
/**
 * Idling lets the offer sheet's transaction commit. The last AppBottomSheet in the list is then
 * taken as the offer that was just shown.
 */
private fun StreamsBottomSheet.offered(): View {
    shadowOf(mainLooper()).idle()
    return requireActivity().supportFragmentManager.fragments.last { it is AppBottomSheet }.requireView()
}
private fun mainLooper() = android.os.Looper.getMainLooper()
/**
 * Registering the component lets the package manager resolve intents aimed at it, so the started
 * intent is recorded with that component.
 */
private fun install(pkg: String, cls: String) =
    shadowOf(getApplication().packageManager).addActivityIfNotPresent(ComponentName(pkg, cls))
private fun started() = shadowOf(getApplication()).nextStartedActivity
/**
 * The "link" extra holds the Embed as JSON.
 */
private fun embed(i: Intent) = Gson().fromJson(i.getStringExtra("link"), Embed::class.java)

@RunWith(RobolectricTestRunner::class)
class StreamsTest {
    @After fun tearDown() = stopServing()

    @Test
    fun sheetListsThePostsStreams() {
        serve()
        val s = sheet(101).loaded()
        // The streams are listed as 1080p, 720p, then 480p.
        assertEquals(listOf("1080p", "720p", "480p"), (0..2).map { s.requireView().row(it).v<TextView>(R.id.label).text })
    }

    @Test
    fun watchStartsThePlayerAndRecordsIt() {
        serve()
        install("com.example.player", "com.example.player.PlayerActivity")
        sheet(101).loaded().tap(0, R.id.play)
        val i = started()
        assertEquals("com.example.player.PlayerActivity", i.component!!.className)
        val e = embed(i)
        // The Embed carries the hashCode of the post page's URL as a string for its id, the title
        // and the first stream's URL. source is copied from the parsed value, so it is not
        // checked.
        assertEquals(Embed("${"http://127.0.0.1:18080/pages/post/101".hashCode()}", "Night Train",
            "https://localhost/media/v101/1080p.mp4", e.source, false), e)
        // Watching marks the post as played and puts it first in continue watching.
        assertTrue(PreferenceManager().getEpisodePlayed("http://127.0.0.1:18080/pages/post/101"))
        assertEquals(101, PreferenceManager().getWatching()!![0].id)
    }

    @Test
    fun downloadHandsTheStreamToTheDownloadManager() {
        serve()
        install("com.dv.adm", "com.dv.adm.AEditor")
        // Row 1 is the 720p stream. The file name is built from the title, an underscore, the
        // quality and ".mp4".
        sheet(101).loaded().tap(1, R.id.download)
        val i = started()
        assertEquals(ComponentName("com.dv.adm", "com.dv.adm.AEditor"), i.component)
        assertEquals("https://localhost/media/v101/720p.mp4", i.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Night Train_720p.mp4", i.getStringExtra("com.android.extra.filename"))
    }

    @Test
    fun missingAppsAreOffered() {
        serve()
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the sheet offers the missing app instead.
        shadowOf(getApplication()).checkActivities(true)
        val s = sheet(101).loaded()
        s.tap(0, R.id.play)
        val o = s.offered()
        assertEquals(listOf("Example Player", "تحتاج إلى تثبيت المشغل لمشاهدة الفيديو.", "تثبيت"),
            listOf(R.id.app_name, R.id.app_desc, R.id.app_button).map { o.v<TextView>(it).text })
        waitUntil { o.v<ImageView>(R.id.logo).drawable != null }
        // A failed play does not mark the post as played.
        assertFalse(PreferenceManager().getEpisodePlayed("http://127.0.0.1:18080/pages/post/101"))
        s.tap(0, R.id.download)
        assertEquals("Advanced Download Manager", s.offered().v<TextView>(R.id.app_name).text)
        // Checking is turned off so the install button's view intent is recorded instead of
        // throwing.
        shadowOf(getApplication()).checkActivities(false)
        o.v<View>(R.id.action_btn).performClick()
        assertEquals("http://127.0.0.1:18080/pages/player", started().dataString)
    }

    @Test
    fun firstNonEmptyFormatIsListedAndWebPlayerUsesHttpFix() {
        // This turns on the web player and http_fix, empties v102's mp4 list, adds dash and web
        // entries to it and gives post 104 a web-only video.
        serve { c ->
            c.getAsJsonObject("player").run { addProperty("is_web", true); addProperty("http_fix", true) }
            val v = c.getAsJsonObject("videos")
            val web = v.getAsJsonObject("v103")["web"]
            v.getAsJsonObject("v102").run { add("mp4", JsonArray()); add("dash", web); add("web", web) }
            v.add("v104", JsonObject().apply { add("web", web) })
            c.getAsJsonArray("posts")[3].asJsonObject.addProperty("video", "v104")
        }
        val l = listOf(102, 103, 104).map { sheet(it).loaded() }
        // Each sheet lists the first non-empty format. Post 102 skips its emptied mp4, and post
        // 104 has only its web stream.
        assertEquals(listOf("master.m3u8", "manifest.mpd", "watch"), l.map { it.list().currentList[0].url.substringAfterLast('/') })
        install("com.example.player", "com.example.player.PlayerActivity")
        val s = l[2]
        s.tap(0, R.id.download)
        // Downloading a web stream views its file URL.
        started().run { assertEquals(Intent.ACTION_VIEW, action); assertEquals("https://localhost/media/v103/file.mp4", dataString) }
        s.tap(0, R.id.play)
        // With http_fix set, the played web URL uses http.
        assertEquals("http://localhost/media/v103/watch", embed(started()).url)
    }

    @Test
    fun noVideoOrAFailedFetchShowsTheErrorToast() {
        serve()
        // Post 104's play shows the error toast. With the server then stopped, download's failed
        // fetch shows a second toast.
        val a = post(MovieActivity::class.java, 104)
        a.v<View>(R.id.play).performClick()
        waitUntil { ShadowToast.shownToastCount() == 1 }
        stopServing()
        a.v<View>(R.id.download).performClick()
        waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(a.getString(R.string.error_txt), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun parsersTellNoMatchFromEmpty() {
        // VideoParser returns null when the element holds no video. EpisodesParser skips links
        // with no href or blank text, and trims both href and text.
        assertNull(VideoParser.parse("<div id=vihtml><p></p></div>"))
        assertEquals(emptyList<Episode>(), EpisodesParser.parse("<div id=epAll><a href=x> </a><a>E</a></div>"))
        assertEquals(listOf(Episode("x", "E")), EpisodesParser.parse("<div id=epAll><a href=' x '> E </a></div>"))
    }
}
