package com.app.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.R
import com.app.screens.MainActivity
import com.app.serve
import com.app.stopServing
import com.app.utility.PreferenceManager
import com.app.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After fun tearDown() = stopServing()

    @Test
    fun homeShowsHeaderSectionsAndStoresSettings() {
        serve { it.getAsJsonObject("settings").addProperty("is_blur", true) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.sections_list)!!
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Night Train", activity.findViewById<android.widget.TextView>(R.id.header_title)!!.text)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loader)!!.visibility)
        assertTrue(PreferenceManager().isBlur)
        assertTrue(PreferenceManager().faselUrl.startsWith("http://127.0.0.1:"))
    }
}
