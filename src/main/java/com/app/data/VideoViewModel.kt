/*
 * Fetches a post page on an IO coroutine, parses a video id from it and loads the stream by the
 * web or non-web path the player picks, publishing each state through details.
 */
package com.app.data

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.data_models.Resource
import com.app.network.HTTP
import com.app.network.models.StreamsData
import com.app.parsers.VideoParser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoViewModel @Inject constructor() : ViewModel() {
    /**
     * Starts idle with no data or error; every step copies details.value, so it must never be
     * null.
     */
    public val details = MutableLiveData<Resource<StreamsData>>(Resource(false, null, null))
    fun fetchVideo(postLink: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Clears stale data and error before the network calls begin.
            details.postValue(details.value!!.copy(isLoading = true, data = null, error = null))
            try {
                // A null id from the parser ends the job with a "No Video" error.
                val videoId = VideoParser.parse(HTTP.getCall(postLink))
                    ?: return@launch details.postValue(details.value!!.copy(isLoading = false, data = null, error = "No Video"))
                val player = MediaRepository.fetchPlayer()
                // The player's isWeb flag picks which repository call loads the video.
                val video = if (!player.isWeb) {
                    MediaRepository.fetchVideo(videoId).result.result
                } else {
                    MediaRepository.fetchWebVideo(videoId)
                }

                val data = StreamsData(video, player)
                details.postValue(details.value!!.copy(isLoading = false, data = data))
            } catch (e: Exception) {
                details.postValue(details.value!!.copy(isLoading = false, data = null, error = e.message))
                Log.e("VideoViewModel_ERR", e.message.toString())
            }
        }
    }
}
