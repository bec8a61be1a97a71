/*
 * Reads and writes app settings and two post lists in one private SharedPreferences file opened
 * through MainApp.appContext, so every instance sees the same stored state. The favorites and
 * watching lists are stored as Gson JSON of MyListData, and each add first removes the post by id
 * and then prepends it. The lists therefore stay newest-first with no repeated id. Scalar settings
 * are properties whose getters return a fixed default when the key is absent, and each write goes
 * through apply().
 */
package com.app.utility

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.app.MainApp
import com.app.data_models.MiniPost
import com.google.gson.Gson

class PreferenceManager {
    private val sharedPrefs: SharedPreferences = MainApp.appContext.getSharedPreferences("co.egybestapp_sharedpref", MODE_PRIVATE)

    fun addFav(miniPost: MiniPost) {
        removeFav(miniPost) // to maintain order

        val favList = getFav()

        // With [B, A] stored, adding A leaves [B] after the removal and then saves [A, B].
        saveFav(
            if (favList == null)
                listOf(miniPost)
            else
                listOf(miniPost) + favList
        )
    }

    fun removeFav(miniPost: MiniPost) {
        val favList = getFav()

        saveFav(ArrayList<MiniPost>().apply {
            // Posts are matched by id only, so one with the same id but other fields is still
            // dropped; with no stored list an empty list is saved.
            favList?.forEach { if (it.id != miniPost.id) this+=it }
        })
    }

    fun inFav(miniPost: MiniPost): Boolean {
        getFav()?.forEach { if(it.id == miniPost.id) return true }
        return false
    }

    fun getFav(): List<MiniPost>? {
        // Null only while the key has never been written; after any save this returns at least an
        // empty list.
        val json = sharedPrefs.getString("my_list", null) ?: return null
        val result = Gson().fromJson(json, MyListData::class.java)
        return result.posts
    }

    private fun saveFav(list: List<MiniPost>) {
        val mylist = MyListData(
            posts = list
        )

        sharedPrefs.edit().putString("my_list", Gson().toJson(mylist)).apply()
    }

    fun addWatching(miniPost: MiniPost) {
        removeWatching(miniPost) // to maintain order

        val watchingList = getWatching()

        // getWatching returns at most ten posts, so the list saved here holds at most eleven, and
        // reads still show only the first ten.
        saveWatching(
            if (watchingList == null)
                listOf(miniPost)
            else
                listOf(miniPost) + watchingList
        )
        // Set after each add here and, by default, after emptyWatching; nothing in this class sets
        // it back to false.
        isHomeReload = true
    }

    private fun removeWatching(miniPost: MiniPost) {
        val watchingList = getWatching()

        saveWatching(ArrayList<MiniPost>().apply {
            watchingList?.forEach { if (it.id != miniPost.id) this+=it }
        })
    }

    /**
     * Passing reload = false clears the list without raising isHomeReload.
     */
    fun emptyWatching(reload: Boolean = true) {
        saveWatching(mutableListOf())
        if (reload) isHomeReload = true
    }

    fun getWatching(): List<MiniPost>? {
        val json = sharedPrefs.getString("watching_list", null) ?: return null
        val result = Gson().fromJson(json, MyListData::class.java).posts

        val list = mutableListOf<MiniPost>()

        for(p in result){
            if(list.size == 10) break // Note: the ten most recently watched only
            list.add(p)
        }

        return list
    }

    private fun saveWatching(list: List<MiniPost>) {
        val mylist = MyListData(
            posts = list
        )

        sharedPrefs.edit().putString("watching_list", Gson().toJson(mylist)).apply()
    }

    /**
     * JvmName fixes the Java accessors as getIsHomeReload/setIsHomeReload instead of Kotlin's
     * default isHomeReload/setHomeReload for is-prefixed properties; the next two flags do the
     * same.
     */
    @get:JvmName("getIsHomeReload")
    @set:JvmName("setIsHomeReload")
    var isHomeReload: Boolean
        get() = sharedPrefs.getBoolean("is_home_reload", false)
        set(v) {
            sharedPrefs.edit().putBoolean("is_home_reload", v).apply()
        }

    @get:JvmName("getIsDemo")
    @set:JvmName("setIsDemo")
    var isDemo: Boolean
        get() = sharedPrefs.getBoolean("is_demo", false)
        set(v) {
            sharedPrefs.edit().putBoolean("is_demo", v).apply()
        }

    @get:JvmName("getIsBlur")
    @set:JvmName("setIsBlur")
    var isBlur: Boolean
        get() = sharedPrefs.getBoolean("is_blur", false)
        set(v) {
            sharedPrefs.edit().putBoolean("is_blur", v).apply()
        }

    /**
     * The elvis repeats the default because the platform getString is typed nullable.
     */
    var faselUrl: String
        get() = sharedPrefs.getString("fasel_url", "https://www.faselhd.express") ?: "https://www.faselhd.express"
        set(v) {
            sharedPrefs.edit().putString("fasel_url", v).apply()
        }

    var shareText: String
        get() = sharedPrefs.getString("share_text", "") ?: ""
        set(v) {
            sharedPrefs.edit().putString("share_text", v).apply()
        }

    var shareAppText: String
        get() = sharedPrefs.getString("share_app_text", "") ?: ""
        set(v) {
            sharedPrefs.edit().putString("share_app_text", v).apply()
        }

    fun setOneSignalUserId(v: String){
        sharedPrefs.edit().putString("one_signal_user_id", v).apply()
    }

    fun setFcmRegistrationToken(v: String?){
        sharedPrefs.edit().putString("fcm_registration_token", v).apply()
    }

    /**
     * The counters read 0 until first written; a read and a write are separate calls, so an
     * increment needs both.
     */
    var rateAppPromptCounter: Int
        get() = sharedPrefs.getInt("rate_app_prompt_counter", 0)
        set(v) {
            sharedPrefs.edit().putInt("rate_app_prompt_counter", v).apply()
        }

    var inAppReviewDialogCounter: Int
        get() = sharedPrefs.getInt("inapp_review_dialog_counter", 0)
        set(v) {
            sharedPrefs.edit().putInt("inapp_review_dialog_counter", v).apply()
        }

    var shareAppPromptCounter: Int
        get() = sharedPrefs.getInt("share_app_prompt_counter", 0)
        set(v) {
            sharedPrefs.edit().putInt("share_app_prompt_counter", v).apply()
        }

    /**
     * The key is built by the caller and shares this file with the fixed keys above; only true is
     * ever written, so any unset key reads false.
     */
    fun getEpisodePlayed(key: String) = sharedPrefs.getBoolean(key, false)
    fun setEpisodePlayed(key: String) {
        sharedPrefs.edit().putBoolean(key, true).apply()
    }
}
