/*
 * Loads a post's details and, for a non-movie post with seasons, its first season's episodes,
 * publishing each as LiveData. fetchPost seeds details, the selected season pair and its episodes,
 * while fetchSeasonEpisodes later replaces only the episode list for another season's link. Both
 * run on the IO dispatcher and postValue a loading copy, then either a result copy or a copy
 * holding the error message.
 */
package com.app.data

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.data_models.Episode
import com.app.data_models.Post
import com.app.data_models.Resource
import com.app.data_models.Season
import com.app.network.HTTP
import com.app.parsers.EpisodesParser
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PostViewModel @Inject constructor() : ViewModel() {

    val details = MutableLiveData(Resource<Post?>(false, null, null))
    /**
     * Holds the chosen season's title with its position in the seasons list; fetchPost sets the
     * first season and index 0.
     */
    val selectedSeasonNameIndexPair = MutableLiveData<Pair<String, Int>?>(null)
    val selectedSeasonEpisodes = MutableLiveData(Resource<List<Episode>?>(false, null, null))

    fun fetchPost(postId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            details.postValue(details.value!!.copy(true, null, null))
            try {
                val currentPostDetails = MediaRepository.fetchPost(postId)
                // A failing episode request here lands in the catch below, so the error shows on
                // details, not on selectedSeasonEpisodes.
                if (!currentPostDetails.isMovie && !currentPostDetails.seasons.isNullOrEmpty()) {
                    val firstSeason: Season = currentPostDetails.seasons[0]
                    val episodesHTML: String = HTTP.getCall(firstSeason.link)
                    val episodesList: List<Episode>? = EpisodesParser.parse(episodesHTML)
                    selectedSeasonEpisodes.postValue(selectedSeasonEpisodes.value!!.copy(false, episodesList, null))
                    val selectedSeasonItem = Pair(firstSeason.title, 0)
                    selectedSeasonNameIndexPair.postValue(selectedSeasonItem)
                }
                // details finishes loading only after any season data has been posted.
                details.postValue(details.value!!.copy(false, currentPostDetails, null))
            } catch (e: Exception) {
                details.postValue(details.value!!.copy(false, null, e.message))
                Log.e("fetchPost", e.message.toString())
            }
        }
    }

    fun fetchSeasonEpisodes(link: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Clearing the list while loading keeps episodes from the previous season off the
            // screen.
            selectedSeasonEpisodes.postValue(selectedSeasonEpisodes.value!!.copy(true, null, null))
            try {
                val episodesHTML: String = HTTP.getCall(link)
                val episodesList: List<Episode>? = EpisodesParser.parse(episodesHTML)
                selectedSeasonEpisodes.postValue(selectedSeasonEpisodes.value!!.copy(false, episodesList, null))
            } catch (e: Exception) {
                selectedSeasonEpisodes.postValue(
                    selectedSeasonEpisodes.value!!.copy(
                        false,
                        null,
                        e.message
                    )
                )
                Log.d("fetchSeasonEpisodes", e.message.toString())
            }
        }
    }

}
