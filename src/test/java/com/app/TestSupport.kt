package com.app

import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendStub
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.nio.file.Files
import java.time.Duration
import java.nio.file.Paths
import org.robolectric.Shadows.shadowOf

/** The catalogue that the backend stand-in serves unless a test changes it. */
val CATALOGUE = Paths.get(System.getProperty("catalogue", "stubs/catalogue.json"))

private var server: HttpServer? = null

/** (Re)starts the backend stand-in on the port the app's settings name; [change] edits the catalogue first. */
fun serve(change: (JsonObject) -> Unit = {}) {
    stopServing()
    val catalogue = JsonParser.parseString(Files.readString(CATALOGUE)).asJsonObject
    change(catalogue)
    val file = Files.createTempFile("catalogue", ".json")
    Files.writeString(file, catalogue.toString())
    server = BackendStub.start(BackendStub.PORT, file)
}

fun stopServing() {
    server?.stop(0)
    server = null
}

/** Runs the main looper, its clock moving a frame at a time, until [done] holds while the app's background work goes on. */
fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Pulls to refresh as the swipe gesture does: the spinner shows and the screen's listener runs. */
fun SwipeRefreshLayout.pull() = apply {
    isRefreshing = true
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
